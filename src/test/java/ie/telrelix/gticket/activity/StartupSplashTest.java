/*
 * Launches the app as its launcher would, with no server, and checks the splash screen's first
 * move. Without an active network it shows the NO_INTERNET_CONNECTION dialog, whose single button
 * finishes the splash; with the default network it starts PhoneHomeService carrying the handheld
 * id from HardwareHelper.
 */
package ie.telrelix.gticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.services.webapi.PhoneHomeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app started from its launcher, as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class StartupSplashTest {

    @Test
    public void withoutNetworkTheSplashSaysSoAndClosesWhenAccepted() {
        ConnectivityManager connectivity = (ConnectivityManager) AndroidHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared before launch so the splash finds no network on its first check.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = AndroidHost.launch();

        assertTrue(splash instanceof StartupSplash);
        DialogFragment dialog = (DialogFragment) splash.getFragmentManager().findFragmentByTag("NO_INTERNET_CONNECTION");
        TextView title = dialog.getView().findViewById(R.id.text_one_button_fragment_dialog_title);
        // Compared with the string resource, so the test follows the resource's text.
        assertEquals(splash.getString(R.string.no_internet), title.getText().toString());
        dialog.getView().findViewById(R.id.button_one_button_fragment_main).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withNetworkTheSplashCallsHomeWithTheHandheldId() {
        AndroidHost.launch();

        // getNextStartedService gives the first service recorded, so PhoneHomeService must be the
        // first one the splash starts.
        Intent call = shadowOf(AndroidHost.app()).getNextStartedService();
        assertEquals(PhoneHomeService.class.getName(), call.getComponent().getClassName());
        assertEquals(HardwareHelper.getDeviceUUID(AndroidHost.app()), call.getStringExtra("ie.telrelix.acstaffing.extra.HANDHELD_ID"));
    }
}
