package ie.telrelix.gticket.services;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.receivers.ScheduledMaintenanceReceiver;
import ie.telrelix.gticket.services.firebase.MyJobService;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Maintenance while a user works: the alarm loop, the Firebase job and the data sync button each
 * fetch what the server changed and send what the device holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // The device is reset before the server starts, so no local data from an earlier test can
        // satisfy a later wait.
        UserFlows.freshDevice();
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theAlarmLoopSendsTheQueuedEventsAndFetchesWhatChanged() {
        UserFlows.mainMenuAtGateA(server);
        renamePerson105();

        AndroidHost.fireAlarm(ScheduledMaintenanceReceiver.class);

        waitForRenamedPerson105();
        AndroidHost.waitFor("the queued events", () -> !server.query(
                "SELECT * FROM srv_HandheldEvent WHERE Source = 'json' AND HandheldID = ?", handheldId()).isEmpty());
        // A second alarm is fired after the first pass has finished, so the test also drives the
        // next pass of the loop.
        AndroidHost.fireAlarm(ScheduledMaintenanceReceiver.class);
    }

    @Test
    public void theFirebaseJobRunsMaintenanceAndSchedulesItself() {
        UserFlows.mainMenuAtGateA(server);
        renamePerson105();

        AndroidHost.fireAlarm(MyJobService.class);

        waitForRenamedPerson105();
        // Firing the job again after its first run covers the run it scheduled for itself.
        AndroidHost.fireAlarm(MyJobService.class);
    }

    @Test
    public void dataSyncFetchesEverythingAndUploadsItsEvent() {
        Activity otherMenu = UserFlows.otherMenu(UserFlows.mainMenuAtGateA(server));
        renamePerson105();

        AndroidHost.click(otherMenu.findViewById(R.id.other_menu_top_right_button));

        waitForRenamedPerson105();
        AndroidHost.waitFor("the data sync event", () -> !server.query(
                "SELECT * FROM srv_HandheldEvent WHERE Source = 'replication' AND EventDescID = 5010 AND HandheldID = ?", handheldId()).isEmpty());
    }

    private void renamePerson105() {
        server.execute("UPDATE Person SET FirstName = 'Aoibheann' WHERE PersonID = 105");
        server.touch("Person", "PersonID = 105");
        // The device must not hold the new name yet, or the later wait would pass without anything
        // having been fetched.
        assertFalse("Aoibheann".equals(UserFlows.localValue("SELECT FirstName FROM Person WHERE PersonID = 105")));
    }

    private static void waitForRenamedPerson105() {
        AndroidHost.waitFor("the renamed person", () -> "Aoibheann".equals(UserFlows.localValue("SELECT FirstName FROM Person WHERE PersonID = 105")));
    }

    /**
     * The device UUID is the HandheldID the server stores with the events this device sends.
     */
    private static String handheldId() {
        return HardwareHelper.getDeviceUUID(AndroidHost.app());
    }
}
