/*
 * Tests of the CHECK PERSON screen and the roster operations run from it, each with a reset device
 * and a new StandInServer. A person is found by tapping a badge or by handing a QR text to the
 * scanner; Roster helpers then list and perform operations, answer the DutyStatusFragment dialog
 * and wait until a row reaches the server. The seeded ids tie the data together, person 102 with
 * roster record 7102 at location 301 and event 501. Several tests change server settings or insert
 * rows first, and the offline tests take the server down and bring it up again around a second
 * fresh device.
 */
package ie.telrelix.gticket.activity.dutyroster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.Badges;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.VehicleFlows;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordUltralight;
import ie.telrelix.standin.StandInServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checking a person on CHECK PERSON and running roster operations on them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CheckPersonDutyRosterTest {
    /**
     * Badge of person 102, used by most tests.
     */
    private static final String CIAN = "04A1B2C3D4E502";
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
    public void aBadgeTapShowsThePersonWithPhotoRoleStatusRosterLocationAndSchedule() {
        Activity check = Roster.checkPerson(UserFlows.mainMenuAtGateA(server));
        Badges.tap(check, Badges.classic(CIAN));

        assertEquals("Cian", text(check, R.id.textCheckPersonFirstName));
        assertEquals("Steward", text(check, R.id.text_status_display_line1));
        assertEquals("NOT ARRIVED", text(check, R.id.text_status_display_line2));
        assertEquals("Gate A", text(check, R.id.text_status_display_line3));
        assertTrue(text(check, R.id.textCheckPersonDriDetails), text(check, R.id.textCheckPersonDriDetails).contains("PLAN DURATION: 9:00"));
        // The photo is the first child of the first child of the frame; the index path follows
        // that layout.
        ImageView photo = (ImageView) ((ViewGroup) ((ViewGroup) check.findViewById(R.id.frameCheckPersonPhotoOrQrCode)).getChildAt(0)).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Checks one pixel at (48, 48) against the seeded photo's colour instead of comparing the
        // whole bitmap.
        assertEquals("the seeded photo of 102", 0xFFAF601A, bitmap.getPixel(48, 48));
        // Roster.operations joins the offered operations with a comma and a space.
        assertEquals("START SHIFT, CHOOSE SCHEDULE, SET TAG/PHOTO", Roster.operations(check));
    }

    @Test
    public void shiftAndBreakOperationsLandInTheUploadTablesAndReachTheServer() {
        Activity check = Roster.checkPerson(UserFlows.mainMenuAtGateA(server));
        Badges.Badge cian = Badges.classic(CIAN);
        Badges.tap(check, cian);
        Roster.perform(check, "START SHIFT");
        assertEquals("ON DUTY", text(check, R.id.text_status_display_line2));
        // Before any upload the local tables hold one status-1 row each for roster record 7102 and
        // person 102.
        assertEquals("1", UserFlows.localValue("SELECT COUNT(*) FROM DutyRosterIndividualForUpload WHERE IndividualID = 7102 AND UserStatusID = 1"));
        assertEquals("1", UserFlows.localValue("SELECT COUNT(*) FROM PersonCurrentStatusForUpload WHERE PersonID = 102 AND CurrentStatusID = 1"));
        // Roster.uploaded waits until the server holds a matching row and returns it.
        Map<String, Object> dri = Roster.uploaded(server, "SELECT * FROM DutyRosterIndividual WHERE IndividualID = 7102 AND UserStatusID = 1");
        assertNotNull(dri.get("ActualStartTime"));

        Badges.tap(check, cian);
        Roster.perform(check, "START BREAK");
        // During the break the current status is 2; after END BREAK it is 1 again.
        Roster.uploaded(server, "SELECT * FROM PersonCurrentStatus WHERE PersonID = 102 AND CurrentStatusID = 2");
        Badges.tap(check, cian);
        Roster.perform(check, "END BREAK");
        Roster.uploaded(server, "SELECT * FROM PersonCurrentStatus WHERE PersonID = 102 AND CurrentStatusID = 1");

        Badges.tap(check, cian);
        Roster.perform(check, "END SHIFT");
        // END SHIFT first shows a dialog naming the person, and nothing is sent until it is
        // confirmed.
        assertTrue(AndroidHost.describe(check), AndroidHost.describe(check).contains("dialog:\n  Cian Murphy"));
        Roster.answer(check, "DutyStatusFragment", true);
        // Ending the shift sets status 3 and fills the actual end time.
        dri = Roster.uploaded(server, "SELECT * FROM DutyRosterIndividual WHERE IndividualID = 7102 AND UserStatusID = 3");
        assertNotNull(dri.get("ActualEndTime"));

        Badges.tap(check, cian);
        Roster.perform(check, "RESTART SHIFT");
        dri = Roster.uploaded(server, "SELECT * FROM DutyRosterIndividual WHERE IndividualID = 7102 AND UserStatusID = 1");
        // Restarting puts the record back to status 1 with the end time cleared, and logs a
        // RESTART SHIFT event for the person.
        assertNull(dri.get("ActualEndTime"));
        Roster.uploaded(server, "SELECT * FROM srv_HandheldEvent WHERE TargetID = 102 AND EventDescription LIKE '%RESTART SHIFT%'");
    }

    /**
     * Each check mode in each session mode, one after the other on the same person: the operation
     * the mode runs (the operation button's default, the single touch, or for a conference the
     * admission) reaches the server with its event; MANUAL alone confirms END SHIFT in a dialog.
     */
    @Test
    public void theCheckModesRunTheirOperationsInEverySessionMode() {
        // Each row is session mode, check mode, the operation expected, and a non-empty fourth
        // field when a confirm dialog must appear.
        String[][] steps = {
                // session, check mode, operation that runs, whether a confirm dialog comes first
                {"ROSTER", "MANUAL", "START SHIFT", ""},
                {"ROSTER", "MANUAL_NO_DIALOGS", "END SHIFT", ""},
                {"ROSTER", "SINGLE TOUCH", "START SHIFT", ""},
                {"PERMITS", "MANUAL", "END SHIFT", "confirm"},
                {"PERMITS", "MANUAL_NO_DIALOGS", "RESTART SHIFT", ""},
                {"PERMITS", "SINGLE TOUCH", "START SHIFT", ""},
                {"CONFERENCE", "MANUAL", "SET TAG/PHOTO", ""},
                {"CONFERENCE", "MANUAL_NO_DIALOGS", "SET TAG/PHOTO", ""},
                {"CONFERENCE", "SINGLE TOUCH", "START SHIFT", "confirm"}};
        Activity mainMenu = UserFlows.mainMenuAtGateA(server);
        // Highest event id matched so far, so each step must find an event newer than the step
        // before.
        long lastEvent = 0;
        for (String[] step : steps) {
            HashMap<String, String> settings = new HashMap<>();
            settings.put("AC_SESSION_MODE", step[0]);
            // The operations list is CONFERENCE only in conference session mode and empty
            // otherwise.
            settings.put("AC_OPERATIONS_LIST", step[0].equals("CONFERENCE") ? "CONFERENCE" : "");
            settings.put("AC_CHECK_OPERATION_MODE", step[1]);
            // Settings are applied on the device directly, without a server sync.
            Consts.initializeConstants(settings);
            // A session must be chosen once for conference mode; the first conference step does it
            // and the later ones reuse that menu.
            if (step[0].equals("CONFERENCE") && step[1].equals("MANUAL")) {
                mainMenu = UserFlows.chooseLocation(mainMenu, "Harbour Festival", "Main Arena", "Stage Front", "Evening Show");
            }
            boolean conference = step[0].equals("CONFERENCE");
            Activity check = Roster.checkPerson(mainMenu);
            // Conference steps use the badge of person 107, the others that of person 102.
            Badges.tap(check, Badges.classic(conference ? "04A1B2C3D4E507" : CIAN));
            // In SINGLE TOUCH the badge tap itself runs the operation, so the button is neither
            // checked nor clicked.
            if (!step[1].equals("SINGLE TOUCH")) {
                assertEquals(step[2], ((TextView) check.findViewById(R.id.buttonCheckPersonPerformOperation)).getText().toString());
                AndroidHost.click(check.findViewById(R.id.buttonCheckPersonPerformOperation));
            }
            String what = String.join(" ", step);
            // Whether the dialog is present must match the fourth field; the message names the
            // whole step.
            assertEquals(what, !step[3].isEmpty(), check.getFragmentManager().findFragmentByTag("DutyStatusFragment") != null);
            if (!step[3].isEmpty()) {
                Roster.answer(check, "DutyStatusFragment", true);
            }
            // SET TAG/PHOTO opens UpdatePersonPhotoTagDutyRoster instead of uploading; it is
            // finished and its result handed back to the check screen.
            if (step[2].equals("SET TAG/PHOTO")) {
                Activity tagPhoto = AndroidHost.followStartedActivity(check);
                assertTrue(what, tagPhoto instanceof UpdatePersonPhotoTagDutyRoster);
                tagPhoto.finish();
                AndroidHost.finishWithResult(tagPhoto, check);
            } else {
                // Matches an event after lastEvent whose description starts with Operation, a
                // quote and the operation name, such as Operation "START SHIFT followed by
                // anything; its id becomes the next floor.
                lastEvent = ((Number) Roster.uploaded(server, "SELECT * FROM srv_HandheldEvent WHERE ID > ? AND TargetID = ? AND EventDescription LIKE ?",
                        lastEvent, conference ? 107 : 102, "Operation \"" + step[2] + " %").get("ID")).longValue();
                // Current status 3 after END SHIFT, 1 after START or RESTART SHIFT.
                Roster.uploaded(server, "SELECT * FROM PersonCurrentStatus WHERE PersonID = ? AND CurrentStatusID = ?",
                        conference ? 107 : 102, step[2].equals("END SHIFT") ? 3 : 1);
            }
            // Leaves the check screen and hands its result to the menu, so the next step starts
            // from the menu.
            check.onBackPressed();
            AndroidHost.finishWithResult(check, mainMenu);
        }
    }

    @Test
    public void aScheduleIsChosenForAPersonWithSeveralAndSwitchedForOneOnShift() {
        // Adds a later record for each person, from 3 to 9 hours ahead for 102 and 1 to 7 hours
        // ahead for 101, both with status 4, so each has two schedules.
        server.execute("INSERT INTO DutyRosterIndividual (IndividualID, DutyID, PersonID, LocationID, EventID, PlanStartTime, PlanEndTime, "
                + "UserRoleID, UserStatusID, OnBreak, DateModified, Version) VALUES "
                + "(7108, 701, 102, 301, 501, datetime('now', 'localtime', '+3 hours'), datetime('now', 'localtime', '+9 hours'), 1, 4, 0, "
                + "datetime('now', 'localtime', '-1 days'), 1), "
                + "(7109, 701, 101, 301, 501, datetime('now', 'localtime', '+1 hours'), datetime('now', 'localtime', '+7 hours'), 1, 4, 0, "
                + "datetime('now', 'localtime', '-1 days'), 1)");
        server.touch("DutyRosterIndividual", "IndividualID IN (7108, 7109)");
        Activity check = Roster.checkPerson(UserFlows.mainMenuAtGateA(server));

        Badges.tap(check, Badges.classic(CIAN));
        // With two schedules START SHIFT is not offered until one is chosen.
        assertEquals("CHOOSE SCHEDULE, SET TAG/PHOTO", Roster.operations(check));
        Roster.perform(check, "CHOOSE SCHEDULE");
        // Row 1 is the second schedule, which for person 102 turns out to be 7108.
        selectSchedule(check, 1);
        Roster.perform(check, "START SHIFT");
        Roster.uploaded(server, "SELECT * FROM DutyRosterIndividual WHERE IndividualID = 7108 AND UserStatusID = 1");

        // Person 101 is on shift on 7101, so this badge offers SWITCH SCHEDULE.
        Badges.tap(check, Badges.classic("04A1B2C3D4E501"));
        Roster.perform(check, "SWITCH SCHEDULE");
        selectSchedule(check, 1);
        assertEquals("NOT ARRIVED", text(check, R.id.text_status_display_line2));
        // Back is pressed before the uploads are awaited; they show 7101 ended with status 3 and
        // person 101 now on 7109 with status 4.
        check.onBackPressed();
        Roster.uploaded(server, "SELECT * FROM DutyRosterIndividual WHERE IndividualID = 7101 AND UserStatusID = 3 AND ActualEndTime IS NOT NULL");
        Roster.uploaded(server, "SELECT * FROM PersonCurrentStatus WHERE PersonID = 101 AND IndividualID = 7109 AND CurrentStatusID = 4");
    }

    /** On SELECT DUTY: taps the schedule in the row and confirms it. */
    private static void selectSchedule(Activity check, int row) {
        ListActivity select = (ListActivity) AndroidHost.followStartedActivity(check);
        // The picker must list exactly two schedules.
        assertEquals(2, select.getListAdapter().getCount());
        shadowOf(select.getListView()).performItemClick(row);
        AndroidHost.idle();
        // Tapping a row asks for confirmation in DutyStatusFragment, and the choice only holds
        // once it is confirmed.
        Roster.answer(select, "DutyStatusFragment", true);
        AndroidHost.finishWithResult(select, check);
    }

    @Test
    public void aQrCodeOfOurCompanyShowsThePersonAndOneOfAnotherCompanyIsRefused() {
        // Two QR tags of type 3, one for person 102 and one for person 106.
        server.execute("INSERT INTO SecurityTag (TagID, TagText, TagTypeID, TagStatusID, IsPrimary, TargetID, TargetTypeID) "
                + "VALUES (1902, 'QR-CIAN-102', 3, 1, 1, 102, 1), (1906, 'QR-DARRAGH-106', 3, 1, 1, 106, 1)");
        server.touch("SecurityTag", "1 = 1");
        Activity check = Roster.checkPerson(UserFlows.mainMenuAtGateA(server));

        VehicleFlows.scanQrCode(check, "QR-CIAN-102");
        assertEquals("Cian", text(check, R.id.textCheckPersonFirstName));
        assertEquals("NOT ARRIVED", text(check, R.id.text_status_display_line2));

        VehicleFlows.scanQrCode(check, "QR-DARRAGH-106");
        // Person 106 belongs to another company, so a toast refuses them and the first-name field
        // stays empty.
        assertEquals("Darragh is linked to Harbour First Aid. You can not issue a wristband.", AndroidHost.lastToast());
        assertEquals("", text(check, R.id.textCheckPersonFirstName));
    }

    @Test
    public void withOfflineStatusTheBadgeCarriesTheRecordToADeviceThatNeverGotTheUpload() throws Exception {
        // Turns on offline status so operations are also written to the badge.
        server.execute("UPDATE srv_ConfigurationSetting SET Value = 'true' WHERE Name = 'USE_OFFLINE_STATUS'");
        Activity check = Roster.checkPerson(UserFlows.mainMenuAtGateA(server));
        // The server goes down after the check screen is reached, so these operations cannot
        // upload and only the badges carry them.
        server.takeDown();
        Badges.Badge cian = Badges.classic(CIAN);
        Badges.Badge ciara = Badges.ultralight("04A1B2C3D4E505");
        Badges.tap(check, cian);
        Roster.perform(check, "START SHIFT");
        Badges.tap(check, ciara);
        Roster.perform(check, "END BREAK");

        OfflineStatusRecordUltralight raw = new OfflineStatusRecordUltralight();
        // Reads 48 bytes from page 4 of the ultralight badge, where the offline record is kept.
        raw.deserialise(ciara.read(4, 48));
        assertEquals(105, raw.getPersonId());
        assertEquals(7103, raw.getDri().getIndividualId());
        // Serialising the decoded record gives back the same bytes.
        assertArrayEquals(ciara.read(4, 48), raw.serialise());

        // A fresh device never received the uploads, so the status it shows can only come from the
        // badge.
        UserFlows.freshDevice();
        server.bringUp();
        check = Roster.checkPerson(UserFlows.mainMenuAtGateA(server));
        Badges.tap(check, cian);
        assertEquals("ON DUTY", text(check, R.id.text_status_display_line2));
        assertTrue(text(check, R.id.textCheckPersonDriDetails), text(check, R.id.textCheckPersonDriDetails).contains("ACTUAL START"));
    }

    @Test
    public void withOfflineStatusAQrCodeCheckedAfterABadgeLeavesTheBadgeAsItWas() {
        server.execute("UPDATE srv_ConfigurationSetting SET Value = 'true' WHERE Name = 'USE_OFFLINE_STATUS'");
        server.execute("INSERT INTO SecurityTag (TagID, TagText, TagTypeID, TagStatusID, IsPrimary, TargetID, TargetTypeID) "
                + "VALUES (1902, 'QR-CIAN-102', 3, 1, 1, 102, 1)");
        server.touch("SecurityTag", "1 = 1");
        Activity check = Roster.checkPerson(UserFlows.mainMenuAtGateA(server));
        Badges.Badge ciara = Badges.ultralight("04A1B2C3D4E505");
        Badges.tap(check, ciara);
        // The ultralight badge's record is copied before the QR scan.
        byte[] ciarasRecord = ciara.read(4, 48);

        VehicleFlows.scanQrCode(check, "QR-CIAN-102");
        assertEquals("Cian", text(check, R.id.textCheckPersonFirstName));
        Roster.perform(check, "START SHIFT");
        // The operation on the person found by QR must not write to the badge tapped before.
        assertArrayEquals(ciarasRecord, ciara.read(4, 48));
    }

    @Test
    public void aLostBadgeIsReactivatedFromItsDialog() {
        Activity check = Roster.checkPerson(UserFlows.mainMenuAtGateA(server));
        Badges.Badge eoin = Badges.classic("04A1B2C3D4E508");
        Badges.tap(check, eoin);
        // This badge's tag is stored as LOST, and the dialog offers to reactivate it.
        assertTrue(AndroidHost.describe(check), AndroidHost.describe(check).contains("The current tag status is LOST"));
        Roster.answer(check, "DutyStatusFragment", true);

        // Confirming queues one upload row setting the badge's tag back to status 1 for person
        // 108.
        assertEquals("1", UserFlows.localValue("SELECT COUNT(*) FROM PersonTagForUpload WHERE PersonID = 108 AND TagNumber = ? AND TagStatusID = 1", eoin.id));
    }

    @Test
    public void atAConferenceTheDelegatesCurrentRosterRecordIsShownAndChecked() {
        // Both the session mode and the operations list become conference.
        server.execute("UPDATE srv_ConfigurationSetting SET Value = 'CONFERENCE' WHERE Name IN ('AC_SESSION_MODE', 'AC_OPERATIONS_LIST')");
        // Gives person 107 a current status on record 7104 at location 303 with status 4.
        server.execute("INSERT INTO PersonCurrentStatus (PersonID, IndividualID, CurrentRoleID, CurrentStatusID, CurrentLocationID, "
                + "CurrentDutyID, DateModified, Version) VALUES (107, 7104, 1, 4, 303, 703, datetime('now', 'localtime', '-1 days'), 1)");
        server.touch("PersonCurrentStatus", "PersonID = 107");
        Activity mainMenu = UserFlows.logIn(UserFlows.startToLogin(server), "aoife", "Staff101");
        mainMenu = UserFlows.chooseLocation(mainMenu, "Harbour Festival", "Main Arena", "Stage Front", "Evening Show");
        Activity check = Roster.checkPerson(mainMenu);
        Badges.Badge roisin = Badges.classic("04A1B2C3D4E507");
        Badges.tap(check, roisin);
        String schedule = text(check, R.id.textCheckPersonDriDetails);
        assertTrue(schedule, schedule.contains("Stage Front") && schedule.contains("NOT STARTED"));
        check.onBackPressed();
        AndroidHost.finishWithResult(check, mainMenu);

        // The delegate check screen is opened straight from an intent.
        mainMenu.startActivity(new Intent(mainMenu, CheckDelegateSession.class));
        Activity delegateCheck = AndroidHost.followStartedActivity(mainMenu);
        Badges.tap(delegateCheck, roisin);
        assertEquals("NOT ARRIVED", text(delegateCheck, R.id.text_status_display_line2));
    }

    private static String text(Activity screen, int id) {
        // Fails with ClassCastException when the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
