/*
 * Shows a full-screen numeric keypad that edits a decimal value and hands the result to the host
 * activity. newInstance stores the starting text, hint and maximum length in the arguments, and
 * onCreateView reads them, shows the text and routes every key to onClick. A key press changes
 * enteredText and then redraws it through displayText. The exception is a digit refused at the
 * length limit, which only shakes the display. OK passes the text through
 * TextHelper.removeTrailingZeros and on to the OnFullScreenKeyboardAcceptListener that onAttach
 * takes from the activity.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.contracts.OnFullScreenKeyboardAcceptListener;

public class KeyboardNumbersOnlyFragment extends Fragment implements View.OnClickListener {

    private static final String ORIGINAL_TEXT = "OriginalText";
    private static final String TEXT_HINT = "Hint";
    /**
     * Argument key for the digit limit; Bundle.getInt returns 0 when the key is absent, which
     * would make every digit key refuse input.
     */
    private static final String TEXT_MAX_LENGTH = "MacLength";

    private OnFullScreenKeyboardAcceptListener callback;
    private TextView textViewEnteredText;
    /**
     * Lives on the fragment, but setupOriginalText overwrites it from the arguments each time the
     * view is built.
     */
    private String enteredText = "";

    /**
     * Puts the inputs in the arguments Bundle so a rebuilt fragment gets the same values;
     * originalText must not be null, because displayText calls length() on it.
     */
    public static KeyboardNumbersOnlyFragment newInstance(String originalText, String hintText, int maxLength) {
        KeyboardNumbersOnlyFragment fragment = new KeyboardNumbersOnlyFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, originalText);
        args.putString(TEXT_HINT, hintText);
        args.putInt(TEXT_MAX_LENGTH, maxLength);
        fragment.setArguments(args);
        return fragment;
    }

    public KeyboardNumbersOnlyFragment() {
        // Required empty public constructor
    }

    /**
     * The host activity must implement the listener; otherwise attaching fails with a
     * ClassCastException naming the activity.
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
        View view = inflater.inflate(R.layout.fragment_keyboard_digits, container, false);
        setupOriginalText(view);
        setupButtonClckListeners(view);
        return view;
    }

    /**
     * Must run before any click, since onClick and displayText rely on the view and text set here.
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
        Button buttonComma = (Button) view.findViewById(R.id.buttonComma);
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
        buttonComma.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
        buttonOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read for every key, including delete and OK, so each wired button needs a tag in the
        // layout or this throws.
        String tag = v.getTag().toString();

        switch (v.getId()) {
            case R.id.buttonComma:
                // The separator key adds its tag only while the text has no '.', so presses after
                // the first separator change nothing.
                if (enteredText.indexOf('.') == -1) {
                    enteredText += tag;
                }
                break;
            case R.id.buttonDelete:
                // Delete on empty text is ignored and the hint stays shown.
                if (enteredText.length() > 0)
                    enteredText = enteredText.substring(0, enteredText.length() - 1);
                break;
            case R.id.buttonOK:
                // The helper's result replaces enteredText before the listener runs, so it is also
                // what the display shows after the break.
                if (callback != null){
                    enteredText = TextHelper.removeTrailingZeros(enteredText);
                    callback.onPositiveButtonClick(enteredText);
                }
                break;
            default:
                // Digit keys land here; with a limit of 4 and text "12.5", the next digit is
                // refused, the display shakes and the return skips displayText.
                if (enteredText.length() >= getArguments().getInt(TEXT_MAX_LENGTH)) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_shake);
                    textViewEnteredText.startAnimation(animation);
                    return;
                } else {
                    enteredText += tag;
                }
        }
        displayText();
    }

    /**
     * Empty text shows the hint in gray; any other text shows in white at a size that shrinks as
     * it grows.
     */
    private void displayText() {
        if (enteredText.length() == 0) {
            textViewEnteredText.setText(getArguments().getString(TEXT_HINT));
            textViewEnteredText.setTextColor(Color.GRAY);
        }
        else {
            // The size uses the length the view shows before this update, in integer steps: 20
            // characters give 36 - 5 = 31 sp, and from 56 characters the 22 sp floor applies.
            int scaledSize = Math.max(22, 36 - textViewEnteredText.getText().length() / 4);
            textViewEnteredText.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledSize);
            textViewEnteredText.setText(enteredText);
            textViewEnteredText.setTextColor(Color.WHITE);
        }
    }
}
