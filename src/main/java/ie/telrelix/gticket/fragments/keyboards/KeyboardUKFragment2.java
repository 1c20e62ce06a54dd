/*
 * Implements an on-screen keypad fragment that builds a registration string one character at a
 * time and returns it to the host activity. newInstance packs the starting text, hint and
 * per-position character pattern into the arguments, and onAttach takes the host as the
 * accept/cancel listener. onCreateView inflates the layout, seeds enteredText from the starting
 * text, wires the keys and calls displayText. Each key press goes through onClick, which edits
 * enteredText and then calls displayText to redraw the text and choose the keys that are shown or
 * enabled. The layout is chosen from the length of the input alone, while whether a character is
 * accepted depends on the pattern, and the arguments Bundle is read again on every press.
 */
package ie.telrelix.gticket.fragments.keyboards;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.contracts.OnFullScreenKeyboardAcceptListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom keypad for UK registration format: two letters, two digits, then letters.
 */

public class KeyboardUKFragment2 extends Fragment implements View.OnClickListener {

    private static final Logger logger = LoggerFactory.getLogger(KeyboardUKFragment2.class);

    /**
     * Argument keys for the Bundle built in newInstance and read back in onCreateView,
     * displayText and onClick.
     */
    private static final String ORIGINAL_TEXT = "OriginalText";
    private static final String TEXT_HINT = "Hint";
    private static final String REG_EX = "RegEx";

    private Boolean isAlphaMode = true;
    /**
     * Current input. Its length is both the pattern index for the next character in onClick and
     * the selector for the keypad layout in displayText; onCreateView replaces this initial empty
     * value with the starting text.
     */
    private String enteredText = "";
    /**
     * Starting text read from the arguments in onCreateView; enteredText begins as this value, so
     * existing text can be edited rather than retyped.
     */
    private String originalText = "";

    private TextView textViewEnteredText;

    /**
     * Letter rows toggled by the keypad methods: in numeric mode rows 1 to 3 become GONE and take
     * no space, while rows 4 to 6 become INVISIBLE and keep their layout space.
     */
    private TableRow rowLetters1;
    private TableRow rowLetters2;
    private TableRow rowLetters3;
    private TableRow rowLetters4;
    private TableRow rowLetters5;
    private TableRow rowLetters6;
    private TableRow rowLetters7;

    /**
     * Digit rows, GONE in both alpha layouts and VISIBLE in both numeric layouts.
     */
    private TableRow rowDigits1;
    private TableRow rowDigits2;
    private TableRow rowDigits3;

    /**
     * Digit keys are kept as fields because the numeric layouts enable or disable each one
     * individually.
     */
    private Button buttonDigit0;
    private Button buttonDigit1;
    private Button buttonDigit2;
    private Button buttonDigit3;
    private Button buttonDigit4;
    private Button buttonDigit5;
    private Button buttonDigit6;
    private Button buttonDigit7;
    private Button buttonDigit8;
    private Button buttonDigit9;

    /**
     * Unlike the other letter keys, which are locals in setupViews, these four change state after
     * setup: I, Q and Z are enabled or disabled, and Y and Z are shown or hidden.
     */
    private Button buttonLetterI;
    private Button buttonLetterQ;
    private Button buttonLetterZ;
    private Button buttonLetterY;

    private Button buttonAccept;
    private ImageButton buttonDelete;
    /**
     * Its label is switched between ABC and 123 by the keypad methods to show the current mode.
     */
    private Button buttonNumbers;
    private ImageButton buttonShift;
    private ImageButton butttonCancel;

    /**
     * Host activity stored by onAttach; it receives the final text on accept and the cancel event
     * on cancel.
     */
    private OnFullScreenKeyboardAcceptListener callback;

