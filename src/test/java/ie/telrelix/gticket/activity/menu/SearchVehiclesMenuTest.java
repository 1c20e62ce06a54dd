/*
 * Reaches the vehicle search menu through the other menu's search handler after logging in at Gate
 * A, then drives searches with it. Each search clicks a menu button, follows the keyboard screen
 * it opens and types the text there through VehicleFlows.searchOn. One test picks a found permit
 * and checks the vehicle shown and the server event. It then returns to a new search menu through
 * the check screen's floating button and waits for a name search list. The other test types input
 * below each search's minimum and checks that the keyboard refuses it with a toast and stays open.
 */
package ie.telrelix.gticket.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.VehicleFlows;
import ie.telrelix.gticket.activity.dutyroster.CheckVehiclePermitVAPPS;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching vehicles by plate, permit number, holder's phone or holder's last name. */
@RunWith(RobolectricTestRunner.class)
public class SearchVehiclesMenuTest {
    private StandInServer server;
    /**
     * This is reassigned when a flow reaches a new search menu, so search and assertRefused always
     * start from the current one.
     */
    private Activity searchMenu;

    @Before
    public void openTheSearchMenu() throws Exception {
        UserFlows.freshDevice();
        server = StandInServer.start();
        Activity mainMenu = UserFlows.mainMenuAtGateA(server);
        Activity otherMenu = UserFlows.otherMenu(mainMenu);
        ((OtherMenuActivity) otherMenu).onOtherMenuSearchButtonClick(null);
        searchMenu = AndroidHost.followStartedActivity(otherMenu);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aHoldersPhoneOrLastNameFindsTheirPermitsToCheck() {
        Activity found = search(R.id.button_search_menu_by_phone, "4502");
        // Rows show the permit number and the holder's phone, and "4502" matches as the last four
        // digits of that phone.
        Activity checked = VehicleFlows.pickLoaded(found, "P-0001 - 0871234502");
        assertTrue(checked instanceof CheckVehiclePermitVAPPS);
        assertTrue(AndroidHost.describe(checked), AndroidHost.describe(checked).contains("221-D-54321"));
        // The server receives the search as an event whose additional info holds the typed digits.
        assertTrue(VehicleFlows.waitForServerEvent(server, MobileEventDesc.VEHICLE_SEARCH_BY_HOLDER_PHONE)
                .get("EventAdditionalInfo").toString().contains("4502"));

        // Floating button 2 of the check screen opens a new search menu, which later searches
        // start from.
        AndroidHost.click(VehicleFlows.floatingButton(checked, 2));
        searchMenu = AndroidHost.followStartedActivity(checked);
        ListActivity byName = (ListActivity) search(R.id.button_search_menu_by_name, "RYAN");
        // The list fills asynchronously, so waitFor polls its count instead of asserting at once.
        AndroidHost.waitFor("Ryan's four permits", () -> byName.getListView().getCount() == 4);
    }

    @Test
    public void searchesShorterThanTheirMinimumAreRefusedOnTheKeyboard() {
        // Each minimum is tested just under its limit: 2 of 3 plate characters, no permit digits,
        // 3 of 4 phone digits and 2 name letters. The last line checks that a plate prefix with no
        // match is also refused on the keyboard.
        assertRefused(R.id.button_search_menu_by_reg, "19", "Enter minimum 3 characters from the registration number");
        assertRefused(R.id.button_search_menu_by_permit, "", "Cannot search as you did not enter any digits!");
        assertRefused(R.id.button_search_menu_by_phone, "502", "Enter at least 4 last digits!");
        assertRefused(R.id.button_search_menu_by_name, "RY", "Name is too short");
        assertRefused(R.id.button_search_menu_by_reg, "999", "No Vehicle found starting with that plate number.");
    }

    private Activity search(int button, String text) {
        AndroidHost.click(searchMenu.findViewById(button));
        return VehicleFlows.searchOn(AndroidHost.followStartedActivity(searchMenu), text);
    }

    private void assertRefused(int button, String text, String message) {
        Activity keyboard = search(button, text);
        assertEquals(message, AndroidHost.lastToast());
        // A refused search leaves the keyboard open rather than finishing, so the user can type
        // again.
        assertFalse(keyboard.isFinishing());
        // CANCEL is found by its view tag, and the keyboard's result is then delivered to the
        // search menu, so the next search starts from it.
        AndroidHost.click(keyboard.getWindow().getDecorView().findViewWithTag("CANCEL"));
        AndroidHost.finishWithResult(keyboard, searchMenu);
    }
}
