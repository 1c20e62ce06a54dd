/*
 * Counts passengers boarding a coach by scanning their barcodes with the camera or reading their
 * NFC cards, then logs the total against the chosen coach and route. A coach is picked in one of
 * three ways: automatically when exactly one is scheduled, by tapping the plate or route text to
 * open a picker, or by reading a vehicle NFC tag. Each recognised person adds one to totalPax and
 * to their role's count in roleTotals, and the total shows either in the scanner's viewfinder or
 * in a text view. Confirming the final total in a two-button dialog logs one event and clears the
 * counts, and the dialog's fragment tag decides what happens next.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.Result;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.SecurityTagType;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.clientlib.enums.VibratorPattern;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NfcActivity;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonTag;
import ie.telrelix.gticket.models.VehicleTag;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.StatusDisplay;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.PersonAllowedRole;
import ie.telrelix.models.tracking.CoachRoute;
import ie.telrelix.models.tracking.CoachSchedule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens for touches on the coach and route text, for the dialog buttons, and for decoded
 * barcodes, while NFC card reads arrive through the overridden onCardDetected hook.
 */
public class ScanPaxActivity extends NfcActivity implements
        View.OnTouchListener, OnTwoButtonDialogClickListener,
        ZXingScannerView.ResultHandler {

    private static final Logger logger = LoggerFactory.getLogger(ScanPaxActivity.class);

    /**
     * These are fragment tags for the confirmation dialog. onConfirmButtonClick finds which one is
     * showing to choose its follow-up: reopen a picker, take the coach read from a vehicle tag, or
     * finish.
     */
    private static final String FRAGMENT_PAX_SELECT_LIST = "PaxScannedStayActivity";
    private static final String FRAGMENT_PAX_SELECT_MANUAL = "PaxScannedLeaveActivity";
    private static final String FRAGMENT_FINISH_UP = "FinishingUpFragment";
    /**
     * A press on the coach or route text counts only if more than this many ms have passed since
     * the previous lift.
     */
    private static final int DELAY_BETWEEN_TOUCHES = 500; //ms
    /**
     * After each scan or restart, the preview resumes only after this delay.
     */
    private static final int DELAY_BETWEEN_SCANS = 2000; //ms
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 10054;

    /*
       Views
     */
    @BindView(R.id.textPaxScanPlateNumber)
    TextView textPlateNumber;
    @BindView(R.id.textPaxScanRouteName)
    TextView textRouteName;
    @BindView(R.id.textPaxCountTotalCount)
    TextView textTotalCount;

    private ZXingScannerView scannerView;
    private BarcodeScannerViewFinder viewFinder;

    private StatusDisplay statusDisplay;
    private TwoButtonsDialogFragment dialog = null;

    /*
        Variables
     */
    private long startTime;
    /**
     * Copied from Consts at creation. When false, no camera view is built and every scanning
     * method returns early, so NFC cards are the only input.
     */
    private boolean useScanner;
    /**
     * Holds the tag of the last tapped text view and is set back to COACH by a vehicle tag read.
     * selectCoachOrRoute opens the coach picker for COACH and the route picker for ROUTE, ignoring
     * case.
     */
    private String originator = "COACH";
    /**
     * True between onResume and onPause. restartScanning does nothing while it is false.
     */
    private boolean activityResumed;

    /*
        Data and cards
     */
    private Map<Integer, Integer> roleTotals;
    /**
     * barcodeText and attachedTag keep the last barcode text and NFC tag number. personId,
     * personName and roleName describe the last person read and feed both the status display and
     * the logged event.
     */
    private String roleName, barcodeText, attachedTag;
    private long personId;
    private String personName;
    /**
     * totalPax is the sum of all counts in roleTotals, which is keyed by role type id; both are
     * reset only in clearTotals.
     */
    private int roleTypeId, totalPax;
    private CoachRoute selectedRoute;
    /**
     * selectedVehicleByTag holds a coach found through an NFC vehicle tag until the current count
     * is confirmed, and then it becomes selectedCoach.
     */
    private CoachSchedule selectedCoach, selectedVehicleByTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roleTotals = new HashMap<>();
        setContentView(R.layout.activity_pax_count_scan);
        // Binding has to come before setupUI, which uses the bound text views.
        ButterKnife.bind(this);

        totalPax = 0;
        useScanner = Consts.USE_BARCODE_SCANNER;

        setupUI();
    }

    /*
            SETUP
     */

    private void setupUI() {

        statusDisplay = new StatusDisplay(ScanPaxActivity.this);
        statusDisplay.setStatusLine3(PreferencesHelper.getEnforcementLocationName());

        textPlateNumber.setOnTouchListener(this);
        textRouteName.setOnTouchListener(this);

        // With the camera scanner, the viewfinder draws the total, so the separate count text is
        // hidden.
        if (useScanner) {
            requestCameraPermission();
            addScannerView();
            textTotalCount.setVisibility(View.GONE);
        } else {
            textTotalCount.setVisibility(View.VISIBLE);
        }

        selectSingleCoach();
    }

    @Override
    public void onResume() {
        super.onResume();
        activityResumed = true;
        // While a confirmation is open, its answer restarts scanning.
        if (dialog == null)
            restartScanning();
    }

    @Override
    public void onPause() {
        super.onPause();
        activityResumed = false;
        // Both the preview and the camera are released, and restartScanning reopens the camera on
        // resume.
        pauseScanning();
        stopScanning();

    }

    @Override
    protected void onDestroy() {
        // Nulling the scanner view makes any preview resumption still posted on a Handler skip its
        // work.
        if (scannerView != null) {
            scannerView.stopCamera();
            scannerView.removeAllViews();
            scannerView = null;
        }

        hideConfirmation();
        super.onDestroy();
    }

    /*
        EVENTS
    */

    @Override
    public void onBackPressed() {
        pauseScanning();
        stopScanning();
        // Confirming this dialog logs the count and closes the screen, while cancelling it
        // restarts scanning.
        if (totalPax > 0)
            showConfirmation("", FRAGMENT_FINISH_UP);
        else {
            finish();
            overrideTransitionReverse();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean eventConsumed = true;

        // The lift time is recorded, and a later press counts only if more than
        // DELAY_BETWEEN_TOUCHES ms have passed. For example, a lift at 1000 ms and a press at 1300
        // ms is ignored. startTime begins at 0, so the first press always counts.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            startTime = System.currentTimeMillis();

        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - startTime) > DELAY_BETWEEN_TOUCHES) {
                // The touched view's tag becomes the originator that selects the picker. With a
                // count in progress the count is confirmed first, otherwise the picker opens at
                // once.
                originator = view.getTag().toString();
                pauseScanning();
                if (totalPax > 0)
                    showConfirmation("", FRAGMENT_PAX_SELECT_LIST);
                else {
                    selectCoachOrRoute();
                }
            }
        } else
            eventConsumed = false;
        return eventConsumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or empty result falls through to restartScanning, which does nothing while
        // the screen is paused; onResume then restarts scanning once readyForScan holds.
        if (data != null && resultCode != RESULT_CANCELED) {
            switch (requestCode) {

                // 3844 and 3843 are the request codes that selectCoachOrRoute uses for the route
                // and coach pickers.
                case 3844:
                    selectedRoute = (CoachRoute) data.getSerializableExtra("route");
                    break;

                case 3843:
                    selectedCoach = (CoachSchedule) data.getSerializableExtra("vehicle");
                    break;
            }

            updateCoachDetails();
            // Without a coach nothing can be scanned, because readyForScan needs selectedCoach, so
            // the preview stays paused.
            if (selectedCoach == null)
                pauseScanning();
            else
                restartScanning();
        } else {
            restartScanning();
        }
    }

    @Override
    public void onConfirmButtonClick() {
        pauseScanning();
        stopScanning();
        // Logging comes before clearTotals so that the event carries the confirmed total and role
        // counts.
        logEvent();
        // The dialog that was shown is found by its fragment tag before hideConfirmation dismisses
        // it.
        Fragment finishUpFragment = getFragmentManager().findFragmentByTag(FRAGMENT_FINISH_UP);
        boolean finishingUp = finishUpFragment != null ? true : false;
        Fragment paxSelectLeaveFragment = getFragmentManager().findFragmentByTag(FRAGMENT_PAX_SELECT_MANUAL);
        boolean serviceSelectActivityManual = paxSelectLeaveFragment != null ? true : false;
        Fragment paxSelectStayFragment = getFragmentManager().findFragmentByTag(FRAGMENT_PAX_SELECT_LIST);
        boolean serviceSelectActivityList = paxSelectStayFragment != null ? true : false;
        hideConfirmation();
        clearTotals();

        if (finishingUp) {
            finish();
            overrideTransition();
        } else if (serviceSelectActivityList) {
            selectCoachOrRoute();
        } else if (serviceSelectActivityManual) {
            // The vehicle read from the NFC tag replaces the current coach only now, after the
            // previous count has been logged and cleared.
            selectedCoach = selectedVehicleByTag;
            selectedVehicleByTag = null;
            updateCoachDetails();
            restartScanning();
        }

    }

    @Override
    public void onCancelButtonClick() {
        // The counts are kept, and scanning resumes where it stopped.
        hideConfirmation();
        restartScanning();
    }

    /*
            UI MAINTENANCE
     */

    private void selectCoachOrRoute() {
        pauseScanning();
        if (originator.equalsIgnoreCase("COACH")) {
            Intent intent = new Intent(ScanPaxActivity.this, SelectCoachActivity.class);
            startActivityForResult(intent, 3843);
        } else if (originator.equalsIgnoreCase("ROUTE")) {
            Intent intent = new Intent(ScanPaxActivity.this, SelectRouteActivity.class);
            startActivityForResult(intent, 3844);
        }
        overrideTransition();
    }

    /**
     * Picks the coach automatically only when exactly one is scheduled for the enforcement event
     * within the 30-minute window passed to the data source. With none or several, the texts stay
     * unchanged and the user must choose. Exceptions are printed and ignored.
     */
    private void selectSingleCoach() {
        int enfEventId = PreferencesHelper.getEnforcementEventId();
        int minutesBeforeCurrentTime = 30;
        int totalScheduled = GApplication.getDataSource().countScheduledCoaches(enfEventId, minutesBeforeCurrentTime);

        if (totalScheduled == 1) {
            try {
                selectedCoach = (CoachSchedule) DataService.getScheduledCoaches(enfEventId, minutesBeforeCurrentTime).get(0);
                if (selectedCoach != null) {
                    textPlateNumber.setText(selectedCoach.getPlateNumber());
                    textRouteName.setText(selectedCoach.getRouteName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the last person read and refreshes the third status line with the current enforcement
     * location.
     */
    private void updatePersonDetails() {
        statusDisplay.setStatusLine1(personName);
        statusDisplay.setStatusLine2(roleName);
        statusDisplay.setStatusLine3(PreferencesHelper.getEnforcementLocationName());
        statusDisplay.updateStatus();
    }

    /**
     * A picked route's name takes precedence over the coach's own route name. If neither a coach
     * nor a route is set, the texts are left unchanged.
     */
    private void updateCoachDetails() {
        if (selectedCoach != null) {
            textPlateNumber.setText(selectedCoach.getPlateNumber());
        }
        if (selectedCoach != null && selectedRoute == null) {
            textRouteName.setText(selectedCoach.getRouteName());
        }
        if (selectedRoute != null) {
            textRouteName.setText(selectedRoute.getRouteName());
        }
    }

    /**
     * A person with no primary allowed role triggers the failure sound and is not counted. Only a
     * person with a role increments the totals.
     */
    private void getPersonRole() {
        PersonAllowedRole personRole = GApplication.getDataSource().getPrimaryPersonAllowedRole(personId);
        if (personRole == null) {
            roleName = "UNKNOWN ROLE";
            provideHapticFeedback(false);
        } else {
            roleTypeId = personRole.getRoleTypeId();
            roleName = personRole.getTypeName();
            provideHapticFeedback(true);
            recalculateTotals();
        }
    }

    /**
     * For example, with roleTotals {4=2} and totalPax 2, a role-4 person gives {4=3} and 3. A
     * role-7 person then adds 7=1 and makes the total 4.
     */
    private void recalculateTotals() {
        if (roleTotals.containsKey(roleTypeId)) {
            roleTotals.put(roleTypeId, roleTotals.get(roleTypeId) + 1);
        } else {
            roleTotals.put(roleTypeId, 1);
        }
        totalPax++;

        if (useScanner && viewFinder != null)
            viewFinder.updateTotals(totalPax);

        if (!useScanner)
            textTotalCount.setText("TOTAL PAX: " + totalPax);
    }

    /**
     * Clears both counters and both displays, and setText(null) leaves the count view empty.
     */
    private void clearTotals() {
        roleTotals.clear();
        totalPax = 0;
        if (viewFinder != null)
            viewFinder.updateTotals(0);
        textTotalCount.setText(null);
    }

    /*
            DIALOG MAINTENANCE
     */

    private void showConfirmation(String message, String tag) {
        // The dialog is shown only with a nonzero count, a live activity, and no confirmation
        // already visible.
        if (totalPax != 0 && !isFinishing() && !isDestroyed() && (dialog == null || !dialog.isVisible())) {
            // An empty message is replaced by one quoting the count and the current plate and
            // route texts, such as You scanned 3 person(s).
            String dialogMessage = TextUtils.isEmpty(message)
                    ? "You scanned " + totalPax + " person(s).\nIs this the Final Total for coach \"" + textPlateNumber.getText() + "\" and route \"" + textRouteName.getText() + "\"?"
                    : message;
            try {
                dialog = TwoButtonsDialogFragment.newInstance("Scan Complete", dialogMessage, getString(R.string.no), getString(R.string.yes));
                // onConfirmButtonClick later looks up the tag passed here.
                dialog.show(getFragmentManager(), tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hideConfirmation() {

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /*
            HAPTIC FEEDBACK
     */

    private void provideHapticFeedback(boolean success) {
        // Success vibrates and plays a short tone on the alarm stream at full volume, and failure
        // plays the device's default notification sound. Exceptions are printed and swallowed.
        try {
            if (success) {
                VibratorHelper.vibrate(ScanPaxActivity.this, VibratorPattern.NFC_TAG_READ_START);
                // The tone lasts 200 ms. The generator is created on each call and released after.
                final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
                toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
                new Handler().postDelayed(toneG::release, 200);
            } else {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                if (r != null)
                    r.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
            LOGGING
     */

    private void logEvent() {
        try {
            // Builds one summary event for the whole count: a fresh count id, the total, the
            // per-role counts, and the coach and route. The target person and barcode are those of
            // the last scan.
            HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes("PEOPLE SCANNED", true);
            notes.setCountId(UUID.randomUUID());
            notes.setTotalPax(totalPax);
            if (selectedCoach != null) {
                notes.setVehicleId(selectedCoach.getVehicleID());
                notes.setPlateNumber(selectedCoach.getPlateNumber());
            }
            if (selectedRoute != null) {
                notes.setRouteId(selectedRoute.getRouteID());
                notes.setRouteName(selectedRoute.getRouteName());
            } else if (selectedCoach != null) {
                // When no route was picked, the coach's own route is logged.
                notes.setRouteId(selectedCoach.getRouteID());
                notes.setRouteName(selectedCoach.getRouteName());
            }
            notes.setRoleTypes(roleTotals);

            String eventInfo = "Total number of pax scanned on bus";
            HandheldEventInfo handheldEventInfo = new HandheldEventInfoFactory()
                    .create(MobileEventDesc.PAX_COUNT_PASSENGERS_SCAN_TOTAL, eventInfo, notes);
            handheldEventInfo.setTargetID(personId);
            handheldEventInfo.setTargetTypeId(SecurityTargetType.PERSON.getValue());
            handheldEventInfo.setSecurityTag(barcodeText);
            handheldEventInfo.setSecurityTagTypeId(SecurityTagType.BARCODE.getValue());
            // When replication is skipped and the network is up, the event is queued through the
            // factory. Otherwise it is saved locally, and an upload is requested only if the save
            // succeeds.
            if (Consts.SKIP_REPLICAITON && NetworkHelper.connectedToNetwork(this)) {
                HandheldEventInfoFactory.enqueue(handheldEventInfo);
            } else if (handheldEventInfo.saveToDatabase()) {
                handheldEventInfo.requestReplicationUpload();
            }
        } catch (Exception e) {
            // Failures are only logged, and the caller goes on to clear the count.
            logger.error(e.getMessage());
        }

    }

    /*
            BARCODE SCANNING
    */

    @SuppressLint("NewApi")
    private void requestCameraPermission() {
        boolean permitted;
        // Runtime permission checks start at API 23, and below that the permission counts as
        // granted. The user's answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23) {
            permitted = true;
        } else {
            permitted = checkSelfPermission(Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED;
        }
        if (!permitted)
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (permissions.length == 0 || grantResults.length == 0)
            return;
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                // Granting starts scanning if a coach is ready, and refusing closes the screen.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    restartScanning();
                else
                    finish();
                break;
        }
    }

    @Override
    public void handleResult(Result barcode) {

        // ZXing calls this with each decoded barcode. The preview is paused while the person is
        // looked up by barcode tag, and resumeScanning restarts it after DELAY_BETWEEN_SCANS.
        pauseScanning();
        barcodeText = barcode.getText();
        PersonInfo person = GApplication.getDataSource().getPersonInfoByPersonTag(barcodeText, SecurityTagType.BARCODE.getValue());
        // An unregistered code clears the person and shows an error, and nothing is counted.
        if (person == null) {
            personId = -1L;
            personName = "";
            statusDisplay.resetStatus();
            ToastManager.showError(ScanPaxActivity.this, "Barcode was unreadable or not registered in the system.");
            provideHapticFeedback(false);
        } else {
            personId = person.getPersonId();
            personName = person.getFullName();
            getPersonRole();
            updatePersonDetails();
        }
        resumeScanning();
    }

    private void resumeScanning() {
        // Only the preview is resumed and the camera is not reopened. Unlike restartScanning, this
        // does not check activityResumed.
        if (!useScanner || isFinishing() || isDestroyed() || !readyForScan())
            return;
        if (scannerView != null) {
            new Handler().postDelayed(() -> {
                // This is checked again because onDestroy may null the view during the delay.
                if (scannerView != null) {
                    scannerView.resumeCameraPreview(this);
                    if (viewFinder != null)
                        viewFinder.updateTotals(totalPax);
                }
            }, DELAY_BETWEEN_SCANS);
        }
    }

    private void restartScanning() {
        if (!useScanner || !activityResumed || isFinishing() || isDestroyed() || !readyForScan())
            return;
        if (scannerView != null) {
            // Unlike resumeScanning, this reopens the camera, because the confirmation flows call
            // stopScanning first. A camera still open is released before it is opened again.
            scannerView.setResultHandler(this);
            scannerView.stopCamera();
            scannerView.startCamera();

            new Handler().postDelayed(() -> {
                if (scannerView != null) {
                    scannerView.resumeCameraPreview(this);
                    if (viewFinder != null)
                        viewFinder.updateTotals(totalPax);
                }
            }, DELAY_BETWEEN_SCANS);
        }
    }

    private void pauseScanning() {
        if (scannerView != null && useScanner) {
            scannerView.stopCameraPreview();
        }
    }

    private void stopScanning() {
        if (scannerView != null && useScanner) {
            scannerView.stopCamera();
        }
    }

    /**
     * Ready means the plate and route texts are filled, the route text is not the CHOOSE ROUTE
     * prompt, a coach is selected and, when scanning by camera, the scanner view exists. Every
     * scan restart and NFC person read depends on this check.
     */
    private boolean readyForScan() {
        boolean readyForScan = false;
        boolean vehicleOrRouteExists = (!TextUtils.isEmpty(textPlateNumber.getText())
                && !TextUtils.isEmpty(textRouteName.getText())
                && !textRouteName.getText().equals("CHOOSE ROUTE"));

        readyForScan = vehicleOrRouteExists && selectedCoach != null;
        if (useScanner) {
            readyForScan = readyForScan && scannerView != null;
        }
        return readyForScan;
    }

    /**
     * The frame is emptied first so it holds a single scanner view. The anonymous subclass keeps
     * the viewfinder it creates so that totals can be pushed into it later.
     */
    private void addScannerView() {

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.framePaxCountBarcodeScanner);
        contentFrame.removeAllViews();
        scannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                viewFinder = new BarcodeScannerViewFinder(context, totalPax);
                return viewFinder;
            }
        };
        contentFrame.addView(scannerView);
        scannerView.setResultHandler(this);
    }

    /*
            NFC SCANNING
     */

    @Override
    protected void onCardDetected(DetectedCard card) {
        // A null card only shows a warning and leaves the preview as it is.
        if (card == null)
            ToastManager.showWarning(ScanPaxActivity.this, getString(R.string.card_not_recognised));
        else {
            pauseScanning();
            VibratorHelper.vibrate(ScanPaxActivity.this, VibratorPattern.NFC_TAG_READ_START);
            attachedTag = card.getTagNumber();
            VehicleTag vehicleTag = GApplication.getDataSource().getVehicleTag(attachedTag, TagType.NFC_CARD.getValue());
            // A vehicle tag is tried first, so a card registered to a vehicle never counts as a
            // passenger. A person card is read only once a coach and route are chosen.
            if (vehicleTag != null)
                checkVehicleTag();
            else if (!readyForScan()) {
                ToastManager.showWarning(ScanPaxActivity.this, "Please choose both the coach and the route");
            } else
                checkPersonTag();
        }
    }

    private void checkVehicleTag() {
        int enfEventId = PreferencesHelper.getEnforcementEventId();
        List<CoachSchedule> scheduledCoachesByVehicleTag =
                DataService.getScheduledCoachesByVehicleTag(enfEventId, attachedTag);
        // With no schedule, the current coach stays as it is. With several, the first in the
        // returned list is used.
        if (scheduledCoachesByVehicleTag == null || scheduledCoachesByVehicleTag.size() == 0) {
            ToastManager.showWarning(ScanPaxActivity.this, "No schedules were found for this vehicle in your location");
            restartScanning();
        } else {
            originator = "COACH";
            selectedVehicleByTag = scheduledCoachesByVehicleTag.get(0);
            // With a count in progress, the coach change waits for confirmation under the manual
            // tag. Otherwise the coach changes at once.
            if (totalPax > 0) {
                pauseScanning();
                stopScanning();
                showConfirmation("", FRAGMENT_PAX_SELECT_MANUAL);
            } else {
                selectedCoach = selectedVehicleByTag;
                selectedVehicleByTag = null;
                updateCoachDetails();
                restartScanning();
            }
        }
    }

    private void checkPersonTag() {
        // An unknown card only warns. A known tag with no person resets the status and is not
        // counted.
        PersonTag personTag = GApplication.getDataSource().getPersonTag(attachedTag, TagType.NFC_CARD.getValue());
        if (personTag == null)
            ToastManager.showWarning(ScanPaxActivity.this, this.getString(R.string.card_not_recognised));
        else {
            PersonInfo person = GApplication.getDataSource().getPersonInfoByPersonTag(personTag.getTagNumber());
            if (person == null)
                statusDisplay.resetStatus();
            else {
                personId = person.getPersonId();
                personName = person.getFullName();
                getPersonRole();
            }
            updatePersonDetails();
            restartScanning();
        }

    }

    /*
            VIEWFINDER VIEW
     */

    private static class BarcodeScannerViewFinder extends ViewFinderView {

        /**
         * The text size is given in sp and converted to pixels in init, and each instance keeps
         * its own Paint.
         */
        public final int TEXT_SIZE_SP = 26;
        public final Paint PAINT = new Paint();
        private int totalCount = 0;

        /**
         * The count passed in is drawn on the first frame, while the attribute constructor starts
         * at zero.
         */
        public BarcodeScannerViewFinder(Context context, int totalCount) {
            super(context);
            init();
            this.totalCount = totalCount;
        }

        public BarcodeScannerViewFinder(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            // For example, 26 sp at a scaled density of 3 gives 78 px.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    TEXT_SIZE_SP, getResources().getDisplayMetrics());

            PAINT.setColor(Color.CYAN);
            PAINT.setAntiAlias(true);
            PAINT.setTextSize(textPixelSize);
            setSquareViewFinder(false);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawTotalCount(canvas);
        }

        private void drawTotalCount(Canvas canvas) {
            // A zero count draws nothing, so clearTotals hides the text.
            if (totalCount != 0) {

                float x = 0,
                        y = 0;
                Rect framingRect = getFramingRect();

                if (framingRect != null) {
                    // The text sits one text height plus 10 px below the framing rectangle,
                    // aligned with its left edge. For example, a bottom of 900 and 78 px text put
                    // the baseline at 988.
                    y = framingRect.bottom + PAINT.getTextSize() + 10;
                    x = framingRect.left;
                } else {
                    y = 10;
                    x = canvas.getHeight() - PAINT.getTextSize() - 10;
                }

                String textToDraw = "TOTAL PAX: " + totalCount;
                canvas.drawText(textToDraw, x, y, PAINT);
            }

        }

        /**
         * invalidate redraws the new count. This is called from recalculateTotals, clearTotals and
         * each delayed preview resumption.
         */
        public void updateTotals(int totalPax) {
            totalCount = totalPax;
            this.invalidate();
            this.requestLayout();
        }
    }
}
