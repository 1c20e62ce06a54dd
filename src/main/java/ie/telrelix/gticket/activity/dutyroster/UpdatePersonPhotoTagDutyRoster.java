/*
 * Updates one person's staff record from three inputs: a camera photo, a scanned NFC tag and a
 * wrist band id typed on a full-screen keyboard. onCreate builds the views, restores any saved
 * state and then reads the intent extras, which load the person's name and stored photo. Camera
 * and keyboard results come back through onActivityResult, and tag scans through onCardDetected,
 * which sorts the tag into a status. The flags photoTaken and newTag, plus the typed wrist band
 * id, decide what SaveOrUpdatePersonTask writes to the upload tables off the UI thread. When it
 * finishes, the screen requests replication uploads, may log a roster event and shows a result
 * dialog; accepting it returns RESULT_OK with the person id.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.app.Activity;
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
import android.widget.TextView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.MobileEventType;
import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.clientlib.enums.VibratorPattern;
import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.clientlib.photos.PhotoManager;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboardWristBand;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NfcActivity;
import ie.telrelix.gticket.fragments.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.OneButtonDialogFragment;
import ie.telrelix.gticket.models.Person;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonPhoto;
import ie.telrelix.gticket.models.PersonPhotoUpload;
import ie.telrelix.gticket.models.PersonTag;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.upload.PersonTagUpload;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdatePersonPhotoTagDutyRoster extends NfcActivity
        implements View.OnClickListener, OnOneButtonDialogClickListener , SwipeDetection, View.OnTouchListener{

    public static final int REQUEST_CODE = 17693;
    public static final String EXTRA_PERSON_ID = "PersonID";
    /**
     * Intent extra holding the wrist band id supplied by the caller; it is shown in the text
     * field, but only the id typed on the keyboard (WristBandId2) is saved.
     */
    public static final String EXTRA_WRIST_BAND_ID = "WristBandId";

    /**
     * Keys for the instance-state Bundle; the values are used as they stand, and several share
     * text with the intent extra keys.
     */
    private static final String STATE_NEW_SECURITY_TAG = "TagAvailable";
    private static final String STATE_PERSON_ID = "PersonID";
    private static final String STATE_PERSON_FULL_NAME = "PersonFullName" ;
    private static final String STATE_PHOTO_PATH = "tempPhotoPath";
    private static final String STATE_PHOTO_TAKEN = "PhotoTaken";
    private static final String STATE_PHOTO_AVAILABLE = "PhotoAvailable";
    private static final String STATE_BADGE_TAG = "attachedTag";
    private static final String STATE_TYPED_WRIST_BAND_ID = "WristBandId2";

    /**
     * Request codes that onActivityResult uses to tell the camera result from the keyboard result.
     */
    private static final int TAKE_PHOTO_REQUEST = 1000;
    private static final int DATA_ENTRY_REQUEST = 1001;
    private static final Logger logger = LoggerFactory.getLogger(UpdatePersonPhotoTagDutyRoster.class);

    private String attachedTag = null;
    /**
     * Set by checkTagStatus on each scan; only NEW_TAG leads to a save, through newTag.
     */
    private CurrentTagStatus tagStatus = CurrentTagStatus.UNKNOWN;
    private enum  CurrentTagStatus{
        EXISTING_TAG,
        NEW_TAG,
        BAD_TAG,
        ANOTHER_PERSON_TAG,
        UNKNOWN
    }

    private TextView textPersonFullName;
    private FrameLayout layoutPersonPhoto ;
    private Button buttonTakePhoto;
    private Button buttonUpdate;
    private Point displaySize = new Point();
    private String tempPhotoPath = null;
    /**
     * Subdirectory passed to PhotoManager for both the temporary capture and the final resized
     * photo.
     */
    private String PHOTOS_DIRECTORY = "Staff";

    private long personId;
    private String personFullName;
    private String WristBandId;

    private boolean photoAvailable = false;
    private boolean photoTaken = false;
    /**
     * True only when the last scanned tag is unknown to the data source; it is one of the three
     * conditions that allow the update button to start a save.
     */
    private boolean newTag = false;

    private boolean newBand = false;
    private boolean wristBand = false;
    private String WristBandId2 = "";

    private static final int  WRIST_BAND_REQUEST = 10099;

    /**
     * Kept so that onClick can refuse to start a second save while one is still pending or
     * running.
     */
    private SaveOrUpdatePersonTask saveOrUpdateTask;

    protected EditText textWristBandNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_person_photo_or_tag);

        setupUI();
        if (savedInstanceState != null){
            restoreState(savedInstanceState);
        }
        loadExtras();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only flags and ids are saved; tagStatus, wristBand and the displayed bitmap are not, so
        // after recreation the photo is rebuilt from the database rather than from the capture.
        outState.putString(STATE_PHOTO_PATH, tempPhotoPath);
        outState.putString(STATE_BADGE_TAG, attachedTag);
        outState.putString(STATE_WRIST_BAND_ID, WristBandId);
        outState.putString(STATE_TYPED_WRIST_BAND_ID, WristBandId2);
        outState.putLong(STATE_PERSON_ID, personId);
        outState.putString(STATE_PERSON_FULL_NAME, personFullName);
        outState.putBoolean(STATE_PHOTO_AVAILABLE, photoAvailable);
        outState.putBoolean(STATE_PHOTO_TAKEN, photoTaken);
        outState.putBoolean(STATE_NEW_SECURITY_TAG, newTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }
    private static final String STATE_WRIST_BAND_ID = "WristBandId";


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is consumed, and only then can the keyboard open; every other action
        // returns false so normal touch handling continues.
        boolean result = true;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                TextView temp = (TextView) v;
                // The view tag is compared case-insensitively, so a tag of "wristband" or
                // "WristBand" both open the keyboard.
                if (temp.getTag().toString().equalsIgnoreCase("WRISTBAND")) {
                    showFullKeyboard(v);
                }
                break;
            default:
                result = false;

        }
        return result;
    }


    /**
     * Opens the numeric full-screen keyboard (alpha mode off). The view's upper-cased tag is
     * passed as the originator. The typed text returns to onActivityResult under
     * WRIST_BAND_REQUEST as the "EnteredText" extra.
     */
    private void showFullKeyboard(View v) {
        Intent fullKeyboardSearch = new Intent(this, FullScreenKeyboardWristBand.class);

        final EditText searchView = (EditText)v ;
        final String originator = searchView.getTag().toString().toUpperCase();


        fullKeyboardSearch.putExtra(FullScreenKeyboardWristBand.EXTRA_ORIGINATOR,originator);
        String hint = "WRIST BAND ID";

        fullKeyboardSearch.putExtra(FullScreenKeyboardWristBand.EXTRA_HINT,hint);
        hint = "WRIST BAND";
        fullKeyboardSearch.putExtra(FullScreenKeyboardWristBand.EXTRA_TITLE,hint);
        hint = "Enter any digits";
        fullKeyboardSearch.putExtra(FullScreenKeyboardWristBand.EXTRA_SUB_TITLE,hint);

        fullKeyboardSearch.putExtra(FullScreenKeyboardWristBand.EXTRA_ALPHA_MODE, false);

        startActivityForResult(fullKeyboardSearch, WRIST_BAND_REQUEST);
        overrideTransition();
    }



    /**
     * Called from onCreate and again from onRestoreInstanceState. A missing typed wrist band id is
     * read as "" rather than null, so the TextUtils.isEmpty check in the task treats it as nothing
     * typed.
     */
    private void restoreState(Bundle savedInstanceState){
        tempPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        attachedTag = savedInstanceState.getString(STATE_BADGE_TAG);
        personId = savedInstanceState.getLong(STATE_PERSON_ID);

        WristBandId = savedInstanceState.getString(STATE_WRIST_BAND_ID);
        WristBandId2 = savedInstanceState.getString(STATE_TYPED_WRIST_BAND_ID, "");

        personFullName = savedInstanceState.getString(STATE_PERSON_FULL_NAME);
        if (!TextUtils.isEmpty(personFullName)){
           textPersonFullName.setText(personFullName);
        }
        photoAvailable = savedInstanceState.getBoolean(STATE_PHOTO_AVAILABLE);
        photoTaken = savedInstanceState.getBoolean(STATE_PHOTO_TAKEN);
        newTag = savedInstanceState.getBoolean(STATE_NEW_SECURITY_TAG);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overrideTransitionReverse();
    }


    /**
     * Also records the display size in pixels; savePhotoToDatabase later resizes the saved photo
     * to half of each dimension.
     */
    private void setupUI() {
        buttonTakePhoto = (Button) findView(R.id.button_take_photo_register_person_duty_roster);
        buttonUpdate = (Button) findView(R.id.button_update_person_register_person_duty_roster);

        textPersonFullName = (TextView) findView(R.id.text_person_full_name_register_person_duty_roster);

        layoutPersonPhoto = (FrameLayout) findView(R.id.layout_person_photo_update_person_duty_roster);

        textWristBandNumber = ( EditText) findView(R.id.text_wrist_band_number);
        textWristBandNumber.setOnTouchListener(this);


        buttonTakePhoto.setOnClickListener(this);
        buttonUpdate.setOnClickListener(this);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(displaySize);
    }


    /**
     * getLong returns 0 when the extra is absent, so only an explicit -1 takes the reset path. Any
     * other id, including 0, triggers a lookup in the data source.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            personId = extras.getLong(EXTRA_PERSON_ID);
            WristBandId = extras.getString(EXTRA_WRIST_BAND_ID);

            textWristBandNumber.setText(WristBandId);

            if (personId != -1){
                getPersonDetails();
            }
            else{
                reset();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.button_take_photo_register_person_duty_roster:
                takePersonPhoto();
                break;
            case R.id.button_update_person_register_person_duty_roster:
                // A null task or a FINISHED task means no save is in flight; a PENDING or RUNNING
                // task makes the tap do nothing.
                if ((saveOrUpdateTask == null) || (saveOrUpdateTask.getStatus() == AsyncTask.Status.FINISHED)) {

                    // An existing stored photo (photoAvailable) is enough to allow a save, so a
                    // typed wrist band id can be saved without a new photo or tag.
                    if (photoAvailable || photoTaken || newTag) {

                        buttonUpdate.setEnabled(false);
                        buttonTakePhoto.setEnabled(false);
                        // The typed wrist band id is captured now, so keyboard input that arrives
                        // after this tap is not part of this save.
                        saveOrUpdateTask = new SaveOrUpdatePersonTask(this,WristBandId2);
                        saveOrUpdateTask.execute();

                    } else {
                        ToastManager.showToast(this, "Please take a photo or attach an unused tag");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){


        // Any result code other than RESULT_CANCELED is treated as an answer.
        if (resultCode != RESULT_CANCELED) {
            // The keyboard returns the typed text in the "EnteredText" extra; it both becomes the
            // id to save and replaces the text shown in the field.
            if (requestCode == WRIST_BAND_REQUEST) {
                String text = data.getStringExtra("EnteredText");
                WristBandId2 = text;
                logger.debug("WristBandId2: " + WristBandId2);
                textWristBandNumber.setText(text);
            }

            if(requestCode == TAKE_PHOTO_REQUEST) {
                    try {
                        // The capture was written to tempPhotoPath by the camera app. It is scaled
                        // and rotated to fit 500 by 500 for display only, and the full file is
                        // resized again when saved.
                        Bitmap photo = BitmapHelper.scaleAndRotateImage(tempPhotoPath, 500, 500);
                        displayPersonPhoto(photo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // photoTaken is set even when decoding throws, so a failed preview still lets
                    // the save attempt run.
                    buttonUpdate.setEnabled(true);
                    photoTaken = true;
            }
        }
    }

    /**
     * Shows only the first name. A stored photo counts as real only when its byte array is longer
     * than 15; shorter data shows the placeholder and leaves photoAvailable false.
     */
    private PersonInfo getPersonDetails(){
        PersonInfo person = GApplication.getDataSource().getPersonInfoByPersonId(personId);
        if (person == null){
            ToastManager.showToast(this, "Person information is missing");
        }
        else {
            personFullName = person.getFirstName();
            textPersonFullName.setText(personFullName);

            PersonPhoto photo = GApplication.getDataSource().getPersonPhoto(personId, false);
            if (photo != null && photo.getPhoto().length > 15) {
                Bitmap photoData = BitmapHelper.convertToBitmap(photo.getPhoto());
                displayPersonPhoto(photoData);
                photoAvailable = true;

            } else {
                displayPersonPhoto(null);
                photoAvailable = false;
            }
        }
        return person;
    }

    /**
     * Replaces whatever is in the photo frame with a new full-size ImageView. A null bitmap shows
     * the empty-photo placeholder.
     */
    private void displayPersonPhoto(Bitmap photo) {

        ImageView personPhoto = new ImageView(this);
        personPhoto.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (photo != null) {
            personPhoto.setImageBitmap(photo);
        } else {
            personPhoto.setImageResource(R.drawable.placeholder_empty_photo);
        }
        layoutPersonPhoto.removeAllViews();
        layoutPersonPhoto.addView(personPhoto);
    }

    private void takePersonPhoto() {
        try {
            // Each capture reuses the same "temp.jpg" file, so a new photo overwrites the previous
            // capture; the path is kept in a field because the camera result Intent is not read
            // for it.
            File photoFile = PhotoManager.createPhotoFile(PHOTOS_DIRECTORY, "temp.jpg");
            tempPhotoPath = photoFile.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // If no camera activity can handle the intent, nothing starts and no message is shown,
            // but tempPhotoPath stays set.
            if (intent.resolveActivity(getPackageManager()) != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, TAKE_PHOTO_REQUEST);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getStackTrace().toString());
            tempPhotoPath = null;
            photoTaken = false;
        }
    }

    @Override
    protected void onCardDetected(DetectedCard card) {
        VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ_START);

        if (card.techNotSupported()){
            ToastManager.showError(this, "This card type is not supported");
        }
        else {
            // The scanned tag number is kept even when the tag is rejected. Only newTag controls
            // whether saveNewTagToDatabase uses it.
            attachedTag = card.getTagNumber();
            checkTagStatus();
            newTag = tagStatus.equals(CurrentTagStatus.NEW_TAG);
            // The update button is enabled only for a new tag when no photo has been taken in this
            // session; in every other case this scan disables it.
            buttonUpdate.setEnabled(newTag && !photoTaken);
        }
    }

    /**
     * Looks up the tag as an NFC card and picks one of four outcomes. Example: a tag registered to
     * person 42, scanned on the screen for person 7, gives ANOTHER_PERSON_TAG. The same tag
     * scanned for person 42 gives EXISTING_TAG if it is ACTIVE, or BAD_TAG with its status name in
     * capitals otherwise.
     */
    private void checkTagStatus() {

        PersonTag tag = GApplication.getDataSource().getPersonTag(attachedTag, TagType.NFC_CARD.getValue());
        if (tag == null){
            ToastManager.showSuccess(this, "You can assign this tag to the person by pressing \"SET\" button");
            tagStatus = CurrentTagStatus.NEW_TAG;
        }
        else {
            Person person = GApplication.getDataSource().getPersonById(tag.getPersonId());
            if (personId != person.getPersonId()){
                ToastManager.showToast(this, "Sorry, the attached tag is already assigned to " + person.toString());
                tagStatus =  CurrentTagStatus.ANOTHER_PERSON_TAG;
            }
            else {
                if (TagStatus.ACTIVE.getValue() != tag.getTagStatus()){
                    String tagStatusInCaps = TagStatus.fromInt(tag.getTagStatus()).toString().toUpperCase();
                    ToastManager.showError(this, "This tag is \"" + tagStatusInCaps + "\"");
                    tagStatus = CurrentTagStatus.BAD_TAG;
                }
                else {
                    ToastManager.showToast(this, "The attached tag is already assigned to this person.");
                    tagStatus = CurrentTagStatus.EXISTING_TAG;
                }
            }
        }
    }

    @Override
    public void onAcceptButtonClick() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("PersonId", personId);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
        overrideTransitionReverse();
    }

    /**
     * Clears the session for the no-person case (-1). personId becomes 0 and only the photo button
     * stays enabled.
     */
    private void reset() {

        saveOrUpdateTask = null;
        photoTaken = false;
        photoAvailable = true;
        newTag = false;
        attachedTag = null;
        personId = 0;
        displayPersonPhoto(null);
        textPersonFullName.setText("");
        buttonTakePhoto.setEnabled(true);
        buttonUpdate.setEnabled(false);
    }

    @Override
    public void swipeLeft(View v) {
    }

    @Override
    public void swipeRight(View v) {
        finish();

        overrideTransitionReverse();
    }



    /**
     * Inner class, so it reads the activity's fields (personId, attachedTag, photoTaken, newTag,
     * tempPhotoPath) directly from the background thread instead of copying them.
     */
    private class SaveOrUpdatePersonTask extends AsyncTask<Void, Void, String>{

        private Context context;
        private StringBuilder sb = new StringBuilder();
        private String textWristBand;

        private SaveOrUpdatePersonTask(Context context, String textWristBand){
            this.context = context;
            this.textWristBand = textWristBand;
        }

        @Override
        protected String doInBackground(Void... params) {

            StringBuilder sb = new StringBuilder();

            if (photoTaken) {
                boolean result = savePhotoToDatabase();
                if (result){
                    sb.append("Photo was saved successfully" + "\n");
                }
                else {
                    sb.append("Photo was not saved due to a database error. Please try later" + "\n");
                }
            }
            if (newTag) {
                boolean result = saveNewTagToDatabase();
                if (result){
                    sb.append("Tag was saved successfully" + "\n");
                }
                else {
                    sb.append("Tag was not saved due to a database error. Please try later");
                }
            }


            if(!TextUtils.isEmpty(textWristBand))
            {
                boolean result = saveNewWristBandToDatabase(textWristBand);

                if (result){
                    // wristBand is set only on a successful save, while the photo and tag flags
                    // reflect only that a save was attempted; onPostExecute relies on this
                    // difference.
                    wristBand = true;
                    sb.append("Wrist Band was saved successfully");
                }
                else {
                    sb.append("Wrist Band not saved due to a database error. Please try later");
                }

            }

            return sb.toString();
        }

        // The wrist band id is stored in the person's last name field
        private boolean saveNewWristBandToDatabase(String textWristBand) {
            boolean result;
            boolean isUpload = GApplication.getDataSource().checkPersonUploadExists(personId);

            if (isUpload) {

                result = GApplication.getDataSource().updatePersonLastNameUpload(personId,textWristBand);
            }
            else{
                PersonInfo personInfo = GApplication.getDataSource().getPersonInfoByPersonId(personId);
                personInfo.setLastName(textWristBand);
                result = GApplication.getDataSource().insertPersonUpload(personInfo);
            }
            return result;
        }

        /**
         * Builds an NFC card tag upload with status 1. It becomes primary only when the person has
         * no tags yet: a count of 0 gives true and a count of 2 gives false. An existing upload
         * row for the same tag is updated instead of duplicated.
         */
        private boolean saveNewTagToDatabase() {
            boolean result;
            PersonTagUpload personTag = new PersonTagUpload();
            personTag.setPersonId(personId);
            personTag.setTagNumber(attachedTag);
            personTag.setTagType(TagType.NFC_CARD.getValue());
            personTag.setTagStatus(1);

            long personTagCount = GApplication.getDataSource().countPersonTags(personId);
            personTag.setIsPrimary(personTagCount == 0);

            boolean isUpload = GApplication.getDataSource().checkPersonTagUploadExists(personTag);
            if (isUpload) {
                result = GApplication.getDataSource().updatePersonTagUpload(personTag);
            }
            else{
                result = GApplication.getDataSource().insertPersonTagUpload(personTag);
            }
            return result;
        }

        private boolean savePhotoToDatabase() {


            boolean result = false;
            PersonPhotoUpload personPhoto = new PersonPhotoUpload();
            personPhoto.setPersonId(personId);

            if((tempPhotoPath != null) && photoTaken) {
                // The final file is named after the person's full name and resized to half the
                // display size; for example, a 1080 by 1920 display gives bounds of 540 by 960.
                File photoFile = new File(PhotoManager.getPhotoDirectory(PHOTOS_DIRECTORY), personFullName + ".jpg");
                PhotoManager.saveResizedPhoto(tempPhotoPath, photoFile.getAbsolutePath(), displaySize.x / 2, displaySize.y / 2);
                try {
                    photoFile = new File(photoFile.getAbsolutePath());
                    personPhoto.setPhoto(FileHelper.readFileToByteArray(photoFile));
                    personPhoto.setFileName(photoFile.getName());
                    long personPhotoCount = GApplication.getDataSource().countPersonPhotos(personId);
                    // The photo becomes primary only when the person has no photos yet.
                    personPhoto.setIsPrimary(personPhotoCount == 0);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure returns false before anything is inserted, so no photo upload
                    // row is created.
                    return result;
                }
            }
            result = GApplication.getDataSource().insertPersonPhotoUpload(personPhoto);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ReplicationManager replicationManager = ReplicationManager.getInstance();
            if (photoTaken){
                replicationManager.requestUpload("PersonPhotoForUpload");
            }
            if (newTag){
                replicationManager.requestUpload("PersonTagForUpload");
            }
            if (wristBand){
                replicationManager.requestUpload("PersonForUpload");
            }


           if (photoTaken||wristBand) {
                logEvent(textWristBand, photoTaken, wristBand);
           }



            OneButtonDialogFragment resultFragment = OneButtonDialogFragment.newInstance("Data Updated", result, "OK");
            resultFragment.show(getFragmentManager(), "SuccessFailureFragment");
        }
    }



    /**
     * The third parameter carries the wristBand flag. Photo alone records photoAdded, wrist band
     * alone records the wrist id, and both record both. Each case sets the result to true because
     * only true flags reach the branch.
     */
    private void logEvent(String wristBand, boolean photo, boolean bothChanged) {
        HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes(MobileEventDesc.ASSIGN_BADGE_PHOTO.toString());


        if (photo && !bothChanged){
            notes.setResult(photo);
            notes.setPhotoAdded(photo);
        }
        else if (bothChanged && !photo){
            notes.setResult(bothChanged);
            notes.setWristID(wristBand);
        }
        else if (photo && bothChanged){
            notes.setResult(bothChanged && photo);
            notes.setPhotoAdded(photo);
            notes.setWristID(wristBand);
        }

        HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.ASSIGN_BADGE_PHOTO,
                "Badge or Photo has been updated.",
                notes);
        // The event is tagged as a roster event aimed at this person. It is saved locally first
        // and then queued for replication upload.
        eventInfo.setEventTypeId(MobileEventType.ROSTER.getValue());
        eventInfo.setTargetID(personId);
        eventInfo.setTargetTypeId(1);
        eventInfo.saveToDatabase();
        eventInfo.requestReplicationUpload();

    }

}
