/*
 * Shows a digit-only keypad whose entered string starts from an argument and is reported to the
 * host when accept is pressed. onCreate reads the starting text and hint, onCreateView binds the
 * display and draws it, and each key press goes to onKeypadButtonClick, which chooses by view id.
 * The host must implement OnNumberEnteredListener. The listener is held only between onAttach and
 * onDetach, and resetUI clears the entry from outside.
 */
package ie.telrelix.gticket.fragments.keyboards;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ie.telrelix.common.text.TextUtils;
import ie.telrelix.gticket.R;

public class KeyboardDigitsFragment extends Fragment {

    private static final String ORIGINAL_TEXT = "OriginalText";
    private static final String TEXT_HINT = "Hint";

    private String enteredText = "";
    private String hint;

    @BindView(R.id.textViewEnteredText)
    TextView textViewEnteredText;

    private Unbinder unbinder;

    public KeyboardDigitsFragment() {
        //Required empty public constructor
    }

    /**
     * Starts with empty text and an empty hint.
     */
    public static KeyboardDigitsFragment newInstance() {
        return newInstance("", "");
    }

    public static KeyboardDigitsFragment newInstance(String text, String hint){
        KeyboardDigitsFragment fragment = new KeyboardDigitsFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_TEXT, text);
        args.putString(TEXT_HINT, hint);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, enteredText stays empty and hint stays null.
        if (getArguments() != null) {
            enteredText = getArguments().getString(ORIGINAL_TEXT);
            hint = getArguments().getString(TEXT_HINT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_keyboard_digits_only, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Needs the bound text view, so it must follow bind.
        displayText();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.buttonDigit1,
            R.id.buttonDigit2,
            R.id.buttonDigit3,
            R.id.buttonDigit4,
            R.id.buttonDigit5,
            R.id.buttonDigit6,
            R.id.buttonDigit7,
            R.id.buttonDigit8,
            R.id.buttonDigit9,
            R.id.buttonDigit0,
            R.id.buttonAccept,
            R.id.buttonDelete})
    public void onKeypadButtonClick(View view){
        // Every bound button, accept and delete included, needs a tag, because it is read before
        // the switch.
        String tag = view.getTag().toString();

        switch (view.getId()) {
            case R.id.buttonAccept:
                if (mListener != null) {
                    mListener.onNumberEntered(enteredText);
                }
                break;
            case R.id.buttonDelete:
                if (enteredText.length() > 0) {
                    enteredText = enteredText.substring(0, enteredText.length() - 1);
                }
                break;
            default:
                // Appends while the text has at most 5 characters, so the entry tops out at 6:
                // "12345" takes one more digit, and further digits are ignored without feedback.
                if (enteredText.length() <= 5) {
                    enteredText = enteredText + tag;
                }
                break;
        }
        displayText();
    }

    private OnNumberEnteredListener mListener;

    public interface OnNumberEnteredListener {
        void onNumberEntered(String number);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without this listener cannot attach the fragment.
        if (context instanceof OnNumberEnteredListener) {
            mListener = (OnNumberEnteredListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnNumberEnteredListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a click after detaching reaches no listener.
        mListener = null;
    }

    private void displayText(){
        if (TextUtils.isEmpty(enteredText)){
            textViewEnteredText.setText(hint);
            textViewEnteredText.setTextColor(Color.GRAY);
        } else {
            // Shrinks the text by 1sp per 4 characters from 36sp, never below 22sp; 6 characters
            // give 36 - 6/4 = 35sp. The hint branch leaves the size as last set.
            int textSize = 36 - (enteredText.length()/4);
            textViewEnteredText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(22, textSize));
            textViewEnteredText.setText(enteredText);
            textViewEnteredText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Needs a live view, because the text view field is cleared when the view is destroyed.
     */
    public void resetUI(){
        enteredText = "";
        displayText();
    }
}
