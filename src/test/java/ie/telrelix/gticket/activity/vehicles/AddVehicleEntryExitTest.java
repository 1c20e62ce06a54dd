/*
 * Records vehicle entries and exits by hand at a car-park position that allows both. A plate is
 * typed on a separate keyboard screen whose spinner picks a plate style. The keyboard's result is
 * handed back to the entry-exit screen, and an entry or exit button then sends a
 * VEHICLE_ADDED_ANPR event to the server. Setup logs in, chooses the location chain and opens
 * ENTRY / EXIT from the add-vehicle menu. Every test then works on the entryExit screen kept in a
 * field.
 */
package ie.telrelix.gticket.activity.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.VehicleFlows;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.standin.StandInServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entries and exits recorded by hand at the Gate B car park, the plate typed in one of the plate styles. */
@RunWith(RobolectricTestRunner.class)
public class AddVehicleEntryExitTest {
    private StandInServer server;
    /**
     * Set in setup and used by the keyboard helper, which both starts the keyboard from this
     * screen and hands its result back here.
     */
    private Activity entryExit;

    @Before
    public void openEntryExit() throws Exception {
        UserFlows.freshDevice();
        server = StandInServer.start();
        // a position for both entries and exits
        Activity mainMenu = UserFlows.chooseLocation(UserFlows.logIn(UserFlows.startToLogin(server), "aoife", "Staff101"),
                "Harbour Festival", "North Gate", "Gate B", "Car Park P1 (IN/OUT)");
        ((MainMenuActivity) mainMenu).onMainMenuAddVehicleClick(null);
        // The add menu is the activity the main menu just started, reached by calling its click
        // handler directly.
        Activity addMenu = AndroidHost.followStartedActivity(mainMenu);
        AndroidHost.click(AndroidHost.withText(addMenu, "ENTRY / EXIT"));
        entryExit = AndroidHost.followStartedActivity(addMenu);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * AB12CDE is typed in the default UK Modern style and recorded as an entry, confirmed by a
     * toast and a server event. 191D12345 is then typed in the second style and recorded as an
     * exit. The test waits for a second event and reads the plate from index 1.
     */
    @Test
    public void anEntryAndAnExitTypedInTwoPlateStylesReachTheServer() {
        Activity keyboard = openPlateKeyboard();
        assertEquals("UK Modern", selectedStyle(keyboard));
        AndroidHost.type(keyboard, "AB12CDE", "ACCEPT");
        AndroidHost.finishWithResult(keyboard, entryExit);
        AndroidHost.click(entryExit.findViewById(R.id.button_add_vehicle_entry));
        assertEquals("Register Vehicle Plate Number Successfully.", AndroidHost.lastToast());
        String entry = VehicleFlows.waitForServerEvent(server, MobileEventDesc.VEHICLE_ADDED_ANPR).get("EventAdditionalInfo").toString();
        assertTrue(entry, entry.contains("AB12CDE"));

        keyboard = openPlateKeyboard();
        ((Spinner) keyboard.findViewById(R.id.spinnerPlateTypes)).setSelection(1);
        AndroidHost.idle();
        AndroidHost.type(keyboard, "191D12345", "ACCEPT");
        AndroidHost.finishWithResult(keyboard, entryExit);
        AndroidHost.click(entryExit.findViewById(R.id.button_add_vehicle_exit));
        // The exit shows no toast check here, so the wait on the event count is what proves it
        // reached the server.
        AndroidHost.waitFor("the exit on the server", () -> VehicleFlows.serverEvents(server, MobileEventDesc.VEHICLE_ADDED_ANPR).size() == 2);
        Map<String, Object> exit = VehicleFlows.serverEvents(server, MobileEventDesc.VEHICLE_ADDED_ANPR).get(1);
        assertTrue(exit.toString(), exit.get("EventAdditionalInfo").toString().contains("191D12345"));
    }

    /**
     * In UK Modern the key tagged "1" is hidden at the first position, and typing AB12CDEF keeps
     * only AB12CDE. Reopening the keyboard on that plate selects UK Modern again. After a cancel,
     * a plate typed in the second style reopens as UK Generic.
     */
    @Test
    public void theUkModernStyleOffersLettersAndDigitsOnlyWhereThePlateHasThemAndItsStyleIsGuessedBack() {
        Activity keyboard = openPlateKeyboard();
        // The keys are found by their tags in the keyboard window, and "1" is not shown while the
        // plate is empty.
        assertFalse(keyboard.getWindow().getDecorView().findViewWithTag("1").isShown());
        AndroidHost.type(keyboard, "AB12CDEF", "ACCEPT");
        AndroidHost.finishWithResult(keyboard, entryExit);
        // Eight characters were typed but seven came back, so the style caps the plate length
        // before it reaches the field.
        assertEquals("AB12CDE", ((TextView) entryExit.findViewById(R.id.edit_add_vehicle_plate_number)).getText().toString());
        keyboard = openPlateKeyboard();
        assertEquals("UK Modern", selectedStyle(keyboard));
        // CANCEL leaves the plate field as it was, so the next keyboard opens on AB12CDE again
        // until the second style replaces it.
        AndroidHost.click(keyboard.getWindow().getDecorView().findViewWithTag("CANCEL"));
        AndroidHost.finishWithResult(keyboard, entryExit);

        keyboard = openPlateKeyboard();
        ((Spinner) keyboard.findViewById(R.id.spinnerPlateTypes)).setSelection(1);
        AndroidHost.idle();
        AndroidHost.type(keyboard, "191D12345", "ACCEPT");
        AndroidHost.finishWithResult(keyboard, entryExit);
        // The style is guessed from the plate alone, because this keyboard is opened fresh and its
        // spinner was not set by the test.
        assertEquals("UK Generic", selectedStyle(openPlateKeyboard()));
    }

    private Activity openPlateKeyboard() {
        // The plate field is touched, not clicked, and it is the touch that starts the keyboard
        // screen.
        VehicleFlows.touch(entryExit.findViewById(R.id.edit_add_vehicle_plate_number));
        return AndroidHost.followStartedActivity(entryExit);
    }

    private static String selectedStyle(Activity keyboard) {
        Spinner styles = keyboard.findViewById(R.id.spinnerPlateTypes);
        // Reads the label inside the spinner's selected row view, which is the style name the user
        // sees.
        return ((TextView) styles.getSelectedView().findViewById(R.id.textPlateTypeName)).getText().toString();
    }
}
