/*
 * Shows a full-screen search keyboard that switches between a letter layout and a digit layout,
 * and reports the typed text or a cancel to the host activity. ButterKnife binds the keys and rows
 * in onCreateView, wires the @OnClick handlers, and is unbound in onDestroyView. The starting
 * layout comes from the AlphaMode argument, and the mode-switch key then toggles which row group
 * is visible and relabels itself. Letter and digit keys append their tag to enteredText, and
 * updateDataEntry redraws it, showing the hint in gray while the text is empty. Accept and cancel
 * go to the OnFullScreenKeyboardAcceptListener that onAttach takes from the activity.
 */
package ie.telrelix.gticket.fragments.keyboards;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.joanzapata.iconify.widget.IconButton;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.contracts.OnFullScreenKeyboardAcceptListener;

import java.util.List;

public class KeyboardSearchFragment extends Fragment {

    private static final String ORIGINAL_TEXT = "OriginalText";
    private static final String TEXT_HINT = "TextHint";
    /**
     * Argument key for the starting layout; true means the letter rows are shown first.
     */
    private static final String ALPHA_MODE = "AlphaMode";

    @BindView(R.id.keyboard_search_digit_0) Button buttonDigit0;
    @BindView(R.id.keyboard_search_digit_1) Button buttonDigit1;
    @BindView(R.id.keyboard_search_digit_2) Button buttonDigit2;
    @BindView(R.id.keyboard_search_digit_3) Button buttonDigit3;
    @BindView(R.id.keyboard_search_digit_4) Button buttonDigit4;
    @BindView(R.id.keyboard_search_digit_5) Button buttonDigit5;
    @BindView(R.id.keyboard_search_digit_6) Button buttonDigit6;
    @BindView(R.id.keyboard_search_digit_7) Button buttonDigit7;
    @BindView(R.id.keyboard_search_digit_8) Button buttonDigit8;
    @BindView(R.id.keyboard_search_digit_9) Button buttonDigit9;

    @BindView(R.id.keyboard_search_letter_a) Button buttonLetterA;
    @BindView(R.id.keyboard_search_letter_b) Button buttonLetterB;
    @BindView(R.id.keyboard_search_letter_c) Button buttonLetterC;
    @BindView(R.id.keyboard_search_letter_d) Button buttonLetterD;
    @BindView(R.id.keyboard_search_letter_e) Button buttonLetterE;
    @BindView(R.id.keyboard_search_letter_f) Button buttonLetterF;
    @BindView(R.id.keyboard_search_letter_g) Button buttonLetterG;
    @BindView(R.id.keyboard_search_letter_h) Button buttonLetterH;
    @BindView(R.id.keyboard_search_letter_i) Button buttonLetterI;
    @BindView(R.id.keyboard_search_letter_j) Button buttonLetterJ;
    @BindView(R.id.keyboard_search_letter_k) Button buttonLetterK;
    @BindView(R.id.keyboard_search_letter_l) Button buttonLetterL;
    @BindView(R.id.keyboard_search_letter_M) Button buttonLetterM;
    @BindView(R.id.keyboard_search_letter_N) Button buttonLetterN;
    @BindView(R.id.keyboard_search_letter_O) Button buttonLetterO;
    @BindView(R.id.keyboard_search_letter_P) Button buttonLetterP;
    @BindView(R.id.keyboard_search_letter_Q) Button buttonLetterQ;
    @BindView(R.id.keyboard_search_letter_R) Button buttonLetterR;
    @BindView(R.id.keyboard_search_letter_S) Button buttonLetterS;
    @BindView(R.id.keyboard_search_letter_T) Button buttonLetterT;
    @BindView(R.id.keyboard_search_letter_U) Button buttonLetterU;
    @BindView(R.id.keyboard_search_letter_V) Button buttonLetterV;
    @BindView(R.id.keyboard_search_letter_W) Button buttonLetterW;
    @BindView(R.id.keyboard_search_letter_x) Button buttonLetterX;
    @BindView(R.id.keyboard_search_letter_y) Button buttonLetterY;
    @BindView(R.id.keyboard_search_letter_z) Button buttonLetterZ;

    @BindView(R.id.keyboard_search_mode_switch) Button buttonModeSwitch;
    @BindView(R.id.keyboard_search_button_backspace) IconButton buttonBackspace;
    @BindView(R.id.keyboard_search_button_accept) Button buttonAccept;
    @BindView(R.id.keyboard_search_button_cancel) ImageButton buttonCancel;

