/*
 * Collects a new person's first and last name through a full-screen keyboard screen, a photo
 * through the camera app and a role from a spinner, then saves them on a background task and moves
 * on to RegisterPersonTagActivity with the new ID. Keyboard and camera results arrive in
 * onActivityResult, which updates the names, photoPath and photoTaken and then calls
 * readyForRegistration to decide whether the register button is enabled. Names, photo path and
 * both flags survive rotation through onSaveInstanceState and onRestoreInstanceState. The
 * background task writes the person row first and reuses its key for the organisation link,
 * current status, photo and event log, then asks ReplicationManager to upload the four tables.
 */
package ie.telrelix.gticket.activity.users;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.clientlib.photos.PhotoManager;
import ie.telrelix.clientui.animation.WindowManagerHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.adapters.RoleTypesAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.OneButtonDialogFragment;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonPhotoUpload;
import ie.telrelix.gticket.models.PersonRoleType;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.operations.OperationResult;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements OnOneButtonDialogClickListener so the OK button of a OneButtonDialogFragment shown
 * here calls onAcceptButtonClick.
 */
public class RegisterPersonActivity extends GActivity implements OnOneButtonDialogClickListener {

    private static final Logger logger = LoggerFactory.getLogger(RegisterPersonActivity.class);

    public static final String INTENT_EXTRA_CARD_TAG = "attachedTag";
    /**
     * FIRST_NAME and LAST_NAME also serve as the saved-state keys for the entered names.
     */
    public static final String INTENT_EXTRA_FIRST_NAME = "FIRST_NAME";
    public static final String INTENT_EXTRA_LAST_NAME = "LAST_NAME";

    @BindView(R.id.textRegisterPersonFirstName)
    TextView textFirstName;
    @BindView(R.id.textRegisterPersonLastName)
    TextView textLastName;
    @BindView(R.id.buttonRegisterPersonTakePhoto)
    Button buttonTakePhoto;
    @BindView(R.id.buttonRegisterPersonAddPerson)
    Button buttonRegisterPerson;
    @BindView(R.id.imageRegisterPersonPhoto)
    ImageView imagePersonPhoto;
    @BindView(R.id.spinnerRegisterPersonRoles)
    Spinner spinnerPersonRoles;

    // Request codes for the Take Photo intent and Full name entry intent
    private final int TAKE_PHOTO_REQUEST = 1000;
    /**
     * onActivityResult switches on these codes to tell a camera result from a keyboard result.
     */
    private final int FULL_NAME_ENTRY_REQUEST = 1001;

    protected OperationResult operationResult;

    private RegisterPersonAsyncTask registerTask;
    private String firstName;
    private String lastName;
    private List<PersonRoleType> personRoles;
    private PersonRoleType userRole;
    /**
     * Built by savePersonCurrentStatus on the background thread and passed as an extra to
     * RegisterPersonTagActivity in onPostExecute.
     */
    private PersonCurrentStatusInfo pcs;
    private TagStatus tagStatus;

    /**
     * nameTaken becomes true only when readyForRegistration accepts both names; photoTaken only
     * when the file at photoPath decodes to a bitmap.
     */
    private boolean nameTaken;
    private boolean photoTaken;
    /**
     * Absolute path of the camera output file, set before the camera starts; the background task
     * reads it to make the permanent copy.
     */
    private String photoPath;

    private final String FRAGMENT_FAILURE = "FailureFragment";
    // Restore the photo path on screen rotation
    public static final String STATE_PHOTO_TAKEN = "PHOTO_TAKEN";
    public static final String STATE_NAME_TAKEN = "NAME_TAKEN";
    private final String STATE_PHOTO_PATH = "photoPath";

    /**
     * Passed to PhotoManager for both the temporary capture file and the permanent file.
     */
    private String PHOTOS_DIRECTORY = "PHOTOS";

    /**
     * Replaced in setupUI; its width and height bound the scaling of the preview and of the stored
     * photo.
     */
    private Point displaySize = new Point();

