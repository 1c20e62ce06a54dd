/*
 * A camera screen that reads vehicle number plates and records each confirmed plate as a
 * vehicle-added event. The camera is opened once the preview surface exists, either in
 * surfaceCreated or in onResume, and an ANPRHandler2 is built around the opened CameraManager. OCR
 * results arrive in handleOcrDecode, which counts how many times in a row the same text is read
 * and, at Consts.ANPR_REPEAT_READS_REQUIRED reads, saves the image and records the event. The
 * state shared between the decode callback, the buttons and the back key is continuousMode,
 * confirmCount and lastResult. checkLicenseKey validates a key kept in the default shared
 * preferences and offers to fetch a new one when it is missing or malformed.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.anpr.ANPRHandler2;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddVehicleANPRActivity extends Activity implements SurfaceHolder.Callback, ShutterButton.OnShutterButtonListener {

	/**
	 * Built in onCreate, opened in initCamera and closed in onPause on every pause.
	 */
	public CameraManager cameraManager;

	private static final Logger logger = LoggerFactory.getLogger(AddVehicleANPRActivity.class);
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
	 * the camera itself and waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	private boolean hardwareMenuButton = false;


	static final String EULA_ACCEPTED = "talvarenEULAaccepted";
	public static final String OCR_RESULT_EXTRA = "ocr_result";
	/**
	 * Shared-preferences key under which checkLicenseKey looks for the stored license key.
	 */
	static final String PREFERENCES_LICENSEKEY = "preferences_licensekey";


	/**
	 * Filled by checkLicenseKey; it is reset to null when verification of a 32-character key
	 * reports a value below 1.
	 */
	public String licensekey = null;
	/**
	 * While false, handleOcrDecode records every incoming result at once; onShutterButtonClick
	 * toggles it, and addHandheldEvent always sets it back to true.
	 */
	public boolean continuousMode = false;

	/**
	 * Time in milliseconds at which startContinuous was last called; continuousTimeout measures
	 * from here.
	 */
	protected long continuousModeStart = 0;
    /**
     * Merged candidate readings, guarded by locking on the vector itself in updateBestScanResults
     * and emptied by every startContinuous call.
     */
    protected Vector<OcrResult> bestScanResults = new Vector<OcrResult>();


	protected final boolean useViewfinder = true;


	/**
	 * Null after onCreate until initCamera succeeds; most callers check for null before using it.
	 */
	public ANPRHandler2 handler;
	/**
	 * Count of consecutive accepted readings with the same text as lastResult; reset to 0 after
	 * each recorded event.
	 */
	private int confirmCount;

	private Button selectButton;
	private Button settingsButton;

	private ShutterButton shutterButton;
	private ProgressDialog progressDialog;

	private CustomViewfinder viewfinderView;
	
	private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    
    
    /**
     * Latest accepted reading; its text is the plate number reported by getPlateNumber.
     */
    private OcrResult lastResult;

    /**
     * Bitmap of the reading that reached the required number of repeats, passed to saveImage.
     */
    private Bitmap lastBitmap;


	/**
	 * Returns an empty string when no reading is held, so an event recorded at that point carries
	 * an empty plate number.
	 */
	private synchronized String getPlateNumber()
	{
		return lastResult == null ? "" : lastResult.getText();
	}



    Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }


	/*
	 * Called if a valid license key doesn't exist or validation of the saved key fails.
	 */
	protected void displayInvalidLicenseKeyDialog() {

		// Turns the shutter back to its unpressed look and stops continuous scanning while the
		// dialog is up.
		shutterButton.setBackgroundResource(R.drawable.shutter);
		
		continuousMode = false;
		final AddVehicleANPRActivity activity = this;


		new AlertDialog.Builder(this).setTitle("License Verification Problem").setCancelable(false)
				.setMessage("License key missing or invalid. Please ensure that your device's " + "WiFi adapter is enabled and has Internet access, then click <" + getString(android.R.string.ok) + "> " + "to (re)generate a valid license key from our server.")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						// Pressing OK hands the activity and the camera handler to the license
						// request and starts it through execute(); Cancel only closes the dialog.
						TalvarenLicenseServer licenseServer = new TalvarenLicenseServer(activity, handler, Consts.TALVAREN_ANPR_LICENSE_TYPE);
						licenseServer.execute();

					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	
    /**
     * Returns true only for a stored key of exactly 32 characters that verifyLicenseKey accepts
     * with a response of 1 or more. A rejected 32-character key returns false without a dialog; a
     * null or wrongly sized key, for example 31 characters, skips verification, shows the dialog
     * and returns false.
     */
    public boolean checkLicenseKey() {
    	
    	boolean valid = false;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        
        licensekey = preferences.getString(PREFERENCES_LICENSEKEY, null);
        
        // Check if the license key is valid or not
        if(licensekey != null && licensekey.length() == 32) {
        	int verificationResponse = TalvarenOCRTask.verifyLicenseKey(this, licensekey);
        	if(verificationResponse < 1) {
                licensekey = null;
                return valid;
            }
        }
        
        if(licensekey != null && licensekey.length() == 32)
        	valid = true;
        else {
        	// The dialog is posted to the UI thread, so this check can run from a worker thread.
        	runOnUiThread(new Runnable() {
                public void run() {
                	displayInvalidLicenseKeyDialog();
                }
            });
        }
        
        return valid;
    }

    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);

	    logger.debug("ANPRActivity: onCreate START");

	    // Applies the XML default preference values; passing false leaves values that were already
	    // stored untouched.
	    PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

	    // Keep the screen on
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	    // Set up content view
	    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	    // requestWindowFeature above must run before this call, because Android rejects window
	    // features requested once content is set.
	    setContentView(R.layout.capture);

	    viewfinderView = (CustomViewfinder)findViewById(R.id.viewfinder_view);
	    viewfinderView.setDrawViewfinder(true);

	    	    
	    // Initialize variables
	    handler        = null;
	    // Clears reading state so a newly created activity starts with no reading and no
	    // confirmations.
	    lastResult     = null;
	    confirmCount   = 0;
	    hasSurface     = false;

	    
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);


	    shutterButton = (ShutterButton) findViewById(R.id.shutter_button);
	    shutterButton.setOnShutterButtonListener(this);

	    selectButton = (Button)findViewById(R.id.ocr_select_button);


	    // The viewfinder is given this manager on the next lines so it can draw its frame against
	    // the camera preview.
	    cameraManager = new CameraManager(GApplication.getContext(), this);


	    viewfinderView.setCameraManager(cameraManager);
	    
	    
	    logger.debug("ANPRActivity: onCreate END");
	}

	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
		
		// The text is copied to the clipboard as soon as the menu opens, not when the item is
		// chosen; the cast means only TextViews may be registered for this menu.
		menu.add(0, v.getId(), 0, "Copy to clipboard");
		
		TextView yourTextView = (TextView)v;
		android.content.ClipboardManager clipboard =
			    (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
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

        // Scanning is switched on before the camera is ready; frames only flow once the handler
        // exists.
        startContinuous();
        
    	surfaceView = (SurfaceView)findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        
        if(!hasSurface) {
        	// The callback is only added while no surface exists; onPause removes it in that same
        	// case.
        	surfaceHolder.addCallback(this);
        	surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    
        if (hasSurface) {
        	// The activity was paused but not stopped, so the surface still exists. Therefore
        	// surfaceCreated() won't be called, so init the camera here.
        	initCamera(surfaceHolder);
        }
        
    	logger.debug("ANPRActivity: onResume END");
    }
	
    /**
     * The camera is opened only on the first creation. Clicking the shutter then toggles
     * continuous mode. Continuous mode is cleared first, so this click turns it on and starts
     * capturing.
     */
    public void surfaceCreated(SurfaceHolder holder) {
    	
    	logger.debug("ANPRActivity: surfaceCreated START");
    			
        if (!hasSurface) {
            initCamera(holder);
        }

        
        // Set after initCamera so a repeated surfaceCreated does not open the camera a second
        // time.
        hasSurface = true;

  
    	logger.debug("ANPRActivity: surfaceCreated END");

        // Start scanning straight away and hide the shutter button
        continuousMode = false;
        // continuousMode is cleared first so this click toggles it on instead of stopping a scan
        // and recording an event.
        shutterButton.performClick();  
        // Hidden only after the click, because onShutterButtonClick makes the button visible
        // again.
        shutterButton.setVisibility(View.INVISIBLE);

    }
    
    /**
     * Throws IllegalStateException for a null holder. Any exception from opening the driver or
     * building the handler is caught and shown as an error dialog, and handler keeps its previous
     * value.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
    	
    	logger.debug("ANPRActivity: initCamera START");
    	
    	// Open camera
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        try {
	        cameraManager.openDriver(surfaceHolder);
	        // Creating the handler starts the preview, which can also throw a
	        // RuntimeException.
	        handler = new ANPRHandler2(this, cameraManager, false);
        } catch (Exception ioe) {

            showErrorMessage("Error", "Could not initialise camera. Please restart.");
        }
        
    	logger.debug("ANPRActivity: initCamera END");
    }

    @Override
    protected void onPause() {
    	super.onPause();

        // The handler is quit first, then the camera is closed; handler is not cleared, and the
        // next initCamera replaces it.
        if (handler != null) {
            handler.quitSynchronously();

        }

        // Close the camera
        cameraManager.closeDriver();

		// With a live surface the callback stays registered so surfaceDestroyed can still clear
		// hasSurface.
		if(!hasSurface) {
	        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.preview_view);
	        SurfaceHolder surfaceHolder = surfaceView.getHolder();
	        surfaceHolder.removeCallback(this);
		}
   }
    
    
    void stopHandler()
    {
        if (handler != null) {
            handler.stop();
        }    	
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	// Back with no reading finishes with RESULT_CANCELED; back with a reading discards it and
    	// asks the handler to restart the preview. The camera key requests a capture, and other
    	// keys use the default handling.
    	boolean shouldPropegate = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(lastResult == null) {
        		setResult(RESULT_CANCELED);
	            finish();
        	}
        	else {
        		resetStatusView();
                if (handler != null) {
                	handler.sendEmptyMessage(R.id.restart_preview);
                }
        	}
        	
        } 
        else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
        	if (handler != null) {
        		handler.hardwareShutterButtonClick();
        	}
        }
        else {

            shouldPropegate = super.onKeyDown(keyCode, event);

        }
        return shouldPropegate;
    }
    
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume then waits for surfaceCreated instead of opening the camera directly.
		hasSurface = false;
		
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
    
    
    
    /**
     * Writes the bitmap as JPEG at quality 95 into the ANPR storage folder, named after the plate
     * text, for example "12D345" becomes "12D345.jpg". Every exception is swallowed, so a failed
     * save only means no file exists.
     */
    void saveImage(String textResult, Bitmap bitmap)
    {
    	FileOutputStream outputStream = null;
		try {
	        String fileName = textResult + ".jpg";
	        File destinationFile = FileHelper.createFile(PreferencesHelper.getStorageCardFolderANPR(), fileName);
	        fileName = destinationFile.getAbsolutePath();
			outputStream = new FileOutputStream(fileName);

			// JPEG compression and quality settings
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);

			outputStream.close();

		} 
		catch (Exception fe) {


		} 
		finally {
			if (outputStream != null)
			{
				try {
					outputStream.close();
				} catch (Throwable e) {
				}
			}

		}

    }
    
    /**
     * With reportAndClose true it records an event for the current plate and quits the handler
     * after dropping pending decode messages; with false it only clears continuousMode.
     */
    void stopContinuous(boolean reportAndClose)
    {
    	if(reportAndClose) {
    		displayResults();
			if (handler != null) {
				handler.removeMessages(R.id.ocr_decode);
				handler.quitSynchronously();
			}
    	}
    	else
    		continuousMode = false;
    	
    }

    /**
     * Starts a fresh scan window: empties the merged candidates and restarts the timeout clock.
     */
    void startContinuous()
    {
    	bestScanResults.clear();
    	continuousModeStart = System.currentTimeMillis();
    	continuousMode = true;
    }

    
    boolean continuousTimeout()
    {
        // With a 25-second scan timeout this becomes true once more than 25000 ms have passed
        // since startContinuous.
        long timeElapsed = (long)(System.currentTimeMillis() - continuousModeStart);
        
    	return timeElapsed > (getScanTimeout(this) * 1000);
    	
    }
    
    
    /**
     * Returns a fixed value whatever the context; continuousTimeout treats it as seconds.
     */
    static int getScanTimeout(Context contxt) {
			return 25;
    }

    
    /**
     * Returns a fixed value and ignores the context.
     */
    static int getConfGoodRead(Context contxt) {
		return 80;
    }
    
    static int getNumScanresults(Context contxt) {
		return 5;
    }
    
    /**
     * True when both characters are '0' or uppercase 'O'; lowercase 'o' is not included.
     */
    boolean isO0(char c1, char c2)
    {
    	
    	return ((c1 == '0' || c1 == 'O') && (c2 == '0' || c2 == 'O'));
    }
    
    /**
     * True when both characters are '1' or uppercase 'I'; lowercase 'i' is not included.
     */
    boolean isI1(char c1, char c2)
    {
    	
    	return ((c1 == '1' || c1 == 'I') && (c2 == '1' || c2 == 'I'));
    }

    
    /**
     * Unequal lengths never match, and a case-insensitive equal pair always matches. Otherwise
     * positions are compared case-sensitively, 0/O and 1/I pairs are not counted, and the strings
     * match while the count stays within maxMismatches. Example: "AB1O23" against "ABI023" with 0
     * allowed gives zero counted differences and matches.
     */
    boolean almostPerfectStringMatch(String s1, String s2, int maxMismatches)
    {
    	boolean matches = true;
    	
    	int len = s1.length();
    	int len2 = s2.length();  	
    	
    	if (len != len2) {
    		matches = false;
    	}
    	else if(!s1.equalsIgnoreCase(s2)) {
    		
	    	int i = 0;
	    	int numDifferent = 0;
	    	char c1, c2;
	    	for (i = 0; i < len; i++) {
	    		c1 = s1.charAt(i);
	    		c2 = s2.charAt(i);  
	     		
	    		// Check for mismatches
				if (c1 != c2) {
	    				if(isO0(c1,c2) || isI1(c1,c2))
	    					;  // Do nothing, allow mis-matches
	    				else  				
	    					numDifferent++;
	    		}   	
	    		
	    	}
	    	
	    	if(numDifferent > maxMismatches)
	    		matches = false;
    	}
    	
    	return matches;
    }
    
    /**
     * Slides the shorter string over every position of the longer one; for equal lengths s2 is
     * searched. Example: "D3456" in "12D34X6" allows one mismatch and matches at offset 2, where
     * only X and 5 differ.
     */
    boolean partialStringMatch(String s1, String s2)
    {    	
    	if(s1 == null || s2 == null || s1.length() <= 0 || s2.length() <= 0)
    		return false;
    	
    	String searchMe;
    	int searchMeLength;
    	String findMe;
    	int findMeLength;
    	
        if(s1.length() > s2.length()) {
        	  searchMe = s1;
        	  searchMeLength = s1.length();
        	  findMe = s2;
        	  findMeLength = s2.length();
        }
        else {
        	  searchMe = s2;
        	  searchMeLength = s2.length();
        	  findMe = s1;
        	  findMeLength = s1.length();
        }
    	
       	int i = 0;
    	boolean foundMatch = false;
    	// Strings of five or more characters may differ in one place; shorter ones must match
    	// exactly apart from 0/O and 1/I.
    	int numMismatchesAllowed = (findMeLength >= 5 ? 1 : 0);
    	
    	// Test if findMe string is found in searchMe string with upto and including numMismatchesAllowed
    	// character mismatches
    	for(i = 0; i <= (searchMeLength - findMeLength) ; i++){
    		if(almostPerfectStringMatch(searchMe.substring(i, i + findMeLength), findMe, numMismatchesAllowed)) {
    			foundMatch = true;
    			break;
    		}
    		
    	}
    		
    	return foundMatch;
    }

	void playAnnoyingBeep()
	{

		// Plays a beep on the notification stream at volume 85 and releases the generator after
		// 200 ms; Handler() needs a Looper on the calling thread.
		final ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 85);
		tg.startTone(ToneGenerator.TONE_PROP_BEEP);
		new Handler().postDelayed(tg::release, 200);
	}

    
    /**
     * Each stored result that matches the new one is removed, and the new result takes the higher
     * confidence and the chosen text. The new result is then appended, and the oldest entries
     * beyond the limit are dropped. Example: stored "12D345" at 70 and new "12O345" at 60 differ
     * in one place, so the new entry becomes "12D345" at 70. Returns whether any entry matched.
     */
    boolean updateBestScanResults(OcrResult newResult, int maxNumScanresults)
    {

    	boolean existingResult = false;
    	
    	synchronized (bestScanResults) {
    		Iterator<OcrResult> ity = bestScanResults.iterator();
    		String removeMe;
    		String addMe = newResult.getText();
    		int addMeConf = newResult.getMeanConfidence();
    		int len = addMe.length();
    		String bestText;
   		
    		
    		// When several entries match, each match overwrites the text and confidence in turn,
    		// so the last matching entry decides the result.
    		bestText = addMe;
    		
    		OcrResult res;
	   		while (ity.hasNext()) {		
	   			res = ity.next();
	   			removeMe = res.getText();
	   			boolean match = false;
	   			int len2 = removeMe.length();
	   			int minconf = Math.min(addMeConf, res.getMeanConfidence());
	   			
	   			if (len == len2) {
	   				// Equal-length texts may differ in up to two places, not counting 0/O and 1/I
	   				// pairs.
	   				if (almostPerfectStringMatch(removeMe, addMe, 2))
	   				{
	   					match = true;
	   					
   						// Same length: keep the text with the higher confidence
   						if(addMeConf < res.getMeanConfidence())
   							bestText = removeMe;
   						else
   							bestText = addMe;
	   				}
	   			}
	   			// Different length: keep the longer text
	   			else {
	   				if(len > len2)
	   					bestText = addMe;
	   				else
	   					bestText = removeMe;  
	   				
		       		// For different lengths the longer text is chosen, but it is only used if the
		       		// shorter one is found inside it.
		       		match = partialStringMatch(addMe, removeMe);
	   			}
	   			
	   				   			
				if(match)
				{
	   				existingResult = true;
	   				
	   				int newconf = Math.max(addMeConf, res.getMeanConfidence());
	   				newResult.setMeanConfidence(newconf);
	   				newResult.setText(bestText);
	   				ity.remove();
				}
	   		}
	   		
			bestScanResults.add(newResult);
		
		if(bestScanResults.size() > maxNumScanresults)
		{
			// Removal starts at the front, so the earliest added results go first and their
			// bitmaps are recycled.
			int numToRemove = bestScanResults.size() - maxNumScanresults;
			
	    	Iterator<OcrResult> ityRemove = bestScanResults.iterator();
	    	
	    	int i = 0;
	    	while (ityRemove.hasNext() && i < numToRemove) {
	    		res = ityRemove.next();
	    		
	    		res.recycleBitmap();

	    		ityRemove.remove();

	    		i++;
	    	}
		}
		
    	}    	
    	
    	return existingResult;
    }

	/**
	 * Returns false only for rejected readings. Example, starting with count 0: "12D345" gives 1,
	 * "12D345" again gives 2, and "12D346" restarts at 1. A rejected reading lowers the count and,
	 * below 1, drops lastResult.
	 */
	public synchronized boolean handleOcrDecode(OcrResult ocrResult) {
		boolean displayResults = true;
		
		String ocrText = ocrResult.getText();

		// Just to know what is going on
		logger.debug("AddVehicleANPRActivity Decode Result: "  + ocrText + " Conf: " +  String.valueOf(ocrResult.getMeanConfidence()));

		// Outside continuous mode every result is recorded immediately; addHandheldEvent then
		// switches continuous mode on and clears lastResult.
		if(!continuousMode) {
			lastResult = ocrResult;
			displayResults();
		}		

		// Text of three characters or fewer, or confidence below the configured threshold, counts
		// as a failed read.
		if (ocrText == null || ocrText.length() <= 3 || ocrResult.getMeanConfidence() < Consts.ANPR_CONFIDENCE_THRESHOLD) {
			confirmCount--;
			if (confirmCount < 1) {
				confirmCount = 0;
				lastResult = null;
			}
			displayResults = false;
		}
		else {
		
			if(lastResult != null && !ocrText.equals(lastResult.getText())) {
				confirmCount = 1;
				lastResult = ocrResult;
			}
			else	{
				confirmCount++;
				lastResult = ocrResult;
				// The test is for equality, so the image is saved and the event recorded once per
				// run; addHandheldEvent then resets the count to 0.
				if (confirmCount == Consts.ANPR_REPEAT_READS_REQUIRED) {
					lastBitmap = ocrResult.getBitmap();
					ocrResult.compressBitmap();
					try {
						this.saveImage(ocrResult.getText(),lastBitmap);
					}
					catch(Exception ex){
					}
					
					displayResults();
				}
			}
			
			updateSelectButton(ocrText, confirmCount);

		}
		
		return displayResults;
	}
	


	void displayResults(){

		// The plate is read through getPlateNumber, which holds the same lock as handleOcrDecode.
		addHandheldEvent(getPlateNumber());

	}

	/**
	 * Builds notes marked as an entrance at the configured location position, saves the event
	 * locally and asks for it to be uploaded. It then clears the reading state and restarts
	 * continuous scanning, which also empties the merged candidates.
	 */
	private void addHandheldEvent(String plateNumber) {

		HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes();
		notes.setANPRNumber(plateNumber);
		notes.setLocationPositionId(PreferencesHelper.getLocationPositionId());
		notes.setIsEntrance(1);
		notes.setIsExit(0);

		HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.VEHICLE_ADDED_ANPR, "New vehicle with plate number " + plateNumber + " has been added", notes);

		eventInfo.saveToDatabase();
		eventInfo.requestReplicationUpload();


		continuousMode = true;
		confirmCount = 0;
		lastResult = null;
		startContinuous();
	}


	private void updateSelectButton(String text, int confirmCount) {
		selectButton.setText(text);
		
		int color = 0;
		
			// The colour shows progress: 0 dark red, 1 dark orange, 2 green, 3 or more dark green.
			switch(confirmCount){
			case 0: color = getResources().getColor(R.color.darkred); break;
			case 1: color = getResources().getColor(R.color.darkorange); break;
			case 2: color = getResources().getColor(R.color.green); break;
			default: color = getResources().getColor(R.color.darkgreen); break;
			}
			
			selectButton.setBackgroundColor(color);
			
			// Requests the next capture after every accepted reading, which keeps the reading loop
			// going.
			handler.hardwareShutterButtonClick();
	}

	public void onSelectButtonClick(View v) {		
	
	// With at least one confirmation the current plate is recorded now; otherwise another capture
	// is requested.
	if(confirmCount > 0 && lastResult != null) {
		stopContinuous(true);
	}
	else if (handler != null)
		handler.hardwareShutterButtonClick();
	
	}

	/**
	 * Shows the viewfinder and shutter again, stops continuous mode if it was running without
	 * recording anything, and drops the held reading.
	 */
	private void resetStatusView() {
		
	      viewfinderView.setVisibility(View.VISIBLE);
	    if(continuousMode)
	      stopContinuous(false);
	    
		  shutterButton.setVisibility(View.VISIBLE);


		  lastResult = null;
	}

    public void setButtonVisibility(boolean visible) {

    	// Hidden buttons use GONE, so they release their layout space; nothing happens before the
    	// button is found in onCreate.
    	if (shutterButton != null && visible) {
    		shutterButton.setVisibility(View.VISIBLE);
      } 
      else if (shutterButton != null) 
      	shutterButton.setVisibility(View.GONE);
    	
    }


    public void setShutterButtonClickable(boolean clickable) {

    	shutterButton.setClickable(clickable);
    	
    }


    public void drawViewfinder() {
      viewfinderView.drawViewfinder();
    }

		
	/**
	 * Turning scanning off records an event for the current plate through stopContinuous(true);
	 * turning it on restarts the scan window and asks the handler for a capture.
	 */
	public void onShutterButtonClick(ShutterButton b) {

		if(R.id.shutter_button == b.getId()){
			shutterButton.setVisibility(View.VISIBLE);
			boolean continuousModeOld = continuousMode;
			continuousMode  = !continuousModeOld;
			
			if(continuousModeOld){
				shutterButton.setBackgroundResource(R.drawable.shutter);
				stopContinuous(true);
			} else{
				shutterButton.setBackgroundResource(R.drawable.shutter_pressed);
				startContinuous();
			}
			if(continuousMode && handler != null)
				handler.shutterButtonClick();

		}
	}
	
          
    void displayProgressDialog() {
    	
        // A non-cancelable horizontal bar running from 0 to 100; the dialog is kept so
        // getProgressDialog can return it.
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
    	// A plain dialog whose OK button only closes it.
    	new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setOnCancelListener(null)
        .setPositiveButton("OK",null)
        .show();
    }


}
