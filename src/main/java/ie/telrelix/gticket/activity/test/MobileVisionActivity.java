/*
 * Sets up a Mobile Vision barcode detector limited to QR codes when the screen is created, and
 * shows an error toast if the detector reports that it cannot run.
 */
package ie.telrelix.gticket.activity.test;

import android.os.Bundle;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GooglePlayServicesClient;
import ie.telrelix.gticket.widgets.ToastManager;

public class MobileVisionActivity extends GooglePlayServicesClient {

	private BarcodeDetector barcodeDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_vision);

		setupDetector();
	}

	private void setupDetector() {
		// The application context is passed here instead of the activity.
		this.barcodeDetector = new BarcodeDetector.Builder(getApplicationContext())
		.setBarcodeFormats(Barcode.QR_CODE)
		.build();

		if (!barcodeDetector.isOperational()) {
			ToastManager.showError(this, "Barcode Detector does not work!");
		}
	}

}
