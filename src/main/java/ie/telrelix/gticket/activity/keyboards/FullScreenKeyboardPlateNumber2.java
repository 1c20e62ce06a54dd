/*
 * Like FullScreenKeyboardPlateNumber, shows a plate-style spinner and swaps in the keyboard for
 * the chosen style, but it also guesses the starting style from the text being edited. setupViews
 * loads the style names, then checks the original text's length and letter pattern and selects
 * spinner position 0 or 1; onItemSelected looks up the style at that position and showKeyboard
 * places the matching keyboard. UK generic plates here get the second freeform keyboard and UK
 * modern plates the second UK keyboard. Accept returns RESULT_OK with the text, the negative
 * button returns RESULT_OK with empty text, and back returns RESULT_CANCELED.
 */
package ie.telrelix.gticket.activity.keyboards;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.PlateNumberTypeAdapter;
import ie.telrelix.gticket.fragments.contracts.OnFullScreenKeyboardAcceptListener;
import ie.telrelix.gticket.fragments.keyboards.KeyboardFreeformFragment;
import ie.telrelix.gticket.fragments.keyboards.KeyboardFreeformFragment2;
import ie.telrelix.gticket.fragments.keyboards.KeyboardIrishModernFragment;
import ie.telrelix.gticket.fragments.keyboards.KeyboardUKFragment2;
import ie.telrelix.gticket.models.PlateNumberStyle;
import ie.telrelix.gticket.models.PlateNumberStyles;