    /**
     * @param originalText Original text of TextView field (empty if not there)
     * @param regEx REGEX format
     * @return A new instance of fragment KeyboardUKFragment2.
     */
    public static KeyboardUKFragment2 newInstance(String originalText, String hintText, char[] regEx) {
        // The original text, hint and character pattern (the expected character type per
        // position: 'A' alpha, 'N' numeric) go into the arguments.
        KeyboardUKFragment2 fragment = new KeyboardUKFragment2();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, originalText);
        args.putString(TEXT_HINT, hintText);
        // The pattern's length caps how many characters onClick will append, and each entry
        // decides whether that position takes a letter or a digit.
        args.putCharArray(REG_EX, regEx);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor, so every input must come
     * from the arguments set in newInstance.
     */
    public KeyboardUKFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails as soon as the host does not implement the listener, and the rethrown
        // exception names the activity, so a wrong host is reported at attach time and not on the
        // first key press.
        try {
            callback = (OnFullScreenKeyboardAcceptListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString() + " must implement OnFullScreenKeyboardAcceptListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyboard_uk2, container, false);

        // getArguments is only set when the fragment was built through newInstance; the starting
        // text becomes the input so the first layout matches its length.
        originalText = getArguments().getString(ORIGINAL_TEXT);
        enteredText = originalText;

        // The views must be found before displayText runs, because it changes the visibility and
        // enabled state of rows and buttons.
        setupViews(view);
        displayText();

        return view;
    }

    /**
     * Looks up every row, key and the result TextView from the inflated layout and registers this
     * fragment as the click listener for the keys that edit, accept or cancel.
     */
    private void setupViews(View view) {
        textViewEnteredText = (TextView) view.findViewById(R.id.textViewFreeformKeyboardResult);
        rowLetters1 = (TableRow) view.findViewById(R.id.tableRowFreeLetter1);
        rowLetters2 = (TableRow) view.findViewById(R.id.tableRowFreeLetter2);
        rowLetters3 = (TableRow) view.findViewById(R.id.tableRowFreeLetter3);
        rowLetters4 = (TableRow) view.findViewById(R.id.tableRowFreeLetter4);
        rowLetters5 = (TableRow) view.findViewById(R.id.tableRowFreeLetter5);
        rowLetters6 = (TableRow) view.findViewById(R.id.tableRowFreeLetter6);
        rowLetters7 = (TableRow) view.findViewById(R.id.tableRowFreeLetter7);

        rowDigits1 = (TableRow) view.findViewById(R.id.tableRowFreeDigits1);
        rowDigits2 = (TableRow) view.findViewById(R.id.tableRowFreeDigits2);
        rowDigits3 = (TableRow) view.findViewById(R.id.tableRowFreeDigits3);

        buttonDigit1 = (Button) view.findViewById(R.id.keyDigit1);
        buttonDigit2 = (Button) view.findViewById(R.id.keyDigit2);
        buttonDigit3 = (Button) view.findViewById(R.id.keyDigit3);
        buttonDigit4 = (Button) view.findViewById(R.id.keyDigit4);
        buttonDigit5 = (Button) view.findViewById(R.id.keyDigit5);
        buttonDigit6 = (Button) view.findViewById(R.id.keyDigit6);
        buttonDigit7 = (Button) view.findViewById(R.id.keyDigit7);
        buttonDigit8 = (Button) view.findViewById(R.id.keyDigit8);
        buttonDigit9 = (Button) view.findViewById(R.id.keyDigit9);
        buttonDigit0 = (Button) view.findViewById(R.id.keyDigit0);

        // Most letter keys only need a click listener, so they stay local and are not changed by
        // any layout method.
        Button buttonLetterA = (Button) view.findViewById(R.id.keyLetterA);
        Button buttonLetterB = (Button) view.findViewById(R.id.keyLetterB);
        Button buttonLetterC = (Button) view.findViewById(R.id.keyLetterC);
        Button buttonLetterD = (Button) view.findViewById(R.id.keyLetterD);
        Button buttonLetterE = (Button) view.findViewById(R.id.keyLetterE);
        Button buttonLetterF = (Button) view.findViewById(R.id.keyLetterF);
        Button buttonLetterG = (Button) view.findViewById(R.id.keyLetterG);
        Button buttonLetterH = (Button) view.findViewById(R.id.keyLetterH);
        Button buttonLetterJ = (Button) view.findViewById(R.id.keyLetterJ);
        Button buttonLetterK = (Button) view.findViewById(R.id.keyLetterK);
        Button buttonLetterL = (Button) view.findViewById(R.id.keyLetterL);
        Button buttonLetterM = (Button) view.findViewById(R.id.keyLetterM);
        Button buttonLetterN = (Button) view.findViewById(R.id.keyLetterN);
        Button buttonLetterO = (Button) view.findViewById(R.id.keyLetterO);
        Button buttonLetterP = (Button) view.findViewById(R.id.keyLetterP);
        Button buttonLetterR = (Button) view.findViewById(R.id.keyLetterR);
        Button buttonLetterS = (Button) view.findViewById(R.id.keyLetterS);
        Button buttonLetterT = (Button) view.findViewById(R.id.keyLetterT);
        Button buttonLetterU = (Button) view.findViewById(R.id.keyLetterU);
        Button buttonLetterV = (Button) view.findViewById(R.id.keyLetterV);
        Button buttonLetterW = (Button) view.findViewById(R.id.keyLetterW);
        Button buttonLetterX = (Button) view.findViewById(R.id.keyLetterX);
        buttonLetterY = (Button) view.findViewById(R.id.keyLetterY);
        buttonLetterZ = (Button) view.findViewById(R.id.keyLetterZ);
        buttonLetterI = (Button) view.findViewById(R.id.keyLetterI);
        buttonLetterQ = (Button) view.findViewById(R.id.keyLetterQ);

        buttonAccept = (Button) view.findViewById(R.id.keyACCEPT);
        buttonDelete = (ImageButton) view.findViewById(R.id.keyDEL);
        buttonNumbers = (Button) view.findViewById(R.id.keyNUMBERS);

        buttonShift = (ImageButton) view.findViewById(R.id.keySHIFT);
        butttonCancel = (ImageButton) view.findViewById(R.id.keyCANCEL);


        // All wired keys share onClick, which tells them apart by their view tag and not by their
        // id.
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

        buttonLetterA.setOnClickListener(this);
        buttonLetterB.setOnClickListener(this);
        buttonLetterC.setOnClickListener(this);
        buttonLetterD.setOnClickListener(this);
        buttonLetterE.setOnClickListener(this);
        buttonLetterF.setOnClickListener(this);
        buttonLetterG.setOnClickListener(this);
        buttonLetterH.setOnClickListener(this);

        buttonLetterJ.setOnClickListener(this);
        buttonLetterK.setOnClickListener(this);
        buttonLetterL.setOnClickListener(this);
        buttonLetterM.setOnClickListener(this);
        buttonLetterN.setOnClickListener(this);
        buttonLetterO.setOnClickListener(this);
        buttonLetterP.setOnClickListener(this);

        buttonLetterR.setOnClickListener(this);
        buttonLetterS.setOnClickListener(this);
        buttonLetterT.setOnClickListener(this);
        buttonLetterU.setOnClickListener(this);
        buttonLetterV.setOnClickListener(this);
        buttonLetterW.setOnClickListener(this);
        buttonLetterX.setOnClickListener(this);
        buttonLetterY.setOnClickListener(this);
        buttonLetterZ.setOnClickListener(this);

        buttonLetterI.setOnClickListener(this);
        buttonLetterQ.setOnClickListener(this);

        buttonAccept.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);

        butttonCancel.setOnClickListener(this);
    }

