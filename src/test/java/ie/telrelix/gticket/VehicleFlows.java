/*
 * Static helpers that drive the vehicle check screens under Robolectric and read back what the
 * StandInServer stored. The screen helpers act on a view, then let AndroidHost follow the activity
 * that was started or wait for the next one, and return that activity so calls chain: checkScreen,
 * then search or checkPlate, then pick. The server helpers run SQL through StandInServer.query and
 * poll with AndroidHost.waitFor until the app's background work has delivered a status or an
 * event. No state is kept between calls.
 */
package ie.telrelix.gticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ListActivity;
import android.view.MotionEvent;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientui.widgets.FloatingActionButton;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The vehicle and permit screens as a user goes through them, against the stand-in server: the
 * check screen, the search keyboards, the lists of found vehicles, and what reached the server.
 */
public final class VehicleFlows {

    /**
     * Private because every helper is static and the class is never instantiated.
     */
    private VehicleFlows() {
    }

    /** From the main menu, the vehicle check screen, as its Check Vehicle button opens it. */
    public static Activity checkScreen(Activity mainMenu) {
        ((MainMenuActivity) mainMenu).onMainMenuCheckVehicleClick(null);
        return AndroidHost.followStartedActivity(mainMenu);
    }

    /** A finger lifted from the view (the app's fields open their keyboards on it). */
    public static void touch(View view) {
        // Builds an ACTION_UP at the view's origin with zero times and no meta state, and no
        // ACTION_DOWN before it, so this only reaches handlers that react to the lift itself.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Runs the queued work so the keyboard activity the touch starts is recorded before the
        // caller follows it.
        AndroidHost.idle();
    }

    /**
     * Touches the field, types the text on the search keyboard it opens and searches; returns the
     * screen the search leads to, or the keyboard when it stays (nothing found, text too short).
     */
    public static Activity search(Activity screen, int fieldId, String text) {
        touch(screen.findViewById(fieldId));
        // The touch starts the search keyboard as a new activity; followStartedActivity hands that
        // keyboard to searchOn.
        return searchOn(AndroidHost.followStartedActivity(screen), text);
    }

    /** Types the text on the search keyboard and searches; returns the screen that follows, or the keyboard. */
    public static Activity searchOn(Activity keyboard, String text) {
        // Types the text, then presses the key labelled ACCEPT to run the search.
        AndroidHost.type(keyboard, text, "ACCEPT");
        Activity next = AndroidHost.followStartedActivity(keyboard);
        // When the search started nothing, followStartedActivity gives null and the keyboard is
        // returned, so a test can assert that a too-short or unmatched search stayed on the
        // keyboard.
        return next != null ? next : keyboard;
    }

    /** Waits for a list screen's rows to load, then taps the row that shows the text. */
    public static Activity pickLoaded(Activity list, String row) {
        ListActivity rows = (ListActivity) list;
        // The rows arrive from a background load, so tapping at once would find an empty adapter;
        // the wait polls until at least one row exists.
        AndroidHost.waitFor("the rows of " + AndroidHost.describe(list), () -> rows.getListView().getAdapter().getCount() > 0);
        return UserFlows.pick(rows, row);
    }

    /** The rows a list shows, as text. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row's text is its adapter item's toString, so a search must use exactly that text.
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Taps the row of the list that shows the text; returns the screen that follows. */
    public static Activity pick(Activity screen, ListView list, String row) {
        // indexOf compares with equals and takes the first match, so with duplicate rows the upper
        // one is tapped.
        int position = rows(list).indexOf(row);
        if (position < 0) {
            // The message lists every row so a failed lookup shows what the list held.
            throw new AssertionError("No row " + row + " in " + rows(list));
        }
        // performItemClick goes through the list's item-click listener, as a real tap would.
        shadowOf(list).performItemClick(position);
        return AndroidHost.waitForNextScreen(screen);
    }

    /** From the vehicle check screen: searches a plate and checks the vehicle found with its permit. */
    public static Activity checkPlate(Activity checkScreen, String plateStart, String plate, String permit) {
        Activity found = search(checkScreen, R.id.textCheckVehiclePlateNumber, plateStart);
        // The found list shows each vehicle as plate, space, hyphen, space, permit; a plate
        // "12D345" with permit "P9" becomes the row "12D345 - P9".
        return pickLoaded(found, plate + " - " + permit);
    }

    /**
     * The check screen's floating buttons in the order it adds them: QR code scan, ANPR scan,
     * search.
     */
    public static View floatingButton(Activity checkScreen, int index) {
        List<View> buttons = new ArrayList<>();
        // Only direct children of the content frame are scanned, so the index counts floating
        // buttons in the order they were added there.
        ViewGroup content = checkScreen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingActionButton) {
                buttons.add(content.getChildAt(i));
            }
        }
        // An index past the last button throws IndexOutOfBoundsException.
        return buttons.get(index);
    }

    /** On the check screen: taps the QR code button and holds a code with the text to the camera. */
    public static void scanQrCode(Activity checkScreen, String text) {
        AndroidHost.click(floatingButton(checkScreen, 0));
        QRCodeReaderView camera = checkScreen.findViewById(R.id.view_barcode_reader_qr);
        // Calls the reader's decode callback directly, as if the camera had read the text; the
        // empty array gives no corner points.
        camera.onDecoded(text, new PointF[0]);
        // Lets the app handle the decoded text before the caller checks the screen.
        AndroidHost.idle();
    }

    /** The dialog shown under the tag, or null. */
    public static DialogFragment dialog(Activity screen, String tag) {
        // findFragmentByTag gives null for an unknown tag, and the cast lets that null through.
        return (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
    }

    /** Status of the permit schedule on the stand-in server. */
    public static int serverStatus(StandInServer server, int scheduleId) {
        // Throws when the schedule has no row; the cast to Number accepts whatever integer type
        // the query returns.
        return ((Number) server.query("SELECT StatusTypeID FROM PermitSchedule WHERE ScheduleID = ?", scheduleId).get(0).get("StatusTypeID")).intValue();
    }

    /** Lets the app work until the stand-in holds the schedule in the status. */
    public static void waitForServerStatus(StandInServer server, int scheduleId, int status) {
        AndroidHost.waitFor("schedule " + scheduleId + " in status " + status + " on the server",
                () -> serverStatus(server, scheduleId) == status);
    }

    /** The handheld events of the kind the stand-in has received. */
    public static List<Map<String, Object>> serverEvents(StandInServer server, MobileEventDesc kind) {
        // Ordered by ID so the oldest event comes first and the newest last.
        return server.query("SELECT * FROM srv_HandheldEvent WHERE EventDescID = ? ORDER BY ID", kind.getValue());
    }

    /** Lets the app work until the stand-in has received an event of the kind. */
    public static Map<String, Object> waitForServerEvent(StandInServer server, MobileEventDesc kind) {
        // Waits only for the kind to appear at all; any earlier event of the same kind already
        // satisfies it.
        AndroidHost.waitFor("a " + kind + " event on the server", () -> !serverEvents(server, kind).isEmpty());
        List<Map<String, Object>> events = serverEvents(server, kind);
        // The list is read again after the wait and its last entry, the highest ID, is returned,
        // so with several events of the kind the newest one wins.
        return events.get(events.size() - 1);
    }
}
