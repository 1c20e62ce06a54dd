package ie.telrelix.gticket.activity.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.VehicleFlows;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Linking a plate to a permit no vehicle is linked to. */
@RunWith(RobolectricTestRunner.class)
public class LinkVehicleTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Device state is reset before the server starts, so nothing from an earlier test carries
        // over.
        UserFlows.freshDevice();
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anAdminLinksAPlateToAPermitWithoutAVehicle() {
        Activity checkScreen = VehicleFlows.checkScreen(UserFlows.mainMenuAtGateA(server));
        VehicleFlows.scanQrCode(checkScreen, "P-0011");
        // The toast is the check screen's answer to a permit with no vehicle, and the link button
        // must be showing alongside it.
        assertEquals("No vehicle linked to this permit", AndroidHost.lastToast());
        View linkButton = checkScreen.findViewById(R.id.buttonsLinkVehicle);
        assertEquals(View.VISIBLE, linkButton.getVisibility());

        AndroidHost.click(linkButton);
        Activity link = AndroidHost.followStartedActivity(checkScreen);
        // The screen's description is passed as the message, so a failure shows what the screen
        // held.
        assertTrue(AndroidHost.describe(link), AndroidHost.describe(link).contains("Permit Number: P-0011"));
        UserFlows.enterText(link, R.id.edit_add_vehicle_plate_number, "241D99");
        AndroidHost.click(link.findViewById(R.id.button_link_vehicle_entry));
        // Confirming the link returns to the main menu.
        assertTrue(AndroidHost.followStartedActivity(link) instanceof MainMenuActivity);
        // The link reaches the server as an event whose additional info must name both the permit
        // and the plate.
        String notes = VehicleFlows.waitForServerEvent(server, MobileEventDesc.VEHICLE_LINK_TO_PERMIT).get("EventAdditionalInfo").toString();
        assertTrue(notes, notes.contains("P-0011") && notes.contains("241D99"));
    }
}
