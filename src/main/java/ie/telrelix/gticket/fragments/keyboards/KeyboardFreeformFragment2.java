/*
 * Runs the same one-line text keyboard with an extra cancel key, using its own layout. The factory
 * puts the starting text and a hint into the arguments. onCreateView loads the starting text into
 * a buffer, routes every key, cancel included, to onClick and draws the result. onClick picks an
 * action from the key's tag: trim, accept, cancel, switch pads or append. Accept and cancel report
 * to the host activity through OnFullScreenKeyboardAcceptListener, which onAttach requires the
 * activity to implement.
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
 * All keys report to this one listener, and onClick tells them apart only by their view tags.
 */
public class KeyboardFreeformFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Shared Bundle keys: newInstance writes them, while onCreateView and displayText read them
     * back.
     */
    private static final String TEXT_HINT = "Hint";
    private static final String ORIGINAL_TEXT = "OriginalText";

    //UI Components
    private TextView textViewEnteredText;
    /**
     * Kept as fields because switchKeyPad toggles these rows after setup.
     */
    private TableRow rowLetters1, rowLetters2, rowLetters3, rowLetters4, rowLetters5, rowLetters6, rowLetters7;
    private TableRow rowDigits1, rowDigits2, rowDigits3;
    private Button buttonAccept, buttonLetterY, buttonLetterZ;
    /**
     * Image keys show no text, so onClick can identify them only through their tags.
     */
    private ImageButton buttonDelete, buttonShift, butttonCancel;
    private Button buttonNumbers;

    //Callback
    private OnFullScreenKeyboardAcceptListener callback;

    //State
    private Boolean isAlphaMode = true;
    /**
     * Text being edited. It starts as the original text and is sent unchanged to the listener on
     * accept; when it is empty, the hint is drawn instead.
     */
    private String enteredText = "";
    private String originalText = "";

    /**
     * The only place the arguments are filled. A fragment made with the bare constructor has none
     * for onCreateView to read.
     */
    public static KeyboardFreeformFragment2 newInstance(String originalText, String textHint) {
        KeyboardFreeformFragment2 fragment = new KeyboardFreeformFragment2();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, originalText);
        args.putString(TEXT_HINT, textHint);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * State is carried by the arguments, so the constructor has nothing to set.
     */
    public KeyboardFreeformFragment2() {
        //Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // The activity doubles as the listener. If the cast fails, attaching stops with an
            // exception that names the activity.
            callback = (OnFullScreenKeyboardAcceptListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString() +
                    " must implement OnFullScreenKeyboardAcceptListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyboard_freeform2, container, false);

        // The passed text must not be null, because displayText calls length on the buffer during
        // this same method.
        originalText = getArguments().getString(ORIGINAL_TEXT);
        enteredText = originalText;

        // Must come before displayText, which needs the text view found here.
        setupViews(view);

        //Do initial text display
        displayText();

        return view;
    }

    /**
     * Looks up the rows and keys of the freeform2 layout and makes this fragment the listener of
     * each key it wires. Letter and digit keys are dropped after wiring, while rows and the
     * mode-dependent keys stay as fields.
     */
    private void setupViews(View view) {
        //Initialise UI Elements
        textViewEnteredText = view.findViewById(R.id.textViewFreeformKeyboardResult);
        rowLetters1         = view.findViewById(R.id.tableRowFreeLetter1);
        rowLetters2         = view.findViewById(R.id.tableRowFreeLetter2);
        rowLetters3         = view.findViewById(R.id.tableRowFreeLetter3);
        rowLetters4         = view.findViewById(R.id.tableRowFreeLetter4);
        rowLetters5         = view.findViewById(R.id.tableRowFreeLetter5);
        rowLetters6         = view.findViewById(R.id.tableRowFreeLetter6);
        rowLetters7         = view.findViewById(R.id.tableRowFreeLetter7);
        rowDigits1          = view.findViewById(R.id.tableRowFreeDigits1);
        rowDigits2          = view.findViewById(R.id.tableRowFreeDigits2);
        rowDigits3          = view.findViewById(R.id.tableRowFreeDigits3);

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
        Button buttonLetterI = view.findViewById(R.id.keyLetterI);
        Button buttonLetterJ = view.findViewById(R.id.keyLetterJ);
        Button buttonLetterK = view.findViewById(R.id.keyLetterK);
        Button buttonLetterL = view.findViewById(R.id.keyLetterL);
        Button buttonLetterM = view.findViewById(R.id.keyLetterM);
        Button buttonLetterN = view.findViewById(R.id.keyLetterN);
        Button buttonLetterO = view.findViewById(R.id.keyLetterO);
        Button buttonLetterP = view.findViewById(R.id.keyLetterP);
        Button buttonLetterQ = view.findViewById(R.id.keyLetterQ);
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
        butttonCancel = view.findViewById(R.id.keyCANCEL);

        //Set onClick Listeners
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
        buttonNumbers.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
        // The cancel key goes through the same onClick and is recognised there by a tag matching
        // CANCEL.
        butttonCancel.setOnClickListener(this);
    }

    /**
     * Acts on the mode before it flips, since onClick inverts isAlphaMode only after this returns.
     * With the flag true, the letters disappear, the three digit rows appear and the key reads
     * ABC; the next call reverses this and restores the label 123.
     */
    private void switchKeyPad() {
        if (isAlphaMode) {
            // GONE collapses the top three letter rows, whereas INVISIBLE on rows four to six and
            // on Y, Z and shift leaves their space in place.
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
     * An empty buffer shows the hint argument in grey; otherwise the buffer is shown in white.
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

    /**
     * A key without a tag would fail at toString here. Upper-casing applies only to the switch, so
     * mixed-case control tags still match, while appended text keeps the tag's own case.
     */
    @Override
    public void onClick(View v) {
        //Determine what value has been clicked
        String clickedValue = v.getTag().toString();

        //Perform actions and/or update internal state
        switch(clickedValue.toUpperCase()) {
            case "DELETE":
                // Guarded so that delete on an empty buffer is a no-op. With XY it goes to X, then
                // empty, then stays empty.
                if (enteredText.length() > 0) {
                    enteredText = enteredText.substring(0, enteredText.length() - 1);
                }
                break;
            // Passes the buffer as it stands. Nothing here clears it or closes the keyboard, so
            // pressing accept again repeats the same text.
            case "ACCEPT":
                if (callback != null) {
                    callback.onPositiveButtonClick(enteredText);
                }
                break;
            // Tells the host the edit was abandoned, without passing the buffer. The buffer itself
            // is left as it is, and the redraw below shows it unchanged.
            case "CANCEL":
                if (callback != null) {
                    callback.onNegativeButtonClick();
                }
                break;
            case "NUMBERS":
                // The order matters: switchKeyPad decides from the old mode, then the flag is
                // inverted to match what is now shown.
                switchKeyPad();
                isAlphaMode = !isAlphaMode;
                break;
            // Every other tag is treated as typed text, so pressing 3 after XY gives XY3. No
            // length limit applies.
            default:
                enteredText += clickedValue;
                break;
        }

        //Update UI output
        displayText();
    }
}
