package ie.telrelix.gticket.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.activity.StartupSplash;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The system's broadcasts to the app's receivers while a screen shows. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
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
    public void aLostConnectionShowsNoInternetOnTheMainAndTheOtherMenu() {
        Activity mainMenu = UserFlows.mainMenuAtGateA(server);
        // Counting toasts first shows that the lost connection adds exactly one.
        int toasts = ShadowToast.shownToastCount();
        connection(null);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(mainMenu.getString(R.string.no_internet), AndroidHost.lastToast());

        // A connected Wi-Fi network is restored before the other menu opens, so the second loss
        // starts from a connected state as the first did.
        connection(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The same broadcast must reach a receiver while the other menu shows.
        UserFlows.otherMenu(mainMenu);
        toasts = ShadowToast.shownToastCount();
        connection(null);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(mainMenu.getString(R.string.no_internet), AndroidHost.lastToast());
    }

    /**
     * A null network means no active connection. The broadcast tells the receivers, and idle lets
     * them run before the test checks.
     */
    private static void connection(NetworkInfo network) {
        shadowOf(AndroidHost.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        AndroidHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AndroidHost.idle();
    }

    @Test
    public void bootOpensTheStartupScreenInANewTask() {
        AndroidHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AndroidHost.idle();

        Intent started = shadowOf(AndroidHost.app()).getNextStartedActivity();
        assertEquals(StartupSplash.class.getName(), started.getComponent().getClassName());
        // Only the new-task bit is tested, since a receiver starts the screen from outside any
        // activity, where Android requires that flag; other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void powerBroadcastsAreTakenWithoutStartingAnything() {
        // Both broadcasts are sent before the looper runs once.
        for (String action : new String[] {Intent.ACTION_POWER_CONNECTED, Intent.ACTION_BATTERY_LOW}) {
            AndroidHost.app().sendBroadcast(new Intent(action));
        }
        AndroidHost.idle();

        assertNull(shadowOf(AndroidHost.app()).getNextStartedActivity());
        // No service was started either.
        assertEquals(0, AndroidHost.runStartedServices());
    }
}
