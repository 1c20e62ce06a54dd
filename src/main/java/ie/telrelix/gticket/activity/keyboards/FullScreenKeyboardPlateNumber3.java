/*
 * Shows a single freeform plate keyboard, with no style choice, and returns the typed plate as an
 * activity result. On first creation setupViews passes the launch intent's original text and hint
 * to the fragment and places it in the container. The fragment then calls onPositiveButtonClick,
 * which finishes with RESULT_OK, the caller's originator and the text. Back finishes with
 * RESULT_CANCELED, and the negative button leaves the screen open.
 */
package ie.telrelix.gticket.activity.keyboards;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.fragments.contracts.OnFullScreenKeyboardAcceptListener;
import ie.telrelix.gticket.fragments.keyboards.KeyboardFreeformFragment2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FullScreenKeyboardPlateNumber3 extends GActivity
        implements OnFullScreenKeyboardAcceptListener {

    private static final Logger logger = LoggerFactory.getLogger(FullScreenKeyboardPlateNumber3.class);

    public static final String INTENT_EXTRA_KEYBOARD_TYPE = "InputType";
    public static final String INTENT_EXTRA_ORIGINATOR = "Caller";// Used to identify which activity launched this one
    public static final String INTENT_EXTRA_ENTERED_TEXT = "EnteredText";
    public static final String INTENT_EXTRA_ORIGINAL_TEXT = "OriginalText";// The default text
    public static final String INTENT_EXTRA_HINT = "Hint";// The hint text to show

    private String originalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_keyboard_plate_number2);

        // After recreation the fragment manager restores the keyboard, so it is placed only on
        // first creation.
        if (savedInstanceState == null) {
            setupViews();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();

        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    private void setupViews() {
        originalText = getIntent().getStringExtra(INTENT_EXTRA_ORIGINAL_TEXT);
        String textHint = getIntent().getStringExtra(INTENT_EXTRA_HINT);

        // Create a fragment transaction
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment keyboardFreeformFragment = new KeyboardFreeformFragment2();
        // The fragment from newInstance, carrying the text and hint, replaces the instance
        // constructed on the line before.
        keyboardFreeformFragment = KeyboardFreeformFragment2.newInstance(originalText, textHint);
        // Added without a tag, so it can only be found by its container id.
        ft.replace(R.id.fragmentContainerPlateNumberFullKeyboard, keyboardFreeformFragment);
        ft.commit();
    }

    @Override
    public void onPositiveButtonClick(String result) {
        Intent resultIntent = new Intent();

        // Keys come from FullScreenKeyboard, whose string values equal this class's own constants,
        // so callers can read either.
        String originator = getIntent().getStringExtra(FullScreenKeyboard.EXTRA_ORIGINATOR);
        resultIntent.putExtra(FullScreenKeyboard.EXTRA_ORIGINATOR, originator);
        resultIntent.putExtra(FullScreenKeyboard.EXTRA_ENTERED_TEXT, result);

        setResult(Activity.RESULT_OK, resultIntent);

        finish();

        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    /**
     * Leaves the activity open; only back cancels it.
     */
    @Override
    public void onNegativeButtonClick() {
        /* Do nothing */
    }
}
