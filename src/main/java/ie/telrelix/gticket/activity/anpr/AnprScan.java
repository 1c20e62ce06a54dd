/*
 * Scans a single number plate on demand and returns its text to the calling activity. The screen
 * is kept on, and the shutter button asks the inherited anprHandler for a snapshot. The camera and
 * an ANPRHandler are set up as soon as a preview surface exists, either in surfaceCreated or on
 * resume if the surface survived a pause. handleOcrDecode either reports the plate through an
 * "ocr_result" extra with RESULT_OK and finishes, or shows a toast and leaves the screen open for
 * another try. The Back key finishes with RESULT_CANCELED.
 */
package ie.telrelix.gticket.activity.anpr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.talvaren.talvarenANPRsdkPro.OcrResult;

import ie.telrelix.anpr.AnprCamera.CameraManager;
import ie.telrelix.anpr.CustomViewfinder;
import ie.telrelix.clientui.widgets.ShutterButton;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.widgets.ToastManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnprScan extends AnprBaseActivity implements SurfaceHolder.Callback {

	private static final Logger logger = LoggerFactory.getLogger(AnprScan.class);

	private CustomViewfinder cameraViewfinder;
	private boolean hasSurface;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private ShutterButton shutterButton;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Android requires window features to be requested before setContentView, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.activity_anpr_scan);

		shutterButton = (ShutterButton) findViewById(R.id.buttonAnprScanShutter);
		shutterButton.setOnShutterButtonListener(new ShutterButton.OnShutterButtonListener() {

			@Override
			public void onShutterButtonClick(ShutterButton b) {
				// anprHandler stays null until initCamera succeeds, so early or failed-camera
				// presses are ignored.
				if (anprHandler != null) {
					anprHandler.shutterButtonClick();
				}
			}
		});
		cameraManager = new CameraManager(GApplication.getContext(), this);

		cameraViewfinder = (CustomViewfinder) findViewById(R.id.cameraViewfinder);
		cameraViewfinder.setCameraManager(cameraManager);

		surfaceView = (SurfaceView) findViewById(R.id.previewSurfaceView);

	}

	@Override
	protected void onResume() {
		super.onResume();

		surfaceHolder = surfaceView.getHolder();

		if (!hasSurface) {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		} else {

			// The activity was paused but not stopped, so the surface still exists.
			// Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		}

		// Drops any result from before the pause so a stale plate is not kept.
		ocrResult = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (anprHandler != null) {
			anprHandler.quitSynchronously();
		}

		// The callback is removed only while no surface exists.
		if (!hasSurface) {
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED);
			finish();
			ret = true;
			break;
		}

		return ret ? ret : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void stopHandler() {
		if (anprHandler != null) {
			anprHandler.stop();
		}

	}

	/**
	 * A null holder throws outside the try. If the camera fails to open, a toast is shown and
	 * anprHandler is not replaced.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			anprHandler = new ANPRHandler(this, cameraManager, false);
		} catch (Exception e) {
			ToastManager.showToast(this, "Could not initialise camera. Please restart.");
			logger.error("Could not initialise the camera", e);
		}
	}

	@Override
	public void invalidateViewfinder() {
		cameraViewfinder.invalidate();
	}

	@Override
	public boolean handleOcrDecode(OcrResult result) {

		ocrResult = result;
		String resultText = result.getText();
		boolean ret = false;
		if (TextUtils.isEmpty(resultText)) {
			ToastManager.showToast(this, "Not a valid plate number. Please try again.");
		} else if (result.getMeanConfidence() < 50) {
			ToastManager.showToast(this, "Plate Number was not recognised correctly. Please try again.");
		} else {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("ocr_result", resultText);
			setResult(RESULT_OK, resultIntent);
			ret = true;
			finish();
		}

		return ret;

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The camera is initialised only when no surface existed before, so a repeated callback
		// does not open it twice.
		if (!hasSurface) {
			initCamera(holder);
		}
		hasSurface = true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Do nothing
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

}
