/*
 * Shows a non-cancellable, title-less dialog with a title, a message, and negative and positive
 * buttons, styled by an AlertDialogType. newInstance stores the texts and the type in a Bundle,
 * and the four-argument form uses INFORMATION. onAttach takes the host activity as an
 * OnTwoButtonDialogClickListener. onCreateView chooses the layout from the type, fills in the
 * texts, and wires each button to its listener method, followed by a dismiss.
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
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.models.enums.AlertDialogType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TwoButtonsDialogFragment extends DialogFragment {

    private OnTwoButtonDialogClickListener listener;
    private static final Logger logger = LoggerFactory.getLogger(TwoButtonsDialogFragment.class);

    public TwoButtonsDialogFragment() {
    }

    /**
     * Same as the five-argument form with the type fixed to INFORMATION.
     */
    public static TwoButtonsDialogFragment newInstance(String title, String message, String negativeButtonText, String positiveButtonText) {
        TwoButtonsDialogFragment fragment = new TwoButtonsDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("negativeButton", negativeButtonText);
        args.putString("positiveButton", positiveButtonText);
        args.putSerializable("dialogtype", AlertDialogType.INFORMATION);
        fragment.setArguments(args);
        return fragment;
    }

    public static TwoButtonsDialogFragment newInstance(String title, String message, String negativeButtonText, String positiveButtonText, AlertDialogType dialogType) {
        TwoButtonsDialogFragment fragment = new TwoButtonsDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("negativeButton", negativeButtonText);
        args.putString("positiveButton", positiveButtonText);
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
            listener = (OnTwoButtonDialogClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTwoButtonDialogClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes any later click skip the callbacks through the null checks
        // and only dismiss.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();
        // A null type makes the switch below throw NullPointerException.
        AlertDialogType dialogType = (AlertDialogType) args.getSerializable("dialogtype");

        View dialog = null;

        // Only INFORMATION, REVERSE, ALERT and ERROR pick a layout here, and dialog is
        // dereferenced after the switch, so callers must pass one of these; ALERT and ERROR share
        // the grey layout.
        switch (dialogType) {
            case INFORMATION:
                dialog = inflater.inflate(R.layout.dialog_layout_twobuttons, container, false);
                break;
            case REVERSE:
                dialog = inflater.inflate(R.layout.dialog_layout_twobuttons_reversed, container, false);
                break;
            case ALERT:
            case ERROR:
                dialog = inflater.inflate(R.layout.dialog_layout_twobuttons_grey, container, false);
                break;
        }

        // The dialog cannot be closed by back press or an outside touch, only by one of its two
        // buttons.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        // Each of the three layouts above must contain these title, message and button IDs.
        TextView title = dialog.findViewById(R.id.text_two_buttons_fragment_dialog_title);
        TextView message = dialog.findViewById(R.id.text_two_buttons_fragment_dialog_message);

        title.setText(args.getString("title"));
        message.setText(args.getString("message"));
        Button negativeButton = dialog.findViewById(R.id.button_two_buttons_fragment_negative);
        Button positiveButton = dialog.findViewById(R.id.button_two_buttons_fragment_positive);
        negativeButton.setText(args.getString("negativeButton"));
        positiveButton.setText(args.getString("positiveButton"));

        // The negative button maps to onCancelButtonClick and then dismisses, even when there is
        // no listener.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelButtonClick();
                }
                dismiss();
            }
        });

        // The positive button maps to onConfirmButtonClick, again followed by a dismiss.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmButtonClick();
                }
                dismiss();
            }
        });

        return dialog;
    }
}
