/*
 * Drives the app the way a user would, for tests and the launcher. Each step returns the activity
 * it ends on, so flows chain: launch, then activation or replication, then login, then the
 * location lists. AndroidHost starts screens, waits for them and delivers keyboard results.
 * freshDevice resets the static state that Robolectric keeps between tests of one class. The
 * static print flag makes each reached screen print through show.
 */
package ie.telrelix.gticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Bus;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.DatabaseHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.standin.StandInServer;

import java.io.File;
import java.util.Map;
import java.util.Queue;

import org.robolectric.util.ReflectionHelpers;

/**
 * What a user does with the app, against the stand-in server, for the tests and the launcher:
 * start-up (device activation with a code typed on the app's keyboard, then phone home, start-up
 * configuration and replication up to the login screen), login, and choosing the event, venue and
 * location. Each step prints the screen it passes when asked to.
 */
public final class UserFlows {

    /** The app's database folder, a fixed path that outlives a test: each test starts without it. */
    public static final File DATABASES = new File("/data/data/ie.telrelix.acstaffing/databases");

    /**
     * Read by show at every step. Once set, it stays on for the rest of the process.
     */
    public static boolean print = false;

    private UserFlows() {
    }

    /**
     * A device that has never started: no local database, and none of the connections to it, the
     * replication queue and the other state that the app keeps in static fields (Robolectric runs
     * the tests of a class in one process).
     */
    public static void freshDevice() {
        // Open connections are closed before the database files are deleted below.
        DataService.closeDatabase();
        DatabaseHelper.closeDatabase();
        GApplication.setDataSource(null);
        GApplication.setIsDatabaseReady(false);
        // a new process has no replication requests in flight
        ReflectionHelpers.setStaticField(ReplicationManager.class, "sInstance", null);
        GApplication.getPaxCountHistory().clear();
        // nor a logged-in user, handheld events waiting to be sent, or screens on the event buses
        GApplication.setCurrentUser(null);
        ReflectionHelpers.<Queue<?>>getStaticField(HandheldEventInfoFactory.class, "queue").clear();
        ReflectionHelpers.setStaticField(HandheldEventInfoFactory.class, "isProcessing", false);
        for (Bus bus : new Bus[] {EventBusProvider.getInstance(), EventBusProvider.getRestfulBus()}) {
            // Clearing the Otto buses' maps drops subscribers that screens of earlier tests
            // registered.
            ReflectionHelpers.<Map<?, ?>>getField(bus, "handlersByType").clear();
            ReflectionHelpers.<Map<?, ?>>getField(bus, "producersByType").clear();
        }
        // listFiles returns null when the folder does not exist yet, as on the first test of a
        // run.
        File[] files = DATABASES.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Lets the server know this device, activated with the code, so start-up goes straight on. */
    public static void activated(StandInServer server, String code) {
        server.activateDevice(HardwareHelper.getDeviceUUID(AndroidHost.app()), code);
    }

    /** Starts the app from its launcher and follows it to the screen after the splash. */
    public static Activity launch() {
        Activity splash = show(AndroidHost.launch());
        // The next screen is the activation screen for an unknown device and the replication
        // screen for an activated one.
        return show(AndroidHost.waitForNextScreen(splash));
    }

    /**
     * Touches a text field that opens the app's keyboard, deletes what the field held, types the
     * text and accepts it.
     */
    public static void enterText(Activity screen, int fieldId, String text) {
        enterText(screen, fieldId, text, "ACCEPT");
    }

    /** As enterText, on a keyboard whose done key has another tag (the digit keyboards' OK). */
    public static void enterText(Activity screen, int fieldId, String text, String doneKey) {
        // A lone ACTION_UP at 0,0 touches the field, which starts the keyboard activity that the
        // next line returns.
        screen.findViewById(fieldId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Activity keyboard = AndroidHost.followStartedActivity(screen);
        // The length is read from the field on the screen, so one DELETE is pressed per character.
        // A field holding "SB1" gets three presses.
        for (int i = screen.<TextView>findViewById(fieldId).length(); i > 0; i--) {
            AndroidHost.pressKey(keyboard, "DELETE");
        }
        AndroidHost.type(keyboard, text, doneKey);
        // Hands the keyboard's result back to the screen, which fills the field.
        AndroidHost.finishWithResult(keyboard, screen);
    }

    /** On the activation screen: types the code on the app's keyboard and taps ACTIVATE. */
    public static void enterActivationCode(Activity activation, String code) {
        enterText(activation, R.id.edit_activation_code, code);
        AndroidHost.click(activation.findViewById(R.id.button_activate_device));
        // The wait ends either way: the screen finishing means the code was accepted, and error
        // text means it was refused.
        AndroidHost.waitFor("the activation answer", () -> activation.isFinishing()
                || activation.<android.widget.TextView>findViewById(R.id.textview_device_activation_error).length() > 0);
        show(activation);
    }

    /** From the screen after the splash (replication) to the login screen. */
    public static Activity toLogin(Activity replication) {
        return show(AndroidHost.waitForNextScreen(replication));
    }

    /** First start of an unknown device: activation with the code, then on to the login screen. */
    public static Activity firstStart(String code) {
        Activity activation = launch();
        enterActivationCode(activation, code);
        // The accepted activation screen returns its result to the screen that started it. That
        // screen then opens replication, which toLogin follows.
        AndroidHost.finishWithResult(activation, AndroidHost.startedBy(activation));
        return toLogin(show(AndroidHost.waitForNextScreen(AndroidHost.startedBy(activation))));
    }

    /** An activated device started up to the login screen. */
    public static Activity startToLogin(StandInServer server) {
        activated(server, "SB12");
        // The server knows the device, so launch returns the replication screen.
        return toLogin(launch());
    }

    /** Types the login name and password and taps LOGIN; returns the screen that follows. */
    public static Activity logIn(Activity login, String name, String password) {
        enterText(login, R.id.edit_user_login_name_login, name);
        enterText(login, R.id.edit_user_password_login, password);
        AndroidHost.click(login.findViewById(R.id.button_login));
        return show(AndroidHost.waitForNextScreen(login));
    }

    /** Taps the row of a list screen that shows the text; returns the screen that follows. */
    public static Activity pick(ListActivity list, String text) {
        ListView rows = list.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Compares each item's String.valueOf, and the first match is clicked. No match throws
            // an AssertionError that names the screen.
            if (text.equals(String.valueOf(rows.getAdapter().getItem(i)))) {
                shadowOf(rows).performItemClick(i);
                return show(AndroidHost.waitForNextScreen(list));
            }
        }
        throw new AssertionError("No row " + text + " on " + AndroidHost.describe(list));
    }

    /**
     * From the main menu: Select location, then the rows in turn (event, venue, location and, where
     * the location has them, position); returns the screen the last choice leads to.
     */
    public static Activity chooseLocation(Activity mainMenu, String... rows) {
        AndroidHost.click(mainMenu.findViewById(R.id.main_menu_center_right_button));
        Activity screen = show(AndroidHost.followStartedActivity(mainMenu));
        for (String row : rows) {
            // Each screen reached must be a ListActivity until the rows run out, otherwise the
            // cast throws.
            screen = pick((ListActivity) screen, row);
        }
        return screen;
    }

    /** The usual start of a job: aoife logged in at Gate A (position Gate A In) of the Harbour Festival. */
    public static Activity mainMenuAtGateA(StandInServer server) {
        Activity mainMenu = logIn(startToLogin(server), "aoife", "Staff101");
        return chooseLocation(mainMenu, "Harbour Festival", "North Gate", "Gate A", "Gate A In");
    }

    /** From the main menu to the other menu (its OTHER button). */
    public static Activity otherMenu(Activity mainMenu) {
        AndroidHost.click(mainMenu.findViewById(R.id.main_menu_bottom_right_button));
        return show(AndroidHost.followStartedActivity(mainMenu));
    }

    /** The first column of the first row that the query finds in the app's database, or null. */
    public static String localValue(String sql, String... args) {
        // The file must already exist, because a read-only open does not create it. The args bind
        // to the ? marks in order.
        File file = new File(DATABASES, "ActiveConnexHHReplication2");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor cursor = db.rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static Activity show(Activity screen) {
        if (print) {
            System.out.println(AndroidHost.describe(screen));
        }
        return screen;
    }
}
