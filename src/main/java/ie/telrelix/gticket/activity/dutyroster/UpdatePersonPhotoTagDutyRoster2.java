/*
 * Lets a roster user give an existing person a new photo, a new NFC tag, or both, and stores them
 * for upload. The person id comes from the launching intent, and the person's name and stored
 * photo are read from the data source and shown. A camera capture writes to a temporary file and
 * sets photoTaken. A scanned card is checked against stored tags and sets newTag only when no
 * stored tag matches it. Pressing update runs a background task that saves whichever change is
 * pending, then requests replication, logs an event and shows a result dialog whose OK returns the
 * person id to the caller.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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

public class UpdatePersonPhotoTagDutyRoster2 extends NfcActivity
        implements View.OnClickListener, OnOneButtonDialogClickListener, SwipeDetection {

    private static final Logger logger = LoggerFactory.getLogger(UpdatePersonPhotoTagDutyRoster2.class);

    //Request Codes
    public static final int REQUEST_CODE = 17693;
    /**
     * Matched in onActivityResult to tell the camera result apart from any other result.
     */
    private static final int TAKE_PHOTO_REQUEST = 1000;

    //Request Extra Strings
    public static final String EXTRA_PERSON_ID = "PersonID";

    //SavedInstanceState Strings
    private static final String STATE_PERSON_ID = "PersonID";
    private static final String STATE_PERSON_FULL_NAME = "PersonFullName";
    private static final String STATE_NEW_SECURITY_TAG = "TagAvailable";
    private static final String STATE_BADGE_TAG = "attachedTag";
    private static final String STATE_PHOTO_PATH = "tempPhotoPath";
    private static final String STATE_PHOTO_AVAILABLE = "PhotoAvailable";
    private static final String STATE_PHOTO_TAKEN = "PhotoTaken";

    //Layout
    private FrameLayout layoutPersonPhoto;
    private TextView textPersonFullName;
    private Button buttonTakePhoto;
    private Button buttonUpdate;


    /**
     * Tag number of the last card whose technology was supported; it is written into the
     * PersonTagUpload when newTag is set.
     */
    private String attachedTag = null;
    /**
     * Set only by checkTagStatus and not saved across recreation; only its NEW_TAG value feeds
     * newTag.
     */
    private CurrentTagStatus tagStatus = CurrentTagStatus.UNKNOWN;
    /**
     * Kept so that update clicks are ignored while a save task is still running.
     */
    private SaveOrUpdatePersonTask saveOrUpdateTask;
    /**
     * Filled in setupUI; savePhotoToDatabase halves it to get the resize bounds for the stored
     * photo.
     */
    private Point displaySize = new Point();
    /**
     * Saved in the instance state because the activity can be recreated while the camera app is in
     * front, and onActivityResult needs the path afterwards.
     */
    private String tempPhotoPath = null;
    /**
     * Holds both the temporary capture and the final photo file named after the person.
     */
    private String PHOTOS_DIRECTORY = "Staff";

    private long personId;
    private String personFullName;
    /**
     * True when the data source already holds a usable photo for the person; it lets update close
     * the screen without saving.
     */
    private boolean photoAvailable = false;
    /**
     * True only after a camera result arrives; it selects the photo save, its replication request
     * and the photo part of the logged event.
     */
    private boolean photoTaken = false;
    /**
     * True only when the scanned tag is unknown to the data source; it selects the tag save and
     * its replication request.
     */
    private boolean newTag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_person_photo_or_tag2);
        setupUI();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        loadExtras();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_PHOTO_PATH, tempPhotoPath);
        outState.putString(STATE_BADGE_TAG, attachedTag);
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

    private void restoreState(Bundle savedInstanceState) {
        tempPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        attachedTag = savedInstanceState.getString(STATE_BADGE_TAG);
        personId = savedInstanceState.getLong(STATE_PERSON_ID);
        personFullName = savedInstanceState.getString(STATE_PERSON_FULL_NAME);
        if (!TextUtils.isEmpty(personFullName))
            textPersonFullName.setText(personFullName);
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

    private void setupUI() {
        buttonTakePhoto = (Button) findView(R.id.button_take_photo_register_person_duty_roster);
        buttonUpdate = (Button) findView(R.id.button_update_person_register_person_duty_roster);
        textPersonFullName = (TextView) findView(R.id.text_person_full_name_register_person_duty_roster);
        layoutPersonPhoto = (FrameLayout) findView(R.id.layout_person_photo_update_person_duty_roster);
        buttonTakePhoto.setOnClickListener(this);
        buttonUpdate.setOnClickListener(this);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(displaySize);

    }

    /**
     * Without extras nothing is loaded and personId keeps its restored value or the default 0. An
     * id of -1 goes to reset, which sets personId to 0.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            personId = extras.getLong(EXTRA_PERSON_ID);
            if (personId != -1) {
                getPersonDetails();
            } else {
                reset();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_take_photo_register_person_duty_roster:
                takePersonPhoto();
                break;
            case R.id.button_update_person_register_person_duty_roster:
                if (saveOrUpdateTask == null || saveOrUpdateTask.getStatus() == AsyncTask.Status.FINISHED) {
                    if (photoAvailable || photoTaken || newTag) {
                        if (newTag || photoTaken) {
                            saveOrUpdateTask = new SaveOrUpdatePersonTask();
                            saveOrUpdateTask.execute();
                            buttonUpdate.setEnabled(false);
                            buttonTakePhoto.setEnabled(false);
                        } else {
                            finish();
                            overrideTransitionReverse();
                        }
                    } else {
                        ToastManager.showToast(this, "Please take a photo or attach an unused tag");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED || requestCode != TAKE_PHOTO_REQUEST) {
            if (requestCode == TAKE_PHOTO_REQUEST) {
                try {
                    // Scales and rotates the capture to fit 500 by 500 for display only. If this
                    // throws, the trace is printed but photoTaken is still set below, so the save
                    // still reads the file at tempPhotoPath.
                    Bitmap photo = BitmapHelper.scaleAndRotateImage(tempPhotoPath, 500, 500);
                    displayPersonPhoto(photo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                buttonUpdate.setEnabled(true);
                photoTaken = true;
            }
        }
    }

    /**
     * Fills the name label and the photo frame as side effects. loadExtras ignores the PersonInfo
     * it returns, which is null when the person is not found.
     */
    private PersonInfo getPersonDetails() {
        PersonInfo person;
        person = GApplication.getDataSource().getPersonInfoByPersonId(personId);
        if (person == null) {
            ToastManager.showToast(this, "Person information is missing");
            person = null;
        } else {
            personFullName = person.toString().toUpperCase();
            textPersonFullName.setText(personFullName);
            PersonPhoto photo = GApplication.getDataSource().getPersonPhoto(personId, false);
            // Only stored photos longer than 15 bytes are decoded and count as available. Anything
            // shorter shows the placeholder and leaves photoAvailable false.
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

    private void displayPersonPhoto(Bitmap photo) {
        // Builds a new full-size ImageView each time and replaces every child of the frame, so
        // only the latest image or placeholder is shown.
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (photo != null) {
            imageView.setImageBitmap(photo);
        } else {
            imageView.setImageResource(R.drawable.placeholder_empty_photo);
        }
        layoutPersonPhoto.removeAllViews();
        layoutPersonPhoto.addView(imageView);
    }

    private void takePersonPhoto() {
        try {
            // Every capture uses the same name, temp.jpg, so a new capture overwrites the previous
            // temporary file.
            File file = PhotoManager.createPhotoFile(PHOTOS_DIRECTORY, "temp.jpg");
            tempPhotoPath = file.getAbsolutePath();
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no camera app can handle the intent, tempPhotoPath is set but nothing is started
            // and no result arrives.
            if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(takePhotoIntent, TAKE_PHOTO_REQUEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getStackTrace().toString());
            // After a failure, clearing the path and the flag keeps a later save from using a
            // capture that never happened.
            tempPhotoPath = null;
            photoTaken = false;
        }
    }

    @Override
    protected void onCardDetected(DetectedCard card) {
        // Vibrates on every detection, even before the card type is checked.
        VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ_START);
        if (card.techNotSupported()) {
            // Unsupported cards leave attachedTag and newTag as they were before the scan.
            ToastManager.showError(this, "This card type is not supported");
        } else {
            attachedTag = card.getTagNumber();
            // checkTagStatus must run first because it sets tagStatus, which decides newTag.
            // Update is enabled whatever the outcome, and the click handler then decides from the
            // flags.
            checkTagStatus();
            newTag = tagStatus.equals(CurrentTagStatus.NEW_TAG);
            buttonUpdate.setEnabled(true);
        }
    }

    private void checkTagStatus() {
        // Check if tag used or available
        // if available - show message that it is available
        PersonTag tag = GApplication.getDataSource().getPersonTag(attachedTag, TagType.NFC_CARD.getValue());
        // Lookup is by tag number and the NFC card type. Example: an unknown number gives NEW_TAG;
        // a number owned by person 7 while personId is 9 gives ANOTHER_PERSON_TAG.
        if (tag == null) {
            ToastManager.showSuccess(this, "You can assign this tag to the person by pressing \"SET\" button");
            tagStatus = CurrentTagStatus.NEW_TAG;
        } else {
            // check if this tag belong to that person
            // if not, say the tag belongs to someone else

            Person person = GApplication.getDataSource().getPersonById(tag.getPersonId());
            if (personId != person.getPersonId()) {
                ToastManager.showToast(this, "Sorry, the attached tag is already assigned to " + person.toString());
                tagStatus = CurrentTagStatus.ANOTHER_PERSON_TAG;
            } else {
                // otherwise -> check the tag status (active)
                if (TagStatus.ACTIVE.getValue() != tag.getTagStatus()) {
                    // Turns the stored status number back into its enum name for the error
                    // message.
                    String tagStatusInCaps = TagStatus.fromInt(tag.getTagStatus()).toString().toUpperCase();
                    ToastManager.showError(this, "This tag is \"" + tagStatusInCaps + "\"");
                    tagStatus = CurrentTagStatus.BAD_TAG;
                } else {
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
     * Clears every pending change and the displayed person. The take-photo button is left enabled
     * and update disabled until a capture or scan enables it.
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
     * Result of the last tag check; only NEW_TAG affects what gets saved.
     */
    private enum CurrentTagStatus {
        EXISTING_TAG,
        NEW_TAG,
        BAD_TAG,
        ANOTHER_PERSON_TAG,
        UNKNOWN,
    }

    /**
     * Whenever either flag is true, the result set on the notes is true; with neither flag set, no
     * result is set. The event is stored with the roster event type and the person as target, then
     * queued for replication upload.
     */
    private void logEvent(boolean photoTaken, boolean newTag) {
        HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes(MobileEventDesc.ASSIGN_BADGE_PHOTO.toString());
        if (photoTaken && !newTag) {
            notes.setResult(photoTaken);
        } else if (newTag && !photoTaken) {
            notes.setResult(newTag);
        } else if (photoTaken && newTag) {
            notes.setResult(newTag && photoTaken);
        }
        notes.setPhotoAdded(photoTaken);
        HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.ASSIGN_BADGE_PHOTO,
                "Badge or Photo has been updated.", notes);
        eventInfo.setEventTypeId(MobileEventType.ROSTER.getValue());
        eventInfo.setTargetID(personId);
        eventInfo.setTargetTypeId(1);
        eventInfo.saveToDatabase();
        eventInfo.requestReplicationUpload();
    }

    /**
     * doInBackground reads the activity's fields from a worker thread. The update and photo
     * buttons are disabled while it runs, so the user cannot start a new capture or another save
     * during that time.
     */
    private class SaveOrUpdatePersonTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            StringBuilder sb = new StringBuilder();
            boolean result;
            // The photo is saved before the tag, and their messages are appended in that order to
            // form the dialog text.
            if (photoTaken) {
                result = savePhotoToDatabase();
                if (result) {
                    sb.append("Photo was saved successfully\n");
                } else {
                    sb.append("Photo was not saved due to a database error. Please try later\n");
                }
            }


            if (newTag) {
                result = saveNewTagToDatabase();
                if (result) {
                    sb.append("Tag was saved successfully\n");
                } else {
                    sb.append("Tag was not saved due to a database error. Please try later");
                }
            }
            return sb.toString();
        }

        /**
         * The tag is stored with status 1 for an NFC card. It becomes primary only when the person
         * has no tags yet. An upload row matching the tag is updated, otherwise a new one is
         * inserted.
         */
        private boolean saveNewTagToDatabase() {
            PersonTagUpload tag = new PersonTagUpload();
            tag.setPersonId(personId);
            tag.setTagNumber(attachedTag);
            tag.setTagType(TagType.NFC_CARD.getValue());
            tag.setTagStatus(1);
            boolean isPrimary = GApplication.getDataSource().countPersonTags(personId) == 0;
            tag.setIsPrimary(isPrimary);

            boolean tagExists = GApplication.getDataSource().checkPersonTagUploadExists(tag);
            if (tagExists)
                return GApplication.getDataSource().updatePersonTagUpload(tag);
            else
                return GApplication.getDataSource().insertPersonTagUpload(tag);
        }

        /**
         * Resizes the temporary capture into a file named after the person's full name and reads
         * those bytes into the upload. An IOException returns false before any insert.
         */
        private boolean savePhotoToDatabase() {
            boolean saved = false;
            PersonPhotoUpload photo = new PersonPhotoUpload();
            photo.setPersonId(personId);

            if (tempPhotoPath != null && photoTaken) {
                File newPhoto = new File(PhotoManager.getPhotoDirectory(PHOTOS_DIRECTORY), personFullName + ".jpg");
                // Example: a 1080 by 1920 display gives resize bounds of 540 by 960.
                int width = displaySize.x / 2;
                int height = displaySize.y / 2;
                PhotoManager.saveResizedPhoto(tempPhotoPath,
                        newPhoto.getAbsolutePath(),
                        width,
                        height);

                try {
                    File photoFile = new File(newPhoto.getAbsolutePath());
                    photo.setPhoto(FileHelper.readFileToByteArray(photoFile));
                    photo.setFileName(photoFile.getName());
                    // The first photo of a person becomes the primary one
                    boolean isPrimary = GApplication.getDataSource().countPersonPhotos(personId) == 0;
                    photo.setIsPrimary(isPrimary);
                } catch (IOException e) {
                    e.printStackTrace();
                    return saved;
                }
            }
            // The insert also runs when the file step was skipped, in which case the upload
            // carries only the person id.
            saved = GApplication.getDataSource().insertPersonPhotoUpload(photo);
            return saved;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Request replication upload of the saved photo and tag
            ReplicationManager replicationManager = ReplicationManager.getInstance();
            if (photoTaken) {
                replicationManager.requestUpload("PersonPhotoForUpload");
            }

            if (newTag) {
                replicationManager.requestUpload("PersonTagForUpload");
            }

            logEvent(photoTaken, newTag);

            OneButtonDialogFragment resultFragment = OneButtonDialogFragment.newInstance("Data Updated", result, "OK");
            resultFragment.show(getFragmentManager(), "SuccessFailureFragment");
        }
    }
}
