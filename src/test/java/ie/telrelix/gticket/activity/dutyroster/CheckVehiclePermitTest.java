/*
 * Checks vehicle permits at the Gate A check screen and asserts both the text each result screen
 * shows and what reaches the server. Every test gets its own server and a check screen opened
 * through the main menu. Each check returns the screen showing its result, and the next step acts
 * on that screen, so one test can run several checks in a row. Server effects are read only after
 * a wait has seen the expected status or event, because the upload may not have landed when the
 * screen updates.
 */
package ie.telrelix.gticket.activity.dutyroster;

import static ie.telrelix.gticket.VehicleFlows.checkPlate;
import static ie.telrelix.gticket.VehicleFlows.serverStatus;
import static ie.telrelix.gticket.VehicleFlows.waitForServerEvent;
import static ie.telrelix.gticket.VehicleFlows.waitForServerStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.VehicleFlows;
import ie.telrelix.gticket.activity.vehicles.ListOfPermitActivity;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checking a vehicle's permit at Gate A: admission, departure and the warnings on the way. */
@RunWith(RobolectricTestRunner.class)
public class CheckVehiclePermitTest {
    private StandInServer server;
    private Activity checkScreen;

    /**
     * The server has to be running before the check screen is opened, because the main menu is
     * reached through it.
     */
    @Before
    public void startAtGateA() throws Exception {
        UserFlows.freshDevice();
        server = StandInServer.start();
        checkScreen = VehicleFlows.checkScreen(UserFlows.mainMenuAtGateA(server));
    }

    /**
     * Each test starts its own server in setup, so it is stopped after every test and no state
     * carries over to the next one.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCheckedCoachIsAdmittedAndItsNextScanDepartsIt() {
        // The returned activity is the result screen, and the departure scan below is made on it
        // rather than on the original check screen.
        Activity checked = checkPlate(checkScreen, "191", "191-D-12345", "P-0002");
        assertTrue(AndroidHost.describe(checked), AndroidHost.describe(checked).contains("ADMITTED"));

        // Scanning the same permit, P-0002, after it has been admitted turns the scan into a
        // departure; the text after the newline is part of the scanned payload.
        VehicleFlows.scanQrCode(checked, "P-0002\nHarbour Festival coach drop-off");
        assertTrue(AndroidHost.describe(checked), AndroidHost.describe(checked).contains("DEPARTED"));
        // The query only runs after the status of 1402 has reached 4, so it reads the row as it is
        // after the departure and not the earlier admission.
        waitForServerStatus(server, 1402, 4);
        assertEquals("{CurrentScheduleID=1402, StatusTypeID=4}",
                server.query("SELECT CurrentScheduleID, StatusTypeID FROM VehicleCurrentStatus WHERE VehicleID = 1001").get(0).toString());
        // Admission and departure are both reported against target 1202, and each wait returns the
        // matching event's fields.
        assertEquals("1202", String.valueOf(waitForServerEvent(server, MobileEventDesc.VEHICLE_ADMITTED).get("TargetID")));
        assertEquals("1202", String.valueOf(waitForServerEvent(server, MobileEventDesc.VEHICLE_DEPARTED).get("TargetID")));
    }

    @Test
    public void aBookingReferenceForTwoSlotsOfACoachListsThemToChooseFrom() {
        // A booking reference skips the plate step: scanning it on the check screen starts the
        // permit list straight away.
        VehicleFlows.scanQrCode(checkScreen, "BK-4471");
        Activity permits = AndroidHost.followStartedActivity(checkScreen);
        assertTrue(permits instanceof ListOfPermitActivity);
        // The list fills after the activity starts, so the test polls until both slots are there
        // instead of reading the count at once.
        AndroidHost.waitFor("both slots", () -> ((ListActivity) permits).getListView().getCount() == 2);
    }

    @Test
    public void aWrongLocationOrDayIsShownAndALostPermitIsAdmittedOnlyWhenAllowed() {
        // The three checks run in turn, each starting from the previous result screen.
        Activity wrongZone = checkPlate(checkScreen, "221", "221-D-54321", "P-0001");
        assertTrue(AndroidHost.describe(wrongZone), AndroidHost.describe(wrongZone).contains("Valid Permit for Zones: North Gate"));
        Activity wrongDay = checkPlate(wrongZone, "152", "152-W-808", "P-0008");
        assertTrue(AndroidHost.describe(wrongDay), AndroidHost.describe(wrongDay).contains("Permit is valid for a different event"));

        Activity lost = checkPlate(wrongDay, "162", "162-L-707", "P-0007");
        assertTrue(AndroidHost.describe(lost), AndroidHost.describe(lost).contains("This permit has been reported LOST"));
        Roster.answer(lost, "LostPermit", true);
        // Statuses 1401 and 1408 are read only after 1407 has changed, so these reads happen after
        // the upload has landed.
        waitForServerStatus(server, 1407, 3);
        assertEquals(1, serverStatus(server, 1401));
        assertEquals(1, serverStatus(server, 1408));
    }

    @Test
    public void anEarlyOrLateSlotIsAdmittedOrTurnedAwayAsTheOperatorChooses() {
        Activity early = checkPlate(checkScreen, "182", "182-C-505", "P-0005");
        assertTrue(AndroidHost.describe(early), AndroidHost.describe(early).contains("Too Soon"));
        // Both time warnings use the same dialog tag, and the button pressed decides which status
        // the server ends with: negative for the early slot, positive for the late one.
        Roster.answer(early, "PermitWarningDialogFragment", false);
        waitForServerStatus(server, 1405, 20);

        Activity late = checkPlate(early, "171", "171-G-606", "P-0006");
        assertTrue(AndroidHost.describe(late), AndroidHost.describe(late).contains("Too Late"));
        Roster.answer(late, "PermitWarningDialogFragment", true);
        waitForServerStatus(server, 1406, 23);
    }
}
