/*
 * Logs in to the main menu, opens the other menu and presses its backup button. The result is
 * checked three ways: exactly one file in the backup folder, which opens as SQLite and holds
 * person 101's first name; a success toast; and a local HandheldEvent row with EventDescID 5000.
 */
package ie.telrelix.gticket.services.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.standin.StandInServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The other menu's backup button: the database copied to the storage card. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseBackupTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        UserFlows.freshDevice();
        server = StandInServer.start();
        // Marks external storage as mounted so the storage card folder counts as available when
        // the backup runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theBackupButtonCopiesTheDatabaseToTheStorageCard() {
        Activity otherMenu = UserFlows.otherMenu(UserFlows.mainMenuAtGateA(server));

        AndroidHost.click(otherMenu.findViewById(R.id.other_menu_center_left_button));
        // The button only starts a service, and no backup file exists until the host runs the
        // started services.
        AndroidHost.runStartedServices();

        File[] backups = new File(PreferencesHelper.getStorageCardFolderBackup()).listFiles();
        assertEquals(1, backups.length);
        // The copy is opened read-only so checking it cannot change it. Try-with-resources closes
        // the cursor and the database even when an assertion fails.
        try (SQLiteDatabase backup = SQLiteDatabase.openDatabase(backups[0].getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor people = backup.rawQuery("SELECT FirstName FROM Person WHERE PersonID = 101", null)) {
            assertTrue(people.moveToFirst());
            assertEquals("Aoife", people.getString(0));
        }
        assertEquals("Database has been backed up successfully", AndroidHost.lastToast());
        // The query returns "5000" only when such a row exists, so this checks that the backup
        // logged its event locally.
        assertEquals("5000", UserFlows.localValue("SELECT EventDescID FROM HandheldEvent WHERE EventDescID = 5000"));
    }
}