    @BindView(R.id.keyboard_search_row_digits_1) TableRow search_row_digits_1;
    @BindView(R.id.keyboard_search_row_digits_2) TableRow search_row_digits_2;
    @BindView(R.id.keyboard_search_row_digits_3) TableRow search_row_digits_3;
    @BindView(R.id.keyboard_search_row_digits_4) TableRow search_row_digits_4;
    @BindView(R.id.keyboard_search_row_digits_5) TableRow search_row_digits_5;
    /**
     * Collected into a list so one ButterKnife.apply call can show or hide all digit rows
     * together.
     */
    @BindViews({ R.id.keyboard_search_row_digits_1, R.id.keyboard_search_row_digits_2, R.id.keyboard_search_row_digits_3,
            R.id.keyboard_search_row_digits_4, R.id.keyboard_search_row_digits_5 })
    List<TableRow> rowsDigits;

    @BindView(R.id.keyboard_search_row_letters_1) TableRow search_row_letters_1;
    @BindView(R.id.keyboard_search_row_letters_2) TableRow search_row_letters_2;
    @BindView(R.id.keyboard_search_row_letters_3) TableRow search_row_letters_3;
    @BindView(R.id.keyboard_search_row_letters_4) TableRow search_row_letters_4;
    @BindView(R.id.keyboard_search_row_letters_5) TableRow search_row_letters_5;
    @BindView(R.id.keyboard_search_row_letters_6) TableRow search_row_letters_6;
    @BindView(R.id.keyboard_search_row_letters_7) TableRow search_row_letters_7;
    /**
     * Same for the letter rows; after onCreateView and after each mode switch, exactly one of the
     * two row groups is visible.
     */
    @BindViews({ R.id.keyboard_search_row_letters_1, R.id.keyboard_search_row_letters_2, R.id.keyboard_search_row_letters_3,
            R.id.keyboard_search_row_letters_4, R.id.keyboard_search_row_letters_5, R.id.keyboard_search_row_letters_6,
            R.id.keyboard_search_row_letters_7 })
    List<TableRow> rowsLetters;

    @BindView(R.id.text_keyboard_search_entry) TextView textViewEnteredText;

    private Unbinder unbinder;
    private OnFullScreenKeyboardAcceptListener callback;
    /**
     * Starts empty and is changed only by the key handlers; because it lives on the fragment
     * rather than the view, typed text survives onDestroyView and a later onCreateView.
     */
    private String enteredText = "";
    private String originalText = "";
    private String textHint = "";
    /**
     * True while the letter rows are shown; it is re-read from the arguments on every
     * onCreateView, so a rebuilt view returns to the starting mode while the typed text is kept.
     */
    private boolean alphaMode = true;

