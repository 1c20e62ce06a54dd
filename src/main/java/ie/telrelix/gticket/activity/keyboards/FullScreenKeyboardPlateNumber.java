/*
 * Lets the user pick a plate-number style from a spinner and shows the keyboard fragment that
 * suits it, returning the entered plate as the activity result. setupViews fills the spinner with
 * style names from the PlateNumberStyles singleton; each selection goes through onItemSelected,
 * which looks up the style and has showKeyboard replace the keyboard in the container. The
 * fragment calls onPositiveButtonClick to finish with RESULT_OK, the originator and the text. Back
 * finishes with RESULT_CANCELED, while the fragment's negative button leaves the screen open.
 */
package ie.telrelix.gticket.activity.keyboards;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.PlateNumberTypeAdapter;
import ie.telrelix.gticket.fragments.contracts.OnFullScreenKeyboardAcceptListener;
import ie.telrelix.gticket.fragments.keyboards.KeyboardFreeformFragment;
import ie.telrelix.gticket.fragments.keyboards.KeyboardIrishModernFragment;
import ie.telrelix.gticket.fragments.keyboards.KeyboardUKFragment;
import ie.telrelix.gticket.models.PlateNumberStyle;
import ie.telrelix.gticket.models.PlateNumberStyles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FullScreenKeyboardPlateNumber extends Activity
                                                        implements
                                                        AdapterView.OnItemSelectedListener,
                                                        OnFullScreenKeyboardAcceptListener {

    private static final Logger logger = LoggerFactory.getLogger(FullScreenKeyboardPlateNumber.class);

    public static final String INTENT_EXTRA_KEYBOARD_TYPE = "InputType";
    public static final String INTENT_EXTRA_ORIGINATOR = "Caller";// Used to identify which activity launched this one
    public static final String INTENT_EXTRA_ENTERED_TEXT = "EnteredText";
    public static final String INTENT_EXTRA_ORIGINAL_TEXT = "OriginalText";// The default text
    public static final String INTENT_EXTRA_HINT = "Hint";// The hint text to show

    /**
     * Static, so the last chosen position outlives this activity instance and is shared by every
     * instance in the process; -1 means no position has been chosen yet.
     */
    private static int spinnerSelectedIndex = -1;

    private PlateNumberStyle plateStyle;
    private Spinner spinnerPlateTypes;
    private String[] plateTypeNames;
    private String originalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_keyboard_plate_number);

        setupViews();
    }

    private void setupViews() {
        // Setup the UI
        spinnerPlateTypes = (Spinner) findViewById(R.id.spinnerPlateTypes);
        spinnerPlateTypes.setOnItemSelectedListener(this);

        // On a new instance the array is null, so the names are loaded from the PlateNumberStyles
        // singleton here and then shared with the adapter and onItemSelected.
        if (plateTypeNames == null)
            plateTypeNames = PlateNumberStyles.getInstance().getStyleNames();

        // Create the adapter and set it to the spinner
        PlateNumberTypeAdapter adapter = new PlateNumberTypeAdapter(this, R.layout.spinner_item_plate_type, plateTypeNames);
        // The spinner reports its initial selection through onItemSelected once laid out, which is
        // what shows the first keyboard.
        spinnerPlateTypes.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();

        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keep the original text only if the user selects the same item again
        if (position != spinnerSelectedIndex) {
            originalText = "";
        }

        // Stored in the static field, so the next selection, even in a later instance, is compared
        // against this position.
        spinnerSelectedIndex = position;

        // Get the selected plate number style
        String plateType = plateTypeNames[position];
        // position indexes the same array handed to the adapter, so the name at that index is the
        // style the user sees selected; the lookup turns it back into a PlateNumberStyle.
        plateStyle = PlateNumberStyles.getInstance().getStyleByPlateType(plateType);
        logger.info("Selected Plate Number Type Country: " + plateStyle.getPlateNumberCountry());

        showKeyboard(plateStyle);
    }

    private void showKeyboard(PlateNumberStyle plateStyle) {
        // Get extras from intent
        originalText = getIntent().getStringExtra(INTENT_EXTRA_ORIGINAL_TEXT);
        String textHint = getIntent().getStringExtra(INTENT_EXTRA_HINT);
        // Create a fragment transaction
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // replace swaps out whatever keyboard the previous selection showed, so the container
        // holds one keyboard at a time; a type not listed here leaves the current keyboard in
        // place.
        switch (plateStyle.getPlateNumberType()) {
            case IRISH_MODERN:
                Fragment keyboardIrishModernFragment = new KeyboardIrishModernFragment();
                // The fragment from newInstance, carrying the original text and hint, is the one
                // placed; the instance constructed on the line before is discarded.
                keyboardIrishModernFragment = KeyboardIrishModernFragment.newInstance(originalText, textHint);
                ft.replace(R.id.fragmentContainerPlateNumberFullKeyboard, keyboardIrishModernFragment, "KeyboardIrishModernFragment");
                break;
            case IRISH_GENERIC:
            // Irish generic and EU plates share the freeform keyboard.
            case EUROPEAN_UNION:
                Fragment keyboardFreeformFragment = new KeyboardFreeformFragment();
                keyboardFreeformFragment = KeyboardFreeformFragment.newInstance(originalText, textHint);
                ft.replace(R.id.fragmentContainerPlateNumberFullKeyboard, keyboardFreeformFragment, "KeyboardFreeformFragment");
                break;
            case UK_MODERN:
            case UK_GENERIC:
                Fragment keyboardUKFragment = new KeyboardUKFragment();
                // Both UK styles also pass the style's regex characters to the keyboard fragment.
                char[] regexExpressions = plateStyle.getPlateNumberRegEx();
                keyboardUKFragment = KeyboardUKFragment.newInstance(originalText, textHint, regexExpressions);
                ft.replace(R.id.fragmentContainerPlateNumberFullKeyboard, keyboardUKFragment, "KeyboardUKFragment");
                break;
        }

        ft.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        /* Do nothing */
    }

    @Override
    public void onPositiveButtonClick(String result) {
        Intent resultIntent = new Intent();

        // The originator and entered-text keys come from FullScreenKeyboard; their string values
        // equal this class's own constants, so callers can read either.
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
