/*
 * Records a vehicle entry or exit against a plate number and queues it for upload. The plate
 * reaches the plateNumber field in one of three ways: an intent extra at start, the ANPR scan
 * activity, or the full-screen keyboard activity. The last two come back through onActivityResult,
 * which stores the plate and recomputes which buttons are enabled. A click on the entry or exit
 * button goes through markVehicleEntranceOrExit, which checks isVehicleReady, writes a handheld
 * event to the database, requests replication and then clears the shared plate state. The
 * Consts.ADD_ENTRY and Consts.ADD_EXIT flags cap the enabled state of the two buttons at every
 * step.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.anpr.ANPRActivity;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboardPlateNumber2;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.OneButtonDialogFragment;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddVehicleEntryExitActivity extends GActivity implements OnOneButtonDialogClickListener, SwipeDetection {

    // ////////////////////////////////////////////////////////////////////////
    // Member Variables
    // ////////////////////////////////////////////////////////////////////////

    // Constants
    private static final Logger logger = LoggerFactory.getLogger(AddVehicleEntryExitActivity.class);

    /**
     * Request code for the ANPR scan; its result carries the plate in the "ocr_result" extra.
     */
    public static final int REQUEST_PLATE_NUMBER_SCAN = 80002;
    /**
     * Request code for the full-screen keyboard; its result carries the plate in the "EnteredText"
     * extra.
     */
    private final int REQUEST_PLATE_NUMBER = 100010;

    /**
     * Intent extra key a caller can use to pre-fill the plate field when starting this screen.
     */
    public static final String EXTRA_PLATE_NUMBER = "VehicleRegNumber";

    private static final String STATE_PLATE_NUMBER = "VehiclePlateNumber";

    private static final String FRAGMENT_TAG_FAILURE = "AddNewVehicleFailure";

    @BindView(R.id.edit_add_vehicle_plate_number) EditText editPlateNumber;

    // To Enable and Disable buttons
    @BindViews(R.id.edit_add_vehicle_plate_number) List<EditText> interactive1;
    /**
     * Single-view lists that wrap the same entry and exit buttons as the Button fields below, so
     * ButterKnife.apply can toggle each one with the ENABLED setter.
     */
    @BindViews(R.id.button_add_vehicle_entry) List<Button> interactive2;
    @BindViews(R.id.button_add_vehicle_exit) List<Button> interactive3;

    @BindView(R.id.button_add_vehicle_entry) Button buttonAddVehicleEntry;
    @BindView(R.id.button_add_vehicle_exit) Button buttonAddVehicleExit;

    private String plateNumber;
    /**
     * Read by isVehicleReady to block recording; reset to false after each recorded event and when
     * the failure dialog is accepted.
     */
    private boolean plateNumberExists;

    // ////////////////////////////////////////////////////////////////////////
    // Static Helpers
    // ////////////////////////////////////////////////////////////////////////

    static final ButterKnife.Setter<View, Boolean> ENABLED = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            // Applies the Boolean passed to ButterKnife.apply to every view in the list; the index
            // argument is not needed.
            view.setEnabled(value);
        }
    };

    // ////////////////////////////////////////////////////////////////////////
    // Activity Lifecycle
    // ////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle_entry);
        ButterKnife.bind(this);
        // The buttons start enabled by the Consts flags alone, before any plate is known, so
        // isVehicleReady is what stops a click with an empty plate.
        buttonAddVehicleEntry.setEnabled(Consts.ADD_ENTRY);
        buttonAddVehicleExit.setEnabled(Consts.ADD_EXIT);

        // Check for command string
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra sets plateNumber as well as the text, so a pre-filled plate can be
            // recorded without reopening the keyboard.
            plateNumber = extras.getString(EXTRA_PLATE_NUMBER);
            if (!TextUtils.isEmpty(plateNumber)) {
                editPlateNumber.setText(plateNumber);
            }
        }


        // Restore state if we have it
        if (savedInstanceState != null) {
            // restoreState is also called from onRestoreInstanceState; it only reassigns the same
            // values, so running it twice on recreation leaves the same state.
            restoreState(savedInstanceState);
        }
    }

    @OnClick(R.id.imageViewAnprScan)
    public void handleAnprScanButtonClick() {

        // ANPR is refused on an emulator with a toast; on a device the scan activity is started
        // for a result.
        if (HardwareHelper.runsInEmulator()) {
            ToastManager.showToast(GApplication.getContext(), "Sorry, cannot use ANPR on your emulator");
        } else {
            Intent anprScanIntent = new Intent(this, ANPRActivity.class);
            startActivityForResult(anprScanIntent, REQUEST_PLATE_NUMBER_SCAN);
            overrideTransitionUp();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the plate string is saved; plateNumberExists goes back to its default of false
        // after recreation.
        outState.putString(STATE_PLATE_NUMBER, plateNumber);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState) {
        plateNumber = savedInstanceState.getString(STATE_PLATE_NUMBER);
        buttonAddVehicleEntry.setEnabled(Consts.ADD_ENTRY);
        buttonAddVehicleExit.setEnabled(Consts.ADD_EXIT);
        if (!TextUtils.isEmpty(plateNumber)) {
            editPlateNumber.setText(plateNumber);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // To Check if data is Null first
        if (data == null || resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PLATE_NUMBER_SCAN:
                plateNumber = data.getStringExtra("ocr_result");
                editPlateNumber.setText(plateNumber);
                // Buttons are recomputed only for a non-empty plate; an empty keyboard result
                // clears the field but leaves the buttons as they were.
                if (!TextUtils.isEmpty(plateNumber)) {
                    checkPlateNumberExists();
                }
                break;

            case REQUEST_PLATE_NUMBER:
                plateNumber = data.getStringExtra("EnteredText");
                editPlateNumber.setText(plateNumber);
                if (!TextUtils.isEmpty(plateNumber)) {
                    checkPlateNumberExists();
                }
                break;
        }
    }

    private boolean isVehicleReady() {
        // Ready means a non-empty plate that is not flagged as existing; for example, plate
        // "ABC123" with plateNumberExists false gives true.
        return !TextUtils.isEmpty(plateNumber) && !plateNumberExists;
    }

    private void checkPlateNumberExists() {
        // With ADD_ENTRY true and ADD_EXIT false, a ready plate enables only the entry button.
        buttonAddVehicleEntry.setEnabled((isVehicleReady() && Consts.ADD_ENTRY));
        buttonAddVehicleExit.setEnabled((isVehicleReady() && Consts.ADD_EXIT));
    }

    // ////////////////////////////////////////////////////////////////////////
    // # EDIT TEXT & KEY BOARD METHODS
    // ////////////////////////////////////////////////////////////////////////

    @OnTouch(R.id.edit_add_vehicle_plate_number)
    public boolean onEditTextTouched(View v, MotionEvent event) {
        // Only the finger-up action opens the keyboard activity and returns false. Every other
        // action returns true and is consumed, so the EditText never handles the touch itself.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Intent intent = null;
            int requestCode = 0;

            // The view must carry a tag; it is upper-cased, so a tag such as "plateNumber" still
            // selects the plate keyboard.
            String originator = v.getTag().toString().toUpperCase();

            if (originator.equals("PLATENUMBER")) {
                intent = new Intent(this, FullScreenKeyboardPlateNumber2.class);
                String originalText = ((EditText) v).getText().toString();
                String hint = ((EditText) v).getHint().toString();
                intent.putExtra("InputType", FullKeyboardType.ALPHANUMERIC.toString());
                intent.putExtra("OriginalText", originalText);
                intent.putExtra("Hint", hint);
                requestCode = REQUEST_PLATE_NUMBER;
            }
            startActivityForResult(intent, requestCode);
            overrideTransitionUp();
            return false;
        } else {
            return true;
        }
    } // End of touch


    public void onAddEntryExitButtonClick (View view) {

        // The entry button is recognised by its tag "ENTRY"; a view with any other tag is treated
        // as an exit.
        if(view.getTag().equals("ENTRY")) {
            markVehicleEntranceOrExit(true);
        } else {
            markVehicleEntranceOrExit(false);
        }
    }

    private void  markVehicleEntranceOrExit(boolean isIn) {
        if (isVehicleReady()) {
            // Create a Handheld Event for this entry/exit transaction
            if(isIn) {
                // An entry is sent as isEntrance 1 and isExit 0, and an exit as 0 and 1.
                addHandheldEvent(1, 0);
            } else {
                addHandheldEvent(0, 1);
            }
            // This table-wide upload request for "HandheldEvent" is made on top of the event's own
            // upload request in addHandheldEvent.
            requestReplicationUpdate();
            ToastManager.showSuccess(this.getApplicationContext(), "Register Vehicle Plate Number Successfully. ");
            editPlateNumber.setText("");
            plateNumberExists = false;
            // Clearing the plate makes isVehicleReady false, so a second click records nothing
            // until a new plate is entered.
            plateNumber = "";

            if (isIn) {
                // After an entry the exit button is re-enabled if its Consts flag allows; after an
                // exit the entry button likewise; the opposite button keeps its previous state.
                ButterKnife.apply(interactive1, ENABLED, true);
                ButterKnife.apply(interactive3, ENABLED, Consts.ADD_EXIT);
            } else {
                ButterKnife.apply(interactive1, ENABLED, true);
                ButterKnife.apply(interactive2, ENABLED, Consts.ADD_ENTRY);
            }
        } else {
            ToastManager.showError(this.getApplicationContext(), "Enter Vehicle Registration Number");
        }
    }

    // Prevents swipe from dismissing this activity.
    public void swipeLeft(View view) {

    }

    // Swipes right to dismiss this activity.
    public void swipeRight(View view) {
        finish();
        overrideTransitionReverse();
    }

    // ////////////////////////////////////////////////////////////////////////
    // Listeners which respond to user action on the OneButtonDialogFragment
    // ////////////////////////////////////////////////////////////////////////

    public void onAcceptButtonClick() {
        // Find the dialog if its there
        OneButtonDialogFragment someFragment = (OneButtonDialogFragment)
                getFragmentManager().findFragmentByTag(FRAGMENT_TAG_FAILURE);

        // The reset runs only while the failure dialog is still showing. It re-enables the plate
        // field and the entry button but leaves the exit button as it was.
        if (someFragment != null && someFragment.isVisible()) {
            // reset the state
            plateNumberExists = false;
            plateNumber = "";
            editPlateNumber.setText("");
            ButterKnife.apply(interactive1, ENABLED, true);
            ButterKnife.apply(interactive2, ENABLED, Consts.ADD_ENTRY);
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // # Helper Methods
    // ////////////////////////////////////////////////////////////////////////

    private void addHandheldEvent(int isEntrance, int isExit) {
        HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes();
        notes.setANPRNumber(plateNumber);
        // The location position id is read from preferences at the moment of recording, not when
        // the screen opened.
        notes.setLocationPositionId(PreferencesHelper.getLocationPositionId());
        notes.setIsEntrance(isEntrance);
        notes.setIsExit(isExit);
        HandheldEventInfo eventInfo =
                 new HandheldEventInfoFactory().create(
                           MobileEventDesc.VEHICLE_ADDED_ANPR,
                           "New vehicle with plate number " + plateNumber + " has been added",
                           notes);

        // The event is first saved to the local database and then queued for replication.
        eventInfo.saveToDatabase();
        eventInfo.requestReplicationUpload();
    }

    private void requestReplicationUpdate() {
        ReplicationManager.getInstance().requestUpload("HandheldEvent");
    }

    // ////////////////////////////////////////////////////////////////////////
    // (End Of Class)
    // ////////////////////////////////////////////////////////////////////////

}
