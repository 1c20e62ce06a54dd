/*
 * Shows a full-screen phone-number keypad with digit, delete and OK keys but no separator key and
 * no length limit. newInstance puts the starting text and hint into the arguments. onCreateView
 * shows the text and sends every key to onClick, which edits enteredText and redraws it with
 * displayText. OK runs the text through TextHelper.removeTrailingZeros and gives it to the
 * OnFullScreenKeyboardAcceptListener taken from the host activity in onAttach.
 */
package ie.telrelix.gticket.fragments.keyboards;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.contracts.OnFullScreenKeyboardAcceptListener;

public class KeyboardPhoneNumberFragment extends Fragment implements View.OnClickListener {

    private static final String ORIGINAL_TEXT = "OriginalText";
    private static final String TEXT_HINT = "Hint";

    private OnFullScreenKeyboardAcceptListener callback;
    private TextView textViewEnteredText;
    private String enteredText = "";

    /**
     * Stores the inputs in the arguments Bundle so a rebuilt fragment gets the same values;
     * originalText must not be null, since displayText reads its length.
     */
    public static KeyboardPhoneNumberFragment newInstance(String originalText, String hintText) {
        KeyboardPhoneNumberFragment fragment = new KeyboardPhoneNumberFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, originalText);
        args.putString(TEXT_HINT, hintText);
        fragment.setArguments(args);
        return fragment;
    }

    public KeyboardPhoneNumberFragment() {
        // Required empty public constructor
    }

    /**
     * Attaching to an activity that does not implement the listener throws a ClassCastException
     * naming that activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.callback = (OnFullScreenKeyboardAcceptListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString() + " must implement OnFullScreenKeyboardAcceptListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_keyboard_phone_number, container, false);
        setupOriginalText(view);
        setupButtonClckListeners(view);
        return view;
    }

    /**
     * Must run before any click, since it sets the view and text that onClick and displayText rely
     * on.
     */
    private void setupOriginalText(View view) {
        textViewEnteredText = (TextView) view.findViewById(R.id.textViewEnteredText);
        enteredText = getArguments().getString(ORIGINAL_TEXT);

        displayText();
    }

    private void setupButtonClckListeners(View view) {
        Button buttonDigit1 = (Button) view.findViewById(R.id.buttonDigit1);
        Button buttonDigit2 = (Button) view.findViewById(R.id.buttonDigit2);
        Button buttonDigit3 = (Button) view.findViewById(R.id.buttonDigit3);
        Button buttonDigit4 = (Button) view.findViewById(R.id.buttonDigit4);
        Button buttonDigit5 = (Button) view.findViewById(R.id.buttonDigit5);
        Button buttonDigit6 = (Button) view.findViewById(R.id.buttonDigit6);
        Button buttonDigit7 = (Button) view.findViewById(R.id.buttonDigit7);
        Button buttonDigit8 = (Button) view.findViewById(R.id.buttonDigit8);
        Button buttonDigit9 = (Button) view.findViewById(R.id.buttonDigit9);
        Button buttonDigit0 = (Button) view.findViewById(R.id.buttonDigit0);

        ImageButton buttonDelete = (ImageButton) view.findViewById(R.id.buttonDelete);
        Button buttonOK = (Button) view.findViewById(R.id.buttonOK);

        buttonDigit1.setOnClickListener(this);
        buttonDigit2.setOnClickListener(this);
        buttonDigit3.setOnClickListener(this);
        buttonDigit4.setOnClickListener(this);
        buttonDigit5.setOnClickListener(this);
        buttonDigit6.setOnClickListener(this);
        buttonDigit7.setOnClickListener(this);
        buttonDigit8.setOnClickListener(this);
        buttonDigit9.setOnClickListener(this);
        buttonDigit0.setOnClickListener(this);

        buttonDelete.setOnClickListener(this);
        buttonOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag is read for every key, including delete and OK, so each button in the layout
        // needs one or this throws.
        String tag = v.getTag().toString();

        switch (v.getId()) {
            case R.id.buttonDelete:
                // Delete on empty text is ignored and the hint stays.
                if (enteredText.length() > 0)
                    enteredText = enteredText.substring(0, enteredText.length() - 1);
                break;
            case R.id.buttonOK:
                // The helper's result replaces enteredText before the listener is called, so the
                // display shows that same text after the break.
                if (callback != null){
                    enteredText = TextHelper.removeTrailingZeros(enteredText);
                    callback.onPositiveButtonClick(enteredText);
                }
                break;
            default:
                // Digit keys append their tag with no length check, so the number can keep
                // growing.
                enteredText += tag;
        }
        displayText();
    }

    /**
     * Empty text shows the hint in gray; other text shows in white at a size that shrinks as it
     * grows.
     */
    private void displayText() {
        if (enteredText.length() == 0) {
            textViewEnteredText.setText(getArguments().getString(TEXT_HINT));
            textViewEnteredText.setTextColor(Color.GRAY);
        }
        else {

            // The size uses the length shown before this update, in integer steps: 12 characters
            // give 36 - 3 = 33 sp, and from 56 characters the 22 sp floor applies.
            int scaledSize = Math.max(22, 36 - textViewEnteredText.getText().length() / 4);
            textViewEnteredText.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledSize);
            textViewEnteredText.setText(enteredText);
            textViewEnteredText.setTextColor(Color.WHITE);
        }
    }
}
