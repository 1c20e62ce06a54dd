/*
 * Collects a person's full name, a wrist band value, a role and a photo, registers the person in
 * local tables for upload, and then moves on to RegisterPersonTagActivity. Touching either text
 * view opens a full-screen keyboard activity, and its result returns through onActivityResult,
 * keyed by the "Caller" extra. The photo button starts the camera writing into photoPath, and the
 * camera result decodes that file for the preview. Each accepted result and each state restore
 * runs checkReadyForRegistration, which sets nameTaken and enables the register button only when
 * both texts and a photo are present. RegisterPersonAsyncTask writes the rows off the UI thread
 * and starts the next screen on success.
 */
package ie.telrelix.gticket.activity.users;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboardWristBand;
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
 * Implements OnOneButtonDialogClickListener so the OK button of the one-button dialog calls
 * onAcceptButtonClick.
 */
public class RegisterPersonWristBandActivity extends GActivity implements OnOneButtonDialogClickListener {
    public static final String INTENT_EXTRA_CARD_TAG = "attachedTag";
    /**
     * Also used as the saved-state keys for fullName and wristBand in onSaveInstanceState and
     * onRestoreInstanceState.
     */
    public static final String INTENT_EXTRA_FULL_NAME = "FULL_NAME";
    public static final String INTENT_EXTRA_WRIST_BAND = "WRIST_BAND";
    private static final Logger logger = LoggerFactory.getLogger(RegisterPersonWristBandActivity.class);
    private final String FRAGMENT_PERSON_PHOTO = "PersonPhotoFragment";
    private final String FRAGMENT_FAILURE = "FailureFragment";
    private final String STATE_PHOTO_PATH = "photoPath";
    public static final String STATE_NAME_TAKEN = "NAME_TAKEN";
    public static final String STATE_PHOTO_TAKEN = "PHOTO_TAKEN";
    private final String STATE_TAG_ID = "nfcCardSerial";
    /**
     * Marks organisationId as unset until onCreate assigns it.
     */
    private final int NO_DATA = -1;
    private final int TAKE_PHOTO_REQUEST = 1000;
    /**
     * Both keyboards share this request code, and onActivityResult tells them apart by the
     * returned "Caller" extra.
     */
    private final int FULL_NAME_ENTRY_REQUEST = 1001;
    protected OperationResult operationResult;
    @BindView(R.id.textRegisterPersonWithWristBandFullName)
    TextView textPersonFullName;
    @BindView(R.id.textRegisterPersonWithWristBandWristId)
    TextView textWristBand;
    @BindView(R.id.buttonRegisterPersonWithWristBandAddPerson)
    Button buttonRegisterPerson;
    @BindView(R.id.buttonRegisterPersonWithWristBandTakPhoto)
    Button buttonTakePhoto;
    @BindView(R.id.imageRegisterPersonWithWristBandPersonPhoto)
    ImageView imagePersonPhoto;
    /**
     * Absolute path of the camera's output file; it is set before the camera starts and reset to
     * null if starting it throws.
     */
    private String photoPath = null;
    /**
     * Becomes true only after the file at photoPath decodes into a bitmap.
     */
    private boolean photoTaken = false;
    /**
     * Recomputed by checkReadyForRegistration and not set anywhere else except on restore.
     */
    private boolean nameTaken = false;
    private String fullName;
    private String wristBand;
    private int organisationId = NO_DATA;
    /**
     * Kept so a click cannot start a second registration while one is pending or running.
     */
    private RegisterPersonAsyncTask registerTask;
    private String PHOTOS_DIRECTORY = "PHOTOS";
    /**
     * Width and height used to scale both the preview bitmap and the resized photo that gets
     * stored.
     */
    private Point displaySize = new Point();
    //region SpinnerWidgets
    private List<PersonRoleType> personRoles;
    private Spinner spinnerPersonRoles;
    /**
     * Stays null until the spinner reports a selection, and savePersonCurrentStatus then skips
     * saving.
     */
    private PersonRoleType userRole;

