package ie.telrelix.gticket.activity.anpr;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.talvaren.talvarenANPRsdkPro.TalvarenOCRTask;
import com.talvaren.talvarenANPRsdkPro.OcrResult;

import ie.telrelix.anpr.AnprCamera.CameraManager;
import ie.telrelix.gticket.R;

/**
 * Runs camera and OCR steps on the Looper it was created on, and passes results and license events
 * back to the activity.
 */
final class ANPRHandler extends Handler {

	private final AnprBaseActivity activity;
	private final CameraManager cameraManager;
	
	/**
	 * The state of the camera preview.
	 */
	private enum State {
		PREVIEW,
		PREVIEW_PAUSED,
		SUCCESS,
		DONE
	}

	private State state;

	/**
	 * continuous_OCR is not used. The state starts at SUCCESS so that restartOcrPreview moves it
	 * to PREVIEW and draws the viewfinder.
	 */
	ANPRHandler(AnprBaseActivity activity, CameraManager cameraManager,
			boolean continuous_OCR) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		cameraManager.startPreview();
		state = State.SUCCESS;
		activity.setButtonVisibility(true);
		restartOcrPreview();

	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {

		case R.id.restart_preview:
			restartOcrPreview();
			break;

		case R.id.ocr_decode:
			ocrDecodeContinuous((byte[]) message.obj, message.arg1, message.arg2);
			break;

		// 1111, 2222, 9999 and 7777 are result codes posted by the Talvaren SDK tasks, not resource
		// ids.
		case 1111: // OCR succeeded
			state = State.SUCCESS;
			activity.setShutterButtonClickable(true);
			activity.handleOcrDecode((OcrResult) message.obj);

			break;
		case 2222: // OCR failed
			state = State.PREVIEW;
			activity.setShutterButtonClickable(true);
            
            Toast t = Toast.makeText(this.activity.getBaseContext(), "OCR failed. Please try again.", Toast.LENGTH_SHORT); 
            t.setGravity(Gravity.TOP, 0, 0);
            t.show();
            
            break;
        case 9999: // license key downloaded

        	// We have a valid key now..
        	
        	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        	
        	 //Save the new licenseKey
            SharedPreferences.Editor editor = preferences.edit();
        	// commit writes the key synchronously, so the next checkLicenseKey call reads the new
        	// key.
        	String licensekey = (String) message.obj;
        	editor.putString(ANPRActivity.PREFERENCES_LICENSEKEY, licensekey);
        	editor.commit();

        	
        	activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	//Display a Toast (on the main, UI thread) to indicate we succeeded
                	Toast.makeText(activity, "License key obtained and verified.", Toast.LENGTH_LONG).show();
                }
            });
        	
        	
        	break;
        	
        case 7777: // license key download failed
        	
        	final String toastText;
        	String errmessage = "Error getting key. Please make sure WiFi Internet access is working.";
        	
        	String serverResponse = (String) message.obj;
        	
        	// A server response longer than one character is shown to the user; otherwise the
        	// generic WiFi message is used.
        	if (serverResponse != null && serverResponse.length() > 1) {
        		errmessage = "Error getting key. Server responded: " + serverResponse;
        	}
        	
        	toastText = errmessage;
        	
        	activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	//Display a Toast (on the main, UI thread) to indicate we failed
                	Toast.makeText(activity, toastText, Toast.LENGTH_LONG).show();
                }
            });
        	
       	 break;
        
	case R.id.quit:
		Looper.myLooper().quit();
		break;
		}
	}

	void stop() {
		removeMessages(R.id.ocr_decode);
	}

	void quitSynchronously() {
		state = State.DONE;
		if (cameraManager != null) {
			cameraManager.stopPreview();
		}
		removeMessages(R.id.ocr_decode);
	}

	private void restartOcrPreview() {
		activity.setButtonVisibility(true);
		// Moves to PREVIEW only from SUCCESS, so a capture already in progress is not reset to
		// preview.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;

			// Draw the viewfinder.
			activity.drawViewfinder();
		}
	}

	private void acquireImage() {
		state = State.PREVIEW_PAUSED;
		cameraManager.requestOcrDecode(this, R.id.ocr_decode);
	}

	private void acquireImageContinuous() {
		state = State.PREVIEW_PAUSED;
		cameraManager.requestOcrDecodeContinuous(this, R.id.ocr_decode);
	}

	void hardwareShutterButtonClick() {
		
		// Note: this will force some message to get displayed
		if (activity.checkLicenseKey()) {
			// Single captures are taken only in PREVIEW, which blocks a second request while one
			// is in progress.
			if (state == State.PREVIEW) {
				acquireImage();
			}
		}

	}

	void shutterButtonClick() {
		// Note: this will force some message to get displayed
		if (activity.checkLicenseKey()) {
				// Unlike the single capture, this does not check the state, so a frame is
				// requested each time it is called.
				acquireImageContinuous();
		}

	}

	
	
	/**
	 * Assumes data starts with a width*height luminance plane, as in NV21. Each byte is copied to
	 * R, G and B: 0x80 becomes 0xFF808080. Returns null on any failure, such as out of memory.
	 */
	Bitmap createGreyscaleBitmapFromYUV(byte[] data, int width, int height) {
	

		Bitmap returnval = null;
		
		try {
		    int pixels[] = new int[width * height];
			int inputOffset = 0;

			// Only the Y (luminance) plane is used
			for (int y = 0; y < height; y++) {
				int outputOffset = y * width;
				for (int x = 0; x < width; x++) {
					int grey = data[inputOffset + x] & 0xff;
					pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
				}
				inputOffset += width;
			}

			returnval = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			returnval.setPixels(pixels, 0, width, 0, 0, width, height );
		}
		catch (Throwable e) {
			returnval = null;
		}
		return returnval;
	}

	private void ocrDecodeContinuous(byte[] data, int width, int height) {
		
		try {
			CameraManager cmanager = activity.getCameraManager();
			cmanager.getPreviewSize();

			
			Bitmap limg = createGreyscaleBitmapFromYUV(data, width, height);
			
			if (limg != null) {
				// TODO: Fix this to take notice of orientation 
				Matrix mat = new Matrix();
				// Rotates 90 degrees whatever the device orientation, so a 640x480 frame becomes
				// 480x640 before OCR.
				mat.postRotate(90);
				Bitmap newImage = Bitmap.createBitmap(limg, 0, 0, width, height, mat, true);

				// Send an OCRTask on the rotated image
				new TalvarenOCRTask(
						activity, this, activity.getProgressDialog(), newImage, activity.getLicenseKey()).execute();
			}
		}
		catch (Throwable e) {
			// fail. and go away.
		}
		
	}
	
}
