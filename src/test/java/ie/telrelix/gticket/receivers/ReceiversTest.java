package ie.telrelix.gticket.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void aLostConnectionReachesTheScreenThroughTheEventBus() {
        Activity login = UserFlows.startToLogin(server);

        shadowOf(AndroidHost.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AndroidHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AndroidHost.idle();

        assertEquals(login.getString(R.string.no_internet), AndroidHost.lastToast());
    }

    @Test
    public void bootAndPowerBroadcastsAreTakenWithoutStartingAnything() {
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_POWER_CONNECTED, Intent.ACTION_BATTERY_LOW}) {
            AndroidHost.app().sendBroadcast(new Intent(action));
        }
        AndroidHost.idle();

        assertNull(shadowOf(AndroidHost.app()).getNextStartedActivity());
        assertEquals(0, AndroidHost.runStartedServices());
    }
}
