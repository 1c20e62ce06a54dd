/*
 * Tests of choosing where the logged-in user works, each with a reset device and a new
 * StandInServer. The first logs in, sees the menu locked until a location is chosen, walks the
 * choice through UserFlows.chooseLocation and checks the ids PreferencesHelper stores, the
 * constants set from the event's settings and what both menus show. The second switches the server
 * to conference session mode, adds a session after the first sync, and expects the location choice
 * to end on a session list whose pick is stored.
 */
package ie.telrelix.gticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.standin.StandInServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the event (with its settings and resync), venue, location, position and session. */
@RunWith(RobolectricTestRunner.class)
public class LocationChoiceTest {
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
    public void theChoicesAreStoredTheEventSettingsAppliedAndBothMenusShowThem() {
        Activity menu = UserFlows.logIn(UserFlows.startToLogin(server), "aoife", "Staff101");
        // Before any choice the menu asks for a location and keeps its top-left button disabled.
        assertTrue(AndroidHost.describe(menu), AndroidHost.describe(menu).contains("Select Location first"));
        assertFalse(menu.findViewById(R.id.main_menu_top_left_button).isEnabled());

        menu = UserFlows.chooseLocation(menu, "Harbour Festival", "North Gate", "Gate A", "Gate A In");

        // Compared in the order event, zone, location, position; 501, 201, 301 and 401 are the
        // seeded ids of the four names chosen.
        assertEquals(Arrays.asList(501, 201, 301, 401), Arrays.asList(PreferencesHelper.getEnforcementEventId(),
                PreferencesHelper.getEnforcementZoneId(), PreferencesHelper.getEnforcementLocationId(), PreferencesHelper.getLocationPositionId()));
        // The chosen event's settings turn entry on and exit off.
        assertTrue(Consts.ADD_ENTRY && !Consts.ADD_EXIT);
        assertTrue(AndroidHost.describe(menu), AndroidHost.describe(menu).contains("Aoife Byrne\n  Secure & Safe Stewarding Ltd\n  Harbour Festival / North Gate / Gate A | Gate A In"));
        // Once a location is chosen these three buttons are enabled.
        for (int id : new int[] {R.id.main_menu_top_left_button, R.id.main_menu_center_left_button, R.id.main_menu_bottom_right_button}) {
            assertTrue(menu.findViewById(id).isEnabled());
        }
        assertTrue(AndroidHost.describe(UserFlows.otherMenu(menu)).contains("OTHER TASKS\n  Harbour Festival Staffing | STAFFING"));
    }

    @Test
    public void inConferenceModeTheLocationsSessionsComeWithTheEventsResyncAndTheChosenOneIsStored() {
        // Changed before login so the app receives conference mode with its first settings.
        server.execute("UPDATE srv_ConfigurationSetting SET Value = 'CONFERENCE' WHERE Name = 'AC_SESSION_MODE'");
        Activity menu = UserFlows.logIn(UserFlows.startToLogin(server), "aoife", "Staff101");
        // Runs the services the login queued, so the device has synced before the session row
        // exists; the session can then reach it only with the resync that choosing the event
        // brings.
        AndroidHost.runStartedServices();
        // The times are built with SQLite's date('now', 'localtime'), so the session runs from
        // 16:00 to 17:00 on whatever day the test runs.
        server.execute("INSERT INTO ConferenceSession (SessionID, EventID, LocationID, SessionName, StartTime, EndTime, AccessMode, Capacity) "
                + "VALUES (603, 501, 303, 'Sound Check', date('now', 'localtime') || ' 16:00:00', date('now', 'localtime') || ' 17:00:00', 1, 20)");
        server.touch("ConferenceSession", "SessionID = 603");

        // Only three names: in conference mode the chain ends at the session list instead of a
        // position.
        Activity sessions = UserFlows.chooseLocation(menu, "Harbour Festival", "Main Arena", "Stage Front");
        assertTrue(sessions instanceof ConferenceSessionsActivity);
        // Picking the session leads back to the main menu, and its id 603 is the one stored.
        assertTrue(UserFlows.pick((ListActivity) sessions, "Sound Check") instanceof MainMenuActivity);
        assertEquals(603, PreferencesHelper.getConferenceSessionId());
    }
}
