/*
 * Links an NFC card to a person passed in through intent extras: it stores the tag as a pending
 * upload and, when offline status is on, writes that person's offline record onto the card. Each
 * read in onCardDetected first resets per-card state if a different tag is presented. It then
 * rejects unsupported cards and cards held by someone with another name, and starts background
 * tasks that save the tag and write the card. Those tasks report back on the UI thread through
 * updateMessage and two shared flags. Finish is enabled only once both steps succeeded, and Back
 * and Skip share one confirmation dialog.
 */
package ie.telrelix.gticket.activity.users;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import ie.telrelix.clientlib.enums.MessageType;
import ie.telrelix.clientlib.enums.NfcOperationResult;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.clientlib.enums.VibratorPattern;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.clientlib.nfc.MifareUltralightHelper;
import ie.telrelix.clientlib.nfc.NdefMessageHelper;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.clientlib.security.cryptography.EncryptionHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NfcActivity;
import ie.telrelix.gticket.async.ParallelAsyncTask;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.offline.OfflineStatusRecord;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordClassic;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordUltralight;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.models.enums.AlertDialogType;
import ie.telrelix.models.upload.PersonTagUpload;

import java.sql.Timestamp;

import javax.crypto.SecretKey;

import org.ndeftools.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterPersonTagActivity extends NfcActivity implements OnTwoButtonDialogClickListener {

    private static final Logger logger = LoggerFactory.getLogger(RegisterPersonTagActivity.class);

    private static final String TAG = RegisterPersonTagActivity.class.getSimpleName();

    public static final String EXTRA_PCS = "PersonCurrentStatus";
    public static final String EXTRA_PERSON_ID = "PersonId";
    public static final String EXTRA_FIRST_NAME = "FirstName";
    public static final String EXTRA_LAST_NAME = "LastName";

    /**
     * Stays -1 until onCreate reads the extra; Bundle.getLong gives 0 when the extra is absent.
     */
    private long personId = -1;

    /**
     * Number of the card last presented; it is null until the first read, so the first card always
     * counts as a new card.
     */
    private String personTag;

    private String firstName;
    private String lastName;

    /**
     * Both flags describe the current card only and are cleared when a different card appears;
     * Finish needs both to be true.
     */
    private boolean tagSavedToDatabase;
    private boolean offlineDataWritten;

    private OfflineStatusRecord offlineStatus = null;

    /**
     * Optional status from the caller; only the Classic write uses it, and only when it is not
     * null.
     */
    private PersonCurrentStatusInfo pcs;

    @BindView(R.id.layout_assign_tag_message_register_person)
    FrameLayout frameMessage;

    @BindView(R.id.text_assign_tag_hint_message_register_person)
    TextView textViewMessage;

    @BindView(R.id.buttonRegisterPersonAssignCardFinish)
    Button buttonFinish;

    @BindView(R.id.buttonRegisterPersonAssignCardSkip)
    Button buttonSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_person_tag);
        ButterKnife.bind(this);

        // getExtras() is used without a null check, so this screen must be started with these
        // extras present.
        Bundle extras = getIntent().getExtras();

        pcs = extras.getParcelable(EXTRA_PCS);

        personId = extras.getLong(EXTRA_PERSON_ID);
        firstName = extras.getString(EXTRA_FIRST_NAME);
        lastName = extras.getString(EXTRA_LAST_NAME);
    }

    /**
     * Left empty so the system back action cannot close the screen; onKeyDown sends the back key
     * to the skip confirmation instead.
     */
    @Override
    public void onBackPressed() {
        // disabled
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key consumes all of them, not only back, so no key gets default
        // handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            skipWritingToTag();
        }
        return true;
    }

    @OnClick(R.id.buttonRegisterPersonAssignCardFinish)
    public void onAssignCardFinishButtonClick(View view) {

        // Asks for queued tag uploads to be sent before leaving, in addition to the request each
        // save already makes.
        ReplicationManager.getInstance().requestUpload("PersonTagForUpload");

        goToMainMenu();
    }

    @OnClick(R.id.buttonRegisterPersonAssignCardSkip)
    public void onAssignCardSkipButtonClick(View view){
        skipWritingToTag();
    }

    @Override
    protected void onCardDetected(DetectedCard card) {
        VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ);

        String attachedTag = card.getTagNumber();

        // A different card restarts the flow. A repeat tap of the same card keeps the earlier
        // flags, so a successful offline write is not repeated.
        if (!attachedTag.equalsIgnoreCase(personTag)) {
            offlineDataWritten = false;
            tagSavedToDatabase = false;
            personTag = attachedTag;
            updateMessage("", null);
        }

        if (card.techNotSupported()) {
            updateMessage("This card type is not supported", MessageType.ERROR);

        } else {

            PersonInfo person = GApplication.getDataSource().getPersonInfoByPersonTag(personTag);

            // A card whose owner has the same first and last name is accepted; this compares
            // names, not person ids.
            if (person != null && (!person.getFirstName().equals(firstName) || !person.getLastName().equals(lastName))) {
                updateMessage("This card is already registered to " + person.getFullName(), MessageType.ERROR);

            } else {
                // A tag already present in the downloaded or pending-upload data counts as saved,
                // so it is not inserted twice.
                boolean tagExists = GApplication.getDataSource().checkPersonTagExistsDownoadOrUpload(personTag);

                if (!tagExists) {
                    ParallelAsyncTask.execute(new SaveTagToDatabaseTask());
                } else {
                    tagSavedToDatabase = true;
                }

                System.out.println(card.getTag());

                // If offline status is off, or the card is neither Classic nor Ultralight,
                // offlineDataWritten stays false and no task here enables Finish.
                if (Consts.USE_OFFLINE_STATUS && !offlineDataWritten) {

                    if (card.isClassic()) {
                        ParallelAsyncTask.execute(new WriteClassicOfflineStatusTask(), card.getTag());

                    } else if (card.isUltralight()) {
                        ParallelAsyncTask.execute(new WriteUltraightOfflineStatusTask(), card.getTag());
                    }
                }
            }
        }
    }

    @Override
    public void onConfirmButtonClick() {
        goToMainMenu();
    }

    @Override
    public void onCancelButtonClick() {
    }

    // helper methods

    private void updateMessage(String message, MessageType type) {
        // An empty message clears the text but keeps the previous colour; type is only read for
        // non-empty messages.
        if (TextUtils.isEmpty(message)) {
            textViewMessage.setText("");
        } else {
            switch (type) {
                case INFORMATION:
                    textViewMessage.setTextColor(getResources().getColor(R.color.green));
                    break;
                case WARNING:
                    textViewMessage.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case ERROR:
                    textViewMessage.setTextColor(getResources().getColor(R.color.red));
                    break;
            }
            textViewMessage.setText(message);
        }
    }

    /**
     * finish() removes this screen so Back on the main menu does not return here.
     */
    private void goToMainMenu() {
        startActivity(new Intent(this, MainMenuActivity.class));
        finish();
        overrideTransitionReverse();
    }

    private void skipWritingToTag() {
        // The dialog appears only while a step is incomplete; once both succeeded, Back and Skip
        // do nothing.
        if (!tagSavedToDatabase || !offlineDataWritten) {

            TwoButtonsDialogFragment failedLogin = TwoButtonsDialogFragment.newInstance(
                    "Skip Assigning Card", getString(R.string.accidental_back_button_touch), "RETRY", "SKIP", AlertDialogType.ALERT);
            failedLogin.show(getFragmentManager(), "FailedLoginFragment");
        }
    }

    /**
     * Inserts the current card as the person's primary NFC tag with status 1 into the upload data,
     * off the UI thread. It reads personId and personTag from the activity when it runs.
     */
    private class SaveTagToDatabaseTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {

            PersonTagUpload tag = new PersonTagUpload();
            tag.setPersonId(personId);
            tag.setTagNumber(personTag);
            tag.setTagType(TagType.NFC_CARD.getValue());
            tag.setTagStatus(1);
            tag.setIsPrimary(true);

            return GApplication.getDataSource().insertPersonTagUpload(tag);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            tagSavedToDatabase = success;

            if (tagSavedToDatabase) {
                updateMessage("Assigned card successfully", MessageType.INFORMATION);
            } else {
                updateMessage("Unable to assign the card.", MessageType.ERROR);
            }

            // Every task ends with this same check, so whichever finishes last decides whether
            // Finish is enabled.
            buttonFinish.setEnabled(tagSavedToDatabase && offlineDataWritten);
            buttonSkip.setEnabled(true);

            // Upload is requested even when the insert failed.
            ReplicationManager.getInstance().requestUpload("PersonTagForUpload");
        }
    }

    /**
     * Builds a JSON record of the person's id, names and optional status, encrypts it and writes
     * it to the card as a MIME NDEF message.
     */
    private class WriteClassicOfflineStatusTask extends AsyncTask<Tag, Void, NfcOperationResult> {

        private SecretKey secretKey;

        @Override
        protected void onPreExecute() {
            // The key is derived from the tag number in onPreExecute, on the UI thread, so it uses
            // the card that was current when the task started.
            secretKey = EncryptionHelper.generateSecretKey(personTag);
        }

        @Override
        protected NfcOperationResult doInBackground(Tag... tags) {
            OfflineStatusRecordClassic offlineStatus = new OfflineStatusRecordClassic();
            offlineStatus.setPersonId(personId);
            offlineStatus.setFirstName(firstName);
            offlineStatus.setLastName(lastName);
            // No duty roster entry is stored in the Classic record, unlike the Ultralight one.
            offlineStatus.setDri(null);

            if (pcs != null) {
                offlineStatus.setPcs(pcs);
            }

            // serialise object to json
            String dataToEncrypt = new Gson().toJson(offlineStatus, OfflineStatusRecordClassic.class);

            // encrypt json data for storage on tag
            String encryptedData = EncryptionHelper.encryptText(dataToEncrypt, secretKey);

            // create encrypted message
            Message encryptedMessage = NdefMessageHelper.createMimeMessage(encryptedData);

            // write encrypted message to tag
            Tag tag = tags[0];
            // tags[0] is the Tag passed to ParallelAsyncTask.execute by onCardDetected.
            NdefMessage ndefMessage = encryptedMessage.getNdefMessage();
            return NdefMessageHelper.writeNdefMessage(ndefMessage, tag);
        }

        @Override
        protected void onPostExecute(NfcOperationResult result) {
            // Only SUCCESS sets the flag. NOT_MIFARE_CLASSIC is shown as a warning, and any other
            // result is shown as an error using its enum text.
            switch (result) {
                case SUCCESS:
                    updateMessage(result.toString(), MessageType.INFORMATION);
                    offlineDataWritten = true;

                    break;
                case NOT_MIFARE_CLASSIC:
                    updateMessage("Card does not support offline storage.", MessageType.WARNING);
                    offlineDataWritten = false;

                    break;
                default:
                    updateMessage(result.toString(), MessageType.ERROR);
                    offlineDataWritten = false;

                    break;
            }

            buttonFinish.setEnabled(tagSavedToDatabase && offlineDataWritten);
            buttonSkip.setEnabled(true);
        }
    }

    /**
     * Writes an Ultralight record holding only the person id and a duty roster entry. Its start,
     * end and modified times all equal one current timestamp, and its user status id is 9.
     */
    private class WriteUltraightOfflineStatusTask extends AsyncTask<Tag, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Tag... tags) {
            OfflineStatusRecordUltralight offlineStatus = new OfflineStatusRecordUltralight();
            offlineStatus.setPersonId(personId);

            DutyRosterIndividual dri = new DutyRosterIndividual(0L, 0, personId);

            final Timestamp now = TimeHelper.getCurrentTimestamp();
            dri.setPlanStartTime(now);
            dri.setPlanEndTime(now);
            dri.setDateModified(now);
            dri.setUserStatusId(9);

            offlineStatus.setDri(dri);
            offlineStatus.setPcs(null);

            // write data to tag
            Tag tag = tags[0];
            // serialise produces the raw bytes written by MifareUltralightHelper; unlike the
            // Classic path, no encryption or NDEF wrapping is applied.
            byte[] data = offlineStatus.serialise();
            return MifareUltralightHelper.writeTag(tag, data);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Vibrates a second time when the write completes, which the Classic task does not.
            VibratorHelper.vibrate(RegisterPersonTagActivity.this, VibratorPattern.NFC_TAG_READ);

            offlineDataWritten = success;

            if (success) {
                updateMessage("Data written to the card successfully", MessageType.INFORMATION);
            } else {
                updateMessage("Unable to write data to the card. Try another card.", MessageType.ERROR);
            }

            buttonFinish.setEnabled(tagSavedToDatabase && offlineDataWritten);
            buttonSkip.setEnabled(true);
        }
    }
}
