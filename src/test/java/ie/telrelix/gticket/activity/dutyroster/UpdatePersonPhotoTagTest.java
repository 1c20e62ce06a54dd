/*
 * Runs SET TAG/PHOTO on a person found by badge on the check screen, then checks the rows that
 * reach the server. Each test opens the check screen, taps a badge, picks the operation and
 * follows the started screen. On that screen it enters a new badge, a photo or a wrist band, and
 * save then confirms the result dialog and returns to the check screen. The server checks wait
 * through the shared upload helper, because the rows arrive after the screen has finished.
 */
package ie.telrelix.gticket.activity.dutyroster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.Badges;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SET TAG/PHOTO on a checked person: a camera photo, a new badge and, at a conference, a wrist band. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePersonPhotoTagTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        UserFlows.freshDevice();
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPhotoAndANewBadgeOfThePersonReachTheServerAndSomeoneElsesBadgeIsRefused() {
        Activity check = Roster.checkPerson(UserFlows.mainMenuAtGateA(server));
        // The person has to be on the check screen before the operation list offers SET TAG/PHOTO.
        Badges.tap(check, Badges.classic("04A1B2C3D4E502"));
        Roster.perform(check, "SET TAG/PHOTO");
        Activity tagPhoto = AndroidHost.followStartedActivity(check);

        // A badge that belongs to someone else is refused with a toast, and the screen stays open
        // for the next badge.
        Badges.tap(tagPhoto, Badges.classic("04A1B2C3D4E501"));
        assertEquals("Sorry, the attached tag is already assigned to Aoife Byrne", AndroidHost.lastToast());
        AndroidHost.click(tagPhoto.findViewById(R.id.button_take_photo_register_person_duty_roster));
        AndroidHost.takePhoto(tagPhoto);
        // This badge is not assigned to anyone, so it becomes the person's new tag.
        Badges.tap(tagPhoto, Badges.classic("04A1B2C3D4E5F2"));
        save(tagPhoto, check);

        assertEquals("Cian", ((TextView) check.findViewById(R.id.textCheckPersonFirstName)).getText().toString());
        Roster.uploaded(server, "SELECT * FROM PersonTag WHERE PersonID = 102 AND TagNumber = '04A1B2C3D4E5F2' AND TagStatusID = 1");
        // Excluding photo 502 leaves only the newly uploaded photo, whose bytes are then read.
        byte[] photo = (byte[]) Roster.uploaded(server, "SELECT * FROM PersonPhoto WHERE PersonID = 102 AND PhotoID <> 502").get("Photograph");
        // Joins the first two bytes, unsigned and big-endian, into one value; for example 0xFF
        // then 0xD8 gives 0xFFD8.
        assertEquals("a JPEG", 0xFFD8, ((photo[0] & 0xFF) << 8) | (photo[1] & 0xFF));
        Roster.uploaded(server, "SELECT * FROM srv_HandheldEvent WHERE TargetID = 102 AND EventDescription = 'Badge or Photo has been updated.'");
    }

    @Test
    public void atAConferenceTheWristBandTypedOnItsKeyboardBecomesThePersonsLastNameAndAFirstPhotoIsPrimary() {
        server.execute("UPDATE srv_ConfigurationSetting SET Value = 'CONFERENCE' WHERE Name IN ('AC_SESSION_MODE', 'AC_OPERATIONS_LIST')");
        // Removing the person's photos makes the new one the first, which the final check expects
        // to be primary.
        server.execute("DELETE FROM PersonPhoto WHERE PersonID = 107");
        Activity mainMenu = UserFlows.logIn(UserFlows.startToLogin(server), "aoife", "Staff101");
        Activity check = Roster.checkPerson(UserFlows.chooseLocation(mainMenu, "Harbour Festival", "Main Arena", "Stage Front", "Evening Show"));
        Badges.tap(check, Badges.classic("04A1B2C3D4E507"));
        Roster.perform(check, "SET TAG/PHOTO");
        Activity tagPhoto = AndroidHost.followStartedActivity(check);

        UserFlows.enterText(tagPhoto, R.id.text_wrist_band_number, "4711");
        assertEquals("4711", ((TextView) tagPhoto.findViewById(R.id.text_wrist_band_number)).getText().toString());
        // UPDATE is enabled once there is a photo or a new badge to save with the wrist band
        AndroidHost.click(tagPhoto.findViewById(R.id.button_take_photo_register_person_duty_roster));
        AndroidHost.takePhoto(tagPhoto);
        save(tagPhoto, check);

        Roster.uploaded(server, "SELECT * FROM Person WHERE PersonID = 107 AND LastName = '4711'");
        Roster.uploaded(server, "SELECT * FROM PersonPhoto WHERE PersonID = 107 AND IsPrimary = 1");
    }

    /** Taps UPDATE, accepts the result and goes back to the check screen. */
    private static void save(Activity tagPhoto, Activity check) {
        AndroidHost.click(tagPhoto.findViewById(R.id.button_update_person_register_person_duty_roster));
        AndroidHost.waitFor("the result", () -> tagPhoto.getFragmentManager().findFragmentByTag("SuccessFailureFragment") != null);
        AndroidHost.click(((android.app.DialogFragment) tagPhoto.getFragmentManager().findFragmentByTag("SuccessFailureFragment"))
                .getView().findViewById(R.id.button_one_button_fragment_main));
        AndroidHost.finishWithResult(tagPhoto, check);
    }
}
