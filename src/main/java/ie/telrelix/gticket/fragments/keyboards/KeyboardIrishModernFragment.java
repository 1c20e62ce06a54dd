/*
 * Shows a full-screen key pad for building a code of year digits, then a one- or two-letter county
 * code, then up to six digits, and passes the text to the host activity when Accept is pressed.
 * Each key press in onClick changes enteredText, then handleDataEntry works out the stage from the
 * text's length and last character and enables only the keys valid next, and displayText shows the
 * text or the hint. The stage depends on isThreeDigitYear and positionFirstCount, which are kept
 * from earlier calls, so the text must grow one character at a time through handleDataEntry.
 * onCreateView does this by replaying the supplied text character by character. The host activity
 * must implement OnFullScreenKeyboardAcceptListener, which onAttach checks.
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class KeyboardIrishModernFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys for the arguments set in newInstance; the hint stays in the arguments and is
     * read again each time the text is empty.
     */
    private static final String ORIGINAL_TEXT = "OriginalText";
    private static final String TEXT_HINT = "Hint";

    /**
     * Limit checked in handleDataEntry's last branch against the count of characters from
     * positionFirstCount onward, which allows six digits after the county code.
     */
    private static int MAX_CHARS_AFTER_COUNTY = 6;
    /**
     * Two-digit current year from the "yy" pattern, for example 24 in 2024, used to gate which
     * year digits can be typed.
     */
    private int currentYear;
    private int currentMonth;

    private Button buttonLetterA;
    private Button buttonLetterB;
    private Button buttonLetterC;
    private Button buttonLetterD;
    private Button buttonLetterE;
    private Button buttonLetterF;
    private Button buttonLetterG;
    private Button buttonLetterH;
    private Button buttonLetterI;
    private Button buttonLetterJ;
    private Button buttonLetterK;
    private Button buttonLetterL;
    private Button buttonLetterM;
    private Button buttonLetterN;
    private Button buttonLetterO;
    private Button buttonLetterP;
    private Button buttonLetterQ;
    private Button buttonLetterR;
    private Button buttonLetterS;
    private Button buttonLetterT;
    private Button buttonLetterU;
    private Button buttonLetterV;
    private Button buttonLetterW;
    private Button buttonLetterX;
    private Button buttonLetterY;
    private Button buttonLetterZ;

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

    private Button buttonAccept;
    private ImageButton buttonDelete;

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

    private TextView textViewEnteredText;

    private OnFullScreenKeyboardAcceptListener callback;
    /**
     * Says which key rows toggleAlphaMode shows; each branch of handleDataEntry sets it before
     * calling toggleAlphaMode, except the last one, which leaves the rows as they were.
     */
    private Boolean isAlphaMode = false;
    private boolean isFirstCountyChar = false;
    /**
     * Set only when two digits have been typed: true for 13 to 85, which take a third digit, false
     * otherwise; later branches read it to know where the county code starts.
     */
    private boolean isThreeDigitYear = false;
    private char firstCountyChar = '0';
    /**
     * Index in enteredText from which the last branch counts characters, for example 3 in "12CE"
     * and 2 in "12G" or in "12C" once a one-letter county has been ended.
     */
    private int positionFirstCount = 0;

    /**
     * Text built so far; it holds the key tags as they were appended, and handleDataEntry may
     * shorten it by one character.
     */
    private String enteredText = "";
    private String originalText = "";

    public KeyboardIrishModernFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings as arguments so they are set again after the fragment is recreated;
     * onCreateView reads the original text and displayText reads the hint.
     */
    public static KeyboardIrishModernFragment newInstance(String originalText, String hintText) {
        KeyboardIrishModernFragment fragment = new KeyboardIrishModernFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, originalText);
        args.putString(TEXT_HINT, hintText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is cast to the listener here so that onClick can later hand the accepted
        // text to it; an activity that does not implement it fails at once with a
        // ClassCastException naming the activity.
        super.onAttach(activity);
        try {
            callback = (OnFullScreenKeyboardAcceptListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString() + " must implement OnFullScreenKeyboardAcceptListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get current Year and Month for validation later
        Date d = new Date();
        // Each value comes from its own two-digit pattern and is parsed to an int, so a year of
        // 2024 gives 24 and the year gates in the enable methods compare against 24.
        SimpleDateFormat sdf = new SimpleDateFormat("yy");
        currentYear = Integer.valueOf(sdf.format(d));
        sdf = new SimpleDateFormat("MM");
        currentMonth = Integer.valueOf(sdf.format(d));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_keyboard_irish_modern, container, false);

        // Both fields start as the supplied text, so text that is not replayed below is still
        // shown and can still be edited.
        originalText = enteredText = getArguments().getString(ORIGINAL_TEXT);

        setupViews(rootView);

        // Replay the supplied text one character at a time so the key state matches it. Text
        // that does not start with the year's digits is shown as it is.
        if (originalText.matches("\\d?|\\d\\d.*")) {
            // Key state is first set for empty text, then each character is appended and handled
            // in turn, so the length-based stages and the saved county position build up just as
            // they would from key presses. The replay does not check whether a key would have been
            // enabled; characters are appended as given and only the key states follow them.
            enteredText = "";
            handleDataEntry();
            for (char c : originalText.toCharArray()) {
                enteredText += c;
                handleDataEntry();
            }
        }

        // Runs after the replay so the field shows the final text, or the hint in grey when
        // nothing was supplied.
        displayText();

        return rootView;
    }

    /**
     * Looks up every key, row and the result field from the inflated layout and registers this
     * fragment as the click listener of every key; it must run before handleDataEntry, which uses
     * these fields.
     */
    private void setupViews(View container) {

        textViewEnteredText = (TextView) container.findViewById(R.id.textViewModernKeyboardResult);

        rowLetters1 = (TableRow) container.findViewById(R.id.tableRowModernLetter1);
        rowLetters2 = (TableRow) container.findViewById(R.id.tableRowModernLetter2);
        rowLetters3 = (TableRow) container.findViewById(R.id.tableRowModernLetter3);
        rowLetters4 = (TableRow) container.findViewById(R.id.tableRowModernLetter4);
        rowLetters5 = (TableRow) container.findViewById(R.id.tableRowModernLetter5);
        rowLetters6 = (TableRow) container.findViewById(R.id.tableRowModernLetter6);
        rowLetters7 = (TableRow) container.findViewById(R.id.tableRowModernLetter7);
        rowDigits1 = (TableRow) container.findViewById(R.id.tableRowModernDigits1);
        rowDigits2 = (TableRow) container.findViewById(R.id.tableRowModernDigits2);
        rowDigits3 = (TableRow) container.findViewById(R.id.tableRowModernDigits3);

        buttonDigit1 = (Button) container.findViewById(R.id.keyModernDigit1);
        buttonDigit2 = (Button) container.findViewById(R.id.keyModernDigit2);
        buttonDigit3 = (Button) container.findViewById(R.id.keyModernDigit3);
        buttonDigit4 = (Button) container.findViewById(R.id.keyModernDigit4);
        buttonDigit5 = (Button) container.findViewById(R.id.keyModernDigit5);
        buttonDigit6 = (Button) container.findViewById(R.id.keyModernDigit6);
        buttonDigit7 = (Button) container.findViewById(R.id.keyModernDigit7);
        buttonDigit8 = (Button) container.findViewById(R.id.keyModernDigit8);
        buttonDigit9 = (Button) container.findViewById(R.id.keyModernDigit9);
        buttonDigit0 = (Button) container.findViewById(R.id.keyModernDigit0);

        buttonLetterA = (Button) container.findViewById(R.id.keyModernLetterA);
        buttonLetterB = (Button) container.findViewById(R.id.keyModernLetterB);
        buttonLetterC = (Button) container.findViewById(R.id.keyModernLetterC);
        buttonLetterD = (Button) container.findViewById(R.id.keyModernLetterD);
        buttonLetterE = (Button) container.findViewById(R.id.keyModernLetterE);
        buttonLetterF = (Button) container.findViewById(R.id.keyModernLetterF);
        buttonLetterG = (Button) container.findViewById(R.id.keyModernLetterG);
        buttonLetterH = (Button) container.findViewById(R.id.keyModernLetterH);
        buttonLetterI = (Button) container.findViewById(R.id.keyModernLetterI);
        buttonLetterJ = (Button) container.findViewById(R.id.keyModernLetterJ);
        buttonLetterK = (Button) container.findViewById(R.id.keyModernLetterK);
        buttonLetterL = (Button) container.findViewById(R.id.keyModernLetterL);
        buttonLetterM = (Button) container.findViewById(R.id.keyModernLetterM);
        buttonLetterN = (Button) container.findViewById(R.id.keyModernLetterN);
        buttonLetterO = (Button) container.findViewById(R.id.keyModernLetterO);
        buttonLetterP = (Button) container.findViewById(R.id.keyModernLetterP);
        buttonLetterQ = (Button) container.findViewById(R.id.keyModernLetterQ);
        buttonLetterR = (Button) container.findViewById(R.id.keyModernLetterR);
        buttonLetterS = (Button) container.findViewById(R.id.keyModernLetterS);
        buttonLetterT = (Button) container.findViewById(R.id.keyModernLetterT);
        buttonLetterU = (Button) container.findViewById(R.id.keyModernLetterU);
        buttonLetterV = (Button) container.findViewById(R.id.keyModernLetterV);
        buttonLetterW = (Button) container.findViewById(R.id.keyModernLetterW);
        buttonLetterX = (Button) container.findViewById(R.id.keyModernLetterX);
        buttonLetterY = (Button) container.findViewById(R.id.keyModernLetterY);
        buttonLetterZ = (Button) container.findViewById(R.id.keyModernLetterZ);

        buttonAccept = (Button) container.findViewById(R.id.keyModernACCEPT);
        buttonDelete = (ImageButton) container.findViewById(R.id.keyModernDEL);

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
        buttonLetterI.setOnClickListener(this);
        buttonLetterJ.setOnClickListener(this);
        buttonLetterK.setOnClickListener(this);
        buttonLetterL.setOnClickListener(this);
        buttonLetterM.setOnClickListener(this);
        buttonLetterN.setOnClickListener(this);
        buttonLetterO.setOnClickListener(this);
        buttonLetterP.setOnClickListener(this);
        buttonLetterQ.setOnClickListener(this);
        buttonLetterR.setOnClickListener(this);
        buttonLetterS.setOnClickListener(this);
        buttonLetterT.setOnClickListener(this);
        buttonLetterU.setOnClickListener(this);
        buttonLetterV.setOnClickListener(this);
        buttonLetterW.setOnClickListener(this);
        buttonLetterX.setOnClickListener(this);
        buttonLetterY.setOnClickListener(this);
        buttonLetterZ.setOnClickListener(this);

        buttonAccept.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
    }

    /**
     * Applies isAlphaMode rather than flipping it: false shows the three digit rows and hides the
     * letters, true does the reverse. Letter rows 1 to 3 are removed from the layout with GONE,
     * while rows 4 to 6 use INVISIBLE and so still take up their space; Y and Z are hidden key by
     * key rather than by row.
     */
    private void toggleAlphaMode() {

        if (!isAlphaMode) {
            rowDigits1.setVisibility(View.VISIBLE);
            rowDigits2.setVisibility(View.VISIBLE);
            rowDigits3.setVisibility(View.VISIBLE);

            rowLetters1.setVisibility(View.GONE);
            rowLetters2.setVisibility(View.GONE);
            rowLetters3.setVisibility(View.GONE);
            rowLetters4.setVisibility(View.INVISIBLE);
            rowLetters5.setVisibility(View.INVISIBLE);
            rowLetters6.setVisibility(View.INVISIBLE);
            buttonLetterY.setVisibility(View.INVISIBLE);
            buttonLetterZ.setVisibility(View.INVISIBLE);
        } else {
            rowDigits1.setVisibility(View.GONE);
            rowDigits2.setVisibility(View.GONE);
            rowDigits3.setVisibility(View.GONE);

            rowLetters1.setVisibility(View.VISIBLE);
            rowLetters2.setVisibility(View.VISIBLE);
            rowLetters3.setVisibility(View.VISIBLE);
            rowLetters4.setVisibility(View.VISIBLE);
            rowLetters5.setVisibility(View.VISIBLE);
            rowLetters6.setVisibility(View.VISIBLE);
            buttonLetterY.setVisibility(View.VISIBLE);
            buttonLetterZ.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first year digit may only be 1, 8, 9 or 0, or 2 once the two-digit current year has
     * reached 20.
     */
    private void enableFirstYearDigits() {

        // For example, with a current year of 24 keys 0, 1, 2, 8 and 9 are enabled, and with 19
        // key 2 stays disabled.
        buttonDigit1.setEnabled(true);
        buttonDigit2.setEnabled(currentYear >= 20);
        buttonDigit3.setEnabled(false);
        buttonDigit4.setEnabled(false);
        buttonDigit5.setEnabled(false);
        buttonDigit6.setEnabled(false);
        buttonDigit7.setEnabled(false);
        buttonDigit8.setEnabled(true);
        buttonDigit9.setEnabled(true);
        buttonDigit0.setEnabled(true);
    }

    /**
     * Only "1", "2", "8", "9" and "0" are handled. Any other first character leaves the digit keys as
     * they were, since enableFirstYearDigits offers no other digit.
     */
    private void enableSecondYearDigits() {
        // Keys 0 to 3 are always offered after "1", giving 10 to 13; handleDataEntry takes 10 to
        // 12 as two-digit years and 13 onward as needing a third digit.
        if (enteredText.equals("1")) {
            buttonDigit1.setEnabled(true);
            buttonDigit2.setEnabled(true);
            buttonDigit3.setEnabled(true);
            // Keys 4 to 9 allow "14" to "19" only once the two-digit current year has reached them.
            buttonDigit4.setEnabled(currentYear > 13);
            buttonDigit5.setEnabled(currentYear > 14);
            buttonDigit6.setEnabled(currentYear > 15);
            buttonDigit7.setEnabled(currentYear > 16);
            buttonDigit8.setEnabled(currentYear > 17);
            buttonDigit9.setEnabled(currentYear > 18);
            buttonDigit0.setEnabled(true);
        } else if (enteredText.equals("2")) {
            // With a current year of 24, keys 0 to 4 are enabled, allowing 20 to 24, and 5 to 9
            // are disabled.
            buttonDigit0.setEnabled(currentYear >= 20);
            buttonDigit1.setEnabled(currentYear >= 21);
            buttonDigit2.setEnabled(currentYear >= 22);
            buttonDigit3.setEnabled(currentYear >= 23);
            buttonDigit4.setEnabled(currentYear >= 24);
            buttonDigit5.setEnabled(currentYear >= 25);
            buttonDigit6.setEnabled(currentYear >= 26);
            buttonDigit7.setEnabled(currentYear >= 27);
            buttonDigit8.setEnabled(currentYear >= 28);
            buttonDigit9.setEnabled(currentYear >= 29);
        } else if (enteredText.equals("8")) {
            // Only 86 to 89 can be formed, which handleDataEntry treats as two-digit years because
            // they are 86 or more.
            buttonDigit1.setEnabled(false);
            buttonDigit2.setEnabled(false);
            buttonDigit3.setEnabled(false);
            buttonDigit4.setEnabled(false);
            buttonDigit5.setEnabled(false);
            buttonDigit6.setEnabled(true);
            buttonDigit7.setEnabled(true);
            buttonDigit8.setEnabled(true);
            buttonDigit9.setEnabled(true);
            buttonDigit0.setEnabled(false);
        } else if (enteredText.equals("9") || enteredText.equals("0")) {
            // Every second digit is offered here, giving 90 to 99 or 00 to 09, all of which
            // handleDataEntry treats as two-digit years.
            buttonDigit1.setEnabled(true);
            buttonDigit2.setEnabled(true);
            buttonDigit3.setEnabled(true);
            buttonDigit4.setEnabled(true);
            buttonDigit5.setEnabled(true);
            buttonDigit6.setEnabled(true);
            buttonDigit7.setEnabled(true);
            buttonDigit8.setEnabled(true);
            buttonDigit9.setEnabled(true);
            buttonDigit0.setEnabled(true);
        }
    }

    /**
     * Only reached after a year of 13 to 85, and only 1 or 2 can follow, for example "131" or
     * "132".
     */
    private void enableThirdYearDigits() {
        buttonDigit1.setEnabled(true);
        buttonDigit2.setEnabled(true);
        buttonDigit3.setEnabled(false);
        buttonDigit4.setEnabled(false);
        buttonDigit5.setEnabled(false);
        buttonDigit6.setEnabled(false);
        buttonDigit7.setEnabled(false);
        buttonDigit8.setEnabled(false);
        buttonDigit9.setEnabled(false);
        buttonDigit0.setEnabled(false);
    }

    /**
     * Clears every letter and then enables the letters that can start a county code. C, D, L and W
     * get their letter labels back because enableSecondCountyChar may have changed some of them to
     * "-".
     */
    private void enableFirstCountyChar() {
        disableAllAlpha();
        buttonLetterC.setEnabled(true);
        buttonLetterC.setText("C");
        buttonLetterD.setEnabled(true);
        buttonLetterD.setText("D");
        buttonLetterG.setEnabled(true);
        buttonLetterK.setEnabled(true);
        buttonLetterL.setEnabled(true);
        buttonLetterL.setText("L");
        buttonLetterM.setEnabled(true);
        buttonLetterO.setEnabled(true);
        buttonLetterR.setEnabled(true);
        buttonLetterS.setEnabled(true);
        buttonLetterT.setEnabled(true);
        // V only gets its label back here; it stays disabled as a first character.
        buttonLetterV.setText("V");
        buttonLetterW.setEnabled(true);
        buttonLetterW.setText("W");
    }

    /**
     * Enables the letters that may follow the first county letter. For C, D, L and W one key is
     * relabelled "-" (the same letter, or V after W); that key still appends its own tag, which
     * handleDataEntry then removes to end a one-letter county. After K, M, O, R, S and T no "-"
     * key is offered, so a second letter is required. The method ends by saving the current length
     * as positionFirstCount, for example 3 for "12C".
     */
    private void enableSecondCountyChar(char keyPressed) {
        disableAllAlpha();

        if (keyPressed == 'C') {
            buttonLetterC.setEnabled(true);
            buttonLetterC.setText("-");
            buttonLetterE.setEnabled(true);
            buttonLetterN.setEnabled(true);
            buttonLetterW.setEnabled(true);

        } else if (keyPressed == 'D') {
            buttonLetterD.setEnabled(true);
            buttonLetterD.setText("-");
            buttonLetterL.setEnabled(true);

        } else if (keyPressed == 'K') {
            buttonLetterE.setEnabled(true);
            buttonLetterK.setEnabled(true);
            buttonLetterY.setEnabled(true);

        } else if (keyPressed == 'L') {
            buttonLetterL.setEnabled(true);
            buttonLetterL.setText("-");
            buttonLetterD.setEnabled(true);
            buttonLetterH.setEnabled(true);
            buttonLetterK.setEnabled(true);
            buttonLetterM.setEnabled(true);
            buttonLetterS.setEnabled(true);

        } else if (keyPressed == 'M') {
            buttonLetterH.setEnabled(true);
            buttonLetterN.setEnabled(true);
            buttonLetterO.setEnabled(true);

        } else if (keyPressed == 'O') {
            buttonLetterY.setEnabled(true);

        } else if (keyPressed == 'R') {
            buttonLetterN.setEnabled(true);

        } else if (keyPressed == 'S') {
            buttonLetterO.setEnabled(true);

        } else if (keyPressed == 'T') {
            buttonLetterN.setEnabled(true);
            buttonLetterS.setEnabled(true);

        } else if (keyPressed == 'W') {
            buttonLetterV.setEnabled(true);
            buttonLetterV.setText("-");
            buttonLetterD.setEnabled(true);
            buttonLetterH.setEnabled(true);
            buttonLetterX.setEnabled(true);
            buttonLetterW.setEnabled(true);

        }

        // Remember where the county code starts so the following characters can be counted
        positionFirstCount = enteredText.length();
    }

    /**
     * Used once the county code is complete and for each digit of the trailing number until the
     * six-digit limit is reached.
     */
    private void enableAllDigits() {
        buttonDigit1.setEnabled(true);
        buttonDigit2.setEnabled(true);
        buttonDigit3.setEnabled(true);
        buttonDigit4.setEnabled(true);
        buttonDigit5.setEnabled(true);
        buttonDigit6.setEnabled(true);
        buttonDigit7.setEnabled(true);
        buttonDigit8.setEnabled(true);
        buttonDigit9.setEnabled(true);
        buttonDigit0.setEnabled(true);
    }

    /**
     * Only the last branch of handleDataEntry calls this; letters are already disabled at that
     * point because the letter rows are hidden.
     */
    private void disableAllDigits() {
        buttonDigit1.setEnabled(false);
        buttonDigit2.setEnabled(false);
        buttonDigit3.setEnabled(false);
        buttonDigit4.setEnabled(false);
        buttonDigit5.setEnabled(false);
        buttonDigit6.setEnabled(false);
        buttonDigit7.setEnabled(false);
        buttonDigit8.setEnabled(false);
        buttonDigit9.setEnabled(false);
        buttonDigit0.setEnabled(false);
    }

    /**
     * Called before enabling each set of county letters, so only the letters allowed at that stage
     * stay pressable.
     */
    private void disableAllAlpha() {
        buttonLetterA.setEnabled(false);
        buttonLetterB.setEnabled(false);
        buttonLetterC.setEnabled(false);
        buttonLetterD.setEnabled(false);
        buttonLetterE.setEnabled(false);
        buttonLetterF.setEnabled(false);
        buttonLetterG.setEnabled(false);
        buttonLetterH.setEnabled(false);
        buttonLetterI.setEnabled(false);
        buttonLetterJ.setEnabled(false);
        buttonLetterK.setEnabled(false);
        buttonLetterL.setEnabled(false);
        buttonLetterM.setEnabled(false);
        buttonLetterN.setEnabled(false);
        buttonLetterO.setEnabled(false);
        buttonLetterP.setEnabled(false);
        buttonLetterQ.setEnabled(false);
        buttonLetterR.setEnabled(false);
        buttonLetterS.setEnabled(false);
        buttonLetterT.setEnabled(false);
        buttonLetterU.setEnabled(false);
        buttonLetterV.setEnabled(false);
        buttonLetterW.setEnabled(false);
        buttonLetterX.setEnabled(false);
        buttonLetterY.setEnabled(false);
        buttonLetterZ.setEnabled(false);
    }

    @Override
    public void onClick(View v) {

        // Each key's tag supplies both its command name and the character it appends, so the key
        // labels (such as "-") do not affect what is typed.
        String keyPressed = v.getTag().toString();

        // Only the command names are compared in upper case; any other tag is appended exactly as
        // it is.
        switch (keyPressed.toUpperCase()) {
            case "DELETE":
                // Delete on empty text does nothing, and handleDataEntry then sets the first-year
                // keys up again.
                if (enteredText.length() > 0) {
                    enteredText = enteredText.substring(0, enteredText.length() - 1);
                }
                break;
            case "ACCEPT":
                // Accept leaves the text unchanged; the key state below is worked out again for
                // the same text.
                if (callback != null) {
                    callback.onPositiveButtonClick(enteredText);
                }
                break;
            default:
                // Any non-command tag is appended here, and handleDataEntry may remove it again if
                // it is the "-" key that ends a one-letter county.
                enteredText += keyPressed;
                break;
        }

        // Set alpha mode and enable appropriate keys
        handleDataEntry();
        // Display any updated text
        displayText();
    }

    private void displayText() {
        // Print entered text
        if (enteredText.length() == 0) {
            // Empty text shows the hint from the arguments in grey instead, so the field is never
            // left blank.
            textViewEnteredText.setText(getArguments().getString(TEXT_HINT));
            textViewEnteredText.setTextColor(Color.GRAY);
        } else {
            textViewEnteredText.setText(enteredText);
            textViewEnteredText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Sets the key layout for the next character from the current text. The stage comes from the
     * text's length, the last character and isThreeDigitYear, in the order: first and second year
     * digits, the two-digit year check, a possible third digit, the first and second county
     * letters, then trailing digits counted from positionFirstCount. Lengths 2 to 5 are matched to
     * a stage only through isThreeDigitYear, so a text of one of those lengths set any other way
     * than one character at a time is handled with a stale flag.
     */
    private void handleDataEntry() {

        // For empty text this placeholder is never compared, because the length-0 branch is taken
        // first.
        char keyPressed = '0';
        int textLength = enteredText.length();

        if (textLength > 0) {
            keyPressed = enteredText.charAt(textLength - 1);
        }

        // Handle up to 2 digits
        if (textLength==0) {
            // Enable the possible first year digits (1, 8, 9, 0, and 2 from year 20)
            isAlphaMode = false;
            // An empty text always brings back the digit keys and the first-year key set.
            toggleAlphaMode();
            enableFirstYearDigits();
        } else if (textLength==1) {
            // Enable the possible second year digits
            isAlphaMode = false;
            toggleAlphaMode();
            enableSecondYearDigits();
        }
        // Two digit year before 13: move on to the county code
        else if (textLength==2 && (Integer.valueOf(enteredText) < 13 || Integer.valueOf(enteredText) >= 86)) {
            // Parses the two digits: for example "05" gives 5 and "99" gives 99, both two-digit
            // years, so the county letters come next; "13" to "85" fall through to the next
            // branch.
            isAlphaMode = true;
            isThreeDigitYear = false;
            toggleAlphaMode();
            enableFirstCountyChar();
        }
        // Year 13 onward: a third year digit (1 or 2) follows
        else if (textLength==2 && Integer.valueOf(enteredText) >= 13) {
            // For example "14" or "24" needs a third digit, so the next stages are pushed one
            // character later.
            isThreeDigitYear = true;
            isAlphaMode = false;
            toggleAlphaMode();
            enableThirdYearDigits();
        }
        // First county char after a two digit year
        else if (textLength==3 && !isThreeDigitYear) {
            // G is handled as a complete county code, so digits follow at once and the count
            // starts from G's index 2, for example "12G".
            if (keyPressed == 'G') {
                // G is a single char county, continue with digits
                isAlphaMode = false;
                // With the count from index 2, "12G" plus six digits reaches length 9, which gives
                // 7 over the limit of 6 and turns the digits off.
                positionFirstCount = 2;
                toggleAlphaMode();
                enableAllDigits();
            } else {
                isAlphaMode = true;
                toggleAlphaMode();
                enableSecondCountyChar(keyPressed);
            }
        }
        // Third year digit entered: move to alpha mode for the county code
        else if (textLength==3 && isThreeDigitYear) {
            // With "131" the year is complete and the county letters are enabled for the fourth
            // character.
            isAlphaMode = true;
            toggleAlphaMode();
            enableFirstCountyChar();
        }
        // Second county char after a two digit year; a key showing "-" ends a one char county
        else if (textLength == 4 && !isThreeDigitYear) {
            // The character before the new key is the first county letter, used to spot the "-"
            // key, which appends the same letter again (or V after W).
            char previousChar = enteredText.charAt(textLength - 2);

            // For example "12C" then the "-" key gives "12CC", which is cut back to "12C", and
            // positionFirstCount drops from 3 to 2 so the county letter itself is counted and six
            // digits can still follow. A second letter such as E in "12CE" is kept, and the count
            // stays from index 3.
            if (keyPressed == 'C' ||
                    (previousChar == 'D' && keyPressed == 'D') ||
                    (previousChar == 'W' && keyPressed == 'V') ||
                    (previousChar == 'L' && keyPressed == 'L')) {
                // The count start must move back by one together with the removed character, or
                // one fewer digit would be allowed.
                positionFirstCount--; // Move cursor to end of previous char
                enteredText = enteredText.substring(0, enteredText.length() - 1); // Delete last char
            }
            isAlphaMode = false;
            toggleAlphaMode();
            enableAllDigits();
        }
        // First county char after a three digit year
        else if (textLength == 4 && isThreeDigitYear) {
            // Same as the two-digit case but one character later, for example "131G" with the
            // count from index 3.
            if(keyPressed == 'G') {
                // G is a single char county, continue with digits
                isAlphaMode = false;
                positionFirstCount = 3;
                toggleAlphaMode();
                enableAllDigits();
            } else {
                isAlphaMode = true;
                toggleAlphaMode();
                enableSecondCountyChar(keyPressed);
            }
        }
        // Second county char after a three digit year; a key showing "-" ends a one char county
        else if (textLength == 5 && isThreeDigitYear) {
            // Mirrors the two-digit case one character later, for example "131DD" is cut back to
            // "131D" and the count start falls from 4 to 3.
            char previousChar = enteredText.charAt(textLength - 2);

            if (keyPressed == 'C' ||
                    (previousChar == 'D' && keyPressed == 'D') ||
                    (previousChar == 'W' && keyPressed == 'V') ||
                    (previousChar == 'L' && keyPressed == 'L')) {
                positionFirstCount--; // Move cursor to end of previous char
                enteredText = enteredText.substring(0, enteredText.length() - 1); // Delete last char
            }
            isAlphaMode = false;
            toggleAlphaMode();
            enableAllDigits();
        }
        // Handle possible number sequences up to a max of 6 chars
        else if ((textLength - positionFirstCount) <= MAX_CHARS_AFTER_COUNTY) {
            // The counted value is the last county letter plus the digits typed so far. For
            // "12CE123" it is 7 - 3 = 4, so digits stay on; at "12CE12345" it is 6, still on; one
            // more digit gives 7 and the next call takes the branch below.
            isAlphaMode = false;
            toggleAlphaMode();
            enableAllDigits();
        } else {
            // Only digits are turned off; the visible rows and the Delete and Accept keys stay as
            // the previous call left them, so deleting a character brings the digits back.
            disableAllDigits();
        }
    }
}
