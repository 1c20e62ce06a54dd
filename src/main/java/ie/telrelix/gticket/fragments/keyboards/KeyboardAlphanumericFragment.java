/*
 * Shows a full-screen on-screen keyboard that edits a string, starting from text passed as an
 * argument, and hands the result to the hosting activity. newInstance packs the starting text,
 * hint, password flag, starting pad and length limit into arguments. onCreateView binds the views,
 * and setupViews loads those arguments, masks the field in password mode and draws the starting
 * pad. Every key goes to onButtonClick, which chooses by the key's tag: command tags accept,
 * cancel, delete, shift or swap pads, and any other tag is appended to the text up to the limit.
 * The host must implement OnFullScreenKeyboardAcceptListener, which receives the accepted text or
 * the cancel.
 */
package ie.telrelix.gticket.fragments.keyboards;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.contracts.OnFullScreenKeyboardAcceptListener;

public class KeyboardAlphanumericFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in setupViews, onButtonClick and
     * displayText; both sides must use the same constants.
     */
    private static final String PARAM_ORIGINAL_TEXT = "OriginalText";
    private static final String PARAM_TEXT_HINT = "Hint";
    private static final String PARAM_ALPHA_MODE = "AlphaMode";
    private static final String PARAM_IS_PASSWORD = "PasswordMode";
    private static final String TEXT_MAX_LENGTH = "MacLength";

    //Keyboard mode
    private Boolean isAlphaMode = true;
    /**
     * switchCase takes true to mean the letter keys carry upper-case tags 'A' to 'Z'; SHIFT reads
     * this value and then flips it.
     */
    private Boolean isUpperCaseMode = true;
    private Boolean isPasswordMode = false;

    /**
     * enteredText is what accept hands to the listener and what displayText shows; displayedText
     * is changed alongside it by append and delete, so the two keep the same length.
     */
    private String enteredText = "";
    private String originalText = "";
    private String displayedText = "";

    /**
     * Looked up by id in setupViews rather than bound, so it is set only once setupViews has run.
     */
    private TextView textViewEnteredText;

    private OnFullScreenKeyboardAcceptListener callback;

    @BindView(R.id.tableRowLetters1)
    TableRow rowLetters1;
    @BindView(R.id.tableRowLetters2)
    TableRow rowLetters2;
    @BindView(R.id.tableRowLetters3)
    TableRow rowLetters3;
    @BindView(R.id.tableRowLetters4)
    TableRow rowLetters4;
    @BindView(R.id.tableRowLetters5)
    TableRow rowLetters5;
    @BindView(R.id.tableRowLetters6)
    TableRow rowLetters6;
    @BindView(R.id.tableRowLetters7)
    TableRow rowLetters7;
    @BindView(R.id.tableRowDigits1)
    TableRow rowDigits1;
    @BindView(R.id.tableRowDigits2)
    TableRow rowDigits2;
    @BindView(R.id.tableRowDigits3)
    TableRow rowDigits3;

    @BindView(R.id.keyComma)
    Button buttonComma;
    @BindView(R.id.keyACCEPT)
    Button buttonAccept;
    @BindView(R.id.keyDEL)
    ImageButton buttonDelete;
    @BindView(R.id.keyCANCEL)
    ImageButton buttonCancel;
    @BindView(R.id.keySPACE)
    ImageButton buttonSpace;
    @BindView(R.id.keySHIFT)
    ImageButton buttonShift;

    @BindView(R.id.keyDigit1)
    Button buttonDigit1;
    @BindView(R.id.keyDigit2)
    Button buttonDigit2;
    @BindView(R.id.keyDigit3)
    Button buttonDigit3;
    @BindView(R.id.keyDigit4)
    Button buttonDigit4;
    @BindView(R.id.keyDigit5)
    Button buttonDigit5;
    @BindView(R.id.keyDigit6)
    Button buttonDigit6;
    @BindView(R.id.keyDigit7)
    Button buttonDigit7;
    @BindView(R.id.keyDigit8)
    Button buttonDigit8;
    @BindView(R.id.keyDigit9)
    Button buttonDigit9;
    @BindView(R.id.keyDigit0)
    Button buttonDigit0;

    @BindView(R.id.keyNUMBERS)
    Button buttonNumbers;

    @BindView(R.id.keyLetterA)
    Button buttonLetterA;
    @BindView(R.id.keyLetterB)
    Button buttonLetterB;
    @BindView(R.id.keyLetterC)
    Button buttonLetterC;
    @BindView(R.id.keyLetterD)
    Button buttonLetterD;
    @BindView(R.id.keyLetterE)
    Button buttonLetterE;
    @BindView(R.id.keyLetterF)
    Button buttonLetterF;
    @BindView(R.id.keyLetterG)
    Button buttonLetterG;
    @BindView(R.id.keyLetterH)
    Button buttonLetterH;
    @BindView(R.id.keyLetterI)
    Button buttonLetterI;
    @BindView(R.id.keyLetterJ)
    Button buttonLetterJ;
    @BindView(R.id.keyLetterK)
    Button buttonLetterK;
    @BindView(R.id.keyLetterL)
    Button buttonLetterL;
    @BindView(R.id.keyLetterM)
    Button buttonLetterM;
    @BindView(R.id.keyLetterN)
    Button buttonLetterN;
    @BindView(R.id.keyLetterO)
    Button buttonLetterO;
    @BindView(R.id.keyLetterP)
    Button buttonLetterP;
    @BindView(R.id.keyLetterQ)
    Button buttonLetterQ;
    @BindView(R.id.keyLetterR)
    Button buttonLetterR;
    @BindView(R.id.keyLetterS)
    Button buttonLetterS;
    @BindView(R.id.keyLetterT)
    Button buttonLetterT;
    @BindView(R.id.keyLetterU)
    Button buttonLetterU;
    @BindView(R.id.keyLetterV)
    Button buttonLetterV;
    @BindView(R.id.keyLetterW)
    Button buttonLetterW;
    @BindView(R.id.keyLetterX)
    Button buttonLetterX;
    @BindView(R.id.keyLetterY)
    Button buttonLetterY;
    @BindView(R.id.keyLetterZ)
    Button buttonLetterZ;

    private Unbinder unbinder;

    public KeyboardAlphanumericFragment() {
        //required default constructor
    }

    /**
     * Stores the settings as arguments, so they are read again each time the view is created.
     * alphaMode picks the pad shown first (true for letters). maxLength caps enteredText, so a
     * maxLength of 0 makes every character key shake.
     */
    public static KeyboardAlphanumericFragment newInstance(String originalText,
                                                           String hint,
                                                           boolean isPassword,
                                                           boolean alphaMode,
                                                           int maxLength ) {

        KeyboardAlphanumericFragment fragment = new KeyboardAlphanumericFragment();
        Bundle args = new Bundle();

        args.putString(PARAM_ORIGINAL_TEXT, originalText);
        args.putBoolean(PARAM_IS_PASSWORD, isPassword);
        args.putString(PARAM_TEXT_HINT, hint);
        args.putBoolean(PARAM_ALPHA_MODE, alphaMode);
        args.putInt(TEXT_MAX_LENGTH, maxLength);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails for a host that does not implement the listener, and the rethrown
        // exception names the host, so the fragment cannot attach without a callback.
        try {
            callback = (OnFullScreenKeyboardAcceptListener)activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString()
                    + " must implement OnFullScreenKeyboardAcceptListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyboard_alphanumeric, container, false);
        // Binding must come before setupViews, because its switchKeyPad call touches the bound
        // rows and buttons.
        unbinder = ButterKnife.bind(this, view);
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setupViews(View parent){
        textViewEnteredText = (TextView)parent.findViewById(R.id.textViewAlphanumericResult);

        // All three strings restart from the original text on each view creation, so edits made
        // before the view was destroyed are dropped.
        enteredText = originalText = displayedText = getArguments().getString(PARAM_ORIGINAL_TEXT);
        isAlphaMode = getArguments().getBoolean(PARAM_ALPHA_MODE);
        isPasswordMode = getArguments().getBoolean(PARAM_IS_PASSWORD);
        if (isPasswordMode){
            // Masks the characters drawn in the field; enteredText itself stays plain.
            textViewEnteredText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        displayText();
        // isAlphaMode holds the pad to show next, so this first call draws the pad chosen in
        // newInstance and then flips the flag.
        switchKeyPad();
    }

    @OnClick({R.id.keyComma,
            R.id.keyLetterA, R.id.keyLetterB, R.id.keyLetterC, R.id.keyLetterD, R.id.keyLetterE,
            R.id.keyLetterF, R.id.keyLetterG, R.id.keyLetterH, R.id.keyLetterI, R.id.keyLetterJ,
            R.id.keyLetterK, R.id.keyLetterL, R.id.keyLetterM, R.id.keyLetterN, R.id.keyLetterO,
            R.id.keyLetterP, R.id.keyLetterQ, R.id.keyLetterR, R.id.keyLetterS, R.id.keyLetterT,
            R.id.keyLetterU, R.id.keyLetterV, R.id.keyLetterW, R.id.keyLetterX, R.id.keyLetterY,
            R.id.keyLetterZ,R.id.keyDigit1, R.id.keyDigit2, R.id.keyDigit3, R.id.keyDigit4,
            R.id.keyDigit5, R.id.keyDigit6,  R.id.keyDigit7, R.id.keyDigit8,  R.id.keyDigit9,
            R.id.keyDigit0, R.id.keySPACE,  R.id.keyACCEPT, R.id.keyCANCEL, R.id.keyDEL,
            R.id.keyNUMBERS, R.id.keySHIFT})
    public void onButtonClick(View v) {
        // Every bound key needs a tag, because it is read before the switch. The tag is
        // upper-cased only for matching commands; appended text keeps the tag's own case, so after
        // SHIFT a letter key adds its lower-case letter.
        String tag = v.getTag().toString();
        switch (tag.toUpperCase()){
            case "ACCEPT":
                if(callback!= null){
                    callback.onPositiveButtonClick(enteredText);
                }
                break;
            case "CANCEL":
                if(callback!= null){
                    callback.onNegativeButtonClick();
                }
                break;
            case "DELETE":
                // Delete on empty text does nothing; otherwise one character comes off the end of
                // both strings, e.g. "AB1" becomes "AB".
                if (enteredText.length()>0){
                    enteredText = enteredText.substring(0, enteredText.length() - 1);
                    displayedText = displayedText.substring(0, displayedText.length() - 1);
                }
                break;
            case "SHIFT":
                // switchCase reads the current case before it is flipped here. Swapping these two
                // lines would make it look up tags that no key carries.
                switchCase();
                isUpperCaseMode= !isUpperCaseMode;
                break;
            case "NUMBERS":
                switchKeyPad();
                break;
            default:
                // The limit is re-read from the arguments on each press. With a limit of 4, "ABCD"
                // has length 4, which is not below 4, so the key is refused and the field shakes.
                if (enteredText.length() < getArguments().getInt(TEXT_MAX_LENGTH) ) {
                    displayedText = displayedText + tag;
                    enteredText = enteredText + tag;
                } else {
                    Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.view_shake);
                    textViewEnteredText.startAnimation(shake);
                    // Returns early so a refused key does not redraw the text.
                    return;
                }
                break;

        }
        // Redraws after every key that is not refused, including accept and cancel.
        displayText();
    }

    /**
     * Shows the pad isAlphaMode selects, then flips the flag. Each call therefore alternates
     * letters and digits, and the flag always names the pad the next call shows.
     */
    private void switchKeyPad(){

        if (isAlphaMode){
            rowLetters1.setVisibility(View.VISIBLE);
            rowLetters2.setVisibility(View.VISIBLE);
            rowLetters3.setVisibility(View.VISIBLE);
            rowLetters4.setVisibility(View.VISIBLE);
            rowLetters5.setVisibility(View.VISIBLE);
            rowLetters6.setVisibility(View.VISIBLE);
            buttonShift.setVisibility(View.VISIBLE);
            buttonLetterY.setVisibility(View.VISIBLE);
            buttonLetterZ.setVisibility(View.VISIBLE);

            rowDigits1.setVisibility(View.GONE);
            rowDigits2.setVisibility(View.GONE);
            rowDigits3.setVisibility(View.GONE);
        } else {

            rowLetters1.setVisibility(View.GONE);
            rowLetters2.setVisibility(View.GONE);
            rowLetters3.setVisibility(View.GONE);
            // Rows 4 to 6 and the shift, Y and Z keys become INVISIBLE and keep their layout
            // space. Rows 1 to 3 become GONE and make room for the digit rows, and rowLetters7 is
            // left as it is in both pads.
            rowLetters4.setVisibility(View.INVISIBLE);
            rowLetters5.setVisibility(View.INVISIBLE);
            rowLetters6.setVisibility(View.INVISIBLE);
            buttonShift.setVisibility(View.INVISIBLE);
            buttonLetterY.setVisibility(View.INVISIBLE);
            buttonLetterZ.setVisibility(View.INVISIBLE);


            rowDigits1.setVisibility(View.VISIBLE);
            rowDigits2.setVisibility(View.VISIBLE);
            rowDigits3.setVisibility(View.VISIBLE);
        }
        // The switch key is labelled with the pad it leads to: "123" while letters show, "ABC"
        // while digits show.
        buttonNumbers.setText(isAlphaMode ? "123" : "ABC");
        isAlphaMode = !isAlphaMode;
    }

    private void switchCase(){
        // Letter keys are searched only within the shift key's grandparent; a key outside that
        // subtree is not found and is skipped by the null check.
        View tv = (View)buttonShift.getParent().getParent();
        // The icon set here is for the new case: the plain shift icon after going to lower case,
        // the locked one after going to upper case.
        if(isUpperCaseMode) {
            buttonShift.setImageResource(R.drawable.button_keypad_shift);
            // letter keys are found by their tag, so the tag follows the displayed case
            for (char c = 'A'; c <= 'Z'; c++) {
                Button btn = (Button)tv.findViewWithTag(Character.toString(c));
                char newChar = Character.toLowerCase(c);
                if (btn!=null) {
                    btn.setTag(Character.toString(newChar));
                    btn.setText(Character.toString(newChar));
                }
            }
        } else {
            buttonShift.setImageResource(R.drawable.button_keypad_shift_locked);
            for (char c = 'a'; c <= 'z'; c++) {
                Button btn = (Button)tv.findViewWithTag(Character.toString(c));
                char newChar = Character.toUpperCase(c);
                if (btn!=null) {
                    btn.setTag(Character.toString(newChar));
                    btn.setText(Character.toString(newChar));
                }
            }
        }
    }

    private void displayText(){
        // Empty text shows the hint in grey instead; otherwise enteredText is shown in white.
        if (enteredText.length() == 0){
            textViewEnteredText.setText(getArguments().getString(PARAM_TEXT_HINT));
            textViewEnteredText.setTextColor(Color.GRAY);
        } else {
            textViewEnteredText.setText(enteredText);
            textViewEnteredText.setTextColor(Color.WHITE);
        }
    }
}