    /**
     * Used to load the role list and to link the new person to an organisation.
     */
    private int organisationId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_person);

        ButterKnife.bind(this);

        // Prefers the logged-in user's organisation and falls back to the stored preference when
        // no user is set.
        organisationId = (GApplication.getCurrentUser() != null)
                ? GApplication.getCurrentUser().getOrganisationId()
                : PreferencesHelper.getUserOrganisationID();

        // onRestoreInstanceState runs after onCreate, so on rotation these defaults are
        // overwritten with the saved values.
        nameTaken = false;
        photoTaken = false;

        setupUI();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore the photo path so we can show the person photo after screen rotation
        photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        nameTaken = savedInstanceState.getBoolean(STATE_NAME_TAKEN);

        // Retrieve values on the basis of keys.
        firstName = savedInstanceState.getString(INTENT_EXTRA_FIRST_NAME);
        lastName = savedInstanceState.getString(INTENT_EXTRA_LAST_NAME);

        if (!TextUtils.isEmpty(firstName)) {
            textFirstName.setText(firstName);
        }

        if (!TextUtils.isEmpty(lastName)) {
            textLastName.setText(lastName);
        }

        photoTaken = savedInstanceState.getBoolean(STATE_PHOTO_TAKEN);

        // Redraws only when a photo was marked taken and the path is longer than three characters;
        // updatePhoto clears photoTaken again if the file no longer decodes.
        if ( (photoTaken) && (photoPath != null) && (photoPath.length() > 3)) {
            updatePhoto();
        }

        // Re-derives nameTaken and the button state from the restored names, overwriting the
        // nameTaken value read above.
        readyForRegistration();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Only plain values are saved; the preview bitmap is rebuilt from photoPath on restore.
        outState.putString(STATE_PHOTO_PATH, photoPath);
        outState.putString(INTENT_EXTRA_FIRST_NAME, firstName);
        outState.putString(INTENT_EXTRA_LAST_NAME, lastName);
        outState.putBoolean(STATE_PHOTO_TAKEN, photoTaken);
        outState.putBoolean(STATE_NAME_TAKEN, nameTaken);

        super.onSaveInstanceState(outState);
    }

    private void setupUI() {
        displaySize = WindowManagerHelper.getDisplaySize(this);

        // personRoles is null on a fresh instance, so each activity creation queries the roles for
        // organisationId once.
        if (personRoles == null) {
            personRoles = GApplication.getDataSource().getPersonRoleTypes(organisationId);
        }

        RoleTypesAdapter adapter = new RoleTypesAdapter(this, personRoles);
        spinnerPersonRoles.setAdapter(adapter);
        // userRole stays null until the spinner reports a selection; savePersonCurrentStatus
        // returns false while it is null.
        spinnerPersonRoles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                userRole = (PersonRoleType) adapterView.getItemAtPosition(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The temporary file is created first and handed to the camera through EXTRA_OUTPUT, so the
     * image lands in that file and onActivityResult decodes it from photoPath rather than from the
     * result intent. Each call passes the same name, temp.jpg.
     */
    public void onTakePersonPhotoButtonClick(View v) {

        try {
            File photoFile = PhotoManager.createPhotoFile(PHOTOS_DIRECTORY, "temp.jpg");
            photoPath = photoFile.getAbsolutePath();

            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(takePhotoIntent, TAKE_PHOTO_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getStackTrace().toString());
            photoPath = null;
            photoTaken = false;
        }
    }

    public void onRegisterPersonButtonClick(View view) {

        // The warning branch runs only when nameTaken and photoTaken are both false; any other
        // combination falls through to start the task.
        if (!nameTaken && !photoTaken) {
            ToastManager.showWarning(this, "Please enter the full name and take a photo first");
        }
        else {
            // A new task starts only when none exists or the previous one has finished, so
            // repeated taps during a save do not start a second insert.
            if ((registerTask == null) || (registerTask.getStatus() == AsyncTask.Status.FINISHED)) {
                registerTask = new RegisterPersonAsyncTask();
                registerTask.execute();
            }
        }
    }

    // Dialog fragment - OK button click handler
    @Override
    public void onAcceptButtonClick() {

        // The too-short-name dialog uses the FRAGMENT_FAILURE tag; while such a fragment is found,
        // OK leaves the user on this screen, otherwise OK returns to the main menu and closes this
        // activity.
        OneButtonDialogFragment fragment = (OneButtonDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_FAILURE);

        if (fragment == null) {
            Intent i = new Intent(this, MainMenuActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        }
    }

    /**
     * Opens the keyboard screen on ACTION_UP, sending the view's tag as Caller; onActivityResult
     * acts only when the returned Caller uppercases to FIRSTNAME or LASTNAME. ACTION_UP returns
     * false so the view continues its own handling, while every other action returns true and is
     * consumed.
     */
    @OnTouch({R.id.textRegisterPersonFirstName, R.id.textRegisterPersonLastName})
    public boolean onTouch(View v, MotionEvent event) {

        boolean result = true;

        if (event.getActionMasked() == MotionEvent.ACTION_UP) {

            // Show the Keyboard for the current field. Pass in the field's tag
            Intent intent = new Intent(this, FullScreenKeyboard.class);

            TextView tv = (TextView) v;
            String original = tv.getText().toString();
            String toCall = tv.getTag().toString();
            String toPut = tv.getHint().toString();
            String inputType = FullKeyboardType.ALPHANUMERIC.toString();

            intent.putExtra("InputType", inputType);
            intent.putExtra("Caller", toCall);
            intent.putExtra("OriginalText", original);
            intent.putExtra("Hint", toPut);

            startActivityForResult(intent, FULL_NAME_ENTRY_REQUEST);
            overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);

            result = false;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled capture leaves photoTaken and the preview as they were, and a cancelled
        // keyboard changes no name.
        if (resultCode == RESULT_CANCELED) {

            if ((requestCode == TAKE_PHOTO_REQUEST) && (photoTaken == false)) {
                photoTaken = false;
            }
        }
        else {
            switch (requestCode) {

                case TAKE_PHOTO_REQUEST:
                    // Decodes the file the camera wrote, scaled to the display size; a null bitmap
                    // means no usable photo, so the flag is cleared and the placeholder shown.
                    Bitmap photo = BitmapHelper.scaleAndRotateImage(photoPath, displaySize.x, displaySize.y);

                    if (photo == null) {
                        photoTaken = false;
                        imagePersonPhoto.setImageResource(R.drawable.placeholder_man_yellow);
                    }
                    else {
                        photoTaken = true;
                        imagePersonPhoto.setImageBitmap(photo);
                    }

                    readyForRegistration();

                    break;

                case FULL_NAME_ENTRY_REQUEST:

                    if (data != null) {
                        String caller = data.getStringExtra("Caller");
                        String text = data.getStringExtra("EnteredText");

                        // Locale.ROOT keeps the match stable in locales such as Turkish, where
                        // default uppercasing of "i" differs; an unmatched caller leaves both
                        // names unchanged but still re-runs the check.
                        switch (caller.toUpperCase(Locale.ROOT)) {
                            case "FIRSTNAME":
                                firstName = text;
                                textFirstName.setText(text);
                                break;
                            case "LASTNAME":
                                lastName = text;
                                textLastName.setText(text);
                                break;
                        }

                        readyForRegistration();
                    }
                    break;
            }
        }
    }

    /**
     * Same decode rule as the camera result, used after rotation to redraw the preview from the
     * restored photoPath.
     */
    private void updatePhoto() {

        Bitmap photo = BitmapHelper.scaleAndRotateImage(photoPath, displaySize.x, displaySize.y);

        if (photo == null) {
            photoTaken = false;
            imagePersonPhoto.setImageResource(R.drawable.placeholder_man_yellow);
        }
        else {
            photoTaken = true;
            imagePersonPhoto.setImageBitmap(photo);
        }
    }

    /**
     * Clears nameTaken and disables the button first, then enables it only when both names are
     * non-null, neither non-empty name is shorter than three characters, and photoTaken is true.
     * Example: "Al" (length 2) shows the Too Short dialog and keeps the button off; "Alan" and
     * "Byrne" with a photo enable it. An empty name passes the length test, and the dialog
     * reappears on every call while a short name remains.
     */
    private void readyForRegistration() {

        nameTaken = false;
        buttonRegisterPerson.setEnabled(false);

        if ((firstName != null) && (lastName != null)) {

            if ((!TextUtils.isEmpty(firstName) && firstName.length() < 3) ||
                    (!TextUtils.isEmpty(lastName) && lastName.length() < 3)) {

                OneButtonDialogFragment resultFragment = OneButtonDialogFragment.newInstance("Too Short", "One of the names is too short.", "OK");
                resultFragment.show(getFragmentManager(), FRAGMENT_FAILURE);
            }
            else {
                nameTaken = true;
                buttonRegisterPerson.setEnabled((nameTaken && photoTaken) ? true : false);
            }
        }
    }

    /**
     * Writes a local NEW_PERSON_ADDED event; an id of 42 gives the description "New person with
     * ID=42 has been created".
     */
    private void logEvent(long id){

        String description = "New person with ID=" + id + " has been created";
        HandheldEventInfoFactory eventFactory = new HandheldEventInfoFactory();
        HandheldEventInfo eventInfo = eventFactory.create(MobileEventDesc.NEW_PERSON_ADDED, description);
        eventInfo.saveToDatabase();
    }

    // Background task that saves the new person, organisation, status and photo.
    private class RegisterPersonAsyncTask extends AsyncTask<Void, Void, Long> {

        /**
         * Runs on the UI thread before the work starts so no new photo or second submission begins
         * while the save runs.
         */
        @Override
        protected void onPreExecute() {

            buttonTakePhoto.setEnabled(false);
            buttonRegisterPerson.setEnabled(false);
        }

        @Override
        protected Long doInBackground(Void... params) {

            // Returns null only when the key cannot be obtained or the person row fails to save;
            // organisation, status and photo failures are only logged and the key is still
            // returned, so the flow continues to tag registration.
            long primaryKey;
            Long result = null;

            try {
                GApplication.getDataSource();
                primaryKey = DataService.getDatabaseHelper().getPrimaryKey("Person");
            }
            catch (Exception e) {
                e.printStackTrace();
                logger.error("Could not create the primary key for the new person");
                return result;
            }

            boolean saved = savePersonToDatabase(primaryKey);

            if (!saved) {
                logger.error("Could not insert a new person to PersonForUpload table");
            }
            else {
                saved = savePersonOrganisation(primaryKey);

                if (!saved) {
                    logger.error("Failed to assign the new person to the primary organisation " + organisationId);
                }

                saved = savePersonCurrentStatus(primaryKey);

                if (!saved) {
                    logger.error("Could not save person's current status for some reason. \nIt is not a show-stopper as a security guard can always use Check Person");
                }

                saved = savePhotoToDatabase(primaryKey);

                if (!saved) {
                    logger.error("it is probably ok to fail saving the photo as security staff can take the photo again??");
                }

                // Only a positive key is logged as an event; a key of zero or below is still
                // returned as the result.
                if (primaryKey > 0) {
                    logEvent(primaryKey);
                }

                result = primaryKey;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Long result) {

            // Runs on the UI thread; a null result keeps the user on this screen with an error
            // toast.
            if (result == null) {
                ToastManager.showError(RegisterPersonActivity.this, "Unable to create the new person");
            }
            else {
                // Queues the upload tables, then passes the ID, names and the status object built
                // in doInBackground to RegisterPersonTagActivity.
                requestReplicationUpdate();

                Intent i = new Intent(RegisterPersonActivity.this, RegisterPersonTagActivity.class);
                i.putExtra("PersonId", result);
                i.putExtra("FirstName", firstName);
                i.putExtra("LastName", lastName);
                i.putExtra("PersonCurrentStatus", pcs);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
            }
        }


        private boolean savePersonToDatabase(long primaryKey) {
            // Create an empty PersonForUpload object. The ID is already assigned.
            PersonInfo person = PersonInfo.newInstance(primaryKey, true);
            person.setFirstName(firstName);
            person.setLastName(lastName);

            return person.savePerson();
        }

        // Creates the person's current status record and saves it.
        private boolean savePersonCurrentStatus(long primaryKey) {

            // In order to save, we also need the key fields - RoleId and PersonId
            // The PersonId has been saved via savePersonToDatabase method above.
            // The RoleId is the selected option from our spinner
            pcs = PersonCurrentStatusInfo.newInstance(primaryKey);
            // pcs is created before this check, so with no role selected the object still exists
            // and is passed on in onPostExecute, just without a role ID.
            if (userRole == null) {
                return false;
            }
            pcs.setRoleId(userRole.getTypeId());
            return pcs.saveStatus();
        }

        private boolean savePersonOrganisation(long primaryKey) {

            // The data source's boolean is returned unchanged; doInBackground logs a false result
            // but carries on.
            boolean saved = GApplication.getDataSource().insertPersonOperation(primaryKey, organisationId);
            return saved;
        }

        // Inserts a record to the PersonPhotoUpload table.
        private boolean savePhotoToDatabase(long personId){
            PersonPhotoUpload personPhoto = new PersonPhotoUpload();
            personPhoto.setPersonId(personId);
            // The permanent file name is built from the names, e.g. "Alan" and "Byrne" give
            // Alan_Byrne.jpg.
            String fileName = firstName + "_" + lastName + ".jpg";

            File permanentFile = new File(PhotoManager.getPhotoDirectory(PHOTOS_DIRECTORY), fileName);
            // Writes a resized copy of the temporary capture, bounded by displaySize, then reads
            // that copy back as bytes; a read failure returns false before any insert.
            PhotoManager.saveResizedPhoto(photoPath, permanentFile.getAbsolutePath(), displaySize.x, displaySize.y);

            try{
                File photoFile = new File(permanentFile.getAbsolutePath());

                personPhoto.setPhoto(FileHelper.readFileToByteArray(photoFile));
                personPhoto.setFileName(photoFile.getName());
                personPhoto.setIsPrimary(true);

            }
            catch (IOException ex){
                ex.printStackTrace();
                return false;
            }

            boolean insertionResult = GApplication.getDataSource().insertPersonPhotoUpload(personPhoto);

            return insertionResult;
        }

        /**
         * Asks for upload of each table the task writes; reached only after a non-null result.
         */
        private void requestReplicationUpdate() {
            ReplicationManager rm = ReplicationManager.getInstance();
            rm.requestUpload("PersonForUpload");
            rm.requestUpload("PersonPhotoForUpload");
            rm.requestUpload("PersonCurrentStatusForUpload");
            rm.requestUpload("PersonOrganisationsForUpload");
        }
    }
}
