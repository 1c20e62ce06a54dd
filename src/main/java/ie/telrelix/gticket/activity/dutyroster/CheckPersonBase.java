/*
 * Identifies a person from an intent extra, a scanned QR code or a touched NFC card, shows their
 * name, photo and roster status, and lets the user run duty roster or conference operations on
 * them through a DutyRosterController. Every identification path ends in manualPersonCheck or
 * oneTouchPersonCheck, which fill in the name, tag state and photo and then call the subclass
 * hooks manualDisplayDetails or oneTouchDisplayDetails. Running an operation goes through
 * handleCheckPersonActionButtonClick. That method either launches another activity (the result
 * comes back in onActivityResult), shows a dialog whose buttons are routed by dialogType, or saves
 * at once. saveState stores the status, can write it back to the NFC card, and requests a
 * replication upload. Shared state links these steps: personId (-1 means no person), attachedTag,
 * tagTouched, tagIntent, offlineStatus and the static secretKey derived from the tag number.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.PersonPersonStatus;
import ie.telrelix.clientlib.enums.SecurityTagType;
import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.clientlib.enums.VibratorPattern;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.clientlib.nfc.MifareClassicHelper;
import ie.telrelix.clientlib.nfc.MifareUltralightHelper;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.clientlib.security.cryptography.EncryptionHelper;
import ie.telrelix.clientui.widgets.FloatingActionButton;
import ie.telrelix.clientui.widgets.LockableScrollView;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NfcActivity;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.fragments.PersonPhotoFragment;
import ie.telrelix.gticket.fragments.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.fragments.zxing.QRReaderFragment;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.models.Person;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.models.PersonTag;
import ie.telrelix.gticket.models.SecurityTag;
import ie.telrelix.gticket.models.offline.OfflineStatusRecord;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordClassic;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordUltralight;
import ie.telrelix.gticket.objectmodels.DutyRoster.RosterMessage;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.operations.ConferenceOperations;
import ie.telrelix.gticket.operations.DutyRosterOperations;
import ie.telrelix.gticket.operations.OperationResult;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.StatusDisplay;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.enums.ActiveDialogType;
import ie.telrelix.models.enums.AlertDialogType;

import java.util.List;

import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CheckPersonBase extends NfcActivity
        implements OnOneButtonDialogClickListener, OnTwoButtonDialogClickListener,
        QRReaderFragment.OnQRCodeReadSuccessListener {

    //region class variables
    private static final Logger logger = LoggerFactory.getLogger(CheckPersonBase.class);
    /**
     * Tag is given only to the placeholder photo fragment added in setupUi; displayPhoto later
     * replaces the frame content without a tag.
     */
    private static final String FRAGMENT_PERSON_PHOTO = "PersonPhotoFragment";
    /**
     * Lets the QR button find and reuse the scanner fragment on later clicks instead of always
     * building a new one.
     */
    private static final String FRAGMENT_QR_SCANNER = "QRScannerFragment";
    /**
     * Extra key read by loadExtras and onActivityResult; a value of -1 means no person is
     * selected.
     */
    public static final String EXTRA_PERSON_ID = "PersonId";
    private static final String ORIGINATOR_FIRSTNAME = "FIRSTNAME";
    private static final String ORIGINATOR_LASTNAME = "LASTNAME";
    /**
     * Static, so it is shared by all instances. It is regenerated from attachedTag on every card
     * touch and is used to decrypt Classic payloads in readFromCard and to encrypt them again in
     * writeDriOffline, so a read must come before any write.
     */
    private static SecretKey secretKey;

    /**
     * Mirrors the touched card's contents; it is recreated on each card touch, set to null after a
     * QR scan, and handed to the controller by both person-check methods.
     */
    private OfflineStatusRecord offlineStatus = null;
    /**
     * When true, onCardDetected rejects a card whose tag number differs from attachedTag instead
     * of loading that card's person.
     */
    private boolean inWriteMode = false;
    /**
     * While true, onCardDetected ignores card touches; both person-check methods set it back to
     * false.
     */
    private boolean oneClickActive = false;
    /**
     * Tracks whether the operations popup is open so showHideOperationsList can toggle it; an item
     * click resets it.
     */
    private boolean operationMenuShown = false;
    /**
     * Lets onBackPressed close the QR scanner instead of leaving the activity.
     */
    private boolean isQRScannerVisible = false;

    /**
     * -1 marks no loaded person; handleCheckPersonActionButtonClick then refuses to run
     * operations.
     */
    protected long personId;
    protected String personStatus;
    protected String personRole;
    protected String personLocation;

    protected OperationResult currentOperationResult;
    /**
     * Tag number of the touched card. It seeds secretKey, drives the person lookup, and is written
     * by updateTagStatus and createNewPerson. resetUi sets it to null, so the next card always
     * counts as a different tag.
     */
    private String attachedTag; //Id used for the tag
    protected TagStatus tagStatus;
    /**
     * Set only by a card read and cleared by a QR scan; writeDriOffline writes nothing while it is
     * null.
     */
    private Intent tagIntent = null;
    /**
     * Set true only after a successful NFC person match; it gates both checkTagStatus and
     * writeDriOffline.
     */
    private boolean tagTouched; //True when a tag has been touched
    /**
     * Decides whether logEvent records attachedTag as a QR code or as a tag number, and which type
     * updateTagStatus saves.
     */
    private SecurityTagType securityTagType;

    protected StatusDisplay statusDisplay;
    protected LockableScrollView scrollDriDetails;
    private FloatingActionButton buttonQRCodeScan;
    private ListPopupWindow listPopupWindow;
    /**
     * Rebuilt by updateOperationList from the controller's roster state; showHideOperationsList
     * requires it to be non-null.
     */
    protected List<PersonOperation> operations;
    /**
     * Defaults to the first or last entry of operations; the popup can change it, and it is passed
     * to controller.executeOperation.
     */
    protected PersonOperation selectedOperation;
    protected DutyRosterController controller;
    /**
     * Routes the shared dialog callbacks (accept, confirm, cancel) to the step that opened the
     * dialog.
     */
    protected ActiveDialogType dialogType;
    /**
     * Only one dialog is kept at a time; handleCheckPersonActionButtonClick dismisses the previous
     * one before showing a new one.
     */
    protected DialogFragment driDialog = null;
    protected String statusMessage;

    @BindView(R.id.layoutCheckPersonOperations) RelativeLayout layoutOperations;
    @BindView(R.id.textCheckPersonFirstName) TextView textPersonFirstName;
    @BindView(R.id.textCheckPersonLastName) TextView textPersonLastName;
    @BindView(R.id.buttonCheckPersonPerformOperation) Button buttonOperation;
    @BindView(R.id.textCheckPersonDriDetails) TextView textDriDetails;
    @BindView(R.id.buttonCheckPersonShowAvailableOperations) ImageButton buttonAvailableOperations;

    //endregion

    //region Lifetime Events
    //----------------------------------------------------------------------------------------------
    //                       L I F E T I M E   M E T H O D S
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_person_duty_roster_flexible);
        // Views must be bound before setupUi, which anchors the popup to buttonAvailableOperations
        // and reads the scroll view.
        ButterKnife.bind(this);

        // Created before loadExtras, because the person-check paths immediately read and change
        // controller state.
        controller = new DutyRosterController();

        // Defaults to NFC until a QR scan switches it; each card touch sets it back.
        securityTagType = SecurityTagType.NFC_CARD;

        tagTouched = false;

        //These operations are in order
        setupUi();
        // loadExtras must follow setupUi, because the person-check paths call displayPhoto and
        // resetUi, which use buttonQRCodeScan and statusDisplay created there.
        loadExtras();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so events are only received while
        // the activity is started.
        EventBusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        EventBusProvider.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the operation completes, control comes back to this activity
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored and leave the current person and roster state
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SelectDutyActivity.REQUEST_CODE:
                    // data is read without a null check, so a RESULT_OK from these request codes
                    // must carry the extra.
                    DutyRosterInfo selectedDutyRoster = (DutyRosterInfo) data.getSerializableExtra("DutyRosterInfo");
                    // The operation key picks between selecting a new roster and switching roster;
                    // any other key still marks the upload as pending.
                    if (selectedOperation.getOperationKey().equalsIgnoreCase("CHOOSE SCHEDULE")) {
                        controller.selectNewRoster(selectedDutyRoster);
                    } else if (selectedOperation.getOperationKey().equalsIgnoreCase("SWITCH SCHEDULE")) {
                        controller.switchRoster(selectedDutyRoster);
                    }

                    // The pending upload is flushed by completePendingUpload when the next person
                    // loads, on back press, or during saveState.
                    controller.setUploadPending(true);
                    //This method is overridden by the subclass using it
                    if (Consts.AC_CHECK_OPERATION_MODE.equalsIgnoreCase("MANUAL_NO_DIALOGS")) {
                        // In this mode no confirmation dialog is shown, so the subclass hook
                        // finishes the action straight away; the base hook does nothing.
                        completeSingleTouchAction();
                    }

                    // Redraws the schedule text from the controller's updated roster, including
                    // all dates.
                    textDriDetails.setText(RosterMessage.getScheduleDetails(controller.getDutyRosterInfo(), RosterMessage.ScheduleMode.ALL_DATES));

                    updateDisplay();
                    break;

                case UpdatePersonPhotoTagDutyRoster.REQUEST_CODE:
                    // The returned id replaces personId, and the person is reloaded with
                    // knownPerson true, so the tag is shown as ACTIVE.
                    personId = data.getExtras().getLong(EXTRA_PERSON_ID);
                    PersonInfo person = GApplication.getDataSource().getPersonInfoFromUploadAndLocal(personId);
                    manualPersonCheck(person, true);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back with the scanner open pops only the scanner fragment and restores the operations
        // layout and button instead of finishing the activity.
        if (isQRScannerVisible) {
            getFragmentManager().popBackStack();
            showOperationsLayout(controller.isOperationLayoutVisible());
            buttonQRCodeScan.showFloatingActionButton();
            isQRScannerVisible = false;
        } else {
            super.onBackPressed();
            if (controller.isUploadPending()) {
                // Runs after super.onBackPressed so roster changes made before leaving are still
                // saved and queued for upload.
                completePendingUpload();
            }
        }
    }
    //endregion

    //region private methods
    //----------------------------------------------------------------------------------------------
    //                       P R I V A T E   M E T H O D S
    //----------------------------------------------------------------------------------------------

    //region Loading data
    private void loadExtras() {
        // Without extras nothing is loaded and the screen keeps its initial state until a card or
        // QR code is read.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            personId = extras.getLong(EXTRA_PERSON_ID);
            tagTouched = false;

            // An id of -1 shows the literal placeholder name and hides the operations, because
            // there is nobody to operate on.
            if (personId == -1) {
                textPersonFirstName.setText("UNKNOWN");
                textPersonLastName.setText("PERSON");
                personStatus = PersonPersonStatus.UNKNOWN.toString();
                showOperationsLayout(false);
            } else {
                PersonInfo person = GApplication.getDataSource().getPersonInfoFromUploadAndLocal(personId);
                // "SINGLE TOUCH" and "SINGLE_TOUCH" are both accepted; any other mode, including
                // MANUAL_NO_DIALOGS, uses the manual check.
                switch (Consts.AC_CHECK_OPERATION_MODE) {
                    case "MANUAL":
                        manualPersonCheck(person, true);
                        break;
                    case "SINGLE TOUCH":
                    case "SINGLE_TOUCH":
                        oneTouchPersonCheck(person, false);
                        break;
                    default:
                        manualPersonCheck(person, true);
                        break;
                }
            }
        }
    }

    /**
     * knownPerson true forces the tag status to ACTIVE; false takes the stored status id. A null
     * person clears the screen instead.
     */
    private void manualPersonCheck(PersonInfo person, boolean knownPerson) {
        if (person == null) {
            resetUi();
            showOperationsLayout(false);
        } else {
            // Flushes the previous person's unsaved roster change before the controller's state is
            // replaced.
            if (controller.isUploadPending()) {
                completePendingUpload();
            }
            // May pass null when the person came from extras or a QR code, because no card record
            // exists then.
            controller.setOfflineStatus(offlineStatus);
            oneClickActive = false;

            textPersonFirstName.setText(person.getFirstName());
            textPersonLastName.setText(person.getLastName());
            // An empty stored tag number keeps the current attachedTag, for example the tag of the
            // card just read.
            if (!TextUtils.isEmpty(person.getTagNumber())) {
                attachedTag = person.getTagNumber();
            }
            // For example, a QR scan calls this with knownPerson false, so a person whose stored
            // tag status is not ACTIVE keeps that status.
            tagStatus = knownPerson ? TagStatus.ACTIVE : TagStatus.fromInt(person.getTagStatusId());
            displayPhoto();

            manualDisplayDetails(person);
        }
    }

    protected abstract void manualDisplayDetails(PersonInfo person);

    /**
     * isNewPerson true means the person was found only through the id stored on the card. The
     * card's tag is then kept and treated as ACTIVE, and saveState later creates the person with
     * it.
     */
    private void oneTouchPersonCheck(PersonInfo person, boolean isNewPerson) {
        if (person == null) {
            resetUi();
            showOperationsLayout(false);
            oneClickActive = false;
        } else {
            if (controller.isUploadPending()) {
                completePendingUpload(); //This method completes a pending upload in HH Events
            }

            controller.setOfflineStatus(offlineStatus);

            // saveState reads this flag to decide whether to call createNewPerson with
            // attachedTag.
            controller.setNewPersonRegistration(isNewPerson);

            textPersonFirstName.setText(person.getFirstName());
            textPersonLastName.setText(person.getLastName());

            if (!isNewPerson) {
                // Unlike the manual path, this always overwrites attachedTag with the stored tag
                // number, even when it is empty.
                attachedTag = person.getTagNumber();
                tagStatus = TagStatus.fromInt(person.getTagStatusId());
            } else {
                tagStatus = TagStatus.ACTIVE;
            }
            displayPhoto();

            oneTouchDisplayDetails(person);
            oneClickActive = false;
        }
    }

    protected abstract void oneTouchDisplayDetails(PersonInfo person);

    /**
     * Empty in the base class. It is called in MANUAL_NO_DIALOGS mode after a roster is chosen,
     * and when a PRE_SINGLE_TOUCH dialog is confirmed.
     */
    protected void completeSingleTouchAction() {}
    //endregion

    //region executing operations
    public void handleCheckPersonActionButtonClick(View v) {
        // Called from the layout with the clicked view; it does nothing except show a toast until
        // a person is loaded.
        if (personId == -1) {
            ToastManager.showToast(this, "Please select a user in Duty Roster or attach a badge to the back of the phone");
        } else {
            currentOperationResult = controller.executeOperation(selectedOperation);

            // Outcomes are tried in priority order: another screen, then a confirmation dialog,
            // then an immediate save. When the command is not complete and neither a screen nor a
            // dialog is returned, nothing happens.
            if (currentOperationResult.nextActivity != null) { // Show another activity screen
                startActivityForResult(currentOperationResult.nextActivity, currentOperationResult.activityRequestCode);
                overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
            } else if (currentOperationResult.dialog != null && !Consts.AC_CHECK_OPERATION_MODE.equalsIgnoreCase("MANUAL_NO_DIALOGS")) {
                if (driDialog != null) {
                    driDialog.dismiss();
                    driDialog = null;
                }
                driDialog = currentOperationResult.dialog;

                // Marks the dialog as POST_OPERATION, so its confirm button runs saveState and
                // refreshes the display.
                dialogType = ActiveDialogType.POST_OPERATION;
                driDialog.show(getFragmentManager(), "DutyStatusFragment");

            } else if (controller.IsCommandComplete()) { // Result after the operation completes
                // Saves before refreshing, so the display reflects the stored status.
                saveState();
                updateDisplay(currentOperationResult.statusMessage);
            }
        }
    }

    /**
     * Expects currentOperationResult to be set, because its event is saved at the end. Order:
     * stamp the DRI, create any new person, write the card, flush the status upload, then save the
     * operation event.
     */
    protected void saveState() {
        DutyRosterIndividual dri = controller.getDutyRosterInfo().getDri();
        dri.setDateModified();

        if (controller.isNewPersonRegistration()) {
            controller.createNewPerson(attachedTag);
        }

        if (Consts.USE_OFFLINE_STATUS) {
            // writeDriOffline itself also requires a touched card and a read intent, so a
            // QR-loaded person is never written to a card.
            writeDriOffline(controller.getOfflineStatus());
        }

        completePendingUpload();
        // Replication is requested only when the event was stored locally.
        if (currentOperationResult.event.saveToDatabase()) {
            currentOperationResult.event.requestReplicationUpload();
        }
    }

    /**
     * Saves the status before requesting the upload, then clears the pending flag so the same
     * change is not flushed twice.
     */
    private void completePendingUpload() {
        controller.saveStatus();
        controller.requestReplicationUpload();
        controller.setUploadPending(false);
    }

    /**
     * Returns null when no card was touched or the tag is already active; callers show a dialog
     * only if one is returned. For any other status, confirming the dialog (ACTIVATE) reaches
     * onConfirmButtonClick as TAG_INACTIVE_DIALOG, which calls updateTagStatus.
     */
    protected DialogFragment checkTagStatus() {
        DialogFragment dialog = null;

        if (tagTouched && tagStatus != TagStatus.ACTIVE) {
            String message = "The current tag status is " + tagStatus.toString() + "\n Click Activate to reactivate tag.";
            dialog = TwoButtonsDialogFragment.newInstance("Too Soon", message, "CANCEL", "ACTIVATE", AlertDialogType.REVERSE);
        }

        return dialog;
    }

    protected void updateTagStatus() {
        tagStatus = TagStatus.ACTIVE;
        // Saves the tag as ACTIVE for the current person and attachedTag, using the type (NFC or
        // QR) that identified them.
        PersonTag tag = new PersonTag(personId, attachedTag, securityTagType.getValue(), tagStatus.getValue());
        tag.saveTagUpdates();
    }
    //endregion

    public void resetPersonCurrentStatus() {
        // Unlike updateDisplay, the third line shows the status info's location name instead of
        // the roster location, and the operations layout is always shown.
        controller.resetPersonCurrentStatus();
        statusDisplay.setStatusLine1(controller.getPersonRole());
        statusDisplay.setStatusLine2(controller.getPersonStatusName());
        statusDisplay.setStatusLine3(controller.getPersonStatusInfo().getLocationName());
        statusDisplay.updateStatus();

        updateOperationList();
        showOperationsLayout(true);
    }
    //endregion

    //region UI
    //----------------------------------------------------------------------------------------------
    //                                U S E R   I N T E R F A C E   M E T H O D S
    //----------------------------------------------------------------------------------------------

    private void setupUi() {
        // Created before any person check, because resetUi and updateDisplay write to it.
        statusDisplay = new StatusDisplay(this);

        //Fragment to display the detected person's photo
        FragmentManager fragmentManager = getFragmentManager();
        // Placeholder photo shown until a person is loaded; later photos replace it in the same
        // frame.
        fragmentManager.beginTransaction().add(R.id.frameCheckPersonPhotoOrQrCode, new PersonPhotoFragment(), FRAGMENT_PERSON_PHOTO).commit();

        scrollDriDetails = (LockableScrollView) findView(R.id.scroll_dri_details_check_person_duty_roster_flex);
        scrollDriDetails.setScrollingEnabled(true);

        scrollDriDetails.setOnLockedScrollViewListener(new LockableScrollView.OnLockedScrollViewListener() {
            @Override
            public void onScrollChanged(
                    LockableScrollView view, int left, int top, int oldLeft, int oldTop) {
            }
        });

        // The scan button floats over the top-right corner; its size and margins are passed
        // straight to the widget builder.
        buttonQRCodeScan = new FloatingActionButton.Builder(this)
                .withDrawable(getResources().getDrawable(R.drawable.ic_barcode_scanner))
                .withButtonSize(92)
                .withButtonColor(Color.WHITE)
                .withGravity(Gravity.TOP | Gravity.RIGHT)
                .withMargins(0, 10, 8, 0)
                .create();

        buttonQRCodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //We need to add the QR code scan fragment to the CheckPerson activity fragment handler
                buttonQRCodeScan.hideFloatingActionButton();
                // Scrolling is locked and operations are hidden while the scanner covers the photo
                // frame; onBackPressed restores them.
                scrollDriDetails.setScrollingEnabled(false);
                showOperationsLayout(false);

                //The first time the fragment will not exist so a new fragment is created
                //On subsequent use the existing fragment is used.
                QRReaderFragment qrReader = (QRReaderFragment) getFragmentManager().findFragmentByTag(FRAGMENT_QR_SCANNER);
                if (qrReader == null) {
                    qrReader = new QRReaderFragment();
                }

                // Adding the replace to the back stack lets onBackPressed and onQRCodeReadSuccess
                // return to the photo with popBackStack.
                getFragmentManager().beginTransaction()
                        .replace(R.id.frameCheckPersonPhotoOrQrCode, qrReader, FRAGMENT_QR_SCANNER)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null)
                        .commit();

                isQRScannerVisible = true;
            }
        });

        // Non-modal popup anchored under the operations button; showHideOperationsList sets its
        // adapter each time it opens.
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setContentWidth(700);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setVerticalOffset(36);
        listPopupWindow.setAnchorView(buttonAvailableOperations);
        listPopupWindow.setModal(false);

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long id) {
                // Picking an item only changes the selected operation and the button label; the
                // operation runs when the action button is pressed.
                selectedOperation = (PersonOperation) adapterView.getItemAtPosition(itemIndex);
                buttonOperation.setText(selectedOperation.getOperationName());

                listPopupWindow.dismiss();
                operationMenuShown = false;
            }
        });
    }

    /**
     * Clears every trace of the current person. personId becomes -1, which blocks operations, and
     * attachedTag becomes null, which makes the next card always load.
     */
    private void resetUi() {
        textPersonLastName.setText("");
        textPersonFirstName.setText("");

        personRole = getString(R.string.no_role_caps);
        statusDisplay.setStatusLine1(personRole);

        personStatus = PersonPersonStatus.UNKNOWN.toString();
        statusDisplay.setStatusLine2(personStatus);

        personLocation = getString(R.string.no_location_caps);
        statusDisplay.setStatusLine3(personLocation);
        statusDisplay.updateStatus();

        textDriDetails.setText("");

        personId = -1;
        tagStatus = TagStatus.UNKNOWN;
        attachedTag = null;
        tagTouched = false;

        // Called after personId is reset, so the photo fragment is built for id -1.
        displayPhoto();
        showOperationsLayout(false);
    }

    /**
     * Replaces whatever occupies the frame, photo or scanner, with the current person's photo,
     * then marks the scanner as hidden and shows the scan button again.
     */
    private void displayPhoto() {
        PersonPhotoFragment photoFragment = PersonPhotoFragment.newInstance(personId);
        getFragmentManager().beginTransaction()
                .replace(R.id.frameCheckPersonPhotoOrQrCode, photoFragment)
                .setCustomAnimations(R.animator.view_slide_in_right, R.animator.view_slide_out_right, R.animator.view_slide_in_left, R.animator.view_slide_out_left)
                .commit();

        isQRScannerVisible = false;
        buttonQRCodeScan.showFloatingActionButton();
    }

    /**
     * Reads everything from the controller; the third line shows the roster location.
     */
    protected void updateDisplay() {
        statusDisplay.setStatusLine2(controller.getPersonStatusName());
        statusDisplay.setStatusLine1(controller.getPersonRole());
        statusDisplay.setStatusLine3(controller.getRosterLocation());
        statusDisplay.updateStatus();
        updateOperationList();
        showOperationsLayout(controller.isOperationLayoutVisible());
        updateDriDisplayVisibility(controller.isOperationLayoutVisible());
    }

    protected void updateDisplay(String message) {
        // message may be null
        if (message != null && message.length() > 1) {
            statusDisplay.showMessage(message);
            updateOperationList();
            showOperationsLayout(controller.isOperationLayoutVisible());
            updateDriDisplayVisibility(controller.isOperationLayoutVisible());
        } else {
            updateDisplay();
        }
    }

    /**
     * Also disables the action button and scrolling when hidden, so no operation can start while
     * the layout is gone.
     */
    private void showOperationsLayout( boolean visible ) {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), visible ? R.anim.view_fade_in : R.anim.view_fade_out);
        layoutOperations.startAnimation(anim);
        layoutOperations.setVisibility(visible ? View.VISIBLE : View.GONE);
        textDriDetails.setVisibility(visible ? View.VISIBLE : View.GONE);

        buttonOperation.setEnabled(visible);
        scrollDriDetails.setScrollingEnabled(visible);
    }

    private void updateOperationList() {
        // A configuration constant selects the conference operation set; any other value uses the
        // duty roster set.
        if (Consts.AC_OPERATIONS_LIST.equalsIgnoreCase("CONFERENCE")) {
            //Conference
            operations = ConferenceOperations.getConferenceOperations(controller, controller.getRosterState());
        } else {
            //Duty roster
            operations = DutyRosterOperations.getDutyRosterOperations(controller, controller.getRosterState());
        }

        // A null or empty list keeps the previous selection and button label.
        if (operations != null && !operations.isEmpty()) {
            if (Consts.SET_TAG_PHOTO_BUTTON_AS_DEFAULT) {
                // For example, with three operations and this setting on, index 2 becomes the
                // default; otherwise index 0 does.
                selectedOperation = operations.get(operations.size() - 1); //Last operation is the default
            } else {
                selectedOperation = operations.get(0); //First operation is the default
            }
            buttonOperation.setText(selectedOperation.getOperationName());
        }
    }

    private void updateDriDisplayVisibility(boolean visible) {
        // Always scrolls to the top and re-enables scrolling, even when the details are being
        // hidden.
        scrollDriDetails.fullScroll(ScrollView.FOCUS_UP);
        scrollDriDetails.setScrollingEnabled(true);
        textDriDetails.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    //endregion

    //region UI Actions
    //----------------------------------------------------------------------------------------------
    //                                U S E R   I N T E R F A C E   A C T I O N S
    //----------------------------------------------------------------------------------------------

    public void showHideOperationsList(View v) {
        // The popup only toggles when operations exist and the controller reports the operations
        // layout as visible.
        if (operations != null) {
            if (controller.isOperationLayoutVisible()) {
                if (listPopupWindow != null) {
                    // A new adapter is built on every click, so the popup reflects the latest
                    // operations list.
                    OneLineArrayAdapter<PersonOperation> adapter = new OneLineArrayAdapter<>(this,
                            R.layout.list_item_darkred_generic,
                            operations);

                    listPopupWindow.setAdapter(adapter);
                    if (operationMenuShown) {
                        listPopupWindow.dismiss();
                    } else {
                        listPopupWindow.show();
                    }
                }
                // The flag flips even when listPopupWindow is null.
                operationMenuShown = !operationMenuShown;
            }
        }
    }
    //endregion

    //region dialogs
    @Override
    public void onAcceptButtonClick() {
        // Only a PRE_DISPLAY dialog reacts to accept. It chains into the tag-inactive dialog when
        // checkTagStatus returns one.
        switch (dialogType) {
            case PRE_DISPLAY:
                driDialog = checkTagStatus();

                if (driDialog != null) {
                    dialogType = ActiveDialogType.TAG_INACTIVE_DIALOG;
                    driDialog.show(getFragmentManager(), "DutyStatusFragment");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirmButtonClick() {
        // dialogType records which dialog is answering, so one confirm callback serves all four
        // dialog kinds.
        switch (dialogType) {
            case PRE_DISPLAY:
                resetPersonCurrentStatus();
                break;

            case PRE_SINGLE_TOUCH:
                completeSingleTouchAction();
                break;

            case TAG_INACTIVE_DIALOG:
                updateTagStatus();
                break;

            case POST_OPERATION:
                saveState();
                updateDisplay();

                // Do NOT remove!
                currentOperationResult = null;
                break;

            default:
                break;
        }
    }

    @Override
    public void onCancelButtonClick() {
        // Only a PRE_SINGLE_TOUCH dialog reacts to cancel; it hides the operations and redraws the
        // status.
        switch (dialogType) {
            case PRE_SINGLE_TOUCH:
                controller.setOperationLayoutVisible(false);
                updateDisplay();

                // Do NOT remove!
                currentOperationResult = null;
                break;

            default:
                break;
        }
    }
    //endregion

    //region events
    //----------------------------------------------------------------------------------------------
    //                                E V E N T S
    //----------------------------------------------------------------------------------------------

    @Override
    public void onQRCodeReadSuccess(String qrCode) {
        // Closes the scanner before loading the person, so displayPhoto replaces the photo frame
        // and not the scanner.
        getFragmentManager().popBackStack();
        isQRScannerVisible = false;

        logEvent();

        // The lookup is limited to the company stored in preferences.
        SecurityTag tag = GApplication.getDataSource().getSecurityTag(qrCode, PreferencesHelper.getCompanyID());

        // An unknown code, or one without a target, triggers a wider search to explain why the
        // code belongs elsewhere. The screen is reset in either case.
        if (tag == null || tag.getTargetId() == -1) {
            long targetId = GApplication.getDataSource().getSecurityTagByText(qrCode);
            // if qr code was linked to passenger or another company
            if (targetId != -1) {
                PersonInfo personInfo = GApplication.getDataSource().getPersonInfoBySecurityTag(targetId, TagType.QR_CODE);
                int CompanyId = GApplication.getDataSource().getPersonCompanyId(targetId);
                // A company id of 0 is treated as no company, which selects the second message.
                if (CompanyId != 0 && personInfo != null) {
                    String companyName = GApplication.getDataSource().getCompanyName(CompanyId);
                    ToastManager.showError(getApplicationContext(),  personInfo.getFirstName() + " is linked to " + companyName + ". You can not issue a wristband.");
                } else if(personInfo != null){
                    ToastManager.showError(getApplicationContext(),  personInfo.getFirstName() + " is not linked to any company. You can not issue a wristband.");
                }
            }
            resetUi();
        } else {
            // Card state is cleared, so a later saveState does not try to write to a previously
            // touched card.
            personId = tag.getTargetId();
            tagTouched = false;
            tagIntent = null;
            offlineStatus = null;

            PersonInfo personInfo = GApplication.getDataSource().getPersonInfoBySecurityTag(personId, TagType.QR_CODE);
            securityTagType = SecurityTagType.QR_CODE;
            PersonCurrentStatusInfo personStatus = PersonCurrentStatusInfo.newInstance(personId);

            // Passengers go to the single-touch check; everyone else gets the manual check with
            // their stored tag status.
            if (personStatus.getRoleName().equalsIgnoreCase("Passenger")) {
                oneTouchPersonCheck(personInfo, false);
            } else {
                manualPersonCheck(personInfo, false);
            }
        }
    }

    @Override
    protected void onCardDetected(DetectedCard card) {
        // If the user touches a tag different to the current tag then load that person
        VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ_START);

        // Unsupported cards only show an error, and touches are ignored entirely while
        // oneClickActive is set.
        if (card.techNotSupported()) {
            ToastManager.showError(this, "Your device does not support this card type.");
        } else if (!oneClickActive) {
            // The comparison ignores case, so a touch differing only in case keeps the existing
            // attachedTag; a truly different tag is adopted upper-cased.
            if (!card.getTagNumber().equalsIgnoreCase(attachedTag)) {
                if (inWriteMode) {
                    ToastManager.showError(this, "This is not the card that you wanted to update");
                    return;
                } else {
                    attachedTag = card.getTagNumber().toUpperCase();
                }
            }

            // Derived again on each touch, so the key always matches the tag whose payload is
            // decrypted and later rewritten.
            secretKey = EncryptionHelper.generateSecretKey(attachedTag);

            tagIntent = card.getIntent();
            boolean isNewPersonRegistration = false;

            // The record class follows the card technology, and its card type later selects the
            // read and write path.
            if (card.isClassic()) {
                offlineStatus = new OfflineStatusRecordClassic();
            } else if (card.isUltralight()) {
                offlineStatus = new OfflineStatusRecordUltralight();
            }

            offlineStatus.setTagNumber(card.getTagNumber());
            offlineStatus.setTag(card.getTag());

            // Fills offlineStatus from the card before the database lookup, so the person id
            // stored on the card is available as a fallback.
            readFromCard(card);

            PersonInfo personInfo = GApplication.getDataSource().getPersonInfoFromUploadAndLocal(attachedTag);
            if (personInfo == null && offlineStatus == null) {
                ToastManager.showWarning(this, "No match for person found in the system or on the card");
                resetUi();
            } else {

                // When the tag is unknown in the database, the person id stored on the card is
                // used. Finding that person marks a new registration, so single-touch mode later
                // creates them with this tag.
                if (personInfo == null && offlineStatus != null) {
                    Person person = GApplication.getDataSource().getPersonById(offlineStatus.getPersonId());
                    if (person == null) {
                        ToastManager.showWarning(this, "No match for person found in the system or on the card");
                        resetUi();
                        return;
                    } else {
                        personInfo = new PersonInfo(person.getPersonId(), person.getFirstName(), person.getLastName());
                        isNewPersonRegistration = true;
                    }
                }
                personId = personInfo.getPersonId();
                securityTagType = SecurityTagType.NFC_CARD;
                // Set only after a person is matched, which enables card writes and the
                // inactive-tag check for this person.
                tagTouched = true;

                logEvent();
                // MANUAL_NO_DIALOGS is handled here like MANUAL; an unknown mode is only logged,
                // whereas loadExtras falls back to the manual check.
                switch (Consts.AC_CHECK_OPERATION_MODE) {
                    case "MANUAL":
                    case "MANUAL_NO_DIALOGS":
                        PersonCurrentStatusInfo personStatus = PersonCurrentStatusInfo.newInstance(personId);
                        if (personStatus.getRoleName().equalsIgnoreCase("Passenger")) {
                            //Passengers go straight to the single touch check
                            oneTouchPersonCheck(personInfo, false);
                        } else {
                            manualPersonCheck(personInfo, false);
                        }
                        break;
                    case "SINGLE TOUCH":
                    case "SINGLE_TOUCH":
                        oneTouchPersonCheck(personInfo, isNewPersonRegistration);
                        break;
                    default:
                        logger.error("Check Person found Unknown Active Connex Operation Mode: " + Consts.AC_CHECK_OPERATION_MODE);
                        break;
                }
            }
        }
    }

    /**
     * A decryption failure shows an error and leaves the record as newly created; card data is
     * deserialised only when offline status is enabled.
     */
    private void readFromCard(DetectedCard card) {
        byte[] cardData = null;

        // Classic payloads are decrypted with the tag's key; Ultralight is read as is
        switch (offlineStatus.getCardType()) {
            case CLASSIC_1K:
                if (card.getPayload() != null) {
                    // The payload bytes are turned into text with the platform default charset
                    // before decryption.
                    String decryptedData = EncryptionHelper.decryptText(new String(card.getPayload()), secretKey);

                    if (decryptedData == null) {
                        ToastManager.showError(this, "Could not decrypt data on the card");
                        return;
                    }

                    cardData = decryptedData.getBytes();
                }
                break;

            case ULTRALIGHT_EV1:
                cardData = MifareUltralightHelper.readTag(card.getTag());
                break;
        }

        if (cardData != null && Consts.USE_OFFLINE_STATUS) {
            offlineStatus.deserialise(cardData);
        }
    }

    /**
     * Writes nothing unless a card was touched and both the record and the read intent exist, so
     * QR-loaded or reset sessions skip it.
     */
    public void writeDriOffline(OfflineStatusRecord offlineStatus) {
        //We only write if the tag has been touched
        if (tagTouched && offlineStatus != null && tagIntent != null) {
            //Information for writing offline
            offlineStatus.setPersonId(controller.getPersonId());

            DutyRosterIndividual dri = controller.getDutyRosterInfo().getDri();
            dri.setDateModified();
            offlineStatus.setDri(dri);
            offlineStatus.setPcs(controller.getPersonStatusInfo());

            boolean writeSuccessful = true;
            Tag tag = offlineStatus.getTag();
            // Serialises once; Classic cards store the encrypted text of this data, while
            // Ultralight cards store the raw bytes.
            byte[] data = offlineStatus.serialise();

            switch (offlineStatus.getCardType()) {
                case CLASSIC_1K:
                    //Classic data is encrypted with the tag's key before writing
                    String encryptedData = EncryptionHelper.encryptText(new String(data), secretKey);
                    writeSuccessful = MifareClassicHelper.writeTag(tag, encryptedData.getBytes());
                    break;

                case ULTRALIGHT_EV1:
                    writeSuccessful = MifareUltralightHelper.writeTag(tag, data);
                    break;

                // Other card types only get a warning and return without the success vibration.
                default:
                    ToastManager.showWarning(this, "Writing to this card type is not supported");
                    return;
            }

            if (!writeSuccessful) {
                ToastManager.showError(this, "Failed to write to the card");
            } else {
                // The vibration confirms a completed write, matching the one played at the start
                // of the read.
                VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ);
            }
        }
    }

    /**
     * Records every badge or QR scan as an event. Any exception is caught and logged, so logging
     * never interrupts the scan flow.
     */
    private void logEvent() {
        try {
            HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes("SCAN BADGE");

            if (securityTagType == SecurityTagType.QR_CODE) {
                notes.setQrCode(attachedTag);
            } else if (securityTagType == SecurityTagType.NFC_CARD) {
                notes.setTagNumber(attachedTag);
            }

            PersonInfo person = GApplication.getDataSource().getPersonInfoFromUploadAndLocal(personId);
            notes.setBadgeOwner(person != null ? person.getFullName() : "UNKNOWN PERSON");

            // The scan is reported as failed when no tag is known or no person matches the current
            // personId.
            if (TextUtils.isEmpty(attachedTag) || person == null) {
                notes.setResult(false);
                notes.setMessage("Not Found");
            } else {
                notes.setResult(true);
            }

            HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.BADGE_SCAN, "Badge or QR code scan", notes);

            if (eventInfo.saveToDatabase()) {
                eventInfo.requestReplicationUpload();
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
    //endregion
}
