/*
 * Lets the user type a coach plate on the full screen keyboard. The Add button is enabled only for
 * a non-empty plate that VehicleInfo does not already know. On Add, the vehicle is inserted, a
 * VEHICLE_ADDED_NEW handheld event is saved, and the upload of both tables is requested before the
 * screen closes. The plate entered last is kept in plateNumber, and that is the plate Add saves.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleInfo;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;

/**
 * Adds a coach by its plate number: the plate is entered on the full screen keyboard, and the new
 * vehicle is saved for upload with a handheld event, as on the Add Vehicle screen.
 */
public class AddCoachActivity extends GActivity {

	private static final int REQUEST_PLATE_NUMBER = 100010;

	private TextView textPlateNumber;
	private Button buttonAddCoach;

	// The keyboard is opened with it as its original text, which must not be null.
	private String plateNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_coach);

		textPlateNumber = findView(R.id.textAddCoachPlateNumber);
		buttonAddCoach = findView(R.id.buttonAddCoachAdd);

		// Enabled once a plate number not yet on the system is entered.
		buttonAddCoach.setEnabled(false);
	}

	// plate number field click handler (android:onClick)
	public void onPlateNumberClick(View view) {
		// Each opening starts from the last entered plate, so it can be corrected rather than
		// retyped.
		Intent keyboard = new Intent(this, FullScreenKeyboard.class);
		keyboard.putExtra(FullScreenKeyboard.EXTRA_KEYBOARD_TYPE, FullKeyboardType.ALPHANUMERIC.toString());
		keyboard.putExtra(FullScreenKeyboard.EXTRA_ORIGINAL_TEXT, plateNumber);
		keyboard.putExtra(FullScreenKeyboard.EXTRA_HINT, "PLATE NUMBER");
		startActivityForResult(keyboard, REQUEST_PLATE_NUMBER);
		overrideTransitionUp();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled keyboard leaves the entered plate unchanged.
		if (requestCode == REQUEST_PLATE_NUMBER && resultCode == RESULT_OK && data != null) {
			// The keyboard's text replaces the plate even when it is empty; the check below then
			// disables Add.
			plateNumber = data.getStringExtra(FullScreenKeyboard.EXTRA_ENTERED_TEXT);
			textPlateNumber.setText(plateNumber);

			// The database check runs only for a non-empty plate; for example, a plate already
			// stored shows the warning and leaves Add disabled.
			boolean plateNumberExists = !TextUtils.isEmpty(plateNumber) && VehicleInfo.checkPlateNumberExists(plateNumber);
			if (plateNumberExists) {
				ToastManager.showWarning(this, "There is a vehicle with plate number \"" + plateNumber + "\" on the system.");
			}
			buttonAddCoach.setEnabled(!TextUtils.isEmpty(plateNumber) && !plateNumberExists);
		}
	}

	// Add button click handler (android:onClick)
	public void onAddCoachButtonClick(View view) {
		// Disabled at once so a second tap cannot insert the same plate again while this save
		// runs.
		buttonAddCoach.setEnabled(false);

		// insert the new vehicle in the upload table
		if (new VehicleInfo(plateNumber).insertToDatabase()) {
			String eventDescription = "New coach with plate number " + plateNumber + " has been added";
			// The event is logged only after the vehicle insert succeeded, so a failed insert
			// leaves no event.
			HandheldEventInfo handheldEventInfo = new HandheldEventInfoFactory().create(
					MobileEventDesc.VEHICLE_ADDED_NEW, eventDescription);
			handheldEventInfo.saveToDatabase();

			// Queues both the vehicle record and the event just saved for upload.
			ReplicationManager replMan = ReplicationManager.getInstance();
			replMan.requestUpload("VehicleForUpload");
			replMan.requestUpload("HandheldEvent");

			ToastManager.showSuccess(this, "Coach " + plateNumber + " added");
			// Closes only on success; on failure the screen stays open with the plate kept for
			// another try.
			finish();
			overrideTransitionReverse();
		} else {
			// allow to try again
			buttonAddCoach.setEnabled(true);
			ToastManager.showError(this, "Failed to save the new coach in the database.");
		}
	}
}
