/*
 * Checks that the scanner test screen opens from the other menu's bottom-left button. It also
 * checks that opening the screen shows no toast, which rules out the "Barcode Detector does not
 * work!" message.
 */
package ie.telrelix.gticket.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The scanner test screen, from the other menu's TEST SCANNER. */
@RunWith(RobolectricTestRunner.class)
public class MobileVisionActivityTest {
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

    /**
     * Counting toasts before and after the click works as a negative check, because no new toast
     * means the detector-failure message was never shown.
     */
    @Test
    public void theBarcodeDetectorIsOperational() {
        Activity mainMenu = UserFlows.mainMenuAtGateA(server);
        Activity otherMenu = UserFlows.otherMenu(mainMenu);
        // Taken before the click, so toasts from login and the menus are left out of the
        // comparison.
        int toasts = ShadowToast.shownToastCount();
        AndroidHost.click(otherMenu.findViewById(R.id.other_menu_bottom_left_button));

        assertTrue(AndroidHost.followStartedActivity(otherMenu) instanceof MobileVisionActivity);
        assertEquals("no 'Barcode Detector does not work!'", toasts, ShadowToast.shownToastCount());
    }
}
