/*
 * Covers adding a new vehicle from AddVehicleActivity, started directly from the main menu at Gate
 * A. The make, model and colour are each picked on a list screen that hands its choice back. A
 * camera photo is shown on the form before Add sends the vehicle to the server. The vehicle row
 * and its photo row reach the server separately, so each is waited for on its own. The second test
 * shows that a plate saved once on the device blocks the same plate on a new form, while a
 * different plate does not.
 */
package ie.telrelix.gticket.activity.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.VehicleFlows;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding a new vehicle with its make, model, colour and a photo. */
@RunWith(RobolectricTestRunner.class)
public class AddVehicleTest {
    private StandInServer server;
    private Activity addVehicle;

    /**
     * Setup starts the screen with an explicit Intent from the main menu and keeps it in
     * addVehicle, which the choose helper also relies on.
     */
    @Before
    public void openAddVehicle() throws Exception {
        UserFlows.freshDevice();
        server = StandInServer.start();
        Activity mainMenu = UserFlows.mainMenuAtGateA(server);
        mainMenu.startActivity(new Intent(mainMenu, AddVehicleActivity.class));
        addVehicle = AndroidHost.followStartedActivity(mainMenu);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A plate, a make, a model and a colour are chosen, and a photo is taken. The preview must
     * hold a bitmap 320 pixels wide. The server row must then carry MakeID, ModelID and ColourID
     * 2, and the screen must show Success. The photo row must be named after the plate plus .jpg,
     * be marked primary and have a non-empty image.
     */
    @Test
    public void aVehicleWithMakeModelColourAndPhotoReachesTheServer() {
        UserFlows.enterText(addVehicle, R.id.edit_add_vehicle_plate_number, "241D777");
        choose(R.id.edit_add_vehicle_make, "Toyota");
        choose(R.id.edit_add_vehicle_model, "Corolla");
        choose(R.id.edit_add_vehicle_colour, "Silver");
        AndroidHost.click(addVehicle.findViewById(R.id.button_add_vehicle_take_photo));
        AndroidHost.takePhoto(addVehicle);
        ImageView photo = (ImageView) ((ViewGroup) addVehicle.findViewById(R.id.layout_add_vehicle_photo)).getChildAt(0);
        assertEquals(320, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        AndroidHost.click(addVehicle.findViewById(R.id.button_add_vehicle_add));
        AndroidHost.waitFor("the vehicle on the server", () -> !server.query("SELECT * FROM Vehicle WHERE PlateNumber = '241D777'").isEmpty());
        // The expected string relies on the row map keeping the selected column order, so
        // reordering the SELECT would break the comparison.
        assertEquals("{MakeID=2, ModelID=2, ColourID=2}",
                server.query("SELECT MakeID, ModelID, ColourID FROM Vehicle WHERE PlateNumber = '241D777'").get(0).toString());
        assertTrue(AndroidHost.describe(addVehicle), AndroidHost.describe(addVehicle).contains("Success"));
        String photoOfTheVehicle = "SELECT StorageCardFileName, IsPrimary, length(Photograph) > 0 AS Photo FROM VehiclePhoto"
                + " WHERE VehicleID = (SELECT VehicleID FROM Vehicle WHERE PlateNumber = '241D777')";
        // The photo row arrives after the vehicle row, so it needs its own wait before the check.
        AndroidHost.waitFor("the photo on the server", () -> !server.query(photoOfTheVehicle).isEmpty());
        assertEquals("{StorageCardFileName=241D777.jpg, IsPrimary=1, Photo=1}", server.query(photoOfTheVehicle).get(0).toString());
    }

    /**
     * The first plate is added with a make and colour only, and no model. A new form then refuses
     * the same plate with "Plate Number Exists" and a disabled Add. After the failure dialog is
     * dismissed, 241D778 with a make and colour enables Add, so the model is not required.
     */
    @Test
    public void aPlateAlreadyOnTheDeviceCannotBeAddedAgainButANewPlateCanAfterIt() {
        UserFlows.enterText(addVehicle, R.id.edit_add_vehicle_plate_number, "241D777");
        choose(R.id.edit_add_vehicle_make, "Ford");
        choose(R.id.edit_add_vehicle_colour, "Blue");
        AndroidHost.click(addVehicle.findViewById(R.id.button_add_vehicle_add));
        // The success dialog is found by its fragment tag, and the wait makes sure the first
        // vehicle is stored before the second form is opened.
        AndroidHost.waitFor("the success dialog", () -> VehicleFlows.dialog(addVehicle, "AddNewVehicleSuccess") != null);

        // A new instance of the screen is started over the old one, so the form starts empty while
        // the first plate stays stored on the device.
        addVehicle.startActivity(new Intent(addVehicle, AddVehicleActivity.class));
        addVehicle = AndroidHost.followStartedActivity(addVehicle);
        UserFlows.enterText(addVehicle, R.id.edit_add_vehicle_plate_number, "241D777");
        assertTrue(AndroidHost.describe(addVehicle), AndroidHost.describe(addVehicle).contains("Plate Number Exists"));
        assertFalse(addVehicle.findViewById(R.id.button_add_vehicle_add).isEnabled());

        // The failure dialog's single button has to be pressed before the form is used again.
        AndroidHost.click(VehicleFlows.dialog(addVehicle, "AddNewVehicleFailure").getView().findViewById(R.id.button_one_button_fragment_main));
        UserFlows.enterText(addVehicle, R.id.edit_add_vehicle_plate_number, "241D778");
        choose(R.id.edit_add_vehicle_make, "Ford");
        choose(R.id.edit_add_vehicle_colour, "Blue");
        assertTrue(addVehicle.findViewById(R.id.button_add_vehicle_add).isEnabled());
    }

    /**
     * Touches the field, then clicks the row whose text matches in the list screen that opens, so
     * the test does not depend on list order. The choice is handed back to addVehicle as that
     * screen's result.
     */
    private void choose(int field, String row) {
        VehicleFlows.touch(addVehicle.findViewById(field));
        Activity choice = AndroidHost.followStartedActivity(addVehicle);
        ListView rows = choice.findViewById(R.id.scroll_vehicle_details_selection);
        shadowOf(rows).performItemClick(VehicleFlows.rows(rows).indexOf(row));
        AndroidHost.finishWithResult(choice, addVehicle);
    }
}
