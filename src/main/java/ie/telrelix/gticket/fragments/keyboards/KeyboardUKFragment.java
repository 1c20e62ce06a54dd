/*
 * A full-screen on-screen keyboard that builds a string one key at a time, where each position
 * must match a pattern array of 'A' (any non-digit) and 'N' (digit). newInstance stores the
 * starting text, hint and pattern in the arguments bundle. onAttach takes the host activity as the
 * accept listener, and onCreateView reads the arguments, wires every key to this fragment and
 * shows the text. onClick then routes each press by the key's view tag: it edits the shared
 * enteredText, switches between the letter and digit pads, or hands the text to the host on
 * accept.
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link KeyboardUKFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class KeyboardUKFragment extends Fragment implements View.OnClickListener {
    private static final String ORIGINAL_TEXT = "OriginalText";
    private static final String TEXT_HINT = "Hint";
    private static final String REG_EX = "RegEx";
    /**
     * Pattern for the entered text, one char per position: 'A' allows a non-digit key, 'N' a digit
     * key, and any other char rejects every key at that position. Its length is the maximum text
     * length.
     */
    private char[] RegEx = null;

    /**
     * True while the letter pad is shown. switchKeyPad reads it before onClick flips it.
     */
    private Boolean isAlphaMode = true;
    /**
     * Text typed so far. It starts as the original text from the arguments, and every key press
     * and delete rewrites it.
     */
    private String enteredText = "";
    private String originalText = "";
    private TextView textViewEnteredText;

    /**
     * Set in onAttach; receives the entered text when the accept key is pressed.
     */
    private OnFullScreenKeyboardAcceptListener callback;
    private TableRow rowLetters1;
    private TableRow rowLetters2;
    private TableRow rowLetters3;
    private TableRow rowLetters4;
    private TableRow rowLetters5;
    private TableRow rowLetters6;
    private TableRow rowLetters7;
    private TableRow rowDigits1;
    private TableRow rowDigits2;
    private TableRow rowDigits3;
    /**
     * Y, Z and shift are kept as fields because switchKeyPad hides them one by one rather than
     * hiding rowLetters7, which it never changes.
     */
    private Button buttonLetterY;
    private Button buttonLetterZ;
    private Button buttonAccept;
    private ImageButton buttonDelete;
    private Button buttonNumbers;
    private ImageButton buttonShift;

    public KeyboardUKFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param textToProcess OriginalText.
     * @return A new instance of fragment KeyboardUKFragment.
     */
    public static KeyboardUKFragment newInstance(String textToProcess, String hint, char[] regExArray) {
        KeyboardUKFragment fragment = new KeyboardUKFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, textToProcess);
        args.putString(TEXT_HINT, hint);
        // The pattern array goes in the arguments bundle, so each instance keeps its own and it
        // survives the fragment being recreated by the system.
        args.putCharArray(REG_EX, regExArray);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            callback = (OnFullScreenKeyboardAcceptListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(context.toString()
                    + " must implement OnFullScreenKeyboardAcceptListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View result = inflater.inflate(R.layout.fragment_keyboard_uk, container, false);

        // Expects newInstance to have put a non-null original text, because displayText calls
        // length() on it straight away.
        originalText = enteredText = getArguments().getString(ORIGINAL_TEXT);
        // If no pattern was passed this stays null, and the first character key would then fail on
        // RegEx.length in onClick.
        RegEx = getArguments().getCharArray(REG_EX);
        setupViews(result);
        displayText();

        return result;
    }

    private void setupViews(View view) {
        // The fragment itself handles every wired key; onClick tells keys apart by their view tag,
        // not their id.
        View.OnClickListener btnListener = this;

        textViewEnteredText = view.findViewById(R.id.textViewFreeformKeyboardResult);

        rowLetters1 = view.findViewById(R.id.tableRowFreeLetter1);
        rowLetters2 = view.findViewById(R.id.tableRowFreeLetter2);
        rowLetters3 = view.findViewById(R.id.tableRowFreeLetter3);
        rowLetters4 = view.findViewById(R.id.tableRowFreeLetter4);
        rowLetters5 = view.findViewById(R.id.tableRowFreeLetter5);
        rowLetters6 = view.findViewById(R.id.tableRowFreeLetter6);
        rowLetters7 = view.findViewById(R.id.tableRowFreeLetter7);

        rowDigits1 = view.findViewById(R.id.tableRowFreeDigits1);
        rowDigits2 = view.findViewById(R.id.tableRowFreeDigits2);
        rowDigits3 = view.findViewById(R.id.tableRowFreeDigits3);

        Button buttonDigit1 = view.findViewById(R.id.keyDigit1);
        Button buttonDigit2 = view.findViewById(R.id.keyDigit2);
        Button buttonDigit3 = view.findViewById(R.id.keyDigit3);
        Button buttonDigit4 = view.findViewById(R.id.keyDigit4);
        Button buttonDigit5 = view.findViewById(R.id.keyDigit5);
        Button buttonDigit6 = view.findViewById(R.id.keyDigit6);
        Button buttonDigit7 = view.findViewById(R.id.keyDigit7);
        Button buttonDigit8 = view.findViewById(R.id.keyDigit8);
        Button buttonDigit9 = view.findViewById(R.id.keyDigit9);
        Button buttonDigit0 = view.findViewById(R.id.keyDigit0);

        Button buttonLetterA = view.findViewById(R.id.keyLetterA);
        Button buttonLetterB = view.findViewById(R.id.keyLetterB);
        Button buttonLetterC = view.findViewById(R.id.keyLetterC);
        Button buttonLetterD = view.findViewById(R.id.keyLetterD);
        Button buttonLetterE = view.findViewById(R.id.keyLetterE);
        Button buttonLetterF = view.findViewById(R.id.keyLetterF);
        Button buttonLetterG = view.findViewById(R.id.keyLetterG);
        Button buttonLetterH = view.findViewById(R.id.keyLetterH);
        Button buttonLetterJ = view.findViewById(R.id.keyLetterJ);
        Button buttonLetterK = view.findViewById(R.id.keyLetterK);
        Button buttonLetterL = view.findViewById(R.id.keyLetterL);
        Button buttonLetterM = view.findViewById(R.id.keyLetterM);
        Button buttonLetterN = view.findViewById(R.id.keyLetterN);
        Button buttonLetterO = view.findViewById(R.id.keyLetterO);
        Button buttonLetterP = view.findViewById(R.id.keyLetterP);
        Button buttonLetterR = view.findViewById(R.id.keyLetterR);
        Button buttonLetterS = view.findViewById(R.id.keyLetterS);
        Button buttonLetterT = view.findViewById(R.id.keyLetterT);
        Button buttonLetterU = view.findViewById(R.id.keyLetterU);
        Button buttonLetterV = view.findViewById(R.id.keyLetterV);
        Button buttonLetterW = view.findViewById(R.id.keyLetterW);
        Button buttonLetterX = view.findViewById(R.id.keyLetterX);
        buttonLetterY = view.findViewById(R.id.keyLetterY);
        buttonLetterZ = view.findViewById(R.id.keyLetterZ);

        buttonAccept = view.findViewById(R.id.keyACCEPT);
        buttonDelete = view.findViewById(R.id.keyDEL);
        buttonNumbers = view.findViewById(R.id.keyNUMBERS);
        buttonShift = view.findViewById(R.id.keySHIFT);

        buttonDigit1.setOnClickListener(btnListener);
        buttonDigit2.setOnClickListener(btnListener);
        buttonDigit3.setOnClickListener(btnListener);
        buttonDigit4.setOnClickListener(btnListener);
        buttonDigit5.setOnClickListener(btnListener);
        buttonDigit6.setOnClickListener(btnListener);
        buttonDigit7.setOnClickListener(btnListener);
        buttonDigit8.setOnClickListener(btnListener);
        buttonDigit9.setOnClickListener(btnListener);
        buttonDigit0.setOnClickListener(btnListener);

        buttonLetterA.setOnClickListener(btnListener);
        buttonLetterB.setOnClickListener(btnListener);
        buttonLetterC.setOnClickListener(btnListener);
        buttonLetterD.setOnClickListener(btnListener);
        buttonLetterE.setOnClickListener(btnListener);
        buttonLetterF.setOnClickListener(btnListener);
        buttonLetterG.setOnClickListener(btnListener);
        buttonLetterH.setOnClickListener(btnListener);
        buttonLetterJ.setOnClickListener(btnListener);
        buttonLetterK.setOnClickListener(btnListener);
        buttonLetterL.setOnClickListener(btnListener);
        buttonLetterM.setOnClickListener(btnListener);
        buttonLetterN.setOnClickListener(btnListener);
        buttonLetterO.setOnClickListener(btnListener);
        buttonLetterP.setOnClickListener(btnListener);
        buttonLetterR.setOnClickListener(btnListener);
        buttonLetterS.setOnClickListener(btnListener);
        buttonLetterT.setOnClickListener(btnListener);
        buttonLetterU.setOnClickListener(btnListener);
        buttonLetterV.setOnClickListener(btnListener);
        buttonLetterW.setOnClickListener(btnListener);
        buttonLetterX.setOnClickListener(btnListener);
        buttonLetterY.setOnClickListener(btnListener);
        buttonLetterZ.setOnClickListener(btnListener);

        buttonAccept.setOnClickListener(btnListener);
        buttonNumbers.setOnClickListener(btnListener);
        buttonDelete.setOnClickListener(btnListener);
    }

    /**
     * Must be called before isAlphaMode is toggled, because it branches on the current mode and
     * shows the other pad. In letter mode it collapses letter rows 1–3 with GONE, hides rows 4–6
     * with INVISIBLE so they keep their space, shows the three digit rows and relabels the mode
     * key "ABC". The else branch restores the letter pad and relabels the key "123".
     */
    private void switchKeyPad() {
        if (isAlphaMode) {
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

            buttonNumbers.setText("ABC");
        } else {
            rowLetters1.setVisibility(View.VISIBLE);
            rowLetters2.setVisibility(View.VISIBLE);
            rowLetters3.setVisibility(View.VISIBLE);
            rowLetters4.setVisibility(View.VISIBLE);
            rowLetters5.setVisibility(View.VISIBLE);
            rowLetters6.setVisibility(View.VISIBLE);
            buttonLetterY.setVisibility(View.VISIBLE);
            buttonLetterZ.setVisibility(View.VISIBLE);
            buttonShift.setVisibility(View.VISIBLE);

            rowDigits1.setVisibility(View.GONE);
            rowDigits2.setVisibility(View.GONE);
            rowDigits3.setVisibility(View.GONE);

            buttonNumbers.setText("123");
        }
    }

    /**
     * Shows the hint from the arguments in gray while nothing is entered, otherwise the entered
     * text in white, so the view never sits blank.
     */
    private void displayText() {
        if (enteredText.length() == 0) {
            textViewEnteredText.setText(getArguments().getString(TEXT_HINT));
            textViewEnteredText.setTextColor(Color.GRAY);
        } else {
            textViewEnteredText.setText(enteredText);
            textViewEnteredText.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every wired key needs a tag set in the layout. The tag is upper-cased, so "accept" and
        // "ACCEPT" both match. Any tag that is not one of the three commands counts as a character
        // key.
        String tag = v.getTag().toString();
        switch (tag.toUpperCase()) {
            case "NUMBERS":
                switchKeyPad();
                // Flipped after switchKeyPad so that the switch acts on the old mode. Swapping
                // these two lines would redraw the pad that is already shown.
                isAlphaMode = !isAlphaMode;
                break;
            case "DELETE":
                // Delete on empty text does nothing. Otherwise it drops the last char, e.g. "12K"
                // becomes "12".
                if (enteredText.length() > 0) {
                    enteredText = enteredText.substring(0, (enteredText.length() - 1));
                }
                break;
            case "ACCEPT":
                // The text is passed as it stands, even if shorter than the pattern; the fragment
                // does not close itself here.
                if (null != callback) {
                    callback.onPositiveButtonClick(enteredText);
                }
                break;
            default:
                // Only the tag's first char is checked against the pattern, but the whole tag is
                // appended.
                char currentChar = tag.charAt(0);
                int textLength = enteredText.length();
                // Accept the key only if it fits the pattern at the next position
                if (textLength + 1 > RegEx.length) {
                    break;
                }
                // Worked case: with pattern {'N','N','A'} and text "12", pressing K gives
                // textLength 2 and 2+1 ≤ 3. RegEx[2] is 'A' and K is not a digit, so the text
                // becomes "12K". The next key then fails 3+1 > 3 and is ignored. Pressing 5 at
                // position 2 would match neither branch and be dropped silently.
                if ((RegEx[textLength] == 'A' && !Character.isDigit(currentChar))) {
                    enteredText += tag;
                } else if (RegEx[textLength] == 'N' && Character.isDigit(currentChar)) {
                    enteredText += tag;
                }
        }
        // Runs after every press, including mode switches, accept and ignored keys, so the view
        // always matches enteredText and the hint comes back once the last char is deleted.
        displayText();
    }
}
