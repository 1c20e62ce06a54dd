/*
 * Shows a non-cancellable dialog with a title, a message and one button, whose layout and extra
 * widgets depend on the AlertDialogType in its arguments. newInstance packs the texts and the type
 * into a Bundle. onAttach takes the activity as an OnOneButtonDialogClickListener. onCreateView
 * picks the layout, fills in the texts, and wires the button to notify the listener and then
 * dismiss. While the dialog is showing, updateProgress and updateMessage change the widgets kept
 * from onCreateView, and close dismisses it.
 */
package ie.telrelix.gticket.fragments.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.models.enums.AlertDialogType;

public class OneButtonDialogFragment extends DialogFragment {

    private OnOneButtonDialogClickListener listener;
    /**
     * Kept so updateMessage can change the text later; it stays null until onCreateView runs.
     */
    private TextView txtMessage;
    /**
     * Set only for the PROGRESS type, so updateProgress does nothing for the other types.
     */
    private ProgressBar progressbar;
    private AVLoadingIndicatorView loadingIndicator;

    public OneButtonDialogFragment() {
    }

    /**
     * Defaults to INFORMATION, which uses the plain one-button layout.
     */
    public static OneButtonDialogFragment newInstance(String title, String message, String buttonText) {
        return newInstance(title, message, buttonText, AlertDialogType.INFORMATION);
    }

    public static OneButtonDialogFragment newInstance(String title, String message, String buttonText, AlertDialogType dialogType) {
        OneButtonDialogFragment fragment = new OneButtonDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("buttonText", buttonText);
        args.putSerializable("dialogtype", dialogType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            listener = (OnOneButtonDialogClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnOneButtonDialogClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();
        // The switch below throws NullPointerException if this value is null, so the arguments
        // must always carry a type.
        AlertDialogType dialogType = (AlertDialogType) args.getSerializable("dialogtype");

        View dialog = null;
        // Cleared on each view creation, so updateProgress only ever reaches a bar found in the
        // current view.
        progressbar = null;

        // A layout must be chosen here for every type that reaches this point, because dialog is
        // dereferenced after the switch; ALERT and ERROR share the grey layout.
        switch (dialogType) {
            case INFORMATION:
                dialog = inflater.inflate(R.layout.dialog_layout_onebutton, container, false);
                break;
            case ALERT:
            case ERROR:
                dialog = inflater.inflate(R.layout.dialog_layout_onebutton_grey, container, false);
                break;
            case AC_CONFIRM:
                dialog = inflater.inflate(R.layout.dialog_layout_onebutton_activeconnex, container, false);
                break;
            case PROGRESS:
                dialog = inflater.inflate(R.layout.dialog_layout_onebutton, container, false);
                progressbar = (ProgressBar) dialog.findViewById(R.id.progress_horizontal_blue);
                progressbar.setVisibility(View.VISIBLE);
                // The bar starts at 35 here; later calls to updateProgress move it from that
                // point.
                progressbar.setProgress(35);
                break;
            case PROGRESS_ANIMATED:
                dialog = inflater.inflate(R.layout.dialog_layout_onebutton, container, false);
                // PROGRESS_ANIMATED reuses the INFORMATION layout and reveals its animated
                // indicator.
                loadingIndicator = (AVLoadingIndicatorView) dialog.findViewById(R.id.indicator_horizontal_blue);
                loadingIndicator.setVisibility(View.VISIBLE);
                break;
            case NUMBER_PICKER:
                // The title, message and button IDs looked up below must also exist in this
                // layout.
                dialog = inflater.inflate(R.layout.dialog_layout_number_picker_grey, container, false);
                break;
        }

        // The title bar is removed, and the dialog cannot be cancelled, so only the button or
        // close() dismisses it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.text_one_button_fragment_dialog_title);
        txtMessage = (TextView) dialog.findViewById(R.id.text_one_button_fragment_dialog_message);
        txtTitle.setText(args.getString("title"));
        txtMessage.setText(args.getString("message"));

        Button button = (Button) dialog.findViewById(R.id.button_one_button_fragment_main);
        button.setText(args.getString("buttonText"));
        // The listener is told before the dismiss; after onDetach the listener is null and the
        // click only dismisses.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAcceptButtonClick();
                }
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Has an effect only when the dialog was built as PROGRESS; for example, updateProgress(80)
     * moves the bar from its starting 35 to 80.
     */
    public void updateProgress(int progress) {
        if (progressbar != null) {
            progressbar.setProgress(progress);
        }
    }

    /**
     * Does nothing before onCreateView has run.
     */
    public void updateMessage(String message) {
        if (txtMessage != null) {
            txtMessage.setText(message);
        }
    }

    public void close() {
        // Only dismisses a dialog that is currently visible, so calling it before the dialog is
        // shown or after it is gone does nothing.
        if (isVisible()) {
            getDialog().dismiss();
        }
    }

}