import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FullScreenKeyboardPlateNumber2 extends Activity
                                                        implements
                                                        AdapterView.OnItemSelectedListener,
                                                        OnFullScreenKeyboardAcceptListener {

    private static final Logger logger = LoggerFactory.getLogger(FullScreenKeyboardPlateNumber2.class);

    public static final String INTENT_EXTRA_KEYBOARD_TYPE = "InputType";
    public static final String INTENT_EXTRA_ORIGINATOR = "Caller";// Used to identify which activity launched this one
    public static final String INTENT_EXTRA_ENTERED_TEXT = "EnteredText";
    public static final String INTENT_EXTRA_ORIGINAL_TEXT = "OriginalText";// The default text
    public static final String INTENT_EXTRA_HINT = "Hint";// The hint text to show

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

        if (plateTypeNames == null)
            plateTypeNames = PlateNumberStyles.getInstance().getStyleNames();

        // Create the adapter and set it to the spinner
        PlateNumberTypeAdapter adapter = new PlateNumberTypeAdapter(this, R.layout.spinner_item_plate_type, plateTypeNames);
        spinnerPlateTypes.setAdapter(adapter);

        // Preselect a plate style depending on the original text
        originalText = getIntent().getStringExtra(INTENT_EXTRA_ORIGINAL_TEXT);
        // Logs the launch text at debug level, before the style guess uses it.
        logger.debug("originalText: " + originalText);
        // Null or empty text selects position 0 in the else branch; otherwise the length decides
        // which patterns are tried.
        if (!TextUtils.isEmpty(originalText)) {
            int length = originalText.length();

            // Pattern.matches must match the whole string, so each length case only tests patterns
            // whose length fits.
            switch (length) {
                case 2:
                    // Two characters: any I, Q or Z gives position 1, and two uppercase letters
                    // without them give 0, e.g. "KE" gives 0, "KI" gives 1, "K1" gives 1.
                    if (originalText.contains("I") || originalText.contains("Q") || originalText.contains("Z")) {
                        spinnerPlateTypes.setSelection(1);
                    } else if (Pattern.matches("[A-Z]{2}", originalText.toString())) {
                        spinnerPlateTypes.setSelection(0);
                    } else {
                        spinnerPlateTypes.setSelection(1);
                    }
                    break;

                case 3:
                case 4:
                    // [A-Z&&[^I]&&[^Q]&&[^Z]] is an uppercase letter other than I, Q or Z. A
                    // length-3 text can only match the first pattern and a length-4 text only the
                    // second, e.g. "AB1" and "AB12" give 0, while "A123" or "IB12" give 1.
                    if (Pattern.matches("[A-Z&&[^I]&&[^Q]&&[^Z]]{2}[0-9]{1}", originalText.toString()) ||
                            Pattern.matches("[A-Z&&[^I]&&[^Q]&&[^Z]]{2}[0-9]{2}", originalText.toString())) {
                        spinnerPlateTypes.setSelection(0);
                    } else {
                        spinnerPlateTypes.setSelection(1);
                    }
                    break;

                case 5:
                case 6:
                case 7:
                    // Two such letters, two digits, then one to three such letters; length 5 can
                    // only match the first pattern, 6 the second, 7 the third. E.g. "AB12C" and
                    // "AB12CDE" give 0, "AB123CD" gives 1, and lower-case text never matches, so
                    // it also gives 1.
                    if (Pattern.matches("[A-Z&&[^I]&&[^Q]&&[^Z]]{2}[0-9]{2}[A-Z&&[^I]&&[^Q]&&[^Z]]{1}", originalText.toString()) ||
                            Pattern.matches("[A-Z&&[^I]&&[^Q]&&[^Z]]{2}[0-9]{2}[A-Z&&[^I]&&[^Q]&&[^Z]]{2}", originalText.toString()) ||
                            Pattern.matches("[A-Z&&[^I]&&[^Q]&&[^Z]]{2}[0-9]{2}[A-Z&&[^I]&&[^Q]&&[^Z]]{3}", originalText.toString())) {
                        spinnerPlateTypes.setSelection(0);
                    } else {
                        spinnerPlateTypes.setSelection(1);
                    }
                    break;

                // A single character or more than seven characters falls to position 1.
                default:
                    spinnerPlateTypes.setSelection(1);
                    break;
            }
        } else {
            // With no text to inspect, position 0 is selected.
            spinnerPlateTypes.setSelection(0);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();

        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // No selection index is kept here; each selection rebuilds the keyboard from scratch.
        logger.debug("position: " + position);

        // Get the selected plate number style
        String plateType = plateTypeNames[position];
        plateStyle = PlateNumberStyles.getInstance().getStyleByPlateType(plateType);
        logger.info("Selected Plate Number Type Country: " + plateStyle.getPlateNumberCountry());

        // showKeyboard re-reads the original text from the intent, so every style the user
        // switches to starts from the same launch text.
        showKeyboard(plateStyle);
    }

    private void showKeyboard(PlateNumberStyle plateStyle) {
        // Get extras from intent
        originalText = getIntent().getStringExtra(INTENT_EXTRA_ORIGINAL_TEXT);
        String textHint = getIntent().getStringExtra(INTENT_EXTRA_HINT);
        // Create a fragment transaction
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // replace swaps out the keyboard shown for the previous style, so the container holds one
        // keyboard at a time.
        switch (plateStyle.getPlateNumberType()) {
            case IRISH_MODERN:
                Fragment keyboardIrishModernFragment = new KeyboardIrishModernFragment();
                keyboardIrishModernFragment = KeyboardIrishModernFragment.newInstance(originalText, textHint);
                ft.replace(R.id.fragmentContainerPlateNumberFullKeyboard, keyboardIrishModernFragment, "KeyboardIrishModernFragment");
                break;
            case IRISH_GENERIC:
            case EUROPEAN_UNION:
                Fragment keyboardFreeformFragment = new KeyboardFreeformFragment();
                keyboardFreeformFragment = KeyboardFreeformFragment.newInstance(originalText, textHint);
                ft.replace(R.id.fragmentContainerPlateNumberFullKeyboard, keyboardFreeformFragment, "KeyboardFreeformFragment");
                break;
            // UK generic uses the second freeform keyboard, placed under the same tag as the first
            // freeform one.
            case UK_GENERIC:
                Fragment keyboardFreeformFragment2 = new KeyboardFreeformFragment2();
                keyboardFreeformFragment2 = KeyboardFreeformFragment2.newInstance(originalText, textHint);
                ft.replace(R.id.fragmentContainerPlateNumberFullKeyboard, keyboardFreeformFragment2, "KeyboardFreeformFragment");
                break;

            case UK_MODERN:
                Fragment keyboardUKFragment = new KeyboardUKFragment2();
                // Only UK modern passes the style's regex characters on to its keyboard.
                char[] regexExpressions = plateStyle.getPlateNumberRegEx();
                keyboardUKFragment = KeyboardUKFragment2.newInstance(originalText, textHint, regexExpressions);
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

        // Keys come from FullScreenKeyboard, whose string values equal this class's own constants.
        String originator = getIntent().getStringExtra(FullScreenKeyboard.EXTRA_ORIGINATOR);
        resultIntent.putExtra(FullScreenKeyboard.EXTRA_ORIGINATOR, originator);
        resultIntent.putExtra(FullScreenKeyboard.EXTRA_ENTERED_TEXT, result);

        setResult(Activity.RESULT_OK, resultIntent);

        finish();

        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

    @Override
    public void onNegativeButtonClick() {
        // The negative button reports RESULT_OK with an empty string, so the caller receives a
        // cleared value rather than a cancel; back is the path that cancels.
        Intent resultIntent = new Intent();

        String originator = getIntent().getStringExtra(FullScreenKeyboard.EXTRA_ORIGINATOR);
        resultIntent.putExtra(FullScreenKeyboard.EXTRA_ORIGINATOR, originator);
        resultIntent.putExtra(FullScreenKeyboard.EXTRA_ENTERED_TEXT, "");

        setResult(Activity.RESULT_OK, resultIntent);

        finish();

        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }
}