    // Used from the 5th character on
    // All letters enabled, digits hidden
    private void switchAlphaKeyPad2() {

        rowLetters1.setVisibility(View.VISIBLE);
        rowLetters2.setVisibility(View.VISIBLE);
        rowLetters3.setVisibility(View.VISIBLE);
        rowLetters4.setVisibility(View.VISIBLE);
        rowLetters5.setVisibility(View.VISIBLE);

        rowLetters6.setVisibility(View.VISIBLE);

        buttonLetterI.setEnabled(true);
        buttonLetterQ.setEnabled(true);

        buttonLetterZ.setEnabled(true);
        // Y and Z were made INVISIBLE by the numeric layouts, so they are shown again here.
        buttonLetterY.setVisibility(View.VISIBLE);
        buttonLetterZ.setVisibility(View.VISIBLE);

        buttonShift.setVisibility(View.VISIBLE);
        // Hiding the digit rows means no digit can be typed at these positions, whatever the
        // pattern says.
        rowDigits1.setVisibility(View.GONE);
        rowDigits2.setVisibility(View.GONE);
        rowDigits3.setVisibility(View.GONE);
        buttonNumbers.setText("ABC");            // Only allow alpha characters
    }

    // Used for the first two characters; I, Q and Z disabled
    private void switchAlphaKeyPad() {

        rowLetters1.setVisibility(View.VISIBLE);
        rowLetters2.setVisibility(View.VISIBLE);
        rowLetters3.setVisibility(View.VISIBLE);
        rowLetters4.setVisibility(View.VISIBLE);
        rowLetters5.setVisibility(View.VISIBLE);

        rowLetters6.setVisibility(View.VISIBLE);

        // Disabled keys stay visible but cannot be pressed, so the grid keeps the same shape as in
        // switchAlphaKeyPad2.
        buttonLetterI.setEnabled(false);
        buttonLetterQ.setEnabled(false);

        buttonLetterZ.setEnabled(false);
        buttonLetterY.setVisibility(View.VISIBLE);
        buttonLetterZ.setVisibility(View.VISIBLE);

        buttonShift.setVisibility(View.VISIBLE);
        rowDigits1.setVisibility(View.GONE);
        rowDigits2.setVisibility(View.GONE);
        rowDigits3.setVisibility(View.GONE);
        buttonNumbers.setText("ABC");           // Only allow alpha characters
    }

