/*
 * Hosts a camera preview that reads number plates and returns the recognised text to the calling
 * activity as a string extra, then finishes. When the surface first appears the activity opens the
 * camera through the camera manager and builds an ANPRHandler, then clicks the shutter itself. OCR
 * results come back through handleOcrDecode. In continuous mode it counts consecutive equal reads
 * in confirmCount and stops once the required number of repeats is reached. With continuous mode
 * off it stops at once. Before any frame is requested, a stored 32-character license key must pass
 * SDK verification; otherwise a dialog offers to fetch a new key.
 */
package ie.telrelix.gticket.activity.anpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talvaren.talvarenANPRsdkPro.TalvarenLicenseServer;
import com.talvaren.talvarenANPRsdkPro.TalvarenOCRTask;
import com.talvaren.talvarenANPRsdkPro.OcrResult;

import ie.telrelix.anpr.AnprCamera.CameraManager;
import ie.telrelix.anpr.CustomViewfinder;
import ie.telrelix.anpr.ShutterButton;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ANPRActivity extends AnprBaseActivity implements SurfaceHolder.Callback, ShutterButton.OnShutterButtonListener {

	private static final Logger logger = LoggerFactory.getLogger(ANPRActivity.class);

	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between
	 * registering the surface callback and opening the camera directly.
	 */
	private boolean hasSurface;
	private boolean hardwareMenuButton = false;

	/**
	 * Key of the string extra that carries the plate text in the result intent.
	 */
	public static final String OCR_RESULT_EXTRA = "ocr_result";

	static final String EULA_ACCEPTED = "talvarenEULAaccepted";
	/**
	 * Preference key holding the license key; ANPRHandler writes it when it receives message 9999.
	 */
	static final String PREFERENCES_LICENSEKEY = "preferences_licensekey";

	protected String licensekey = null;
	protected final boolean useViewfinder; // = true
	/**
	 * While true, each decoded frame requests the next one, so scanning loops until this is
	 * cleared.
	 */
	protected boolean continuousMode = false;
	/**
	 * Start time in milliseconds set by startContinuous and read by continuousTimeout.
	 */
	protected long continuousModeStart = 0;
	/**
	 * Pool of merged results, guarded by synchronizing on the vector itself in
	 * updateBestScanResults and cleared by startContinuous.
	 */
	protected Vector<OcrResult> bestScanResults = new Vector<OcrResult>();
	
	private ProgressDialog progressDialog;

	private CameraManager cameraManager;
	private CustomViewfinder viewfinderView;
	protected ANPRHandler handler;
	/**
	 * Last accepted read. When null there is no active match, and Back cancels instead of
	 * restarting the preview.
	 */
	private OcrResult lastResult;

	private Bitmap lastBitmap;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;

	private ShutterButton shutterButton;
	private Button selectButton;
	private Button settingsButton;
	/**
	 * Consecutive good reads of the same text. Poor reads lower it, and the select button colour
	 * shows its value.
	 */
	private int confirmCount;


	
 
	/**
	 * Gives an empty string rather than null when no result is held, so the result extra always
	 * gets a value from here.
	 */
	private synchronized String getPlateNumber() {
		return (lastResult == null) ? "" : lastResult.getText();
	}



	Handler getHandler() {
		return handler;
	}



	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public ANPRActivity() {
		super();
		// useViewfinder is final, so it must be assigned here.
		useViewfinder = true;
	}

	// Asks the user to (re)generate a license key from the license server
	protected void displayInvalidLicenseKeyDialog() {

		shutterButton.setBackgroundResource(R.drawable.shutter);
		// Leaving continuous mode stops handleOcrDecode from requesting further frames while the
		// dialog is open.
		continuousMode = false;

		final ANPRActivity activity = this;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder
				.setTitle("License Verification Problem")
				.setCancelable(false)
				.setMessage(
						"License key missing or invalid. Please ensure that your device's WiFi adapter is enabled and has Internet access, then click <"
								+ getString(android.R.string.ok)
								+ "> to (re)generate a valid license key from our server.")

				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The SDK task reports to this activity's handler: message 9999
								// stores the new key in preferences and 7777 shows an error toast.
								new TalvarenLicenseServer(activity, activity.handler, Consts.TALVAREN_ANPR_LICENSE_TYPE).execute();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

	}

	/* Retrieve the saved license key from the preferences */
	protected boolean checkLicenseKey() {

		boolean valid = false;

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The key is re-read on every call, so a key saved by the handler is used by the next
		// frame request.
		licensekey = preferences.getString(PREFERENCES_LICENSEKEY, null);

		// We do expensive verification to make sure that this is valid
		if (licensekey != null && licensekey.length() == 32) {
			// Runs on every call, including each frame request made through the handler. A
			// response below 1 clears the key and returns false without showing the dialog.
			int verificationResponse = TalvarenOCRTask.verifyLicenseKey(this, licensekey);

			if (verificationResponse < 1) {
				licensekey = null;
				return valid;
			}
		}

		if (licensekey == null || licensekey.length() != 32 ){
			
			valid = false;

			// Posted with runOnUiThread so the dialog is shown on the UI thread whichever thread
			// calls this.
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

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		logger.debug("ANPRActivity: onCreate START");

		// With readAgain false, defaults from the preferences XML are applied only if they have
		// not been applied before.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.capture);


		viewfinderView = (CustomViewfinder)findViewById(R.id.viewfinder_view);
		viewfinderView.setDrawViewfinder(true);

		// Stays null until initCamera succeeds; every caller that uses it checks for null first.
		handler = null;

		lastResult = null;
		confirmCount = 0;

		hasSurface = false;
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		shutterButton = (ShutterButton) findViewById(R.id.shutter_button);
		shutterButton.setOnShutterButtonListener(this);
		
		selectButton = (Button) findViewById(R.id.ocr_select_button);
	
		
		// Created once per activity; the driver is opened in initCamera and closed in onPause.
		cameraManager = new CameraManager(GApplication.getContext(), this);
		viewfinderView.setCameraManager(cameraManager);


		logger.debug("ANPRActivity: onCreate END");
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The text is copied to the clipboard as soon as the menu is built, not when the item is
		// chosen; v must be a TextView or the cast fails.
		menu.add(0, v.getId(), 0, "Copy to clipboard"); 
		TextView yourTextView = (TextView) v;   
		ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(yourTextView.getText());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}



	@Override
	protected void onResume() {
		super.onResume();

		logger.debug("ANPRActivity: onResume START");

		// Clears lastResult, so a resumed activity starts without an active match.
		resetStatusView();

		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		// While no surface exists, the callback is registered and surfaceCreated will open the
		// camera.
		if (!hasSurface) {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still exists.
			// Therefore surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		}


		logger.debug("ANPRActivity: onResume END");

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		logger.debug("ANPRActivity: surfaceCreated START");

		// Opens the camera only when onResume has not already done so for a surface that survived
		// a pause.
		if (!hasSurface) {
			initCamera(holder);
		}
		hasSurface = true;

		logger.debug("ANPRActivity: surfaceCreated END");

		// Trigger capture immediately
		shutterButton.performClick();
		// The button is hidden after the click and stays INVISIBLE until resetStatusView or
		// onShutterButtonClick shows it again.
		shutterButton.setVisibility(View.INVISIBLE);
	}



	private void initCamera(SurfaceHolder surfaceHolder) {
		logger.debug("ANPRActivity: initCamera START");

		// Checked outside the try, so a null holder propagates instead of showing the error
		// dialog.
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}

		try {

			// If opening the driver or building the handler fails, an error dialog is shown and
			// handler is not reassigned.
			cameraManager.openDriver(surfaceHolder);
			// Creating the handler starts the preview, which can also throw a RuntimeException.
			handler = new ANPRHandler(this, cameraManager, false);

		} catch (Exception e) {
			showErrorMessage("Error", "Could not initialise camera. Please restart.");
		} 

		logger.debug("ANPRActivity: initCamera END");

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (handler != null) {
			// Stops the preview and drops queued decode requests before the driver is closed.
			handler.quitSynchronously();
		}
		// Close the camera driver if we have it open
		cameraManager.closeDriver();

		// Without a surface, the callback is removed so onResume can register it again without
		// duplicates.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}

	}

	protected void stopHandler() {
		if (handler != null) {
			// Only removes pending decode messages; the preview keeps running.
			handler.stop();
		}
	}

	// Override the standard hardware Back key to close this activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first Back with a result clears it through resetStatusView and restarts the
			// preview; a second Back then cancels and finishes.
			if (lastResult == null) {
				setResult(RESULT_CANCELED);
				finish();
			} else {
				resetStatusView();

				if (handler != null) {
					handler.sendEmptyMessage(R.id.restart_preview);
				}
			}

		} else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			// Does nothing if the camera did not open and handler is null.
			if (handler != null) {
				// The handler acquires a single frame only when its state is PREVIEW.
				handler.hardwareShutterButtonClick();
			}

		} else
			handled = super.onKeyDown(keyCode, event);

		return handled;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}


	/**
	 * Writes a JPEG at quality 95 to the external storage root. The name is prefix, then a
	 * timestamp, then an underscore, then the text, then ".jpg". Any failure is swallowed, and
	 * finally closes the stream again.
	 */
	void saveImage(String prefix, String textResult, Bitmap limg) {
		FileOutputStream out = null;
		try {

			SimpleDateFormat datefmt = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			//get current date time with Date()
			Date date = new Date();
			String filename = prefix + datefmt.format(date) + "_" + textResult + ".jpg";

			String extstore = Environment.getExternalStorageDirectory().toString() + File.separator;
			filename = extstore + filename;
			out = new FileOutputStream(filename);

			// Use the compress method on the BitMap object to write image to the OutputStream
			limg.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
		} catch (Exception e) {
		} finally {
			try{
				if (out != null )
					out.close();
			} catch(Throwable ignore) {
			}
		}
	}

	/**
	 * With handleresult true, displayResults finishes the activity with the current plate text;
	 * with false, only the flag is cleared.
	 */
	void stopContinuous(boolean handleresult) {
		continuousMode = false;
		if (handleresult) {
			displayResults(true);
			if (handler != null) {
				handler.quitSynchronously();
			}
		}

	}

	void startContinuous() {
		bestScanResults.clear();
		continuousModeStart = System.currentTimeMillis();
		continuousMode = true;
	}

	/**
	 * With the fixed timeout of 25 seconds, this returns true once more than 25000 ms have passed
	 * since startContinuous.
	 */
	boolean continuousTimeout() {
		long timeElapsed = System.currentTimeMillis() - continuousModeStart;
		long timeout = getScanTimeout(this);

		return (timeElapsed > timeout * 1000);
	}



	/**
	 * These values are fixed; the context argument is not read.
	 */
	static int getScanTimeout(Context context) {
		return 25;

	}

	static int getConfGoodRead(Context context) {
		return 80;
	}

	static int getNumScanresults(Context context) {
		return 5;
	}

	boolean isO0(char c1, char c2) {
		// For example, ('O','0') and ('0','0') give true, and ('O','Q') gives false.
		return ((c1 == '0' || c1 == 'O') && (c2 == '0' || c2 == 'O'));
	}

	boolean isI1(char c1, char c2) {
		return ((c1 == '1' || c1 == 'I') && (c2 == '1' || c2 == 'I'));
	}

	// Equal-length strings that differ in at most maxReplacements characters
	// (O/0 and I/1 are treated as equal)
	boolean almostPerfectStringMatch(String findme, String searchme, int maxReplacements) {
		boolean found = true;
		int findmelen = findme.length();
		int searchmelen = searchme.length();
		int numdiffer = 0;

		if (findmelen != searchmelen) {
			return false;
		}

		// This case-insensitive shortcut is the only place case is ignored. "abc1" against "ABCI"
		// fails the shortcut, and the loop then counts 3 differences because only 1/I are treated
		// as equal.
		if (findme.equalsIgnoreCase(searchme)) {
			return true;
		}
		for (int i = 0; i < findmelen; i++) {

			char f = findme.charAt(i);
			char s = searchme.charAt(i);

			// For example, "0AB1" against "OA81" counts one difference: B/8. The 0/O pair counts
			// as equal.
			if (f != s && !(isO0(f,s) || isI1(f,s)) ) {
				numdiffer++;
			}
		}
		if (numdiffer > maxReplacements) {
			return false;
		}
		return found;
	}

	/**
	 * Slides the shorter string over every equal-length window of the longer one. For "12D345" in
	 * "X12D345", window 0 is "X12D34" and window 1 matches exactly. Equal lengths give a single
	 * window.
	 */
	boolean partialStringMatch(String qstring1, String qstring2) {

		boolean found = false;

		if (qstring1 == null || qstring2 == null || qstring1.length() <= 0
				|| qstring2.length() <= 0) {
			return false;
		}

		String findme;
		int findmelen;
		String searchme;
		int searchmelen;

		/* 
               j   k      (len1 - len2)
         string1: [---------------]
         string2     [---------]
		 */

		if (qstring1.length() > qstring2.length()) {
			findme = qstring2;
			findmelen = qstring2.length();

			searchme = qstring1;
			searchmelen = qstring1.length();

		} else {
			findme = qstring1;
			findmelen = qstring1.length();

			searchme = qstring2;
			searchmelen = qstring2.length();
		}

		for (int j = 0;  j <= searchmelen - findmelen; j++) {

			String searchslice = searchme.substring(j, j+findmelen);

			// Strings of 5 or more characters may differ in one position; shorter strings must
			// match exactly, apart from O/0 and I/1.
			int mismatches = findmelen  >= 5 ? 1 : 0;

			if (almostPerfectStringMatch(searchslice, findme, mismatches)) {
				return true;
			}
				
		}
		
		return found;
	}
	
	void playAnnoyingBeep() {
		// Releases the generator after 200 ms through a Handler bound to the calling thread's
		// looper, so the caller must run on a looper thread.
		final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 85);
		toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
		new Handler().postDelayed(toneGenerator::release, 200);
	}

	/**
	 * Folds the new result into the pool. Each pooled entry that matches is removed. The new
	 * result takes the higher confidence and the chosen text, and is then appended. Returns true
	 * if at least one entry was merged.
	 */
	boolean updateBestScanResults(OcrResult ocrresult, int numscanresults) {

		boolean replaced = false;

		synchronized (bestScanResults) {

			Iterator<OcrResult> mit = bestScanResults.iterator();

			// Read once, so every comparison uses the incoming text and confidence; when several
			// entries match, the last one decides the stored text and confidence.
			String mresult = ocrresult.getText();
			int mconf = ocrresult.getMeanConfidence();
			String matchingStr = null;
			int matchingConf = 0;

			int mlen = mresult.length();

			while (mit.hasNext()) {
				OcrResult mr = mit.next();

				boolean match = false;


				int qlen = mr.getText().length();
				int minconf = Math.min(mconf, mr.getMeanConfidence());

				// For example, pooled "AB12CD" at 70 against new "A812CD" at 85 differs only in
				// B/8. That is within 2, so the text becomes "A812CD" with confidence 85; on a tie
				// the new text is kept.
				if (mlen == qlen && almostPerfectStringMatch(mr.getText(), mresult, 2)) {
					match = true;
					if (mconf < mr.getMeanConfidence()) {
						matchingStr = mr.getText();
					}
					else {
						matchingStr = mresult;
					}
				}

				else if (mlen != qlen) {
					// For different lengths the longer text is picked up front, but it is used
					// only if partialStringMatch finds the shorter inside it.
					if (mlen > qlen) {
						matchingStr = mresult;
					} else {
						matchingStr = mr.getText();
					}
					match = partialStringMatch(mresult, mr.getText());

				}
				if (match) {
					replaced = true;

					int newconf = Math.max(mconf,  mr.getMeanConfidence());
					ocrresult.setMeanConfidence(newconf);
					ocrresult.setText(matchingStr);
					mit.remove(); // remove from bestScanResults
				}
			}

			bestScanResults.add(ocrresult);

			// The oldest entries sit at the front. For example, 7 entries with a limit of 5
			// recycle and remove the first 2.
			if (bestScanResults.size() > numscanresults) {
				int numtoremove = bestScanResults.size() - numscanresults;
				int numremoved = 0;
				mit = bestScanResults.iterator();
				while(mit.hasNext() && (numremoved < numtoremove)) {
					OcrResult or = mit.next();
					or.recycleBitmap();
					mit.remove();
					numremoved++;
				}

			}
		}
		return replaced;
	}

	void displayResults(boolean continuousMode) {

		// Returns RESULT_OK with the current plate text, or an empty string, and finishes whatever
		// the argument is.
		Intent result = new Intent();
		result.putExtra(OCR_RESULT_EXTRA, getPlateNumber());
		setResult(RESULT_OK, result);
		finish();
		
	}

	public synchronized boolean handleOcrDecode(OcrResult ocrResult) {
		boolean success = true;
		String ocrtext;

		ocrtext = ocrResult.getText();
		
		logger.debug("ANPRActivity Decode Result: " + ocrtext + " Conf: " + Integer.toString(ocrResult.getMeanConfidence()));

		
		// Single-shot mode - report the result immediately
		if (!continuousMode) {
			// Single-shot mode finishes with this result at once, though the checks below still
			// run on it.
			lastResult = ocrResult;
			stopContinuous(true);
		}
		
		// A good read must be longer than 3 characters and meet the confidence threshold. With no
		// active match, or the same text, the count rises; new text restarts it at 1. For example,
		// "AB123", "AB123", "AB124" gives 1, 2, 1.
		if (ocrtext != null && ocrtext.length() > 3 && ocrResult.getMeanConfidence() >= Consts.ANPR_CONFIDENCE_THRESHOLD) {
			if (lastResult != null && !(ocrtext.equals(lastResult.getText()))) {
				confirmCount = 1;
				lastResult = ocrResult;
			}
			else {
				confirmCount++;
				lastResult = ocrResult;
				// Compared with ==, so the stop happens on the read that reaches the required
				// count.
				if (confirmCount == Consts.ANPR_REPEAT_READS_REQUIRED) {
					stopContinuous(true);
				}
			}
			
			// Once stopContinuous has cleared the flag, no further frame is requested.
			if (continuousMode) {
				handler.shutterButtonClick(); // request the next frame
				shutterButton.setVisibility(View.INVISIBLE);
			}
			
			updateSelectButton(ocrtext, confirmCount);
		}
		else {
			// From 2, one poor read leaves 1 and keeps the match; a second reaches 0 and clears
			// lastResult.
			confirmCount--;
			if (confirmCount < 1) {
				confirmCount = 0;
				lastResult = null; // break active match
			}
			
			if (continuousMode) {
				handler.shutterButtonClick(); // request the next frame
				shutterButton.setVisibility(View.INVISIBLE);
			}
			
			success = false;
		}
		
		return success;
	}
	
	private void updateSelectButton(String ocrtext, int confirmCount) {
	     selectButton.setText(ocrtext);
	         
	     int bgcolor;
	     
	     // The colour goes darkred for 0, darkorange for 1, green for 2, and darkgreen for 3 or
	     // more.
	     switch (confirmCount) {
	     case 0:
	    	 bgcolor = getResources().getColor(R.color.darkred);
	    	 break;
	     case 1:
	    	 bgcolor = getResources().getColor(R.color.darkorange);
	    	 break;
	     case 2:
	    	 bgcolor = getResources().getColor(R.color.green);
	    	 break;
	     default:
	    	 bgcolor = getResources().getColor(R.color.darkgreen);
	     }
	     
	     selectButton.setBackgroundColor(bgcolor);
	}


	public void onSelectButtonClick(View v) {

		// With an active match this finishes with it; otherwise it asks the handler for one
		// single-shot frame.
		if (confirmCount > 0 && lastResult != null){
			stopContinuous(true);
		} else if (handler != null) {
			handler.hardwareShutterButtonClick();
		}
		
	}

	private void resetStatusView() {
		viewfinderView.setVisibility(View.VISIBLE);
		shutterButton.setVisibility(View.VISIBLE);
		lastResult = null;
	}

	void setButtonVisibility(boolean visible) {
		
		if (shutterButton != null && visible) {
			shutterButton.setVisibility(View.VISIBLE);
		}
		else if (shutterButton != null) {
			// Uses GONE rather than INVISIBLE, so the button also gives up its layout space.
			shutterButton.setVisibility(View.GONE);
		}
	}

	void setShutterButtonClickable(boolean clickable) {
		shutterButton.setClickable(clickable);
	}

	void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	@Override
	public void invalidateViewfinder() {
		drawViewfinder();
	}

	@Override
	public String getLicenseKey() {
		return licensekey;
	}



	@Override
	public void onShutterButtonClick(ShutterButton b) {

		// Toggles continuous mode. Turning it off finishes with the current plate text; turning it
		// on clears the pool, records the start time and requests the first frame.
		if (R.id.shutter_button == b.getId()) {
			shutterButton.setVisibility(View.VISIBLE);
			boolean continuousModeOld = continuousMode;
			continuousMode = !continuousMode;

			if (continuousModeOld) {
				shutterButton.setBackgroundResource(R.drawable.shutter);
				stopContinuous(true);
			} else {
				shutterButton.setBackgroundResource(R.drawable.shutter_pressed);
				startContinuous();
			}
			// Request the first frame for continuous scanning
			if (continuousMode) {
				if (handler != null) {
					handler.shutterButtonClick();
				}
			}
		}
	}
	
	public void displayProgressDialog() {
        // A new dialog is built on each call. ANPRHandler passes getProgressDialog's value to
        // every OCR task, and that value is null until this has run.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setMessage("Performing Automated\n Number Plate Recognition...");
        progressDialog.setCancelable(false);
        progressDialog.show();
	}
	
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}
	
	void showErrorMessage(String title, String message) {
	    // Dismissing the dialog does nothing further; the activity stays open.
	    new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setOnCancelListener(null)
        .setPositiveButton("OK", null)
        .show();
	}
}
