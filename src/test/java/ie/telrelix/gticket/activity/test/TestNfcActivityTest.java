/*
 * Checks the card status test screen reached from the other menu's bottom-right button. For a
 * classic card and for an ultralight, the screen writes a status record when one tap follows WRITE
 * CARD. A second tap reads the record back, and the tests look for the shown result in the
 * screen's description.
 */
package ie.telrelix.gticket.activity.test;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.Badges;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offline status card test screen, from the other menu's TEST CARD STATUS. */
@RunWith(RobolectricTestRunner.class)
public class TestNfcActivityTest {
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
     * The classic card's read-back shows the written record as JSON, including the person's first
     * name.
     */
    @Test
    public void theRecordWrittenToAClassicCardIsReadBack() {
        Activity screen = openTestScreen();
        Badges.Badge card = Badges.classic("04C0FFEE000202");
        writeThenRead(screen, card);

        assertTrue(AndroidHost.describe(screen), AndroidHost.describe(screen).contains("Data on card:")
                && AndroidHost.describe(screen).contains("\"firstName\":\"Aoife\""));
    }

    /**
     * The ultralight's read-back shows the record's fields, including Status ID 10, instead of
     * JSON.
     */
    @Test
    public void theRecordWrittenToAnUltralightIsReadBack() {
        Activity screen = openTestScreen();
        writeThenRead(screen, Badges.ultralight("04B0B0B0B0B002"));

        assertTrue(AndroidHost.describe(screen), AndroidHost.describe(screen).contains("Data on card:")
                && AndroidHost.describe(screen).contains("Status ID: 10"));
    }

    /**
     * Logs in at Gate A, goes through the other menu, and returns the test screen that the
     * bottom-right button starts.
     */
    private Activity openTestScreen() {
        Activity mainMenu = UserFlows.mainMenuAtGateA(server);
        Activity otherMenu = UserFlows.otherMenu(mainMenu);
        AndroidHost.click(otherMenu.findViewById(R.id.other_menu_bottom_right_button));
        return AndroidHost.followStartedActivity(otherMenu);
    }

    /** WRITE CARD, the card to write, then the card again to read it. */
    private static void writeThenRead(Activity screen, Badges.Badge card) {
        // WRITE CARD puts the screen in write mode, so the next tap writes instead of reading.
        AndroidHost.click(screen.findViewById(R.id.button_write_card_nfc_read_write));
        Badges.tap(screen, card);
        // Checked before the second tap, so a failed write stops the test here instead of showing
        // up as a puzzling read result.
        assertTrue(AndroidHost.describe(screen), AndroidHost.describe(screen).contains("Wrote to the card successfully"));
        // The same badge is tapped again; with write mode used up, this tap reads the card.
        Badges.tap(screen, card);
    }
}
