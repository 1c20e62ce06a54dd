/*
 * Shows the same full-screen keyboard layout, then hands the accepted text back to the calling
 * activity instead of searching. onCreate sets the titles and stores the originator through
 * updateUI, then adds a KeyboardSearchFragment seeded with the original text, hint and alpha mode.
 * On accept with the originator "WRISTBAND", non-empty text is returned with setResult(RESULT_OK)
 * together with the stored originator, and the screen closes. Cancel and Back finish without a
 * result. Its extra keys differ from FullScreenKeyboardSearch's, for example "Caller" instead of
 * "SearchOriginator", so callers must use this class's constants.
 */
package ie.telrelix.gticket.activity.keyboards;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.fragments.contracts.OnFullScreenKeyboardAcceptListener;
import ie.telrelix.gticket.fragments.keyboards.KeyboardSearchFragment;
import ie.telrelix.gticket.widgets.PrettyTextView;
import ie.telrelix.gticket.widgets.ToastManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FullScreenKeyboardWristBand extends GActivity implements
        OnFullScreenKeyboardAcceptListener {

    /**
     * Keys the caller must use; EXTRA_ENTERED_TEXT and EXTRA_ORIGINATOR also key the returned
     * result.
     */
    public static final String EXTRA_TITLE = "SearchByTitle";
    public static final String EXTRA_ORIGINATOR = "Caller";
    public static final String EXTRA_HINT = "Hint";
    public static final String EXTRA_ALPHA_MODE = "AlphaMode";
    public static final String EXTRA_ORIGINAL_TEXT = "OriginalText";
    public static final String EXTRA_ENTERED_TEXT = "EnteredText";
    public static final String EXTRA_SUB_TITLE = "SearchTopInformation";


    private static final Logger logger = LoggerFactory.getLogger(FullScreenKeyboardWristBand.class);

    @BindView(R.id.textSearchTitle)
    PrettyTextView textSearchTitle;

    @BindView(R.id.textSearchSubTitle)
    TextView textSearchSubTitle;

    /**
     * Stored as given, without upper-casing; this is the value returned in the result intent.
     */
    private String originator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen_keyboard_search);
        ButterKnife.bind(this);


        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            logger.error("No extras passed to FullScreenKeyboardSearch");
        } else {
            // updateUI must run before any accept, because it sets the originator field that
            // checkMatchingWristBandNumbers returns.
            updateUI(extras);
            displayKeyboardFragment(extras);
        }
    }

    private void updateUI(Bundle extras){
        originator = extras.getString(EXTRA_ORIGINATOR);
        String searchByTitle = extras.getString(EXTRA_TITLE);
        String topInformation = extras.getString(EXTRA_SUB_TITLE);

        //Update UI
        if (!TextUtils.isEmpty(searchByTitle)) {
            // For example, a title of "BAND" is shown as "CHECK  BAND", with two spaces after
            // CHECK.
            textSearchTitle.setText("CHECK  " + searchByTitle);
        }
        if (!TextUtils.isEmpty(topInformation)) {
            textSearchSubTitle.setText(topInformation);
        }
    }
    private void displayKeyboardFragment(Bundle extras){
        String oiriginalText = extras.getString(EXTRA_ORIGINAL_TEXT);
        String textHint = extras.getString(EXTRA_HINT);
        // Bundle.getBoolean yields false when EXTRA_ALPHA_MODE is absent.
        Boolean alphaMode = extras.getBoolean(EXTRA_ALPHA_MODE);

        // Show keyboard fragment
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        new KeyboardSearchFragment();
        trans.add(R.id.containerSearchKeyboard, KeyboardSearchFragment.newInstance(oiriginalText,
                textHint, alphaMode), KeyboardSearchFragment.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overrideTransitionDown();
    }


    @Override
    public void onNegativeButtonClick() {
            // No result is set here, so the caller receives RESULT_CANCELED.
            finish();
            overrideTransitionDown();
    }

    @Override
    public void onPositiveButtonClick(String enteredText) {
        // This local upper-cased copy only selects the branch; it shadows the field. When the
        // extra is empty, the raw EXTRA_TITLE is used. Only "WRISTBAND" acts, and any other value
        // leaves the screen open.
        String originator = getIntent().getStringExtra(EXTRA_ORIGINATOR);

        if (TextUtils.isEmpty(originator)){
            originator = getIntent().getStringExtra(EXTRA_TITLE);
        }else {
            originator = originator.toUpperCase();
        }

        switch (originator){
            case "WRISTBAND":
                checkMatchingWristBandNumbers(enteredText);
                break;
            default:
                break;
        }
    }

    private void checkMatchingWristBandNumbers(String enteredText) {
        // Empty input is refused with a toast and the keyboard stays open.
        if (enteredText.length() < 1) {
            ToastManager.showError(this, "Cannot search as you did not enter any digits!");
        } else {
            Intent resultIntent = new Intent();
            // For example, input "1234" from caller "wristband" returns EnteredText "1234" and
            // Caller "wristband", still in lower case.
            resultIntent.putExtra(EXTRA_ENTERED_TEXT, enteredText);
            resultIntent.putExtra(EXTRA_ORIGINATOR, originator);
            setResult(RESULT_OK, resultIntent);
            finish();
            overrideTransitionDown();
        }
    }
}
