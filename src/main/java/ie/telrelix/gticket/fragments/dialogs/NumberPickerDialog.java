/*
 * Shows a title-less, non-cancellable dialog with a number picker and passes the confirmed value
 * to the hosting activity. newInstance packs the texts and the initial value into the arguments
 * bundle. onAttach takes the activity as an OnNumberPickerUpdateListener. onCreateView inflates
 * the layout, binds the title, picker and confirm button through ButterKnife, and fills the title
 * and starting value from the arguments. A confirm click reports the picker's current value and
 * then dismisses the dialog. onDestroyView releases the bindings made in onCreateView.
 */
package ie.telrelix.gticket.fragments.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.shawnlin.numberpicker.NumberPicker;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.contracts.OnNumberPickerUpdateListener;

import javax.annotation.Nullable;

public class NumberPickerDialog extends DialogFragment {

    private Unbinder unbinder;
    @BindView(R.id.textNumberPickerTitle) TextView textTitle;
    @BindView(R.id.numberPickerWidget) NumberPicker numberPicker;
    private OnNumberPickerUpdateListener listener;

    public NumberPickerDialog() {
    }

    /**
     * Arguments go into a Bundle so the framework can rebuild the fragment through the empty
     * constructor with the same values after it is recreated.
     */
    public static NumberPickerDialog newInstance(String title, String message, String buttonText, int initialValue) {
        NumberPickerDialog fragment = new NumberPickerDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("buttonText", buttonText);
        args.putInt("value", initialValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            listener = (OnNumberPickerUpdateListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnNumberPickerUpdateListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the activity reference means a confirm click that arrives after detach skips
        // the callback, through the null check in onConfirmButtonClick, and only dismisses.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder comes from onCreateView; the generated binding nulls the bound fields and
        // removes the confirm click listener, and throws IllegalStateException if it is unbound
        // twice.
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();

        View dialog = inflater.inflate(R.layout.dialog_layout_number_picker_grey, container, false);

        unbinder = ButterKnife.bind(this, dialog);

        // The dialog loses its title bar, and setCancelable(false) stops back presses and outside
        // touches from closing it, so only a confirm click or close() dismisses it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        textTitle.setText(args.getString("title"));
        // If the arguments carry no "value" key, getInt returns 0.
        numberPicker.setValue(args.getInt("value"));

        return dialog;
    }

    @OnClick(R.id.buttonNumberPickerConfirm)
    public void onConfirmButtonClick(View v) {
        if (listener != null) {
            // The value is reported before the dismiss, while the picker is still showing the
            // chosen number.
            listener.onNumberChanged(numberPicker.getValue());
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    public void close() {
        // isVisible is false before the dialog has been shown or after it has gone, so close()
        // does nothing in those states.
        if (isVisible()) {
            getDialog().dismiss();
        }
    }
}
