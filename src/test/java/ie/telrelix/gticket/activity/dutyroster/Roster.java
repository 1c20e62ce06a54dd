package ie.telrelix.gticket.activity.dutyroster;

import android.app.Activity;
import android.app.DialogFragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.standin.StandInServer;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the duty roster screens, for their tests. */
final class Roster {

    private Roster() {
    }

    /** From the main menu: CHECK PERSON. */
    static Activity checkPerson(Activity mainMenu) {
        AndroidHost.click(mainMenu.findViewById(R.id.main_menu_top_left_button));
        return AndroidHost.followStartedActivity(mainMenu);
    }

    /** The operations the check screen offers now, in its list. */
    static String operations(Activity check) {
        AndroidHost.click(check.findViewById(R.id.buttonCheckPersonShowAvailableOperations));
        ListPopupWindow list = ShadowListPopupWindow.getLatestListPopupWindow();
        StringBuilder names = new StringBuilder();
        for (int i = 0; list.isShowing() && i < list.getListView().getCount(); i++) {
            names.append(names.length() == 0 ? "" : ", ").append(list.getListView().getItemAtPosition(i));
        }
        AndroidHost.click(check.findViewById(R.id.buttonCheckPersonShowAvailableOperations));
        return names.toString();
    }

    /** Picks the operation from the check screen's list and taps the operation button. */
    static void perform(Activity check, String operation) {
        AndroidHost.click(check.findViewById(R.id.buttonCheckPersonShowAvailableOperations));
        ListPopupWindow list = ShadowListPopupWindow.getLatestListPopupWindow();
        for (int i = 0; list.isShowing() && i < list.getListView().getCount(); i++) {
            if (operation.equals(String.valueOf(list.getListView().getItemAtPosition(i)))) {
                list.performItemClick(i);
                AndroidHost.click(check.findViewById(R.id.buttonCheckPersonPerformOperation));
                return;
            }
        }
        throw new AssertionError("No operation " + operation + " on " + AndroidHost.describe(check));
    }

    /** Taps a button of the dialog the screen shows. */
    static void answer(Activity screen, String tag, boolean positive) {
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
        AndroidHost.click(dialog.getView().findViewById(positive ? R.id.button_two_buttons_fragment_positive
                : R.id.button_two_buttons_fragment_negative));
    }

    /** The texts of the latest toast. */
    static String toast() {
        StringBuilder text = new StringBuilder();
        texts(ShadowToast.getLatestToast().getView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The number of rows of the query on the app's database. */
    static int local(String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(UserFlows.DATABASES, "ActiveConnexHHReplication2").getPath(), null,
                SQLiteDatabase.OPEN_READONLY); Cursor rows = db.rawQuery(sql, values)) {
            return rows.getCount();
        }
    }

    /** Waits until the stand-in server has a row for the query (an upload has reached it), and returns it. */
    static Map<String, Object> uploaded(StandInServer server, String sql, Object... args) {
        AndroidHost.waitFor(sql, () -> !server.query(sql, args).isEmpty());
        List<Map<String, Object>> rows = server.query(sql, args);
        return rows.get(0);
    }
}
