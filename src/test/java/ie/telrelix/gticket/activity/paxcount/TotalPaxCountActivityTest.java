/*
 * Covers the manual passenger count screen. On it a plate, a route and a typed number are
 * confirmed into the local count history and sent to the server, or they are thrown away and
 * logged as cancelled. One test keeps one count and discards a second, then checks that only the
 * first stays in the history and that the second still reaches the server as a cancellation. The
 * other test moves the schedule data on the server to leave a single recent coach and route, which
 * the screen must preselect. It then checks what changing the location resets. No static flags are
 * touched, so teardown only stops the server.
 */
package ie.telrelix.gticket.activity.paxcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.paxcount.PaxCount;
import ie.telrelix.standin.StandInServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A manual total count of the passengers on a coach (COUNT PAX), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TotalPaxCountActivityTest {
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
     * A count of 42 for 191-D-12345 on Route 1 is confirmed. It becomes the first history entry
     * and a server row with PeopleCount 42. A second count of 30 is then declined and thrown away.
     */
    @Test
    public void aConfirmedCountJoinsTheHistoryAndReachesTheServerAndAThrownAwayOneLogsItsCancellation() {
        Activity count = PaxFlows.open(UserFlows.mainMenuAtGateA(server), TotalPaxCountActivity.class);
        PaxFlows.countManually(count, "191-D-12345", "Route 1 - City Centre", "42");
        PaxFlows.answer(count, true);

        // The history is empty on a fresh device, so index 0 is the count just confirmed.
        PaxCount saved = GApplication.getPaxCountHistory().get(0);
        assertEquals(42, saved.getTotalPax());
        assertEquals("191-D-12345", saved.getPlateNumber());
        assertEquals("Route 1 - City Centre", saved.getRouteName());
        PaxFlows.serverEvents(server, MobileEventDesc.PAX_COUNT_MANUAL_ENTRY);
        // The server row is found by the UUID of the saved record, which shows that the device and
        // the server share the same id for the count.
        assertEquals(42, server.query("SELECT PeopleCount FROM srv_PaxCount WHERE UUID = ?", saved.getId().toString()).get(0).get("PeopleCount"));

        PaxFlows.countManually(count, "201-KE-777", "Route 2 - Airport", "30");
        // Answering no and then yes discards the count instead of saving it. The history stays at
        // one entry, and the server gets a cancellation event that still carries the plate and the
        // 30.
        PaxFlows.answer(count, false);
        PaxFlows.answer(count, true);

        assertEquals(1, GApplication.getPaxCountHistory().getCount());
        List<Map<String, Object>> cancelled = PaxFlows.serverEvents(server, MobileEventDesc.PAX_COUNT_MANUAL_ENTRY_CANCELLED);
        String info = String.valueOf(cancelled.get(0).get("EventAdditionalInfo"));
        assertTrue(info, info.contains("<PlateNumber>201-KE-777</PlateNumber>") && info.contains("<PeopleCount>30</PeopleCount>"));
    }

    /**
     * Schedule 1602 and route 1502 are moved two hours into the future. That leaves one coach and
     * one route in the last half hour, and the screen must fill both in on opening. Typing 91 and
     * accepting raises no dialog. Choosing Gate B then stores location 302, empties the route and
     * removes the number keyboard.
     */
    @Test
    public void theOnlyCoachAndRouteOfTheLastHalfHourAreChosenOnOpeningAndAnotherLocationClearsTheRoute() {
        server.execute("UPDATE CoachSchedule SET PlanStart = datetime('now', 'localtime', '+2 hours') WHERE ScheduleID = 1602");
        server.execute("UPDATE CoachRoute SET PlanStart = datetime('now', 'localtime', '+2 hours') WHERE RouteID = 1502");
        // Opened after the updates, because the preselection is made from the server data as it
        // stands when the screen opens.
        TotalPaxCountActivity count = PaxFlows.open(UserFlows.mainMenuAtGateA(server), TotalPaxCountActivity.class);
        assertEquals("191-D-12345", text(count, R.id.textTotalPaxCountPlateNumber));
        assertEquals("Route 1 - City Centre", text(count, R.id.textTotalPaxCountRouteName));
        AndroidHost.type(count, "91", "ACCEPT");
        // The describe text marks an open dialog with "dialog:", so its absence means that
        // accepting 91 asked nothing further.
        assertFalse(AndroidHost.describe(count).contains("dialog:"));

        PaxFlows.choose(count, R.id.textTotalPaxCountLocation, "Gate B");
        assertEquals("Gate B", text(count, R.id.textTotalPaxCountLocation));
        assertEquals(302, PreferencesHelper.getEnforcementLocationId());
        assertEquals("", text(count, R.id.textTotalPaxCountRouteName));
        // The keyboard fragment is gone, not merely hidden, once the location changes and the
        // route is cleared.
        assertNull(count.getSupportFragmentManager().findFragmentById(R.id.framePaxNumberKeyboard));
    }

    /**
     * Returns the shown text of a TextView as a String; an empty field gives "".
     */
    private static String text(Activity screen, int id) {
        return screen.<TextView>findViewById(id).getText().toString();
    }
}
