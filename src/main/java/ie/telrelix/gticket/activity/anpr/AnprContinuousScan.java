/*
 * Runs a continuous number-plate scanning screen that logs each confirmed plate as a vehicle
 * entrance. Once the preview surface exists, initCamera opens the camera and creates an
 * ANPRHandler3, and OCR results arrive in handleOcrDecode. That method counts agreeing reads in
 * confirmCount and requests the next snapshot in every branch, so scanning keeps going by itself.
 * When the count reaches Consts.ANPR_REPEAT_READS_REQUIRED, addHandheldEvent stores the event and
 * saveImage writes the frame, unless the same plate was logged too recently. lastResult,
 * confirmCount and lastOCRScan hold the state these methods share.
 */
package ie.telrelix.gticket.activity.anpr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.talvaren.talvarenANPRsdkPro.TalvarenLicenseServer;
import com.talvaren.talvarenANPRsdkPro.TalvarenOCRTask;
import com.talvaren.talvarenANPRsdkPro.OcrResult;

import ie.telrelix.anpr.AnprCamera.CameraManager;
import ie.telrelix.anpr.CustomViewfinder;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.HandheldEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnprContinuousScan extends GActivity implements SurfaceHolder.Callback {
	final static String EULA_ACCEPTED = "talvarenEULAaccepted";
	/**
	 * Preference key that checkLicenseKey reads the stored ANPR license key from.
	 */
	final static String PREFERENCES_LICENSEKEY = "preferences_licensekey";
	

	private static final Logger logger = LoggerFactory.getLogger(AnprContinuousScan.class);

	protected ANPRHandler3 handler;
	private OcrResult lastResult;
	private boolean hasSurface;

	private CameraManager cameraManager;
	private CustomViewfinder cameraViewfinder;

	/**
	 * Passed to setDrawViewfinder in onCreate, so this screen always uses the same viewfinder
	 * drawing setting.
	 */
	protected final boolean useViewfinder = false;
 
	private ProgressDialog progressDialog;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;

	private Button selectButton;
	private Bitmap lastBitmap;
	protected String licensekey = null;
	/**
	 * Number of agreeing reads of lastResult's text. handleOcrDecode sets it to 1 when the text
	 * changes and lowers it on weak reads, never below 0. addHandheldEvent sets it back to 0 after
	 * logging a plate.
	 */
	private int confirmCount;

	/**
	 * Only ever set to 0 in this class. With 0, checkLastOCRTime compares the full current epoch
	 * time against the timeout and returns false.
	 */
	protected long lastOCRScan = 0;

	void stopHandler() {
		if (handler != null) {
			handler.stop();
		}
	}

	Handler getHandler() {
		return handler;
	}

	CameraManager getCameraManager() {
		return cameraManager;
	}

	protected void displayInvalidLicenseKeyDialog() {
		final AnprContinuousScan scan = this;
		// OK asks TalvarenLicenseServer to fetch a new key, passing this activity and its current
		// handler. Cancel only closes the dialog.
		new AlertDialog.Builder(this).setTitle("License Verification Problem").setCancelable(false).setMessage("License key missing or invalid. Please ensure that your device's " + "WiFi adapter is enabled and has Internet access, then click <" + getString(android.R.string.ok) + "> to (re)generate a valid license key from our server.")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new TalvarenLicenseServer(scan, scan.handler, Consts.TALVAREN_ANPR_LICENSE_TYPE).execute();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	/**
	 * Only a 32-character key that verifyLicenseKey answers with 1 or more returns true. A key
	 * that fails verification is cleared and returns false without the dialog. A missing or
	 * wrong-length key, for example 31 characters, skips verification, shows the dialog on the UI
	 * thread and returns false.
	 */
	protected boolean checkLicenseKey() {
		boolean valid = false;
		licensekey = PreferenceManager.getDefaultSharedPreferences(this).getString(PREFERENCES_LICENSEKEY, null);
		if ((licensekey != null) && (licensekey.length() == 32)) {
			int verificationResponse = TalvarenOCRTask.verifyLicenseKey(this, licensekey);
			if (verificationResponse < 1) {
				licensekey = null;
				return valid;
			}
		}
		if ((licensekey == null) || (licensekey.length() != 32)) { // if license key is either empty or malformed
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					displayInvalidLicenseKeyDialog();
				}
			});
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * Returns an empty string rather than null when there is no current result, so callers can
	 * always build text from it.
	 */
	private synchronized String getPlateNumber() {
		return lastResult == null ? "" : lastResult.getText();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_anpr_continuous_scan);

		// Start with no handler and no result. The handler is created only in initCamera, once a
		// surface is available.
		handler = null;

		lastResult = null;

		hasSurface = false;

		surfaceView = (SurfaceView) findViewById(R.id.anprSurfaceView);
		selectButton = (Button) findViewById(R.id.ocr_select_button);

		cameraViewfinder = (CustomViewfinder) findViewById(R.id.anprCameraViewfinder);
		cameraViewfinder.setDrawViewfinder(useViewfinder);
		cameraManager = new CameraManager(GApplication.getContext(), this);
		cameraViewfinder.setCameraManager(cameraManager);

	}

	@Override
	protected void onResume() {
		super.onResume();

		resetView();

		lastResult = null;

		surfaceHolder = surfaceView.getHolder();

		// The callback is registered only while no surface exists, and surfaceCreated then starts
		// the camera. If the surface survived a pause, the branch below does that instead.
		if (!hasSurface) {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		if (hasSurface) {

			// The activity was paused but not stopped, so the surface still exists.
			// Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
			// Requests a snapshot straight away so the scan loop starts again after resuming.
			if (handler != null) {
				handler.shutterButtonClick();
			}
		}
		logger.debug("ANPRContinuousScan: onResume END");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The handler is told to quit before the camera driver is closed.
			handler.quitSynchronously();
		}
		cameraManager.closeDriver();

		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.anprSurfaceView);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
	}

	public void invalidateViewfinder() {
		cameraViewfinder.invalidate();
	}

	/**
	 * A null holder throws outside the try. If openDriver fails, the handler is not replaced and
	 * an error dialog asks for a restart.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			handler = new ANPRHandler3(this, cameraManager);

		} catch (Exception e) {
			showErrorMessage("Error", "Could not initialise camera. Please restart.");
			logger.error("Could not initialise the camera", e);
		}
	}

	/**
	 * Returns false only for a rejected read; every other path returns true. Starting from a count
	 * of 0, two reads of ABC123 give counts 1 and 2. A read of ABC128 resets the count to 1. A
	 * weak read lowers the count, and dropping below 1 clears lastResult. If addHandheldEvent
	 * rejects the plate, the count stays at or above the required value. The equality check then
	 * stops it firing again for that text.
	 */
	public boolean handleOcrDecode(OcrResult result) {
		String ocrText = result.getText();
		logger.debug("AnprContinuousScan Decode Result: " + ocrText + " Conf: " + result.getMeanConfidence());
		boolean ret = true;

		// Check validity of scan
		if ((ocrText == null) || (ocrText.length() <= 3) || (result.getMeanConfidence() < Consts.ANPR_CONFIDENCE_THRESHOLD)) {
			confirmCount--;
			// Set last result to null if confirm count gets down to 0
			if (confirmCount < 1) {
				confirmCount = 0;
				lastOCRScan = 0;
				lastResult = null;
			}
			// Take another snapshot
			handler.shutterButtonClick();

			// Return false for failed decode
			return false;
		} else if ((lastResult != null) && (!ocrText.equals(lastResult.getText()))) {
			lastOCRScan = 0;
			confirmCount = 1;
			lastResult = result;
			// Take another snapshot
			handler.shutterButtonClick();
		} else {
			confirmCount++;
			lastResult = result;
			if (confirmCount == Consts.ANPR_REPEAT_READS_REQUIRED) {
				// Add a HH Event and save Image
				lastBitmap = result.getBitmap(); // MUST do this before compressing the bitmap!!
				result.compressBitmap();
				try {
					addHandheldEvent(getPlateNumber(), lastBitmap);
				} catch (Exception e) {
					logger.error("Error in saving Number Plate image");
				}
			}
			// Take another snapshot
			handler.shutterButtonClick();
		}

		// Update Select Button to reflect number of OCR confirmations
		updateSelectButton(ocrText, confirmCount);

		
		return ret;

	}

	/**
	 * Colours by count: 0 dark red, 1 dark orange, 2 green, and 3 or more dark green. The
	 * failed-read path returns before reaching here, so 0 is the lowest count seen.
	 */
	private void updateSelectButton(String ocrText, int confirmCount) {
		selectButton.setText(ocrText);
		int color;
		switch (confirmCount) {
		case 0:
			color = getResources().getColor(R.color.darkred);
			break;
		case 1:
			color = getResources().getColor(R.color.darkorange);
			break;
		case 2:
			color = getResources().getColor(R.color.green);
			break;
		default:
			color = getResources().getColor(R.color.darkgreen);
			break;
		}
		selectButton.setBackgroundColor(color);

	}

	/**
	 * The camera is initialised only on the first creation. A snapshot is then requested to start
	 * the scan loop.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			initCamera(holder);
		}
		hasSurface = true;

		if (handler != null) {
			handler.shutterButtonClick();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Do nothing
	}

	/**
	 * Clearing the flag makes the next onResume register the callback again instead of reusing the
	 * surface.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void resetView() {
		lastResult = null;
	}

	void drawViewfinder() {
		
	}

	void displayProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Please wait");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		progressDialog.setMessage("Performing Automated Number Plate Recognition...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	void showErrorMessage(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setOnCancelListener(null).setPositiveButton("OK", null).show();
	}

	/**
	 * Looks up an earlier event for this user and plate. With a 5-minute minimum, DURATION is
	 * 300000 ms, so an event logged 240000 ms ago is refused with an error toast. confirmCount and
	 * lastResult are then left unchanged. Otherwise the plate is stored as an entrance, with the
	 * plate number used as both ANPR number and tag number. The event is saved locally, queued for
	 * upload, and the confirmation state is reset.
	 */
	private void addHandheldEvent(String plateNumber, Bitmap bmp) {

		AppUser appUser = GApplication.getCurrentUser();
		
		HandheldEvent existingHandheldEvent = GApplication.getDataSource().getHandheldEvent(appUser.getUserId(), plateNumber);
		
		if (existingHandheldEvent != null ) {
			// Check if this vehicle has been logged before
			
				Timestamp maxReturnTime = existingHandheldEvent.getEventDateTime();
				long now = TimeHelper.getCurrentTimestamp().getTime();
				long maxReturnTimeMS = maxReturnTime.getTime();

				// Check that they are not trying to enter within very short time of an exit
				long difference = now - maxReturnTimeMS;

				final long DURATION = Consts.VEHICLE_MIN_RETURN_MINS * 60 * 1000;
				logger.debug("difference: " +difference);
				logger.debug("DURATION: " +DURATION);
				if (difference <= DURATION) {
					String errorMsg = "Min. Return Time is " + Consts.VEHICLE_MIN_RETURN_MINS + " minutes. Sorry we can't allow.";
					ToastManager.showError(this, errorMsg);
					return;

				}
				
		} 
		ToastManager.showSuccess(getApplicationContext(), "Register Vehicle Plate Number Successfully.");
		saveImage(plateNumber,bmp);
		HandheldEventAdditionalNotes additionalNotes = new HandheldEventAdditionalNotes();
		additionalNotes.setANPRNumber(plateNumber);
		
		additionalNotes.setLocationPositionId(PreferencesHelper.getLocationPositionId());
		
		additionalNotes.setIsEntrance(1);
		additionalNotes.setIsExit(0);
		additionalNotes.setTagNumber(plateNumber);
		HandheldEventInfoFactory info_factory = new HandheldEventInfoFactory();
		HandheldEventInfo info = info_factory.create(MobileEventDesc.VEHICLE_ADDED_ANPR,
				"New vehicle with plate number " + plateNumber + " has been added",
				additionalNotes
				);

		info.saveToDatabase();
		
		info.requestReplicationUpload();
		
		confirmCount = 0;

		logger.debug("HHEvent Entry Triggered");
		lastResult = null;

	}
	/**
	 * Writes the bitmap as a quality-95 JPEG named after the plate text in the ANPR storage
	 * folder. Any failure leaves the image unsaved without reporting it, and the stream is closed
	 * in every case.
	 */
	void saveImage(String textResult, Bitmap bitmap) {
        FileOutputStream out = null;
       String photoName;
       
        try {
       	 photoName = textResult + ".jpg";

       	 File photoFile=FileHelper.createFile(PreferencesHelper.getStorageCardFolderANPR(), photoName);
       	String filename = photoFile.getAbsolutePath();
       	
           out = new FileOutputStream(filename);
           bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
           
       } catch (Exception e) {
           // image is not saved, ignore
       } finally {
           try{
               if(out != null ) {
                   out.close();
               }
           } catch(Throwable ignore) {}
       }

    }
	/** Method to check last time of accepted OCR
	 * @return Whether last OCR was accepted less than required time ago
	 */
	boolean checkLastOCRTime() {
		// The timeout is in seconds, so it is multiplied by 1000 to match the millisecond
		// difference. For example, 120 s gives 120000 ms.
		long currentTime = System.currentTimeMillis();
		long lastOCRTime = (currentTime - lastOCRScan);
		long timeout = getMaxTimeout();
		if (lastOCRTime < timeout * 1000) {
			return true;
		} else {
			return false;
		}

	}
	/** Maximum time between accepted OCR scans
	 * @return Time out value in seconds
	 */
	static int getMaxTimeout() {

		return 120;
	}

}
