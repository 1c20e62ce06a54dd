/*
 * Opens the gate count screen from the main menu and clicks people in and out. It lets one count
 * period pass by running the gate count service's scheduled task by hand, then adds a bulk count
 * through the keyboard screen. It finishes with Done and checks the PAX_COUNT_AT_GATE events the
 * server stored. Each event's additional info carries a PeopleCount element, which peopleCounts
 * extracts in ID order.
 */
package ie.telrelix.gticket.activity.paxcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.services.LogGateCountEventService;
import ie.telrelix.standin.StandInServer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The gate clicker and the bulk gate count (GATE COUNT), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GateCountActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        UserFlows.freshDevice();
        // These counters are static on Consts and so outlive a single test, so they are zeroed
        // here before the screen uses them.
        Consts.PEOPLE_COUNT_CURRENT = Consts.PEOPLE_COUNT_PREVIOUS = Consts.PEOPLE_COUNT_ACUTAL = Consts.SERVICE_CHECK_COUNT = 0;
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void clicksAreLoggedEachPeriodABulkCountAddsToThemAndDoneLogsTheRest() {
        Activity gate = PaxFlows.open(UserFlows.mainMenuAtGateA(server), GateCountActivity.class);
        // Three adds and one remove give 2.
        for (int id : new int[] {R.id.add_btn, R.id.add_btn, R.id.add_btn, R.id.remove_btn}) {
            AndroidHost.click(gate.findViewById(id));
        }
        assertEquals("2", gate.<TextView>findViewById(R.id.textPeopleCount).getText().toString());
        // The period's task logs the 2 counted so far as the first event.
        gateCountPeriodPasses();

        AndroidHost.click(gate.findViewById(R.id.textPeopleCount));
        Activity bulk = AndroidHost.followStartedActivity(gate);
        // The bulk keyboard takes 25, confirmed with yes, and the shown total becomes 2 + 25 = 27.
        AndroidHost.type(bulk, "25", "ACCEPT");
        PaxFlows.answer(bulk, true);
        AndroidHost.finishWithResult(bulk, gate);
        assertEquals("27", gate.<TextView>findViewById(R.id.textPeopleCount).getText().toString());

        // One more add after the period is logged when Done is confirmed.
        AndroidHost.click(gate.findViewById(R.id.add_btn));
        AndroidHost.click(gate.findViewById(R.id.button_done));
        PaxFlows.answer(gate, true);

        assertTrue(gate.isFinishing());
        AndroidHost.waitFor("three gate counts on the server", () -> peopleCounts().size() == 3);
        // The server gets the 2 logged when the period passed, then the bulk 25, then the single
        // add logged on Done, in that order.
        assertEquals(List.of("2", "25", "1"), peopleCounts());
    }

    /**
     * GATE_COUNT_DURATION_MINS pass: the scheduled task of the gate count service that the screen
     * started runs.
     */
    private static void gateCountPeriodPasses() {
        // This makes sure the service the screen started is running before its task is taken.
        AndroidHost.runStartedServices();
        // The service's logEvent field holds the Runnable it schedules, and calling it directly
        // stands in for waiting GATE_COUNT_DURATION_MINS.
        ReflectionHelpers.<Runnable>getField(AndroidHost.runningService(LogGateCountEventService.class), "logEvent").run();
    }

    private List<String> peopleCounts() {
        return server.query("SELECT EventAdditionalInfo FROM srv_HandheldEvent WHERE EventDescID = ? ORDER BY ID",
                MobileEventDesc.PAX_COUNT_AT_GATE.getValue()).stream()
                .map(row -> String.valueOf(row.get("EventAdditionalInfo")).replaceAll("(?s).*<PeopleCount>(-?\\d+)</PeopleCount>.*", "$1"))
                .collect(Collectors.toList());
    }
}
