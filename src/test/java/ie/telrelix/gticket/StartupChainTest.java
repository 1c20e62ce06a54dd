/*
 * Checks the path from the launcher to the login screen against the server. Each check reads the
 * server's tables through query and the app's own database through read-only SQLite. Every test
 * starts from a wiped device and a freshly started server.
 */
package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.activity.LoginActivity;
import ie.telrelix.gticket.activity.ReplicationSplash;
import ie.telrelix.standin.StandInServer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start-up chain from the launcher to the login screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartupChainTest {
    private StandInServer server;

    /**
     * freshDevice runs before the server starts, so every test begins with no local database and
     * with app statics cleared.
     */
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
    public void firstStartActivatesTheDeviceAndReplicatesUpToTheLoginScreen() {
        Activity login = UserFlows.firstStart("SB12");

        assertTrue(login instanceof LoginActivity);
        // The server must record this device's HandheldID as activated, and the app must hold the
        // replicated event and some people.
        assertEquals("activated", server.query("SELECT State FROM srv_Device WHERE HandheldID = ?", handheldId()).get(0).get("State"));
        assertEquals(1, count("SELECT COUNT(*) FROM Event WHERE EventID = 501"));
        assertTrue(count("SELECT COUNT(*) FROM Person") > 0);
    }

    @Test
    public void aWrongActivationCodeShowsTheErrorAndLeavesTheDeviceUnactivated() {
        // After freshDevice the device is unknown, so the screen after the splash is the
        // activation screen.
        Activity activation = UserFlows.launch();
        UserFlows.enterActivationCode(activation, "SB13");

        // The activation screen stays open and shows an error, and the server has no activated row
        // for this device.
        assertFalse(activation.isFinishing());
        assertTrue(activation.<TextView>findViewById(R.id.textview_device_activation_error).length() > 0);
        assertTrue(server.query("SELECT * FROM srv_Device WHERE HandheldID = ? AND State = 'activated'", handheldId()).isEmpty());
    }

    @Test
    public void aLaterStartGoesStraightToLoginFetchingOnlyWhatChanged() {
        UserFlows.firstStart("SB12");
        // Records each table's UpdateTimeStamp after the first replication. One Person row is then
        // changed and marked changed on the server.
        Map<String, Long> before = localVersions();
        server.execute("UPDATE Person SET FirstName = 'Aoibheann' WHERE PersonID = 105");
        server.touch("Person", "PersonID = 105");

        // The device is already activated, so this start goes to replication with no activation
        // step.
        Activity next = UserFlows.launch();
        assertTrue(next instanceof ReplicationSplash);
        assertTrue(UserFlows.toLogin(next) instanceof LoginActivity);

        assertEquals(1, count("SELECT COUNT(*) FROM Person WHERE PersonID = 105 AND FirstName = 'Aoibheann'"));
        Map<String, Long> after = localVersions();
        // Every table except Person must keep its timestamp, which shows that nothing else was
        // fetched again. A table missing from after fails with its name as the message.
        for (Map.Entry<String, Long> table : before.entrySet()) {
            if (!table.getKey().equals("Person")) {
                assertEquals(table.getKey(), table.getValue(), after.get(table.getKey()));
            }
        }
        assertTrue(after.get("Person") > before.get("Person"));
    }

    @Test
    public void withTheServerDownTheRetryDialogShowsAndRetryGoesOnOnceItIsUp() throws Exception {
        // Activates the device on the server directly, so the splash goes straight to phone home
        // and fails while the server is down.
        UserFlows.activated(server, "SB12");
        server.takeDown();
        Activity splash = AndroidHost.launch();
        AndroidHost.waitFor("the retry dialog", () -> splash.getFragmentManager().findFragmentByTag("DIALOG_PHONE_HOME_FAILED") != null);

        // The server is brought back before retry is clicked, so the retry reaches it.
        server.bringUp();
        DialogFragment retry = (DialogFragment) splash.getFragmentManager().findFragmentByTag("DIALOG_PHONE_HOME_FAILED");
        AndroidHost.click(retry.getView().findViewById(R.id.button_two_buttons_fragment_positive));
        assertTrue(UserFlows.toLogin(AndroidHost.waitForNextScreen(splash)) instanceof LoginActivity);
    }

    private static String handheldId() {
        return HardwareHelper.getDeviceUUID(AndroidHost.app());
    }

    private static SQLiteDatabase database() {
        return SQLiteDatabase.openDatabase(new File(UserFlows.DATABASES, "ActiveConnexHHReplication2").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Expects a number in the first column. No row gives null, which makes parseLong throw.
     */
    private static long count(String sql) {
        return Long.parseLong(UserFlows.localValue(sql));
    }

    private static Map<String, Long> localVersions() {
        Map<String, Long> versions = new HashMap<>();
        try (SQLiteDatabase db = database(); Cursor cursor = db.rawQuery("SELECT TableName, UpdateTimeStamp FROM repLocalTableVersions", null)) {
            while (cursor.moveToNext()) {
                versions.put(cursor.getString(0), cursor.getLong(1));
            }
        }
        // Person must be present, because the later comparison reads its timestamp.
        assertNotNull(versions.get("Person"));
        return versions;
    }
}
