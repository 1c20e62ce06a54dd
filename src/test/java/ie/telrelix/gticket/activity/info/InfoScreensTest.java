/*
 * Drives two info screens in Robolectric. The first test logs a fresh device in against a started
 * StandInServer and opens the phone status screen from the other menu. It then sets WiFi scan
 * results through the WifiManager shadow and broadcasts them, so the screen lists the network. The
 * second test starts the about screen directly with an asset file name and checks the URL its
 * WebView loaded and the asset's heading. It then starts the app mode selection screen and checks
 * its title.
 */
package ie.telrelix.gticket.activity.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.activity.AppModeSelectionActivity;
import ie.telrelix.standin.StandInServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone status, about and app mode screens (the error screen: CrashReportTest). */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void phoneStatusFromTheOtherMenuShowsTheBatteryAndTheWiFiNetworksAround() throws Exception {
        UserFlows.freshDevice();
        StandInServer server = StandInServer.start();
        // This test starts the server itself rather than in a @Before method, so the finally stops
        // it even when an assertion fails.
        try {
            Activity menu = UserFlows.mainMenuAtGateA(server);
            Activity other = UserFlows.otherMenu(menu);
            // The center right button of the other menu opens the phone status screen, and
            // followStartedActivity returns that started screen.
            AndroidHost.click(other.findViewById(R.id.other_menu_center_right_button));
            Activity phone = AndroidHost.followStartedActivity(other);

            WifiManager wifi = (WifiManager) AndroidHost.app().getSystemService(Context.WIFI_SERVICE);
            // The scan results are set only after the screen exists and are then announced with
            // SCAN_RESULTS_AVAILABLE_ACTION. The screen must therefore pick them up from that
            // broadcast, and idle lets the main looper deliver it before the screen is described.
            ScanResult network = new ScanResult();
            network.SSID = "HarbourStaff";
            shadowOf(wifi).setScanResults(Collections.singletonList(network));
            AndroidHost.app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            AndroidHost.idle();

            assertTrue(phone instanceof PhoneInfo);
            String shown = AndroidHost.describe(phone);
            // The message argument is the whole described screen, so a failure shows everything
            // that was on it.
            assertTrue(shown, shown.contains("Battery Level: 80%") && shown.contains("HarbourStaff"));
            assertTrue(wifi.isWifiEnabled());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aboutShowsTheAppsPageAndTheAppModeScreenItsTitle() throws Exception {
        // AboutUs gets the asset name from the CONTENT_FILE_NAME extra.
        Activity about = AndroidHost.start(new Intent(AndroidHost.app(), AboutUs.class).putExtra(AboutUs.CONTENT_FILE_NAME, "about_us.html"));
        // The WebView is expected to be the first child of layoutHtmlContent, so the cast fails if
        // the layout places anything before it.
        WebView page = (WebView) ((ViewGroup) about.findViewById(R.id.layoutHtmlContent)).getChildAt(0);
        // The loaded URL is the android_asset file URL built from the extra's name, so the page
        // comes from the app's assets.
        assertEquals("file:///android_asset/about_us.html", shadowOf(page).getLastLoadedUrl());
        // try-with-resources closes the asset stream, and readAllBytes reads the whole file,
        // decoded as UTF-8.
        try (InputStream html = AndroidHost.app().getAssets().open("about_us.html")) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>AC Staffing</h1>"));
        }

        // The screen is started without extras, and only its title text is checked.
        Activity modes = AndroidHost.start(new Intent(AndroidHost.app(), AppModeSelectionActivity.class));
        assertTrue(AndroidHost.describe(modes).contains("APPLICATION MODE"));
    }
}
