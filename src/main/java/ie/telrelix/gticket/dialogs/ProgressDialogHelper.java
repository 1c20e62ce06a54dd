/*
 * Keeps at most one static dialog. initialize dismisses any earlier one, builds a new untitled
 * dialog from the given layout that the back button cannot cancel, sets its message and shows it.
 * dismiss hides it and drops the reference.
 */
package ie.telrelix.gticket.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import ie.telrelix.gticket.R;

/**
 * One progress dialog at a time, shown with a given layout while the app waits on a server.
 */
public class ProgressDialogHelper {

    private static Dialog dialog;

    public static void initialize(Activity activity, String message, int layoutId) {
        dismiss();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // layoutId must name a layout holding a TextView with the message id used just below.
        dialog.setContentView(layoutId);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.text_progress_dialog_message)).setText(message);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // dismiss may be called with no dialog open; the reference is dropped either way.
        dialog = null;
    }
}
