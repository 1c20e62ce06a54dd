/*
 * Runs a full-screen search keyboard and turns the accepted text into a local lookup whose kind is
 * chosen by the caller's originator extra. onCreate reads the intent extras into fields, then
 * shows the title, subtitle and a KeyboardSearchFragment seeded with the original text, hint and
 * alpha mode. When the user accepts, onPositiveButtonClick dispatches on the originator to one
 * check method per search kind. Each check enforces a minimum length, counts matches through the
 * application data source, and records a search event. On no match it shows an error toast and
 * stays open; on a match it opens a results or person screen and finishes itself.
 */
package ie.telrelix.gticket.activity.keyboards;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.dutyroster.CheckPersonDutyRoster;
import ie.telrelix.gticket.activity.dutyroster.ListOfPeopleFoundActivity;
import ie.telrelix.gticket.activity.dutyroster.ListOfWristBandFoundActivity;
import ie.telrelix.gticket.activity.vehicles.ListOfFoundVehiclesActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GooglePlayServicesClient;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.contracts.OnFullScreenKeyboardAcceptListener;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.fragments.keyboards.KeyboardSearchFragment;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.PrettyTextView;
import ie.telrelix.gticket.widgets.ToastManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FullScreenKeyboardSearch extends GooglePlayServicesClient implements
        OnFullScreenKeyboardAcceptListener {

    /**
     * Intent extra keys a caller uses to configure this screen; EXTRA_ORIGINATOR picks which check
     * runs on accept.
     */
    public static final String EXTRA_TITLE = "SearchByTitle";
    public static final String EXTRA_ORIGINATOR = "SearchOriginator";
    public static final String EXTRA_ALPHA_MODE = "AlphaMode";
    public static final String EXTRA_SUBTITLE = "SearchBySubTitle";
    public static final String EXTRA_HINT = "SearchHint";
    public static final String EXTRA_ORIGINAL_TEXT = "OriginalText";
    public static final String EXTRA_ENTERED_TEXT = "EnteredText";

    /**
     * Originator values matched by the switches below. They are upper case because loadExtras
     * upper-cases the incoming originator, so "plate" from a caller matches SEARCH_BY_PLATE.
     */
    public static final String SEARCH_BY_WRIST_BAND = "WRISTBAND";
    public static final String SEARCH_BY_PERSON = "PERSON";
    public static final String SEARCH_BY_PLATE = "PLATE";


    /**
     * Tag that onNegativeButtonClick uses to find a visible two-button dialog before it closes the
     * screen.
     */
    private final String DIALOG_PLATE_FRAGMENT = "PlateDialogFragment";
    public static final String SEARCH_BY_PERMIT = "PERMIT";
    public static final String SEARCH_BY_HOLDER_NAME = "NAME";
    public static final String SEARCH_BY_HOLDER_PHONE = "PHONE";

    private static final Logger logger = LoggerFactory.getLogger(FullScreenKeyboardSearch.class);

    @BindView(R.id.textSearchTitle)
    PrettyTextView textSearchTitle;

    @BindView(R.id.textSearchSubTitle)
    TextView textSearchSubTitle;

    /**
     * plateNumher is overwritten with the entered text on every plate search.
     */
    private String plateNumher = "WRISTBAND", originator;
    /**
     * Enforcement event id read once in onCreate; the person, permit, phone and surname counts are
     * scoped by it.
     */
    private int eventId;
    private String textHint;
    /**
     * Unboxed from Bundle.getBoolean, so it is false when the caller omitted EXTRA_ALPHA_MODE.
     */
    private Boolean alphaMode;
    private String originalText, searchTitle, searchSubTitle, searchKind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen_keyboard_search);
        ButterKnife.bind(this);


        Bundle extras = getIntent().getExtras();
        // Without extras, only an error is logged: the fields keep their defaults and no keyboard
        // fragment is added, so the screen shows no keyboard.
        if (extras == null) {
            logger.error("No extras passed to FullScreenKeyboardSearch");
        } else {
            eventId = PreferencesHelper.getEnforcementEventId();
            loadExtras();
            // updateUI must follow loadExtras, because the fragment it creates is built from the
            // text, hint and mode that loadExtras stored.
            updateUI();
        }
    }

    private void loadExtras(){
        Bundle extras = getIntent().getExtras();
        // Upper-cased so the switch in onPositiveButtonClick matches regardless of the caller's
        // case.
        originator = getIntent().getStringExtra(EXTRA_ORIGINATOR).toUpperCase();
        searchTitle = extras.getString(EXTRA_TITLE);
        searchSubTitle = extras.getString(EXTRA_SUBTITLE);
        originalText = extras.getString(EXTRA_ORIGINAL_TEXT);
        textHint = extras.getString(EXTRA_HINT);
        alphaMode = extras.getBoolean(EXTRA_ALPHA_MODE);
    }

    private void updateUI() {
        //Update overall UI
        if (!TextUtils.isEmpty(searchTitle)) {
            // For example, a title of "PLATE" is shown as "SEARCH BY PLATE"; an empty or missing
            // title leaves the layout's text as is.
            textSearchTitle.setText("SEARCH BY " + searchTitle);
        }
        if (!TextUtils.isEmpty(searchSubTitle)) {
            textSearchSubTitle.setText(searchSubTitle);
        }

        // Show keyboard fragment
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        new KeyboardSearchFragment();
        // The fragment is added under its simple class name as tag; it reports accept and cancel
        // back through OnFullScreenKeyboardAcceptListener.
        trans.add(R.id.containerSearchKeyboard, KeyboardSearchFragment.newInstance(originalText,
                textHint, alphaMode), KeyboardSearchFragment.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishing explicitly lets the reverse transition be applied right after leaving the
        // screen.
        finish();
        overrideTransitionReverse();
    }

    @Override
    public void onPositiveButtonClick(String enteredText) {
        // If no originator was loaded, the raw EXTRA_TITLE is used instead, without upper-casing.
        // A value matching no case hits default and does nothing, so the keyboard stays open.
        if (TextUtils.isEmpty(originator)){
            originator = getIntent().getStringExtra(EXTRA_TITLE);
        }
        switch (originator) {
            case SEARCH_BY_PERSON:
                checkMatchingPerson(enteredText, originator);
                break;
            case SEARCH_BY_WRIST_BAND:
                checkMatchingWristBandNumbers(enteredText, originator);
                break;
            case SEARCH_BY_PLATE:
                checkMatchingPlateNumbers(enteredText, originator);
                break;
            case SEARCH_BY_PERMIT:
                checkMatchingPermitNumbers(enteredText, originator);
                break;
            case SEARCH_BY_HOLDER_NAME:
                checkMatchingPermitHolderLastName(enteredText, originator);
                break;
            case SEARCH_BY_HOLDER_PHONE:
                checkMatchingPhoneNumbers(enteredText, originator);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNegativeButtonClick() {
        TwoButtonsDialogFragment dFragment =
                (TwoButtonsDialogFragment)getFragmentManager().findFragmentByTag(DIALOG_PLATE_FRAGMENT);
        // Cancel closes the screen only when no dialog with DIALOG_PLATE_FRAGMENT is showing;
        // while it is visible the cancel is ignored.
        if (dFragment == null || !dFragment.isVisible()) {
            finish();
            overrideTransitionReverse();
        }
    }

    private void checkMatchingPlateNumbers(String enteredText, String originator) {

        plateNumher = enteredText;
        // Input shorter than Consts.SEARCH_BY_PLATE_NUMBER_OF_LETTERS characters is rejected with
        // a toast before any database query.
        if (enteredText.length() < Consts.SEARCH_BY_PLATE_NUMBER_OF_LETTERS) {
            ToastManager.showError(this, "Enter minimum " + Consts.SEARCH_BY_PLATE_NUMBER_OF_LETTERS + " characters from the registration number");
        } else {
            // The count is scoped by the enforcement event id read fresh from preferences, not the
            // cached eventId field.
            int vehicleForWristbandCount = GApplication.getDataSource().countVehiclesByPlateNumber(PreferencesHelper.getEnforcementEventId(), enteredText);

            if (vehicleForWristbandCount > 0) {


                logEvent(originator, enteredText,
                            "Found " + vehicleForWristbandCount + " plate number(s) starting with " + enteredText, true);

                // The list screen receives the originator and text, from which it picks the "Reg
                // Number - Permit Number" header.
                goToListOfFoundVehicles(originator, enteredText);
            } else {
                String resultDesc = "No Vehicle found starting with that plate number.";
                ToastManager.showError(this, resultDesc);
                logEvent(originator, enteredText, resultDesc, false);
            }
        }
    }

    private void checkMatchingPerson(String enteredText, String originator) {

        logger.debug("Search Text: " + enteredText);

        // Names need at least 2 characters; for example "A" is rejected with a toast and nothing
        // is logged.
        if (enteredText.length() < 2) {
            ToastManager.showError(this, "Enter minimum 2 or 3 characters from the Person Name");
        } else {

            // The count query gets the lower-cased text and the company id, while the
            // single-person lookup below passes the text unchanged.
            int count = GApplication.getDataSource().countPeopleInEvent(eventId, enteredText.toLowerCase(), PreferencesHelper.getCompanyID());
            logger.debug("personCount: " + count);
            // Exactly one match opens that person directly; more than one opens the people list;
            // zero only shows an error.
            if (count == 0) {
                String errMsg = "No matches found for the first name containing " + enteredText;
                ToastManager.showError(this, errMsg);

                logEvent(originator, enteredText, errMsg, false);
            } else if (count == 1) {
                long personId = GApplication.getDataSource().getPersonByEventFirstNameCompany(PreferencesHelper.getEnforcementEventId(), enteredText, PreferencesHelper.getCompanyID());

                logEvent(originator, enteredText,
                        "Found 1 person with the first name containing " + enteredText, true);

                // A lookup returning id 0 is treated as no match even though the count was 1, so
                // in that case a success event and then a failure event are both logged.
                if (personId != 0) {
                    goToCheckPerson(personId);
                } else {
                    String errMsg = "No matches found for the first name containing " + enteredText;
                    ToastManager.showError(this, errMsg);

                    logEvent(originator, enteredText, errMsg, false);
                }
            } else if (count > 1) {
                logEvent(originator, enteredText,
                            "Found " + count + " people with the first name(s) containing " + enteredText, true);
                goToListOfFoundPeople(enteredText, originator);
            }
        }
    }


    private void checkMatchingWristBandNumbers(String enteredText, String originator) {
        // An empty string is the only input rejected here.
        if (enteredText.length() < 1) {
            ToastManager.showError(this, "Cannot search as you did not enter any digits!");
        } else {
            int wristbandCount = GApplication.getDataSource().countWristBandById(enteredText, PreferencesHelper.getCompanyID());

            // Zero matches shows an error, several open the wrist band list, and exactly one goes
            // straight to the person check screen.
            if (wristbandCount < 1) {
                String resultDesc = "No Person found containing this Band ID";
                ToastManager.showError(this, resultDesc);
                logEvent(originator, enteredText, resultDesc, false);
            } else if (wristbandCount > 1) {
                logEvent(originator, enteredText, "Found " + wristbandCount + " wrist band containing " + enteredText, true);

                Intent intent = new Intent(FullScreenKeyboardSearch.this, ListOfWristBandFoundActivity.class);
                // The list screen reads its title, header, caller and search text from these
                // string keys.
                intent.putExtra("FoundActivityTitle", "WRIST BAND FOUND");
                intent.putExtra("FoundTopInformation", "WRIST BAND ID ");
                intent.putExtra("ActivityCaller", originator);
                intent.putExtra("EnteredSearchCriteria", enteredText);
                startActivity(intent);
                finish();
                overrideTransition();
            } else { //go on to check person
                // For a single band, the person is looked up by the entered text and company id,
                // and the id is passed as "PersonId".
                long personId = GApplication.getDataSource().getPersonByNameCompany(enteredText, PreferencesHelper.getCompanyID());

                GApplication.getDataSource().getWristBandId(enteredText, PreferencesHelper.getCompanyID());

                Intent intent = new Intent(FullScreenKeyboardSearch.this, CheckPersonDutyRoster.class);
                intent.putExtra("PersonId", personId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overrideTransition();
            }
        }
    }


    private void checkMatchingPermitNumbers(String enteredText, String originator) {
        if (enteredText.length() < 1) {
            ToastManager.showError(this, "Cannot search as you did not enter any digits!");
        } else {
            // Permit matches are counted within eventId; any count above zero opens the vehicles
            // list.
            int permitCount = GApplication.getDataSource().countVehiclesByPermitNumber(eventId, enteredText);

            if (permitCount > 0) {

                logEvent(originator, enteredText, "Found " + permitCount + " permit(s) containing " + enteredText, true);
                goToListOfFoundVehicles(originator, enteredText);
            } else {
                String resultDesc = "No permits found containing \"" + enteredText + "\"";
                ToastManager.showError(this, resultDesc);
                logEvent(originator, enteredText, resultDesc, false);
            }
        }
    }



    private void checkMatchingPhoneNumbers(String enteredText, String originator) {
        // Phone searches need at least 4 characters, which the messages treat as the last digits
        // of the holder's number.
        if (enteredText.length() < 4) {
            ToastManager.showError(this, "Enter at least 4 last digits!");
        } else {
            int permitCount = GApplication.getDataSource().countPermitsByHolderPhoneNumber(eventId, enteredText);

            if (permitCount > 0) {

                logEvent(originator, enteredText, "Found " + permitCount + " permits whose holders' phone number(s) end in " + enteredText, true);

                goToListOfFoundVehicles(originator, enteredText);
            } else {
                String resultDesc = "No phone number found ending in \"" + enteredText + "\"";
                ToastManager.showError(this, resultDesc);

                logEvent(originator, enteredText, resultDesc, false);
            }
        }
    }

    private void checkMatchingPermitHolderLastName(String enteredText, String originator) {
        // Surnames need at least 3 characters; for example "Li" is rejected with a toast and
        // nothing is logged.
        if (enteredText.length() < 3) {
            ToastManager.showError(this, "Name is too short");
        } else {
            int permitCount = GApplication.getDataSource().countVehiclesByOwnerLastName(eventId, enteredText);

            if (permitCount > 0) {
                String resultDesc = "Found " + permitCount + " surname(s) containing " + enteredText;

                logEvent(originator, enteredText, resultDesc, true);
                goToListOfFoundVehicles(originator, enteredText);
            } else {
                String resultDesc = "No permits found containing those letters.";
                ToastManager.showError(this, resultDesc);
                logEvent(originator, enteredText, resultDesc, false);
            }
        }
    }


    /**
     * Opens the person check screen for one id and finishes, so Back from there does not return to
     * this keyboard.
     */
    private void goToCheckPerson(long personId) {
        Intent intent = new Intent(FullScreenKeyboardSearch.this, CheckPersonDutyRoster.class);
        intent.putExtra("PersonId", personId);
        startActivity(intent);
        finish();
        overrideTransition();
    }

    /**
     * The header quotes the search text, for example Starting with "Jo" for the input Jo.
     */
    private void goToListOfFoundPeople(String enteredText, String originator) {
        Intent intent = new Intent(FullScreenKeyboardSearch.this, ListOfPeopleFoundActivity.class);
        intent.putExtra("FoundActivityTitle", "PERSONS FOUND");
        intent.putExtra("FoundTopInformation", "Starting with \"" + enteredText + "\"");
        intent.putExtra("ActivityCaller", originator);
        intent.putExtra("EnteredSearchCriteria", enteredText);
        startActivity(intent);
        finish();
        overrideTransition();
    }


    /**
     * The header describes the column order for each vehicle search kind. Only the plate, permit,
     * phone and surname checks call this, so every caller matches a case.
     */
    private void  goToListOfFoundVehicles(String originator, String enteredText){
        Intent intent = new Intent(FullScreenKeyboardSearch.this, ListOfFoundVehiclesActivity.class);
        intent.putExtra("FoundActivityTitle", "VEHICLES FOUND");

        switch (originator){
            case SEARCH_BY_PERMIT:
                intent.putExtra("FoundTopInformation", "Permit Number - Reg Number");
                break;
            case SEARCH_BY_PLATE:
                intent.putExtra("FoundTopInformation", "Reg Number - Permit Number");
                break;
            case SEARCH_BY_HOLDER_PHONE:
                intent.putExtra("FoundTopInformation", "Permit Number - Phone Number");
                break;
            case SEARCH_BY_HOLDER_NAME:
                intent.putExtra("FoundTopInformation", "Permit Number - Last Name");
                break;
        }

        intent.putExtra("ActivityCaller", originator);
        intent.putExtra("EnteredSearchCriteria", enteredText);
        startActivity(intent);
        finish();
        overrideTransition();
    }

    /**
     * Builds and stores a search audit event. The originator selects the event description and
     * operation name; an originator matching no case, such as SEARCH_BY_WRIST_BAND, keeps the
     * defaults VEHICLE_SEARCH_BY_PLATE and "SEARCH".
     */
    private void logEvent(String originator, String searchTerm, String searchResult, boolean success){
        String operationName = "SEARCH";
        MobileEventDesc mobileEventDesc = MobileEventDesc.VEHICLE_SEARCH_BY_PLATE;
        String comments = "User performed search";

        switch (originator){
            case SEARCH_BY_PERSON:
                mobileEventDesc = MobileEventDesc.PERSON_SEARCH_BY_NAME;
                operationName = "SEARCH BY PERSON NAME";
                break;
            case SEARCH_BY_PLATE:
                mobileEventDesc = MobileEventDesc.VEHICLE_SEARCH_BY_PLATE;
                operationName = "SEARCH BY PLATE";
                break;
            case SEARCH_BY_PERMIT:
                mobileEventDesc = MobileEventDesc.VEHICLE_SEARCH_BY_PERMIT;
                operationName = "SEARCH BY PERMIT";
                break;
            case SEARCH_BY_HOLDER_PHONE:
                mobileEventDesc = MobileEventDesc.VEHICLE_SEARCH_BY_HOLDER_PHONE;
                operationName = "SEARCH BY PHONE";
                break;
            case SEARCH_BY_HOLDER_NAME:
                mobileEventDesc = MobileEventDesc.VEHICLE_SEARCH_BY_HOLDER_NAME;
                operationName = "SEARCH BY NAME";
                break;
        }

        HandheldEventAdditionalNotes eventAdditionalNotes = new HandheldEventAdditionalNotes(operationName, success);
        eventAdditionalNotes.setSearchTerm(searchTerm);
        eventAdditionalNotes.setSearchResult(searchResult);
        // Location is attached only when one is available, so an event can be stored without one.
        if (getLastLocation() != null) {
            eventAdditionalNotes.setGeoLocation(getLastLocation());
        }

        //Log the search operation
        HandheldEventInfo info = new HandheldEventInfoFactory().create(mobileEventDesc, comments, eventAdditionalNotes);

        // Upload is requested only after the local save succeeds; a failed save produces neither a
        // stored event nor an upload request.
        if (info.saveToDatabase()) {
            info.requestReplicationUpload();
        }
    }
}
