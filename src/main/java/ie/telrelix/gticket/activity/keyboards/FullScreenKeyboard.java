/*
 * Shows one of three on-screen keyboards chosen by the caller and hands the typed text back as an
 * activity result. onCreate inflates a container layout and, on first creation only,
 * displayKeyboardFragment reads the intent extras and adds a numbers, phone-number or alphanumeric
 * fragment into it. The fragment reports back through the OnFullScreenKeyboardAcceptListener
 * callbacks: accept finishes with RESULT_OK, the text and the caller's originator tag, while the
 * negative button or back finishes with RESULT_CANCELED. Each exit plays the same slide-down
 * animation.
 */
package ie.telrelix.gticket.activity.keyboards;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.contracts.OnFullScreenKeyboardAcceptListener;
import ie.telrelix.gticket.fragments.keyboards.KeyboardAlphanumericFragment;
import ie.telrelix.gticket.fragments.keyboards.KeyboardNumbersOnlyFragment;
import ie.telrelix.gticket.fragments.keyboards.KeyboardPhoneNumberFragment;

public class FullScreenKeyboard extends Activity
                                            implements OnFullScreenKeyboardAcceptListener {

    /**
     * The value is compared after upper-casing, so "numbers" and "NUMBERS" select the same
     * keyboard.
     */
    public static final String EXTRA_KEYBOARD_TYPE = "InputType";// Alphanumeric, Numbers, PhoneNumbers
    /**
     * Echoed unchanged into the result, so a caller that launches this screen for several fields
     * can tell which field the text belongs to.
     */
    public static final String EXTRA_ORIGINATOR = "Caller";// Used to identify which activity launched this one
    public static final String EXTRA_ENTERED_TEXT = "EnteredText";// The text that was entered
    public static final String EXTRA_ORIGINAL_TEXT = "OriginalText";// The default text
    /**
     * Read with a default of 12 when absent; the phone-number keyboard is not given it.
     */
    public static final String EXTRA_MAX_TEXT_LENGTH = "MaxLength";// The maximum length of allowed text
    public static final String EXTRA_HINT = "Hint";// The hint text to show, e.g. 'Enter Pin Code:'
    public static final String EXTRA_PASSWORD_MODE = "PasswordMode";
    public static final String EXTRA_ALPHA_MODE = "AlphaMode";

    public static final String EXTRA_PIN_CODE = "PinCode";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen_keyboard);

        // On recreation the fragment manager restores the keyboard fragment itself, so adding it
        // again here would stack a second copy in the container.
        if (savedInstanceState == null) {
            displayKeyboardFragment();
        }
    }

    private void displayKeyboardFragment() {
        // Get extras from intent
        String originalText = getIntent().getStringExtra(EXTRA_ORIGINAL_TEXT);
        String keyboardType = getIntent().getStringExtra(EXTRA_KEYBOARD_TYPE).toUpperCase(Locale.ROOT);
        String textHint = getIntent().getStringExtra(EXTRA_HINT);
        int maxLength = getIntent().getIntExtra(EXTRA_MAX_TEXT_LENGTH, 12);
        // Bundle.getBoolean yields false for a missing key, so password mode is off unless
        // requested; alpha mode on the next line instead defaults to true when its key is absent.
        boolean passwordMode = getIntent().getExtras().getBoolean(EXTRA_PASSWORD_MODE);
        boolean alphaMode = (getIntent().getExtras().containsKey(EXTRA_ALPHA_MODE)) ? getIntent().getExtras().getBoolean(EXTRA_ALPHA_MODE) : true;

        // Create a fragment transaction
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        KeyboardNumbersOnlyFragment keyboardNumbersOnlyFragment;
        String fragmentTag = "";
        // Only the three upper-cased values are handled; any other type adds no fragment and
        // leaves the container empty, though the transaction is still committed.
        switch (keyboardType) {
            case "NUMBERS":
                keyboardNumbersOnlyFragment = new KeyboardNumbersOnlyFragment();
                // The fragment returned by newInstance replaces the one built on the line before,
                // so the configured instance is the one added.
                keyboardNumbersOnlyFragment = keyboardNumbersOnlyFragment.newInstance(originalText, textHint, maxLength);
                fragmentTag = "KeyboardNumbersOnlyFragment";
                ft.add(R.id.fragment_container_full_keyboard, keyboardNumbersOnlyFragment, fragmentTag);
                break;
            case "PHONENUMBERS":
                KeyboardPhoneNumberFragment keyboardPhoneNumberFragment = new KeyboardPhoneNumberFragment();
                keyboardPhoneNumberFragment = keyboardPhoneNumberFragment.newInstance(originalText, textHint);
                fragmentTag = "KeyboardPhoneNumberFragment";
                ft.add(R.id.fragment_container_full_keyboard, keyboardPhoneNumberFragment, fragmentTag);
                break;

            case "ALPHANUMERIC":
                KeyboardAlphanumericFragment keyboardAlphanumericFragment = new KeyboardAlphanumericFragment();
                keyboardAlphanumericFragment = keyboardAlphanumericFragment.newInstance(originalText, textHint, passwordMode, alphaMode, maxLength);
                fragmentTag = "KeyboardAlphanumericFragment";
                ft.add(R.id.fragment_container_full_keyboard, keyboardAlphanumericFragment, fragmentTag);
                break;
        }

        // Add the Keyboard fragment
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();

        // Called after finish so the slide-down animation is used for this exit.
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    @Override
    public void onNegativeButtonClick() {

        setResult(Activity.RESULT_CANCELED);
        finish();

        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    @Override
    public void onPositiveButtonClick(String result) {
        // The result carries the originator taken from the launch intent and the accepted text
        // under EXTRA_ENTERED_TEXT.
        Intent resultIntent = new Intent();

        String originator = getIntent().getStringExtra(EXTRA_ORIGINATOR);
        resultIntent.putExtra(FullScreenKeyboard.EXTRA_ORIGINATOR, originator);
        resultIntent.putExtra(FullScreenKeyboard.EXTRA_ENTERED_TEXT, result);

        setResult(Activity.RESULT_OK, resultIntent);

        finish();

        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);

    }
}
