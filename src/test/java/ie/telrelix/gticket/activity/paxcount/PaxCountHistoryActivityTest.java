/*
 * Creates one pax count through the COUNT PAX screen and waits until the server stores it under
 * the UUID of the first history entry. It then opens the history screen to edit and then delete
 * that entry through the swipe menu of the first row. After each step the server's srv_PaxCount
 * row is polled by that UUID and the local history on GApplication is checked.
 */
package ie.telrelix.gticket.activity.paxcount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.shawnlin.numberpicker.NumberPicker;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.standin.StandInServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing and deleting an earlier pax count (HISTORY), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PaxCountHistoryActivityTest {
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
    public void anEditedCountIsPutAndADeletedOneDeletedOnTheServer() {
        Activity menu = UserFlows.mainMenuAtGateA(server);
        Activity count = PaxFlows.open(menu, TotalPaxCountActivity.class);
        PaxFlows.countManually(count, "191-D-12345", "Route 1 - City Centre", "42");
        PaxFlows.answer(count, true);
        // The new count is the first entry of the local history, and its id is the UUID the server
        // row is keyed by.
        String uuid = GApplication.getPaxCountHistory().get(0).getId().toString();
        AndroidHost.waitFor("the count on the server", () -> peopleCount(uuid) != null);
        // Back returns to the main menu, so the history opens from the same caller.
        PaxFlows.back(count);

        Activity history = PaxFlows.open(menu, PaxCountHistoryActivity.class);
        AndroidHost.click(swipeMenu(history, R.id.actionPaxCountHistoryEdit));
        // Edit shows the number picker as a DialogFragment tagged PaxCount, and setting 40 and
        // confirming sends the new value.
        DialogFragment picker = (DialogFragment) history.getFragmentManager().findFragmentByTag("PaxCount");
        picker.getView().<NumberPicker>findViewById(R.id.numberPickerWidget).setValue(40);
        AndroidHost.click(picker.getView().findViewById(R.id.buttonNumberPickerConfirm));
        // Integer.valueOf(40).equals copes with the null returned while there is no row, and a
        // value of another number type never matches.
        AndroidHost.waitFor("the edited count on the server", () -> Integer.valueOf(40).equals(peopleCount(uuid)));
        assertEquals(40, GApplication.getPaxCountHistory().get(0).getTotalPax());

        AndroidHost.click(swipeMenu(history, R.id.actionPaxCountHistoryDelete));
        PaxFlows.answer(history, true);
        // Once the delete is confirmed with yes, the row is gone when peopleCount returns null.
        AndroidHost.waitFor("the count deleted on the server", () -> peopleCount(uuid) == null);
        AndroidHost.waitFor("the empty history", () -> history.findViewById(R.id.textPaxCountHistoryEmpty).isShown());
        assertEquals(0, GApplication.getPaxCountHistory().getCount());
    }

    private Object peopleCount(String uuid) {
        // Returns null when no row has that UUID, and otherwise the first row's PeopleCount.
        return server.query("SELECT PeopleCount FROM srv_PaxCount WHERE UUID = ?", uuid).stream()
                .findFirst().map(row -> row.get("PeopleCount")).orElse(null);
    }

    /** Swipes the first row open and returns the action of its swipe menu. */
    private static View swipeMenu(Activity history, int actionId) {
        // Lets the list lay out its rows so the first view holder exists before it is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = history.findViewById(R.id.listPaxCountHistoryActivity);
        SwipeLayout row = (SwipeLayout) rows.findViewHolderForAdapterPosition(0).itemView;
        // Opens the row without animation, so its action views can be reached at once.
        row.open(false);
        return row.findViewById(actionId);
    }
}
