/*
 * Shows a non-cancellable, title-less two-button dialog placed at the top of the screen, whose
 * message is built from its title text. onCreateView checks the title in turn for Location1,
 * Location2, Invalid, and then LOST, STOLEN or DAMAGED. The first match chooses a sentence, and
 * the values inserted into it are shown in bold red. newInstance stores the title, the button
 * texts and two item strings, which the three-argument form leaves empty. onAttach takes the
 * activity as an OnTwoButtonDialogClickListener, and each button notifies it and then dismisses.
 * For Location2 the highlighted value comes from PreferencesHelper rather than from the arguments.
 */
package ie.telrelix.gticket.fragments.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermitWarningDialogFragment extends DialogFragment {

    private OnTwoButtonDialogClickListener listener;
    private static final Logger logger = LoggerFactory.getLogger(PermitWarningDialogFragment.class);

    public PermitWarningDialogFragment() {
    }

    /**
     * item1 and item2 are the values highlighted in the message; which of them appear depends on
     * what the title contains.
     */
    public static PermitWarningDialogFragment newInstance(String title, String negativeButtonText, String positiveButtonText, String item1, String item2) {
        PermitWarningDialogFragment fragment = new PermitWarningDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("negativeButton", negativeButtonText);
        args.putString("positiveButton", positiveButtonText);
        args.putString("item1", item1);
        args.putString("item2", item2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty items are stored instead of omitting the keys, so getString in onCreateView returns ""
     * and item1.length() gives 0 rather than failing on null.
     */
    public static PermitWarningDialogFragment newInstance(String title, String negativeButtonText, String positiveButtonText) {
        PermitWarningDialogFragment fragment = new PermitWarningDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("negativeButton", negativeButtonText);
        args.putString("positiveButton", positiveButtonText);
        args.putString("item1", "");
        args.putString("item2", "");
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
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();
        String item1 = args.getString("item1");
        String item2 = args.getString("item2");

        View dialog;

        dialog = inflater.inflate(R.layout.dialog_permit_layout, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        Window window = getDialog().getWindow();
        // Starts from the window's current attributes so only the gravity changes.
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the dialog to the top edge, centred horizontally, instead of the window's
        // default placement.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);

        String title_str = args.getString("title");
        TextView title = dialog.findViewById(R.id.text_two_buttons_fragment_dialog_title);
        TextView message = dialog.findViewById(R.id.text_two_buttons_fragment_dialog_message);

        // The passed title may be replaced by a fixed heading in the branches below.
        title.setText(title_str);
        Button negativeButton = dialog.findViewById(R.id.button_two_buttons_fragment_negative);
        Button positiveButton = dialog.findViewById(R.id.button_two_buttons_fragment_positive);
        negativeButton.setText(args.getString("negativeButton"));
        positiveButton.setText(args.getString("positiveButton"));

        //Message
        SpannableStringBuilder details = new SpannableStringBuilder();
        // The branches are tested in order and the first match wins; for example, "Location1
        // Invalid" takes only this branch. A title that matches none leaves the message empty, and
        // a null title would throw at contains().
        if (title_str.contains("Location1")) {
            // The sentence puts item1 as the location the permit is valid for and item2 as the
            // location being rejected.
            title.setText("Wrong Location");
            SpannableString item1Span = new SpannableString(item1);
            // Each span runs from 0 to the item's length, so the whole value is styled; for
            // example, "Zone A" covers 0 to 6.
            item1Span.setSpan(new StyleSpan(Typeface.BOLD), 0, item1.length(), 0);
            item1Span.setSpan(new ForegroundColorSpan(Color.RED), 0, item1.length(), 0);
            SpannableString item2Span = new SpannableString(item2);
            item2Span.setSpan(new StyleSpan(Typeface.BOLD), 0, item2.length(), 0);
            item2Span.setSpan(new ForegroundColorSpan(Color.RED), 0, item2.length(), 0);

            // The styled pieces keep their spans when appended, so only the inserted values appear
            // bold red.
            details.append("This permit is valid for ").append(item1Span).append(" and not this location ").append(item2Span);
        } else if (title_str.contains("Location2")) {
            // The passed item1 is replaced with the location name stored through
            // PreferencesHelper.
            item1 = PreferencesHelper.getEnforcementLocationName();
            title.setText("Wrong Location");
            SpannableString item1Span = new SpannableString(item1);
            item1Span.setSpan(new StyleSpan(Typeface.BOLD), 0, item1.length(), 0);
            item1Span.setSpan(new ForegroundColorSpan(Color.RED), 0, item1.length(), 0);

            details.append("This permit is not valid for ").append(item1Span);
        } else if (title_str.contains("Invalid")) {
            SpannableString item1Span = new SpannableString(item1);
            item1Span.setSpan(new StyleSpan(Typeface.BOLD), 0, item1.length(), 0);
            item1Span.setSpan(new ForegroundColorSpan(Color.RED), 0, item1.length(), 0);
            SpannableString item2Span = new SpannableString(item2);
            item2Span.setSpan(new StyleSpan(Typeface.BOLD), 0, item2.length(), 0);
            item2Span.setSpan(new ForegroundColorSpan(Color.RED), 0, item2.length(), 0);

            // item1 and item2 are shown as the start and the end of the validity period.
            details.append("This permit is valid from ").append(item1Span).append(" to ").append(item2Span);
        } else if (title_str.contains("LOST") || title_str.contains("STOLEN") || title_str.contains("DAMAGED")) {
            title.setText(title_str);
            // The title itself is the highlighted value; for example, a title of "STOLEN" gives
            // "This permit has been reported STOLEN".
            SpannableString item1Span = new SpannableString(title_str);
            item1Span.setSpan(new StyleSpan(Typeface.BOLD), 0, title_str.length(), 0);
            item1Span.setSpan(new ForegroundColorSpan(Color.RED), 0, title_str.length(), 0);

            details.append("This permit has been reported ").append(item1Span);
        }

        // The SPANNABLE buffer type keeps the bold and colour spans on the displayed text.
        message.setText(details, TextView.BufferType.SPANNABLE);

        // The listener is called before the dismiss; once onDetach has cleared it, the button only
        // dismisses.
        negativeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelButtonClick();
            }
            dismiss();
        });
        positiveButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmButtonClick();
            }
            dismiss();
        });

        return dialog;
    }

}