    // Used for the 3rd character
    // Allowed digits are 0, 1, 5, 6
    private void switchNumericKeyPad2() {

        rowLetters1.setVisibility(View.GONE);
        rowLetters2.setVisibility(View.GONE);
        rowLetters3.setVisibility(View.GONE);
        rowLetters4.setVisibility(View.INVISIBLE);
        rowLetters5.setVisibility(View.INVISIBLE);

        rowLetters6.setVisibility(View.INVISIBLE);

        // Y, Z and shift sit apart from the hidden rows, so they are made INVISIBLE one by one.
        buttonLetterY.setVisibility(View.INVISIBLE);
        buttonLetterZ.setVisibility(View.INVISIBLE);

        buttonShift.setVisibility(View.INVISIBLE);
        rowDigits1.setVisibility(View.VISIBLE);
        rowDigits2.setVisibility(View.VISIBLE);
        rowDigits3.setVisibility(View.VISIBLE);

        // Every digit is set explicitly because switchNumericKeyPad3 may have left other digits
        // enabled when the user deletes back to this position.
        buttonDigit0.setEnabled(true);
        buttonDigit1.setEnabled(true);
        buttonDigit2.setEnabled(false);
        buttonDigit3.setEnabled(false);
        buttonDigit4.setEnabled(false);
        buttonDigit5.setEnabled(true);
        buttonDigit6.setEnabled(true);
        buttonDigit7.setEnabled(false);
        buttonDigit8.setEnabled(false);
        buttonDigit9.setEnabled(false);
        buttonNumbers.setText("123");           // Only allow numeric characters
    }

    // Used for the 4th character
    // Allowed digits depend on the 3rd character
    private void switchNumericKeyPad3(String firstDigit) {

        rowLetters1.setVisibility(View.GONE);
        rowLetters2.setVisibility(View.GONE);
        rowLetters3.setVisibility(View.GONE);
        rowLetters4.setVisibility(View.INVISIBLE);
        rowLetters5.setVisibility(View.INVISIBLE);

        rowLetters6.setVisibility(View.INVISIBLE);

        buttonLetterY.setVisibility(View.INVISIBLE);
        buttonLetterZ.setVisibility(View.INVISIBLE);

        buttonShift.setVisibility(View.INVISIBLE);
        rowDigits1.setVisibility(View.VISIBLE);
        rowDigits2.setVisibility(View.VISIBLE);
        rowDigits3.setVisibility(View.VISIBLE);

        // Trace: a third character of 0 enables 1 to 9 so 00 cannot be formed; 5 enables all ten;
        // 1 or 6 enable 0 to 6 only, so 16 is possible but 17 is not. Any other value matches no
        // branch and leaves the digit states as they were.
        if (firstDigit.equals("0")) {
            buttonDigit0.setEnabled(false);
            buttonDigit1.setEnabled(true);
            buttonDigit2.setEnabled(true);
            buttonDigit3.setEnabled(true);
            buttonDigit4.setEnabled(true);
            buttonDigit5.setEnabled(true);
            buttonDigit6.setEnabled(true);
            buttonDigit7.setEnabled(true);
            buttonDigit8.setEnabled(true);
            buttonDigit9.setEnabled(true);
        }
        else if (firstDigit.equals("5")) {
            buttonDigit0.setEnabled(true);
            buttonDigit1.setEnabled(true);
            buttonDigit2.setEnabled(true);
            buttonDigit3.setEnabled(true);
            buttonDigit4.setEnabled(true);
            buttonDigit5.setEnabled(true);
            buttonDigit6.setEnabled(true);
            buttonDigit7.setEnabled(true);
            buttonDigit8.setEnabled(true);
            buttonDigit9.setEnabled(true);
        }
        else if (firstDigit.equals("1") || firstDigit.equals("6")) {
            buttonDigit0.setEnabled(true);
            buttonDigit1.setEnabled(true);
            buttonDigit2.setEnabled(true);
            buttonDigit3.setEnabled(true);
            buttonDigit4.setEnabled(true);
            buttonDigit5.setEnabled(true);
            buttonDigit6.setEnabled(true);
            buttonDigit7.setEnabled(false);
            buttonDigit8.setEnabled(false);
            buttonDigit9.setEnabled(false);
        }
        // The label is updated after the branches, so it applies whichever branch ran.
        buttonNumbers.setText("123");           // Only allowed numeric characters
    }