    /**
     * Setter for ButterKnife.apply whose Boolean means show: true makes the view VISIBLE, and
     * false makes it GONE so the hidden rows take no space.
     */
    static final ButterKnife.Setter<View, Boolean> HIDDDEN = new ButterKnife.Setter<View, Boolean>() {
        @Override public void set(View view, Boolean value, int index) {
            view.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * The host must implement the listener; otherwise attaching throws a ClassCastException naming
     * the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.callback = (OnFullScreenKeyboardAcceptListener) activity;
        }
        catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString() + " must implement OnFullScreenKeyboardAcceptListener");
        }
    }

    /**
     * Stores the inputs in the arguments so a rebuilt fragment gets the same hint and starting
     * mode.
     */
    public static KeyboardSearchFragment newInstance(String originalText, String hintText, boolean isAlphaMode) {
        KeyboardSearchFragment fragment = new KeyboardSearchFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, originalText);
        args.putString(TEXT_HINT, hintText);
        args.putBoolean(ALPHA_MODE, isAlphaMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the three-argument form, with letter mode on.
     */
    public static KeyboardSearchFragment newInstance(String originalText, String hintText) {
        KeyboardSearchFragment fragment = new KeyboardSearchFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, originalText);
        args.putString(TEXT_HINT, hintText);
        args.putBoolean(ALPHA_MODE, true);
        fragment.setArguments(args);
        return fragment;
    }

    public KeyboardSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_keyboard_search, container, false);
        // Binding must come before any bound field is touched; the unbinder is kept so
        // onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);
        alphaMode = getArguments().getBoolean(ALPHA_MODE);
        // Digits show when not in letter mode and letters show when in it, so AlphaMode true gives
        // the letter layout.
        ButterKnife.apply(rowsDigits, HIDDDEN, !alphaMode);
        ButterKnife.apply(rowsLetters, HIDDDEN, alphaMode);

        // The switch key is labelled with the mode it leads to: "123" while letters show, "ABC"
        // while digits show.
        String caption = alphaMode ? "123" : "ABC";
        buttonModeSwitch.setText(caption);

        // Fills the entry field with the hint, or with text kept from an earlier view of this
        // fragment.
        updateDataEntry();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, since they belong to the view being destroyed while the
        // fragment itself may live on.
        unbinder.unbind();
    }

    private void updateDataEntry() {
        if (enteredText.length() == 0) {
            // A missing hint argument is shown as empty text rather than passing null.
            String textHint = getArguments().getString(TEXT_HINT);
            textViewEnteredText.setText(textHint != null ? textHint : "");
            textViewEnteredText.setTextColor(Color.GRAY);
        }
        else {
            textViewEnteredText.setText(enteredText);
            textViewEnteredText.setTextColor(Color.WHITE);
        }
    }

    @OnClick({ R.id.keyboard_search_digit_0, R.id.keyboard_search_digit_1, R.id.keyboard_search_digit_2,
            R.id.keyboard_search_digit_3, R.id.keyboard_search_digit_4, R.id.keyboard_search_digit_5,
            R.id.keyboard_search_digit_6, R.id.keyboard_search_digit_7, R.id.keyboard_search_digit_8,
            R.id.keyboard_search_digit_9, R.id.keyboard_search_letter_a, R.id.keyboard_search_letter_b,
            R.id.keyboard_search_letter_c, R.id.keyboard_search_letter_d, R.id.keyboard_search_letter_e,
            R.id.keyboard_search_letter_f, R.id.keyboard_search_letter_g, R.id.keyboard_search_letter_h,
            R.id.keyboard_search_letter_i, R.id.keyboard_search_letter_j, R.id.keyboard_search_letter_k,
            R.id.keyboard_search_letter_l, R.id.keyboard_search_letter_M, R.id.keyboard_search_letter_N,
            R.id.keyboard_search_letter_O, R.id.keyboard_search_letter_P, R.id.keyboard_search_letter_Q,
            R.id.keyboard_search_letter_R, R.id.keyboard_search_letter_S, R.id.keyboard_search_letter_T,
            R.id.keyboard_search_letter_U, R.id.keyboard_search_letter_V, R.id.keyboard_search_letter_W,
            R.id.keyboard_search_letter_x, R.id.keyboard_search_letter_y, R.id.keyboard_search_letter_z,
    })
    public void onAlphanumericButtonClick(View v) {
        // Each key's tag is the text it adds, and a key without a tag throws here; no length limit
        // is applied.
        String tag = v.getTag().toString();
        enteredText += tag;
        updateDataEntry();
    }

    @OnClick(R.id.keyboard_search_button_backspace)
    public void onBackspaceButtonClick() {
        // On empty text nothing changes and the display is not redrawn.
        if (!TextUtils.isEmpty(enteredText)) {
            enteredText = enteredText.substring(0, enteredText.length() - 1);
            updateDataEntry();
        }
    }

    @OnClick(R.id.keyboard_search_mode_switch)
    public void onModeSwitchButtonClick(View v) {
        String caption;
        // The branch is chosen from the old mode and the flag is flipped last: from digits (false)
        // it shows the letter rows and the "123" label, and then alphaMode becomes true.
        if (alphaMode == false) {
            caption = "123";
            ButterKnife.apply(rowsDigits, HIDDDEN, false);
            ButterKnife.apply(rowsLetters, HIDDDEN, true);
        }
        else {
            caption = "ABC";
            ButterKnife.apply(rowsDigits, HIDDDEN, true);
            ButterKnife.apply(rowsLetters, HIDDDEN, false);
        }
        buttonModeSwitch.setText(caption);
        alphaMode = !alphaMode;
    }

    @OnClick(R.id.keyboard_search_button_accept)
    public void onButtonAcceptClick() {
        if (callback != null){
            // The text is passed exactly as typed, and it may be empty.
            callback.onPositiveButtonClick(enteredText);
        }
    }

    @OnClick(R.id.keyboard_search_button_cancel)
    public void onButtonCancelClick() {
        if (callback != null){
            // Cancel passes no text; what happens next is left to the listener.
            callback.onNegativeButtonClick();
        }
    }
}
