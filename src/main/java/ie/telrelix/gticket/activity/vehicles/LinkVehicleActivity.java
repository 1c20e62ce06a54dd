/*
 * Links a vehicle plate number to a permit number that the caller passes in the
 * EXTRA_PERMIT_NUMBER extra. The plate comes from the ANPR scan or the full-screen keyboard
 * through onActivityResult, and both values survive recreation through the saved state. The link
 * button checks that both values are present. It then records a VEHICLE_LINK_TO_PERMIT handheld
 * event, requesting an upload only if the save succeeded, and goes back to the main menu, closing
 * this screen. Unlike the entry/exit screen, it does not enable or disable any button; readiness
 * is checked only on click.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.anpr.ANPRActivity;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboardPlateNumber3;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkVehicleActivity extends GActivity  {

    // ////////////////////////////////////////////////////////////////////////
    // Member Variables
    // ////////////////////////////////////////////////////////////////////////

    // Constants
    private static final Logger logger = LoggerFactory.getLogger(AddVehicleEntryExitActivity.class);

    /**
     * Request codes for the ANPR scan and the keyboard. Their results carry the plate in
     * "ocr_result" and "EnteredText" respectively.
     */
    public static final int REQUEST_PLATE_NUMBER_SCAN = 80002;
    private final int REQUEST_PLATE_NUMBER = 100010;

    /**
     * These keys serve both as intent extra names and as saved-state keys.
     */
    public static final String EXTRA_PLATE_NUMBER = "VehicleRegNumber";
    public static final String EXTRA_PERMIT_NUMBER = "PermitNumber";

    @BindView(R.id.edit_add_vehicle_plate_number) EditText editPlateNumber;

    @BindView(R.id.permit_info) TextView permit_info;

    private String plateNumber;

    private String permitNumber;

    // ////////////////////////////////////////////////////////////////////////
    // Static Helpers
    // ////////////////////////////////////////////////////////////////////////

    static final ButterKnife.Setter<View, Boolean> ENABLED = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            view.setEnabled(value);
        }
    };

    // ////////////////////////////////////////////////////////////////////////
    // Activity Lifecycle
    // ////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_vehicle);
        ButterKnife.bind(this);

        // Check for command string
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The permit number can only come from the starting intent; nothing on this screen
            // lets the user edit it.
            permitNumber = extras.getString(EXTRA_PERMIT_NUMBER);
        }

        permit_info.setText("Permit Number" + ": " + permitNumber);

        // Restore state if we have it
        if (savedInstanceState != null) {
            // Saved state overrides the intent, restoring both the plate and the permit.
            restoreState(savedInstanceState);
        }
    }

    @OnClick(R.id.imageViewAnprScan)
    public void handleAnprScanButtonClick() {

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
        outState.putString(EXTRA_PLATE_NUMBER, plateNumber);
        outState.putString(EXTRA_PERMIT_NUMBER, permitNumber);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState) {
        plateNumber = savedInstanceState.getString(EXTRA_PLATE_NUMBER);
        permitNumber = savedInstanceState.getString(EXTRA_PERMIT_NUMBER);

        // The plate field is filled only for a non-empty plate, while the permit label is always
        // rewritten.
        if (!TextUtils.isEmpty(plateNumber)) {
            editPlateNumber.setText(plateNumber);
        }
        permit_info.setText("Permit Number" + ": " + permitNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // To Check if data is Null first
        if (data == null || resultCode == RESULT_CANCELED) {
            // Cancelled or empty results keep the current plate.
            return;
        }
        // The plate is stored as returned, even if empty; an empty plate is caught later by
        // isVehicleReady when the link button is clicked.
        switch (requestCode) {
            case REQUEST_PLATE_NUMBER_SCAN:
                plateNumber = data.getStringExtra("ocr_result");
                editPlateNumber.setText(plateNumber);
                break;

            case REQUEST_PLATE_NUMBER:
                plateNumber = data.getStringExtra("EnteredText");
                editPlateNumber.setText(plateNumber);
                break;
        }
    }

    private boolean isVehicleReady() {
        // Both values must be non-empty; for example, plate "ABC123" with permit "P100" is ready,
        // but the same plate with no permit extra is not.
        return !TextUtils.isEmpty(plateNumber) && !TextUtils.isEmpty(permitNumber);
    }

    // ////////////////////////////////////////////////////////////////////////
    // # EDIT TEXT & KEY BOARD METHODS
    // ////////////////////////////////////////////////////////////////////////

    @OnTouch(R.id.edit_add_vehicle_plate_number)
    public boolean onEditTextTouched(View v, MotionEvent event) {
        // Same touch handling as the entry/exit screen, except that it opens
        // FullScreenKeyboardPlateNumber3; only the finger-up action launches the keyboard.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Intent intent = null;
            int requestCode = 0;

            String originator = v.getTag().toString().toUpperCase();

            if (originator.equals("PLATENUMBER")) {
                intent = new Intent(this, FullScreenKeyboardPlateNumber3.class);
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


    @OnClick(R.id.button_add_vehicle_entry)
    public void onLinkVehicleButtonClick(View view) {
        if (isVehicleReady()) {
            // Create a Handheld Event for this link transaction
            addHandheldEvent();

            ToastManager.showSuccess(this.getApplicationContext(), "Link Vehicle PlateNumber to Permit Successfully");

            // The main menu is started, then this activity finishes, so pressing back does not
            // return to the completed link screen.
            Intent intent = new Intent(this, MainMenuActivity.class);
            startActivity(intent);
            finish();
            overrideTransitionReverse();
        } else {
            // The same message is shown when the permit is missing, because isVehicleReady checks
            // both values.
            ToastManager.showError(this.getApplicationContext(), "Enter Vehicle Registration Number");
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // # Helper Methods
    // ////////////////////////////////////////////////////////////////////////

    private void addHandheldEvent() {

        HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes();
        notes.setPermitNumber(permitNumber);
        // The location id is filled from the location-position preference.
        notes.setLocationId(PreferencesHelper.getLocationPositionId());
        notes.setPlateNumber(plateNumber);

        HandheldEventInfo eventInfo =
                new HandheldEventInfoFactory().create(
                        MobileEventDesc.VEHICLE_LINK_TO_PERMIT,
                        "Link vehicle plate number " + plateNumber + " to " + permitNumber,
                        notes);
        // An upload is requested only when the save reports success, so an unsaved event is never
        // queued.
        if (eventInfo.saveToDatabase()) {
            eventInfo.requestReplicationUpload();
        }
    }

}