    /**
     * Shows the entered text (or the hint) and picks the keypad for the next position
     */
    private void displayText() {

        // Layout by input length: 0 or 1 gives the restricted alpha keypad, 2 the restricted
        // digits, 3 the digits chosen from the third character, 4 or more the full alpha keypad.
        if (enteredText.length() == 0) {
            switchAlphaKeyPad();

            // An empty input shows the hint in gray; every other branch shows the input itself in
            // white.
            this.textViewEnteredText.setText(getArguments().getString(TEXT_HINT));
            this.textViewEnteredText.setTextColor(Color.GRAY);
        }
        else if (enteredText.length() == 1) {
            switchAlphaKeyPad();

            this.textViewEnteredText.setText(enteredText);
            this.textViewEnteredText.setTextColor(Color.WHITE);
        }
        else if (enteredText.length() == 2) {
            switchNumericKeyPad2();

            this.textViewEnteredText.setText(enteredText);
            this.textViewEnteredText.setTextColor(Color.WHITE);
        }
        else if (enteredText.length() == 3) {
            // For a length-3 input the last character is the third one, e.g. AB1 yields 1, which
            // enables digits 0 to 6.
            logger.debug("3rd digit: " + enteredText.substring(enteredText.length() - 1));
            switchNumericKeyPad3(enteredText.substring(enteredText.length() - 1));
            this.textViewEnteredText.setText(enteredText);
            this.textViewEnteredText.setTextColor(Color.WHITE);
        }
        else if (enteredText.length() == 4) {
            // Lengths 4 and above use the same layout, so the keypad stays on full letters until
            // the pattern length stops further input in onClick.
            switchAlphaKeyPad2();

            this.textViewEnteredText.setText(enteredText);
            this.textViewEnteredText.setTextColor(Color.WHITE);
        }
        else {
            switchAlphaKeyPad2();

            this.textViewEnteredText.setText(enteredText);
            this.textViewEnteredText.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each wired key is expected to carry a tag; its text is the command name or the character
        // to append.
        String tag = v.getTag().toString();

        // Upper-casing lets tags match the command cases regardless of their case in the layout.
        switch (tag.toUpperCase()) {
            case "DELETE":
                // Deleting on an empty input does nothing, but displayText still runs afterward,
                // so deleting back to two characters brings back the numeric keypad.
                if (enteredText.length() > 0)
                    enteredText = enteredText.substring(0, enteredText.length() - 1);
                break;
            case "ACCEPT":
                // The current text is passed as it stands, with no check that its length matches
                // the pattern length.
                if (callback != null)
                    callback.onPositiveButtonClick(enteredText);
                break;
            case "CANCEL":
                if (callback != null)
                    callback.onNegativeButtonClick();
                break;
            default:
                // Check that entered character matches REGEX index and type
                // e.g., RegEx[0] = 'N' and entered 'X' - reject since index 0 is numeric
                char ch = tag.charAt(0);
                // The new character would land at this position, so the length is also its index
                // in the pattern.
                int index = enteredText.length();
                char[] regEx = getArguments().getCharArray(REG_EX);

                // Example: with a 7-entry pattern and 7 characters entered, 7 + 1 > 7, so the key
                // is ignored; an empty pattern rejects every character key.
                if (index + 1 > regEx.length)
                    break;      // Out of range - do nothing

                // An A position accepts any tag whose first character is not a digit, and an N
                // position requires a digit. Any other pattern value rejects the key silently. The
                // whole tag is appended, not just its first character.
                if (regEx[index] == 'A' && !Character.isDigit(ch)) {
                    enteredText += tag;
                    logger.debug("Must Be Alpha");
                }
                else {
                    if (regEx[index] == 'N' && Character.isDigit(ch)) {
                        enteredText += tag;
                        logger.debug("Must Be Numeric");
                    }
                }
                break;
        }
        // Runs after every key, including accept and cancel, so the display and keypad always
        // reflect the current length.
        displayText();
    }
}
