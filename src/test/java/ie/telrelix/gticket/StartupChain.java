package ie.telrelix.gticket;

import android.app.Activity;
import android.view.MotionEvent;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.DatabaseHelper;
import ie.telrelix.standin.StandInServer;

import java.io.File;

/**
 * The app's start-up as a user goes through it, against the stand-in server: device activation
 * with a code typed on the app's keyboard, then phone home, start-up configuration and replication
 * up to the login screen. Each step prints the screen it passes when asked to.
 */
public final class StartupChain {

    /** The app's database folder, a fixed path that outlives a test: each test starts without it. */
    public static final File DATABASES = new File("/data/data/ie.telrelix.acstaffing/databases");

    public static boolean print = false;

    private StartupChain() {
    }

    /**
     * A device that has never started: no local database, and none of the connections to it that
     * the app keeps in static fields (Robolectric runs the tests of a class in one process).
     */
    public static void freshDevice() {
        DataService.closeDatabase();
        DatabaseHelper.closeDatabase();
        GApplication.setDataSource(null);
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
        return show(AndroidHost.waitForNextScreen(splash));
    }

    /** On the activation screen: types the code on the app's keyboard and taps ACTIVATE. */
    public static void enterActivationCode(Activity activation, String code) {
        activation.findViewById(R.id.edit_activation_code)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Activity keyboard = AndroidHost.followStartedActivity(activation);
        AndroidHost.type(keyboard, code, "ACCEPT");
        AndroidHost.finishWithResult(keyboard, activation);
        AndroidHost.click(activation.findViewById(R.id.button_activate_device));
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
        AndroidHost.finishWithResult(activation, AndroidHost.startedBy(activation));
        return toLogin(show(AndroidHost.waitForNextScreen(AndroidHost.startedBy(activation))));
    }

    private static Activity show(Activity screen) {
        if (print) {
            System.out.println(AndroidHost.describe(screen));
        }
        return screen;
    }
}
