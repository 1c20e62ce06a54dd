/*
 * Opens person screens directly with explicit intents from the main menu and checks what they show
 * and what they return. The current-status screen shows role, location and status, draws a round
 * photo and starts a phone call. The location/role screen is walked through two list choices and
 * its result intent is read back. The delegate check runs with conference settings loaded straight
 * into Consts and waits for the status upload. Native graphics mode is needed because the test
 * reads real pixel values from the drawn photo.
 */
package ie.telrelix.gticket.activity.dutyroster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.Badges;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.standin.StandInServer;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The person screens no other screen opens yet (the test plays their caller): current status with
 * a call to the person's phone, location and role, and the delegate check. Native graphics draw the
 * round photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonStatusLocationTest {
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
    public void theCurrentStatusShowsRoleLocationStatusAndPhotoAndCallsThePersonsPhone() {
        Activity mainMenu = UserFlows.mainMenuAtGateA(server);
        // The person id is passed as a long, 101L, not as an int.
        mainMenu.startActivity(new Intent(mainMenu, PersonCurrentStatusDutyRoster.class).putExtra(PersonCurrentStatusDutyRoster.EXTRA_PERSON_ID, 101L));
        Activity status = AndroidHost.followStartedActivity(mainMenu);

        assertEquals("Supervisor\nGate A\nON SHIFT", ((TextView) status.findViewById(R.id.textview_person_details_duty_roster_current_status)).getText().toString());
        // Assumes the photo view holds a BitmapDrawable; the pixels below are read from its
        // bitmap.
        Bitmap photo = ((BitmapDrawable) ((ImageView) status.findViewById(R.id.image_person_details_duty_roster_photo)).getDrawable()).getBitmap();
        // Pixel (48, 48) lies inside the circular crop and (1, 1) lies outside it, so the first
        // shows the photo and the second must be transparent.
        assertEquals("the photo in the circle", 0xFF28B463, photo.getPixel(48, 48));
        assertEquals("outside the circle", Color.TRANSPARENT, photo.getPixel(1, 1));

        // The permission is granted before the tap, so the screen starts a direct call, which
        // Robolectric records instead of dialling.
        shadowOf(AndroidHost.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        AndroidHost.click(status.findViewById(R.id.button_person_details_duty_roster_phone_number));
        Intent call = shadowOf(status).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0871234501", call.getDataString());
    }

    @Test
    public void aLocationOfTheZoneAndThenARoleOfThePersonAreChosenAndReturned() {
        Activity mainMenu = UserFlows.mainMenuAtGateA(server);
        // Started for a result so that the activity's result code and intent can be read back
        // afterwards; every id is an int except the person id, which is a long.
        mainMenu.startActivityForResult(new Intent(mainMenu, UpdatePersonLocationRoleDutyRoster.class)
                .putExtra(UpdatePersonLocationRoleDutyRoster.EXTRA_EVENT_ID, 501)
                .putExtra(UpdatePersonLocationRoleDutyRoster.EXTRA_ZONE_ID, 201)
                .putExtra(UpdatePersonLocationRoleDutyRoster.EXTRA_LOCATION_ID, 301)
                .putExtra(UpdatePersonLocationRoleDutyRoster.EXTRA_PERSON_ID, 101L)
                .putExtra(UpdatePersonLocationRoleDutyRoster.EXTRA_ROLE_TYPE_ID, 2), UpdatePersonLocationRoleDutyRoster.REQUEST_CODE);
        Activity locationRole = AndroidHost.followStartedActivity(mainMenu);
        ListView locations = locationRole.findViewById(android.R.id.list);
        // The first list shows the zone's locations; position 1 is the second row, which comes
        // back as location 302 instead of the 301 passed in.
        shadowOf(locations).performItemClick(1);
        AndroidHost.idle();
        // After the idle, the same list id holds the roles, so the screen reuses one list for both
        // steps; position 1 here gives role type 1.
        ListView roles = locationRole.findViewById(android.R.id.list);
        shadowOf(roles).performItemClick(1);
        AndroidHost.idle();

        Intent result = shadowOf(locationRole).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(locationRole).getResultCode());
        assertEquals(302, result.getIntExtra(UpdatePersonLocationRoleDutyRoster.EXTRA_LOCATION_ID, 0));
        assertEquals(1, result.getIntExtra(UpdatePersonLocationRoleDutyRoster.EXTRA_ROLE_TYPE_ID, 0));
    }

    @Test
    public void theDelegateCheckRunsTheFirstConferenceOperationOnTheBadgeTapped() {
        Activity mainMenu = UserFlows.mainMenuAtGateA(server);
        // Conference mode is loaded straight into Consts, not through the server, before the check
        // screen starts.
        HashMap<String, String> settings = new HashMap<>();
        settings.put("AC_OPERATIONS_LIST", "CONFERENCE");
        Consts.initializeConstants(settings);
        mainMenu.startActivity(new Intent(mainMenu, CheckDelegateSession.class));
        Activity check = AndroidHost.followStartedActivity(mainMenu);
        Badges.tap(check, Badges.classic("04A1B2C3D4E502"));

        // The badge tap alone runs the first conference operation, and the second status line then
        // reads ON DUTY.
        assertEquals("ON DUTY", ((TextView) check.findViewById(R.id.text_status_display_line2)).getText().toString());
        // Waits until the server holds individual 7102 with status 1; the returned row is not
        // used.
        Roster.uploaded(server, "SELECT * FROM DutyRosterIndividual WHERE IndividualID = 7102 AND UserStatusID = 1");
    }
}
