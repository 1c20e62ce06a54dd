/*
 * Provides static helpers the pax count tests use to act as a user would: opening a screen from a
 * caller, going back, choosing from a picker list, touching a view, answering a two-button
 * question and feeding a barcode to the scanner. Each action ends by idling the main looper or by
 * following the next started activity, so the state checked next has already settled. serverEvents
 * waits for the first event of a kind before listing them all through VehicleFlows.
 */
package ie.telrelix.gticket.activity.paxcount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.VehicleFlows;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.standin.StandInServer;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.robolectric.util.ReflectionHelpers;

/**
 * What a user does on the pax count screens. They belong to the PAX app mode, which this build
 * never enters, so a test opens them from the main menu the way the menu's button handlers do.
 */
final class PaxFlows {

    /**
     * The class has no instances and only static helpers.
     */
    private PaxFlows() {
    }

    /** Opens the screen from the caller as the caller's button handler does. */
    static <T extends Activity> T open(Activity caller, Class<T> screen) {
        caller.startActivity(new Intent(caller, screen));
        // cast throws ClassCastException if the started screen is not of the class asked for.
        return screen.cast(AndroidHost.followStartedActivity(caller));
    }

    /** Back from the screen to the one that opened it. */
    static void back(Activity screen) {
        screen.onBackPressed();
        // onBackPressed only asks the screen to finish, so the result is then delivered by hand to
        // the screen that started it.
        AndroidHost.finishWithResult(screen, AndroidHost.startedBy(screen));
    }

    /** On COUNT PAX: chooses the coach and the route, then types the number of passengers and accepts it. */
    static void countManually(Activity count, String plateNumber, String route, String passengers) {
        choose(count, R.id.textTotalPaxCountPlateNumber, plateNumber);
        choose(count, R.id.textTotalPaxCountRouteName, route);
        // The passenger count is typed straight onto the count screen and accepted with its ACCEPT
        // key.
        AndroidHost.type(count, passengers, "ACCEPT");
    }

    /**
     * A moment later, a finger on the view and off it again. The moment passes on the looper's
     * clock and on the wall clock, which the screens read to ignore a touch that follows the last
     * one too closely.
     */
    static void touch(View view) {
        // One second passes on the looper's clock and 600 ms on the wall clock, putting the touch
        // past the ignore window of the screens whichever clock they read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            // An interrupt fails the test rather than letting the touch come too early.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Coordinates and times are zero because only the down then up pair matters.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AndroidHost.idle();
    }

    /** Touches the field that opens a picker list, taps the row showing the text and goes back with it. */
    static void choose(Activity screen, int fieldId, String row) {
        touch(screen.findViewById(fieldId));
        ListActivity picker = (ListActivity) AndroidHost.followStartedActivity(screen);
        ListView rows = picker.getListView();
        // Rows are matched on the String.valueOf of each adapter item, so the text must equal that
        // string exactly.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (row.equals(String.valueOf(rows.getAdapter().getItem(i)))) {
                shadowOf(rows).performItemClick(i);
                // The first matching row wins, and its result is delivered back to the screen
                // before returning.
                AndroidHost.finishWithResult(picker, screen);
                return;
            }
        }
        // When no row matches, the failure shows the picker's description, so the rows on offer
        // can be seen.
        throw new AssertionError("No row " + row + " on " + AndroidHost.describe(picker));
    }

    /** Answers the question the screen shows: yes (its positive button) or no. */
    static void answer(Activity screen, boolean yes) {
        // Idling first lets a dialog committed just before this call be added and shown.
        AndroidHost.idle();
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            // Only a visible TwoButtonsDialogFragment counts, and the first one found is answered.
            if (fragment instanceof TwoButtonsDialogFragment && fragment.isVisible()) {
                AndroidHost.click(fragment.getView().findViewById(yes
                        ? R.id.button_two_buttons_fragment_positive : R.id.button_two_buttons_fragment_negative));
                return;
            }
        }
        throw new AssertionError("No question on " + AndroidHost.describe(screen));
    }

    /**
     * The camera sees a barcode a moment after the last one: the scanner decodes it, then, as
     * ZXingScannerView does, takes its result handler, stops the preview and hands the result over
     * (a scanner with no handler, one that is not scanning, reads nothing).
     */
    static void scanBarcode(Activity screen, String text) {
        // Two seconds pass on the looper first, so the scan does not follow the previous one too
        // closely.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ZXingScannerView scanner = (ZXingScannerView) screen.<ViewGroup>findViewById(R.id.framePaxCountBarcodeScanner).getChildAt(0);
        // The handler is taken and the field cleared before the result is handed over, so the view
        // holds no handler while the result is handled.
        ZXingScannerView.ResultHandler handler = ReflectionHelpers.getField(scanner, "mResultHandler");
        ReflectionHelpers.setField(scanner, "mResultHandler", null);
        scanner.stopCameraPreview();
        // When there is no handler the scanner was not scanning, so nothing is read.
        if (handler != null) {
            // The result carries only the text and CODE_128, and its raw bytes and result points
            // are null.
            handler.handleResult(new Result(text, null, null, BarcodeFormat.CODE_128));
        }
        AndroidHost.idle();
    }

    /** The events of this kind the server received, once the first has arrived. */
    static List<Map<String, Object>> serverEvents(StandInServer server, MobileEventDesc kind) {
        // Waiting first means the returned list always holds at least one event.
        VehicleFlows.waitForServerEvent(server, kind);
        return VehicleFlows.serverEvents(server, kind);
    }
}