    //endregion
    private TagStatus tagStatus;
    /**
     * Set by the background task and passed on to the tag activity.
     */
    private PersonCurrentStatusInfo pcs;
    /**
     * Blocks a second keyboard launch while one is open; onActivityResult clears it for any
     * keyboard result, including a cancel.
     */
    private boolean keyboardShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_register_wristband);
        ButterKnife.bind(this);
        // Uses the logged-in user's organisation, or the stored preference when no user is set; it
        // must be assigned before setupUI, which loads role types for that organisation.
        organisationId = GApplication.getCurrentUser() != null ?
                GApplication.getCurrentUser().getOrganisationId() :
                PreferencesHelper.getUserOrganisationID();
        setupUI();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the bound views exist and can receive the restored texts.
        photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        nameTaken = savedInstanceState.getBoolean(STATE_NAME_TAKEN);
        fullName = savedInstanceState.getString(INTENT_EXTRA_FULL_NAME);
        wristBand = savedInstanceState.getString(INTENT_EXTRA_WRIST_BAND);
        textPersonFullName.setText(fullName);
        textWristBand.setText(wristBand);

        photoTaken = savedInstanceState.getBoolean(STATE_PHOTO_TAKEN);
        // The bitmap itself is not saved, so the preview is decoded again from the saved path, but
        // only if the path is longer than 3 characters.
        if (photoTaken && photoPath != null && photoPath.length() > 3) {
            updatePhoto();
        }
        // Recomputes the button state from the restored values; short values here show the "Too
        // Short" dialog again.
        checkReadyForRegistration();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only strings and flags are saved; the role list and the selected role are rebuilt by
        // setupUI and the spinner.
        outState.putString(STATE_PHOTO_PATH, photoPath);
        outState.putString(INTENT_EXTRA_WRIST_BAND, wristBand);
        outState.putString(INTENT_EXTRA_FULL_NAME, fullName);
        outState.putBoolean(STATE_PHOTO_TAKEN, photoTaken);
        outState.putBoolean(STATE_NAME_TAKEN, nameTaken);
        super.onSaveInstanceState(outState);
    }

    private void setupUI() {
        displaySize = WindowManagerHelper.getDisplaySize(this);
        spinnerPersonRoles = findViewById(R.id.spinner_person_role_register_person);
        // Role types are read from the data source only when none have been loaded yet.
        if (personRoles == null) {
            personRoles = GApplication.getDataSource().getPersonRoleTypes(organisationId);
        }

        RoleTypesAdapter adapter = new RoleTypesAdapter(this, personRoles);
        spinnerPersonRoles.setAdapter(adapter);
        // The selected role is stored as soon as the spinner reports it; onNothingSelected keeps
        // whatever was chosen before.
        spinnerPersonRoles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                userRole = (PersonRoleType) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @OnTouch({R.id.textRegisterPersonWithWristBandFullName, R.id.textRegisterPersonWithWristBandWristId})
    public boolean onPersonFullNameOrWristBandTouch(final View v) {
        if (keyboardShown) {
            return true;
        }
        final TextView view = (TextView) v;
        final String originalText = view.getText().toString();
        // The view's tag, uppercased, is sent as "Caller"; onActivityResult stores the returned
        // text only when that caller is "FULLNAME" or "WRISTBAND".
        final String originator = view.getTag().toString().toUpperCase(Locale.ROOT);
        final String hint = view.getHint().toString().toUpperCase();
        final Intent keyboardIntent;

        // The name uses the alphanumeric keyboard; the wrist band uses its own keyboard with
        // AlphaMode off.
        if (view.getId() == R.id.textRegisterPersonWithWristBandFullName) {  // Full Name
            keyboardIntent = new Intent(this, FullScreenKeyboard.class);
            keyboardIntent.putExtra("InputType", FullKeyboardType.ALPHANUMERIC.toString());
            keyboardIntent.putExtra("Caller", originator);
            keyboardIntent.putExtra("OriginalText", originalText);
            keyboardIntent.putExtra("Hint", hint);
        } else { // Wrist Band
            keyboardIntent = new Intent(this, FullScreenKeyboardWristBand.class);
            keyboardIntent.putExtra("Caller", originator);
            keyboardIntent.putExtra("Hint", hint);
            keyboardIntent.putExtra("SearchByTitle", "WRIST BAND");
            keyboardIntent.putExtra("SearchTopInformation", "Enter any digits");
            keyboardIntent.putExtra("OriginalText", originalText);
            keyboardIntent.putExtra("AlphaMode", false);
        }
        // Set before launching so that a second touch arriving before the keyboard opens returns
        // early.
        keyboardShown = true;
        startActivityForResult(keyboardIntent, FULL_NAME_ENTRY_REQUEST);
        overrideTransitionUp();
        // The touch is consumed, and further touch events do not launch another keyboard until
        // its result arrives.
        return true;
    }


    @OnClick(R.id.buttonRegisterPersonWithWristBandTakPhoto)
    public void onTakePersonPhotoButtonClick(View v) {
        try {
            File photoFile = PhotoManager.createPhotoFile(PHOTOS_DIRECTORY, "temp.jpg");
            // Recorded before the camera starts, because onActivityResult decodes the photo from
            // this path.
            photoPath = photoFile.getAbsolutePath();
            // The camera writes to photoPath, which the result handler decodes.
            Uri cameraUri = Uri.fromFile(photoFile);

            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePhotoIntent != null) {
                // The grant flags let the camera app read and write the file Uri passed as
                // EXTRA_OUTPUT.
                takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                takePhotoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                // The camera starts only when an app can handle the capture intent; otherwise
                // nothing happens and photoTaken keeps its value.
                if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePhotoIntent, TAKE_PHOTO_REQUEST);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getStackTrace().toString());
            // Clearing the path and the flag after a failure keeps checkReadyForRegistration from
            // counting an earlier photo.
            photoPath = null;
            photoTaken = false;
        }
    }

    @OnClick(R.id.buttonRegisterPersonWithWristBandAddPerson)
    public void onRegisterPersonButtonClick(View v) {
        if (!nameTaken && !photoTaken) {
            ToastManager.showWarning(this, "Please enter the full name, Wrist ID and take a photo first");

        } else if (registerTask == null || registerTask.getStatus() == AsyncTask.Status.FINISHED) {
            registerTask = new RegisterPersonAsyncTask(this);
            registerTask.execute();
        }
    }

    @Override
    public void onAcceptButtonClick() {
        final OneButtonDialogFragment fragment = (OneButtonDialogFragment)
                getFragmentManager().findFragmentByTag(FRAGMENT_FAILURE);
        // Moves to the main menu only when no fragment is found under FRAGMENT_FAILURE, which is
        // the tag of the "Too Short" dialog.
        if (fragment == null) {
            startActivity(new Intent(this, MainMenuActivity.class));
            finish();
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FULL_NAME_ENTRY_REQUEST) {
            // Cleared before the result code is checked, so a cancelled keyboard also unlocks
            // further touches.
            keyboardShown = false;
        }
        // A cancelled result changes nothing and skips the readiness check.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case TAKE_PHOTO_REQUEST:
                    // A null bitmap means the file could not be decoded, so the preview returns to
                    // the placeholder and the photo no longer counts.
                    Bitmap photo = BitmapHelper.scaleAndRotateImage(photoPath, displaySize.x, displaySize.y);
                    if (photo == null) {
                        photoTaken = false;
                        imagePersonPhoto.setImageResource(R.drawable.placeholder_man_yellow);
                    } else {
                        photoTaken = true;
                        imagePersonPhoto.setImageBitmap(photo);
                    }
                    break;
                case FULL_NAME_ENTRY_REQUEST:
                    if (data == null) {
                        // Returning here skips checkReadyForRegistration as well.
                        return;
                    }
                    final String originator = data.getStringExtra("Caller");
                    final String enteredText = data.getStringExtra("EnteredText");
                    // Any other caller leaves both values unchanged, but the readiness check still
                    // runs.
                    switch (originator.toUpperCase()) {
                        case "FULLNAME":
                            fullName = enteredText;
                            textPersonFullName.setText(enteredText);
                            break;
                        case "WRISTBAND":
                            wristBand = enteredText;
                            textWristBand.setText(enteredText);
                            break;

                    }
                    break;
            }
            checkReadyForRegistration();
        }
    }

    /**
     * Same decode-and-preview step as the camera result, used when state is restored.
     */
    private void updatePhoto() {
        Bitmap photo = BitmapHelper.scaleAndRotateImage(photoPath, displaySize.x, displaySize.y);
        if (photo == null) {
            photoTaken = false;
            imagePersonPhoto.setImageResource(R.drawable.placeholder_man_yellow);
        } else {
            photoTaken = true;
            imagePersonPhoto.setImageBitmap(photo);
        }
    }

    /**
     * Example: fullName "Al" shows the dialog; fullName "Alan" with an empty wristBand gives
     * nameTaken false; "Alan" and "123" with a decoded photo enable the button.
     */
    private void checkReadyForRegistration() {
        // A non-empty value shorter than 3 characters shows the failure dialog, clears nameTaken
        // and disables the button. Empty values pass through and simply keep the button disabled.
        if ((!TextUtils.isEmpty(fullName) && fullName.length() < 3) || (!TextUtils.isEmpty(wristBand) && wristBand.length() < 3)) {
            final OneButtonDialogFragment resultFragment = OneButtonDialogFragment.newInstance(
                    "Too Short", "One of the names is too short.", "OK"
            );
            resultFragment.show(getFragmentManager(), FRAGMENT_FAILURE);
            nameTaken = false;
            buttonRegisterPerson.setEnabled(false);
        } else {
            // nameTaken needs both values; the button also needs photoTaken.
            nameTaken = !TextUtils.isEmpty(fullName) && !TextUtils.isEmpty(wristBand);
            buttonRegisterPerson.setEnabled(nameTaken && photoTaken);
        }
    }


    /**
     * Returns the new person id, or null when no key could be made or the person row was not
     * saved.
     */
    private class RegisterPersonAsyncTask extends AsyncTask<Void, Void, Long> {
        private Context context;

        private RegisterPersonAsyncTask(final Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Both buttons stay disabled while the task runs, so the photo and values cannot
            // change mid-registration.
            buttonRegisterPerson.setEnabled(false);
            buttonTakePhoto.setEnabled(false);
        }

        @Override
        protected Long doInBackground(final Void... params) {
            // Null tells onPostExecute that registration failed.
            Long result = null;

            // 1. Generate primary key for the person
            long personId = 0;
            try {
                final DataService ds = GApplication.getDataSource();
                // The key comes from the database helper for the "Person" table; if that throws,
                // the task returns before any row is written.
                personId = ds.getDatabaseHelper().getPrimaryKey("Person");
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("Could not create the primary key for the new person");
                return result;
            }

            // 2 Add new person to the handheld PersonInfo table to be uploaded in  a moment
            final boolean personSaved = savePersonToDatabase(personId);
            // Only a failed person save fails the task; failures to save the organisation, status
            // or photo are logged and the id is still returned.
            if (!personSaved) {
                logger.error("Could not insert a new person to PersonForUpload table");
            } else {
                // Save new person's allocated organisation
                final boolean organisationSaved = savePersonOrganisation(personId);
                if (!organisationSaved) {
                    logger.error("Failed to assign the new person to the primary organisation " + organisationId);
                }
                // Save person current status
                final boolean statusSaved = savePersonCurrentStatus(personId);
                if (!statusSaved) {
                    logger.error("Could not save person's current status for some reason. \n" +
                            "It is not a show-stopper as a security guard can always use Check Person");
                }

                // Save person's picture
                final boolean photoSaved = savePhotoToDatabase(personId);
                if (!photoSaved) {
                    logger.error("it is probably ok to fail saving the photo as security staff can take the photo again??");
                }

                // 3. Add new handheld event to be uploaded to server
                if (personId > 0) {
                    addHandheldEvent(personId);
                }
                result = personId;
            }
            return result;
        }

        // 4. Navigate to the next page to register the card of this person
        @Override
        protected void onPostExecute(final Long personId) {
            if (personId == null) {
                ToastManager.showError(RegisterPersonWristBandActivity.this, "Sorry, failed to add the new person. Contact Support");
                // After a failure the register button stays off until a new photo result runs
                // checkReadyForRegistration, which the re-enabled photo button allows.
                buttonRegisterPerson.setEnabled(false);
                buttonTakePhoto.setEnabled(true);
            } else {
                // Upload requests are made only after a successful registration.
                requestReplicationUpdates();

                //4. Add a new card for the new person
                final Intent intent = new Intent(RegisterPersonWristBandActivity.this, RegisterPersonTagActivity.class);
                // fullName is passed as FirstName and wristBand as LastName, the same way
                // savePersonToDatabase stores them.
                intent.putExtra("PersonId", personId);
                intent.putExtra("FirstName", fullName);
                intent.putExtra("LastName", wristBand);
                // pcs is set even when no role was chosen, because savePersonCurrentStatus creates
                // it before checking the role.
                intent.putExtra("PersonCurrentStatus", pcs);

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
            }
        }

        private boolean savePersonToDatabase(final long personId) {
            final PersonInfo person = PersonInfo.newInstance(personId, true);
            // The full name becomes the first name and the wrist band becomes the last name.
            person.setFirstName(fullName);
            person.setLastName(wristBand);
            final boolean saved = person.savePerson();
            return saved;
        }

        private boolean savePersonCurrentStatus(final long personId) {
            // Created before the role check so that onPostExecute has a status object to pass on.
            pcs = PersonCurrentStatusInfo.newInstance(personId);
            // Not saved if no role was selected, since userRole stays null until the spinner
            // reports a selection.
            if (userRole == null) {
                return false;
            }
            pcs.setRoleId(userRole.getTypeId());

            final boolean saved = pcs.saveStatus();
            return saved;
        }

        private boolean savePersonOrganisation(final long personId) {
            final DataService ds = GApplication.getDataSource();
            final boolean organisationAdded = ds.insertPersonOperation(personId, organisationId);
            return organisationAdded;
        }

        private boolean savePhotoToDatabase(final long personId) {
            final PersonPhotoUpload photo = new PersonPhotoUpload();
            photo.setPersonId(personId);

            // Example: fullName "Alan" and wristBand "123" give "Alan_123.jpg" in the photos
            // directory.
            String photoName = String.format("%s_%s.jpg", fullName, wristBand);
            final File photoDir = PhotoManager.getPhotoDirectory(PHOTOS_DIRECTORY);
            final File photoToSave = new File(photoDir, photoName);

            // Resize photo (before saving to database)
            PhotoManager.saveResizedPhoto(photoPath, photoToSave.getAbsolutePath(), displaySize.x, displaySize.y);

            // Read byte array
            byte[] photoAsBytes = null;
            try {
                final File photoFile = new File(photoToSave.getAbsolutePath());
                photoAsBytes = FileHelper.readFileToByteArray(photoFile);
                photo.setPhoto(photoAsBytes);
                photo.setFileName(photoFile.getName());
                photo.setIsPrimary(true);
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure returns false and nothing is inserted; the caller only logs it.
                return false;
            }

            final DataService ds = GApplication.getDataSource();
            return ds.insertPersonPhotoUpload(photo);
        }

        private void requestReplicationUpdates() {
            final ReplicationManager replicationManager = ReplicationManager.getInstance();
            // Requests uploads for the four tables written during registration.
            replicationManager.requestUpload("PersonForUpload");
            replicationManager.requestUpload("PersonPhotoForUpload");
            replicationManager.requestUpload("PersonCurrentStatusForUpload");
            replicationManager.requestUpload("PersonOrganisationsForUpload");
        }

        private void addHandheldEvent(final long personId) {
            // Example: personId 42 gives "New person with ID=42 has been created".
            final String description = "New person with ID=%s has been created";
            final HandheldEventInfo eventInfo = new HandheldEventInfoFactory()
                    .create(MobileEventDesc.NEW_PERSON_ADDED, String.format(description, personId));
            // Upload is requested only if the event row was saved.
            if (eventInfo.saveToDatabase()) {
                eventInfo.requestReplicationUpload();
            }
        }
    }
}
