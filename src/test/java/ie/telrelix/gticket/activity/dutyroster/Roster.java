/*
 * Holds the user actions the duty-roster tests share: opening CHECK PERSON, reading and running
 * the check screen's operations, answering dialogs and waiting for uploads. Actions are real
 * clicks on views, and the operations popup is found through Robolectric's record of the latest
 * ListPopupWindow shown. The upload wait polls the server's database until a query returns a row.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.ListPopupWindow;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.standin.StandInServer;

import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowListPopupWindow;

/** What a user does on the duty roster screens, for their tests. */
final class Roster {

    /**
     * Only static helpers are offered, so no instance can be made.
     */
    private Roster() {
    }

    /** From the main menu: CHECK PERSON. */
    static Activity checkPerson(Activity mainMenu) {
        AndroidHost.click(mainMenu.findViewById(R.id.main_menu_top_left_button));
        return AndroidHost.followStartedActivity(mainMenu);
    }

    /** The operations the check screen offers now, in its list. */
    static String operations(Activity check) {
        // The first click opens the popup and the click after the loop closes it again, so the
        // screen is left as it was found.
        AndroidHost.click(check.findViewById(R.id.buttonCheckPersonShowAvailableOperations));
        ListPopupWindow list = ShadowListPopupWindow.getLatestListPopupWindow();
        StringBuilder names = new StringBuilder();
        // If the popup is not showing, the loop does not run and the result is an empty string.
        for (int i = 0; list.isShowing() && i < list.getListView().getCount(); i++) {
            names.append(names.length() == 0 ? "" : ", ").append(list.getListView().getItemAtPosition(i));
        }
        AndroidHost.click(check.findViewById(R.id.buttonCheckPersonShowAvailableOperations));
        return names.toString();
    }

    /** Picks the operation from the check screen's list and taps the operation button. */
    static void perform(Activity check, String operation) {
        // The popup is opened and the matching row is picked by its string value; the first match
        // wins.
        AndroidHost.click(check.findViewById(R.id.buttonCheckPersonShowAvailableOperations));
        ListPopupWindow list = ShadowListPopupWindow.getLatestListPopupWindow();
        for (int i = 0; list.isShowing() && i < list.getListView().getCount(); i++) {
            if (operation.equals(String.valueOf(list.getListView().getItemAtPosition(i)))) {
                list.performItemClick(i);
                AndroidHost.click(check.findViewById(R.id.buttonCheckPersonPerformOperation));
                return;
            }
        }
        // Reached when no row matches or the popup is not showing; the message includes the
        // screen's description.
        throw new AssertionError("No operation " + operation + " on " + AndroidHost.describe(check));
    }

    /** Taps a button of the dialog the screen shows. */
    static void answer(Activity screen, String tag, boolean positive) {
        // The dialog must be showing under this tag; otherwise the lookup returns null and the
        // call below fails.
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
        AndroidHost.click(dialog.getView().findViewById(positive ? R.id.button_two_buttons_fragment_positive
                : R.id.button_two_buttons_fragment_negative));
    }

    /** Waits until the stand-in server has a row for the query (an upload has reached it), and returns it. */
    static Map<String, Object> uploaded(StandInServer server, String sql, Object... args) {
        // Polls until the query returns a row, then runs it again and returns the first row, even
        // if more than one matches.
        AndroidHost.waitFor(sql, () -> !server.query(sql, args).isEmpty());
        List<Map<String, Object>> rows = server.query(sql, args);
        return rows.get(0);
    }
}
