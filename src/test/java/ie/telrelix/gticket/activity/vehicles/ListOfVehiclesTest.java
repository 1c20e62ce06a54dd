/*
 * Opens the vehicle list from the main menu at Gate A and checks that it first holds only the
 * vehicles scheduled there. It then toggles the list to all vehicles, picks one and checks the
 * screen it leads to. A fresh device and server serve each test.
 */
package ie.telrelix.gticket.activity.vehicles;

import static ie.telrelix.gticket.VehicleFlows.rows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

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

/** The list of the vehicles scheduled at Gate A or anywhere at the festival. */
@RunWith(RobolectricTestRunner.class)
public class ListOfVehiclesTest {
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
    public void theVehiclesScheduledHereOrEverywhereLeadToTheirCheck() {
        // The main menu at Gate A, whose vehicle-list handler is then called directly with a null
        // view.
        Activity mainMenu = UserFlows.mainMenuAtGateA(server);
        ((MainMenuActivity) mainMenu).onMainMenuListOfVehiclesClick(null);
        Activity list = AndroidHost.followStartedActivity(mainMenu);
        ListView vehicles = list.findViewById(R.id.scrollVehicleList);
        // Rows load asynchronously, so the test waits for the Gate A vehicle before checking that
        // the other one is absent.
        AndroidHost.waitFor("the vehicles at Gate A", () -> rows(vehicles).contains("191-D-12345 - P-0002"));
        assertFalse(rows(vehicles).toString(), rows(vehicles).contains("221-D-54321 - P-0001"));

        // The toggle widens the list to every vehicle, and the Gate A row must stay in it.
        AndroidHost.click(list.findViewById(R.id.buttonVehicleListShowHereOrAll));
        AndroidHost.waitFor("all vehicles", () -> rows(vehicles).contains("221-D-54321 - P-0001"));
        assertTrue(rows(vehicles).contains("191-D-12345 - P-0002"));

        Activity checked = VehicleFlows.pick(list, vehicles, "221-D-54321 - P-0001");
        // The vehicle picked is the one not scheduled at Gate A, so its check screen must name its
        // own location.
        assertTrue(AndroidHost.describe(checked), AndroidHost.describe(checked).contains("Staff Car Park"));
    }
}
