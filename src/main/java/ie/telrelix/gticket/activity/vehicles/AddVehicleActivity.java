/*
 * Collects a new vehicle's plate number, make, optional model, colour and optional photo, then
 * saves them locally and queues them for upload. Touching a field opens a separate input activity;
 * onActivityResult stores the returned value, shows it and recomputes whether the Add button may
 * be enabled. Pressing Add disables every input and runs AddVehicleTask. On a background thread
 * the task inserts the vehicle and, when a photo was decoded, a resized copy of the photo. Back on
 * the UI thread it records an event and requests replication, or re-enables the inputs if the
 * insert failed. Both result dialogs report to onAcceptButtonClick, which tells them apart by
 * fragment tag.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.photos.PhotoManager;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataContract;
import ie.telrelix.gticket.data.DataContract.VehiclePhotoTable;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.OneButtonDialogFragment;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleInfo;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.vehicles.Colour;
import ie.telrelix.models.vehicles.Make;
import ie.telrelix.models.vehicles.Model;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddVehicleActivity extends GActivity implements
        OnOneButtonDialogClickListener, SwipeDetection {

    // parcelable bundle keys
    private static final String STATE_PLATE_NUMBER = "VehiclePlateNumber";
    /**
     * Only the plate number, the photo flag and the temp photo path go into the saved bundle; the
     * chosen make, model and colour are not written to it.
     */
    private static final String STATE_PHOTO_TAKEN = "PhotoTaken";
    private static final String STATE_PHOTO_PATH = "tempPhotoPath";
    
    // dialog tags
    private static final String FRAGMENT_TAG_SUCCESS = "AddNewVehicleSuccess";
	/**
	 * Used both by the plate-exists dialog and by the database-error dialog, so
	 * onAcceptButtonClick handles the two in the same way.
	 */
	private static final String FRAGMENT_TAG_FAILURE = "AddNewVehicleFailure";
    
	// activity result request codes
	private final int REQUEST_TAKE_PHOTO = 100009;
	/**
	 * onEditTextTouched picks one of these codes from the touched field's tag, and
	 * onActivityResult uses it to know which input came back.
	 */
	private final int REQUEST_PLATE_NUMBER = 100010;
	private final int REQUEST_VEHICLE_MAKE = 100011;
	private final int REQUEST_VEHICLE_MODEL = 100012;
	private final int REQUEST_VEHICLE_COLOUR = 100013;
	
	/**
	 * Holds the vehicle photo; displayVehiclePhoto swaps its single child on every call.
	 */
	@BindView(R.id.layout_add_vehicle_photo)
	FrameLayout layoutVehiclePhoto;
	
	@BindView(R.id.edit_add_vehicle_plate_number)
	EditText editPlateNumber;
	
	@BindView(R.id.edit_add_vehicle_make)
	EditText editVehicleMake;
	
	@BindView(R.id.edit_add_vehicle_model)
	EditText editVehicleModel;
	
	@BindView(R.id.edit_add_vehicle_colour)
	EditText editVehicleColour;
	
	@BindView(R.id.button_add_vehicle_take_photo)
	Button buttonTakePhoto;
	
	@BindView(R.id.button_add_vehicle_add)
	Button buttonAddVehicle;
	
	/**
	 * The four input fields, in this order, so ButterKnife.apply can enable or disable them
	 * together while a save runs.
	 */
	@BindViews( { R.id.edit_add_vehicle_plate_number,
	              R.id.edit_add_vehicle_make,
		          R.id.edit_add_vehicle_model,
		          R.id.edit_add_vehicle_colour } )
	List<EditText> interactive1;
	
	/**
	 * The photo and Add buttons, toggled as a group in the same way as interactive1.
	 */
	@BindViews( { R.id.button_add_vehicle_take_photo,
	              R.id.button_add_vehicle_add } )
	List<Button> interactive2;
	
	/**
	 * Passed to ButterKnife.apply, which calls set once for each view in a list; the index
	 * argument is not used.
	 */
	static final ButterKnife.Setter<View, Boolean> ENABLED = new ButterKnife.Setter<View,Boolean>() {
	    @Override public void set(View view, Boolean value, int index) {
	      view.setEnabled(value);
	    }
	};
	
	// runtime data
	private String tempPhotoPath;
	/**
	 * Last text returned by the keyboard activity; it stays null until a plate has been entered.
	 */
	private String plateNumber;
	/**
	 * True only after displayVehiclePhoto has decoded the temp file; AddVehicleTask stores a photo
	 * only when it is true.
	 */
	private boolean photoTaken;
	private boolean planeNumberEntered;
	/**
	 * Set only by checkPlateNumberExists; while it is true, isVehicleReady returns false.
	 */
	private boolean plateNumberExists;
	private boolean makeSelected;
	private Make selectedMake;
	private boolean modelSelected;
	private Model selectedModel;
	private boolean colourSelected;
	private Colour selectedColour;
	
	/**
	 * Kept so that onAddVehicleButtonClick can ignore clicks while an earlier task has not
	 * finished.
	 */
	private AddVehicleTask addVehicleTask;
	
	/**
	 * Filled in onCreate and later used as the bounds for resizing the stored photo.
	 */
	private Point displaySize = new Point();
	
	private static final Logger logger = LoggerFactory.getLogger(AddVehicleActivity.class);

	/**
	 * Subdirectory handed to PhotoManager for both the temp capture and the permanent per-plate
	 * file.
	 */
	private String PHOTOS_DIRECTORY = "Vehicles";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_vehicle);
        
        // Binding must come before restoreState, because restoreState writes into editPlateNumber.
        ButterKnife.bind(this);
        
        // retrieve state from bundle
        if (savedInstanceState != null)
        {
        	// onRestoreInstanceState later calls restoreState again with the same bundle, so the
        	// second call reapplies the same values.
        	restoreState(savedInstanceState);
        }
        
        // get screen size
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getSize writes the display width and height, in pixels, into displaySize.
        wm.getDefaultDisplay().getSize(displaySize);
        
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		
		// restore vehicle photo if there is a temp file in storage
    	if (!TextUtils.isEmpty(tempPhotoPath)) {
    		// The temp file is decoded again on every resume, so a photo taken before the activity
    		// was recreated reappears. This also sets photoTaken again from whether the decode
    		// worked.
    		displayVehiclePhoto();
    	}
				
	}

    

    @Override
    protected void onSaveInstanceState(Bundle outState) {
   	
    	outState.putString(STATE_PHOTO_PATH, tempPhotoPath);	
    	outState.putString(STATE_PLATE_NUMBER, plateNumber);
    	outState.putBoolean(STATE_PHOTO_TAKEN, photoTaken );
    	
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	
    	restoreState(savedInstanceState);
    }
    
    private void restoreState(Bundle savedInstanceState) {
    	// Bundle.getString returns null for a missing key, and the empty check below handles that
    	// case.
    	tempPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        photoTaken = savedInstanceState.getBoolean(STATE_PHOTO_TAKEN);
        plateNumber = savedInstanceState.getString(STATE_PLATE_NUMBER);
        
        if (!TextUtils.isEmpty(plateNumber)){
        	editPlateNumber.setText(plateNumber);
        }
    }
    
    // catch result from library activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// A cancelled picker or camera leaves every field unchanged.
    	if (data != null && resultCode != RESULT_CANCELED) {
    		
	    	// Request code 0, which an unknown field tag can produce, matches no case and only
	    	// leads to the Add button check.
	    	switch (requestCode) {    	
	    	
	    		// The camera writes to the file passed as EXTRA_OUTPUT, so only tempPhotoPath is
	    		// read here and the intent's extras are ignored.
	    		case REQUEST_TAKE_PHOTO:    		
	    		    displayVehiclePhoto();
	    			break;

	    		case REQUEST_PLATE_NUMBER:					
					// If the keyboard returns no "EnteredText" extra, plateNumber becomes null,
					// the field is cleared and no lookup runs.
					plateNumber = data.getStringExtra("EnteredText");
					editPlateNumber.setText(plateNumber);
					
					if (!TextUtils.isEmpty(plateNumber)) {
						// Empty plates are never looked up; isVehicleReady already rejects them.
						checkPlateNumberExists();
					}
					
					
	    			break;
	    			
	    		case REQUEST_VEHICLE_MAKE:
	    			
	    			// A missing extra sets selectedMake to null while the field keeps its old
	    			// text, so the Add button becomes disabled.
	    			selectedMake = (Make) data.getSerializableExtra("selectedItem");
	                	
	                if (selectedMake != null) {  	
	                	editVehicleMake.setText(selectedMake.getMakeName());
	                	// A new make clears the chosen model in both the state and the field, so a
	                	// model from the previous make cannot be saved with it.
	                	selectedModel = null;
	                	editVehicleModel.setText("");
	                	
	                	// save make ID and name in preferences
	                	PreferencesHelper.setVehicleMakeId(selectedMake.getMakeID());
	                	PreferencesHelper.setVehicleMakeName(selectedMake.getMakeName());
	                }
	    			
	    			break;
	    			
	    		case REQUEST_VEHICLE_MODEL:
	    			selectedModel = (Model) data.getSerializableExtra("selectedItem");
	    			
	    			if (selectedModel != null) {
		    			editVehicleModel.setText(selectedModel.getModelName());
		    			// save model ID and name in preferences
		    			PreferencesHelper.setVehicleModelId(selectedModel.getModelID());
		    			PreferencesHelper.setVehicleModelName(selectedModel.getModelName());
	    			}
	    			break;
	    			
	    		case REQUEST_VEHICLE_COLOUR:
	    			selectedColour = (Colour) data.getSerializableExtra("selectedItem");
	                 	
	                if (selectedColour != null) {
	                	editVehicleColour.setText(selectedColour.getColourName());
	                	// save colour ID and name in preferences
	                	PreferencesHelper.setVehicleColourId(selectedColour.getColourID());
	                	PreferencesHelper.setVehicleColourName(selectedColour.getColourName());
	                }
	    			
	    		default:
	    			break;
	    			
	    	}
	    	
	    	// check if the minimum input has been provided (to enable the Add button)
	    	buttonAddVehicle.setEnabled(isVehicleReady());
    	}

    }
    
    // check if the bare minimum of vehicle data has been provided
    // plate number, make and colour
    private boolean isVehicleReady() {
    	// The model is optional. For example, plate "12D345" with a make and a colour but no model
    	// gives true, unless the local lookup flagged the plate as existing.
    	return !TextUtils.isEmpty(plateNumber) && 
    			!plateNumberExists &&
    			selectedMake != null &&    			
    			selectedColour != null;
    }
    
    // scale and display vehicle photo
    private void  displayVehiclePhoto() {
    	// The image is fitted within 480 by 480 and rotated. A null result shows the placeholder
    	// and sets photoTaken to false, so no photo is saved.
    	Bitmap image = BitmapHelper.scaleAndRotateImage(tempPhotoPath, 480, 480);
		ImageView imageView = new ImageView(AddVehicleActivity.this);
		imageView.setLayoutParams(
				new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (image != null) {
			imageView.setImageBitmap(image);
			photoTaken = true;
		} else {
			imageView.setImageResource(R.drawable.placeholder_empty_photo);
			photoTaken = false;
		}
		// Old children are cleared first so that repeated calls replace the image instead of
		// stacking views.
		layoutVehiclePhoto.removeAllViews();
		layoutVehiclePhoto.addView(imageView);
    }
      
    // check if entered plate number exists and inform user instantly
    private void checkPlateNumberExists() {
   	
    	// Reset first, so entering a new plate clears a duplicate flag left by an earlier plate.
    	plateNumberExists = false;
    	// Checks the local database; when online, the other branch only changes the Add button's
    	// label.
    	if (VehicleInfo.checkPlateNumberExists(plateNumber)) {
    		informPlateNumberExists();
    		// Set after the dialog is created; isVehicleReady reads it when onActivityResult runs
    		// its check.
    		plateNumberExists = true;
    	} else if (NetworkHelper.connectedToWiFiOrMobile(this)){
    		// show checking status in the Add button
    		buttonAddVehicle.setText("CHECKING...");
    		plateNumber.replaceAll("\\s+","");
    	}
    }
    
    // inform user that entered plate number exists in the database
    private void informPlateNumberExists() {    	
    	// show the red error icon inside the plate number field
    	editPlateNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.result_error_red, 0);
    	
    	// onActivityResult recomputes the button state right after this, and it stays disabled
    	// because plateNumberExists is true.
    	buttonAddVehicle.setEnabled(false);
    	
    	String message = "There is a vehicle with prvodided plate number" +
    			"  \"" + plateNumber + "\" on the system.\nGo to \"Check Vehicle\" screen";
    	
    	OneButtonDialogFragment dialogFragment = OneButtonDialogFragment.newInstance(
				"Plate Number Exists",
				message,
				"OK");
    	
    	// Shown under the failure tag, so pressing OK re-enables the fields but leaves Add
    	// disabled.
    	dialogFragment.show(getFragmentManager(), FRAGMENT_TAG_FAILURE);
    }

	// invoke library activity for input selection
	@OnTouch( { R.id.edit_add_vehicle_plate_number,
			    R.id.edit_add_vehicle_make,
			    R.id.edit_add_vehicle_model,
			    R.id.edit_add_vehicle_colour })
	public boolean onEditTextTouched(View itemView, MotionEvent e) {

		// Returning true for every event except ACTION_UP consumes it, so the EditText does not
		// handle those events itself.
		boolean touchConsumed = true;

		if (e.getActionMasked() == MotionEvent.ACTION_UP) { 

			// Each field needs a tag in its layout, because a null tag throws here. Tags are
			// compared upper-cased, so a tag "Makes" matches "MAKES".
			String buttonTag = itemView.getTag().toString().toUpperCase();
			
			 Intent startActIntent;
			 int componentID = 0;
			
			// launch the keyboard activity if the plate number
			// has been selected
			if (buttonTag.equals("PLATENUMBER")) {
			
				startActIntent = new Intent(this, FullScreenKeyboard.class);
				
				String originalString = ((EditText) itemView).getText().toString(); 
				// Expects the plate field to have a hint set, because a null hint throws on
				// toString.
				String plateNumberHint = ((EditText) itemView).getHint().toString();
				
				startActIntent.putExtra("InputType", FullKeyboardType.ALPHANUMERIC.toString());
				startActIntent.putExtra("OriginalText", originalString);
				startActIntent.putExtra("Hint", plateNumberHint);
				componentID = REQUEST_PLATE_NUMBER;
				
			}
			// launch the vehicle selection activity
			else {
			
				startActIntent = new Intent(this, VehicleMakeModelColourActivity.class);
				
				// A tag that matches no case leaves componentID at 0, and the selection activity
				// is still started with request code 0.
				switch (buttonTag) {			
					case "MAKES":   
						componentID = REQUEST_VEHICLE_MAKE;
						break;
						
					case "MODELS":
						componentID = REQUEST_VEHICLE_MODEL;
						break;
						
					case "COLOURS":
						componentID = REQUEST_VEHICLE_COLOUR;
						break;
						
					default:
						break;
				}
				
				// check if vehicle make is selected when the model button is touched
				if (componentID == REQUEST_VEHICLE_MODEL) {
					if (selectedMake == null) { 
						ToastManager.showWarning(this,  "Select a Make first");
						// Returns false without starting any activity, so the user gets only the
						// toast.
						return false;
					}
				}
				
				// The selection activity receives the upper-cased tag, such as "MODELS", to decide
				// what it lists.
				startActIntent.putExtra("SelectionType", buttonTag);			
				
			}
			
			startActivityForResult(startActIntent, componentID);		
			overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
		
			
			// On ACTION_UP the touch is not consumed, so the EditText also receives the up event.
			touchConsumed = false;
		}

		return touchConsumed;
	}
    
	// take vehicle photo
	@OnClick(R.id.button_add_vehicle_take_photo)
	public void onTakePhotoButtonClick() {

		try {
			
			// The same name, "temp.jpg", is used for every capture, so tempPhotoPath always points
			// at one file in the Vehicles directory.
			File photoFile = PhotoManager.createPhotoFile(PHOTOS_DIRECTORY, "temp.jpg");
			tempPhotoPath =  photoFile.getAbsolutePath();

			// create intent and start the take photo activity
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			
			// The camera writes the full image to this file URI instead of returning a thumbnail.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getStackTrace().toString());
			
			// Any failure clears both values, so onResume shows nothing and AddVehicleTask skips
			// the photo.
			tempPhotoPath = null;
			photoTaken = false;
		}
	}

	// Add vehicle button click handler
	@OnClick(R.id.button_add_vehicle_add)
	public void onAddVehicleButtonClick() {

		// A task that is pending or running makes the click do nothing; a new task starts only
		// when there is none or the last one has finished.
		if ( addVehicleTask == null ||
				addVehicleTask.getStatus() == AsyncTask.Status.FINISHED) {
			
			// Every input stays disabled while saving. A failure re-enables them, and a success
			// leaves them disabled until the screen closes.
			ButterKnife.apply(interactive1, ENABLED, false);
			ButterKnife.apply(interactive2, ENABLED, false);

    		addVehicleTask = new AddVehicleTask(this);
            addVehicleTask.execute();
   		
    	}
		
	}
	
	// Add vehicle task
    private class AddVehicleTask extends AsyncTask<Void, Void, Boolean> {

    	private Context context;

		/**
		 * Written by saveVehicleToDatabase and read by savePhotoToDatabase, both on the background
		 * thread.
		 */
		private long vehicleID;
    	
    	public AddVehicleTask(Context context) {
    		this.context = context;
    	}
    	
		/**
		 * The photo is stored only after the vehicle insert succeeds. Because savePhotoToDatabase
		 * catches its own errors, a failed photo never changes the result.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			  // save vehicle to the database
			boolean success = saveVehicleToDatabase(); 	
			
			// save vehicle photo to the database
			if (success) {	
				if (photoTaken) {
					savePhotoToDatabase();
				}
			}
			
			return success;
			
		}
		
		// insert the new vehicle in the database
		private boolean saveVehicleToDatabase() {
	
			boolean success = false;
						
			// Expects selectedMake and selectedColour to be non-null, which isVehicleReady
			// requires before the Add button is enabled.
			VehicleInfo vehicleInfo = new VehicleInfo(plateNumber);
			
			// set the mandatory fields before insertion in the local db
			vehicleInfo.setMakeID(selectedMake.getMakeID());
			
			// The model is optional, so the model ID is set only when one was chosen.
			if (selectedModel != null) {
				vehicleInfo.setModelID(selectedModel.getModelID());
			}
			
			vehicleInfo.setColourID(selectedColour.getColourID());
			
			success = vehicleInfo.insertToDatabase();
			// The ID is read even when the insert fails; in that case the photo step does not run,
			// so the ID goes unused.
			vehicleID = vehicleInfo.getVehicleID();
			
			return success;

		}    	
    	
		// insert the photo of the new vehicle in the upload table
		private void savePhotoToDatabase() {
			// The permanent file is named after the plate, so plate "12D345" gives "12D345.jpg" in
			// the Vehicles photo directory.
			File permanentFile = new File(PhotoManager.getPhotoDirectory(PHOTOS_DIRECTORY), plateNumber + ".jpg");
			// Resizes the temp capture into the permanent file, bounded by the screen size
			// measured in onCreate.
			PhotoManager.saveResizedPhoto(tempPhotoPath, permanentFile.getAbsolutePath(), displaySize.x, displaySize.y);

			try {
				ContentValues values = new ContentValues();
				// The photo row's key comes from the database helper for the photo table, and the
				// row links to the new vehicle through vehicleID.
				values.put(VehiclePhotoTable.COLUMN_PHOTO_ID, DataService.getDatabaseHelper().getPrimaryKey(VehiclePhotoTable.TABLE_NAME));
				values.put(VehiclePhotoTable.COLUMN_VEHICLE_ID, vehicleID);
				// The bytes of the resized permanent file are stored in the row, not the full-size
				// temp capture.
				values.put(VehiclePhotoTable.COLUMN_PHOTOGRAPH, FileHelper.readFileToByteArray(permanentFile));
				values.put(VehiclePhotoTable.COLUMN_DATE_MODIFIED, TimeHelper.getUtcTimeStampString());
				values.put(VehiclePhotoTable.COLUMN_FILE_NAME, permanentFile.getName());
				values.put(VehiclePhotoTable.COLUMN_IS_PRIMARY, true);
				// Inserts into "VehiclePhotoForUpload", the same name that
				// requestReplicationUpdate later queues for upload.
				GApplication.getDataSource().insertNew("VehiclePhotoForUpload", DataContract.vehiclePhotoProjection, values);
			} catch (Exception ex) {
				// Errors are only logged; the vehicle stays saved and the task still reports
				// success.
				logger.error("Failed to save the photo of vehicle " + plateNumber + ": " + ex.getMessage());
			}
		}
		
        // Success or Failure messages shown after adding the new vehicle
        @Override
        protected void onPostExecute(Boolean success) {

        	// Show the failure message
    		if (!success) {
    			
    			// enable editing plate number again
    			ButterKnife.apply(interactive1, ENABLED, true);
    			// Both button lists are re-enabled here, including Add, so the user can retry
    			// straight away.
    			ButterKnife.apply(interactive2, ENABLED, true);
    			
            	OneButtonDialogFragment dialogFragment = OneButtonDialogFragment.newInstance(
        				"Database Error",
        				"Failed to save your new vehicle in the database.",
        				"OK");
            	// The failure tag makes onAcceptButtonClick re-enable the fields and disable Add
            	// when OK is pressed.
            	dialogFragment.show(getFragmentManager(), FRAGMENT_TAG_FAILURE);
            	
            	return;
    		}
            
            if (photoTaken) {
            	
            }
            
            // Add handheld event payload
            addHandheldEvent();
            
            // Request for payload upload
            requestReplicationUpdate();
            
            // The success tag makes onAcceptButtonClick close the screen when OK is pressed.
            OneButtonDialogFragment dialogFragment = OneButtonDialogFragment.newInstance(
    				"Success",
    				getString(R.string.vehicle_added_success_message),
    				"OK");
        	dialogFragment.show(getFragmentManager(), FRAGMENT_TAG_SUCCESS);
   
        }

    // construct the success hadneld event message
    private void addHandheldEvent() {
    	
    	// construct the handheld event description
    	// "new vehicle with plate number + plate number has been added"
    	String eventDescription = "New vehicle with plate number " + plateNumber
    			+ " has been added";
    	
    	// The event is built from the fixed VEHICLE_ADDED_NEW type and a description holding the
    	// plate, for example "New vehicle with plate number 12D345 has been added".
    	HandheldEventInfo handheldEventInfo = 
    			new HandheldEventInfoFactory().create(
    					MobileEventDesc.VEHICLE_ADDED_NEW, eventDescription ); 

        // It is saved locally before requestReplicationUpdate, so the "HandheldEvent" upload can
        // include it.
        handheldEventInfo.saveToDatabase();
    	
    }
    
    private void requestReplicationUpdate() {
    	
    	// A shared singleton, so these requests go to the same replication queue used elsewhere.
    	ReplicationManager replMan = ReplicationManager.getInstance();

    	// Queues the vehicle record, its photo and the event just saved for upload.
    	replMan.requestUpload("VehicleForUpload");
    	replMan.requestUpload("VehiclePhotoForUpload");
    	replMan.requestUpload( "HandheldEvent" );
    	
    }
    
    }
       
	/**
	 * Left swipes do nothing on this screen.
	 */
	@Override
public void swipeLeft(View view) {
    	
	}

	/**
	 * A right swipe closes the screen without saving and plays the reverse transition.
	 */
	@Override
	public void swipeRight(View view) {
		finish();
		overrideTransitionReverse();
	}

	/**
	 * Decides which dialog was answered from which tagged fragment is still visible; if neither is
	 * visible, nothing happens.
	 */
	@Override
	public void onAcceptButtonClick() {
		OneButtonDialogFragment fragment1 = (OneButtonDialogFragment) getFragmentManager()
				.findFragmentByTag(FRAGMENT_TAG_SUCCESS);
		
		OneButtonDialogFragment fragment2 = (OneButtonDialogFragment) getFragmentManager()
				.findFragmentByTag(FRAGMENT_TAG_FAILURE);
			
		// in case of success go back to the previous screen
		if(fragment1 != null && fragment1.isVisible()) {
			finish();
			overrideTransitionReverse();
			
		// in case of failure, allow to amend the entered values
		} else if (fragment2 != null && fragment2.isVisible()) {
			// Restores the label that checkPlateNumberExists may have changed, re-enables the
			// fields and keeps Add disabled until the next returned input recomputes it.
			buttonAddVehicle.setText("ADD NEW");
			ButterKnife.apply(interactive1, ENABLED, true);
			buttonAddVehicle.setEnabled(false);
		}
	}
	
}
