/*
 * Lets an operator check a vehicle's permit at the current enforcement location and record the
 * vehicle's entry or exit. A plate (typed, passed in extras or read by ANPR) or a permit number
 * (read from a QR code) is turned into a count of matching schedules. More than one match opens a
 * permit list; otherwise VehicleStatusController evaluates the permit. Warning dialogs for lost,
 * stolen or damaged permits, wrong time, wrong location and early or late arrival may come first,
 * and their button callbacks finish the schedule change. Every change saves the controller's state
 * and then logs a handheld event queued for replication.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientui.widgets.FloatingActionButton;
import ie.telrelix.clientui.widgets.LockableScrollView;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.VehicleStatusChecking.StatusDetails.DifferentEventStatusDetails;
import ie.telrelix.gticket.VehicleStatusChecking.StatusDetails.StatusDetails;
import ie.telrelix.gticket.VehicleStatusChecking.StatusDetails.WrongZoneStatusDetails;
import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatus;
import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;
import ie.telrelix.gticket.activity.anpr.ANPRActivity;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboardSearch;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.activity.menu.SearchVehiclesMenuActivity;
import ie.telrelix.gticket.activity.vehicles.LinkVehicleActivity;
import ie.telrelix.gticket.activity.vehicles.ListOfPermitActivity;
import ie.telrelix.gticket.activity.vehicles.ListOfVehiclesActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GooglePlayServicesClient;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.VehicleLogoFragment;
import ie.telrelix.gticket.fragments.contracts.OnThreeButtonDialogClickListener;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.PermitWarningDialogFragment;
import ie.telrelix.gticket.fragments.zxing.QRReaderFragment;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.VehiclePermits.PermitTypeStatusInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehiclePermit;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.StatusDisplay;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.enums.ActiveDialogType;

import java.util.List;

import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One activity receives the QR reader result and every button callback of the permit warning
 * dialogs. The callbacks tell the dialogs apart either by fragment tag (onConfirmButtonClick) or
 * by the dialogType field (onButton1Click and onButton2Click), so both must be kept in step with
 * whatever dialog is shown.
 */
public class CheckVehiclePermitVAPPS extends GooglePlayServicesClient implements View.OnTouchListener,
        QRReaderFragment.OnQRCodeReadSuccessListener, OnTwoButtonDialogClickListener, OnThreeButtonDialogClickListener {

    /**
     * Intent extra keys read by loadExtras. EXTRA_ORIGINATOR decides whether the other extras are
     * used at all, and also where onBackPressed returns to.
     */
    public static final String EXTRA_PLATE_NUMBER = "VehicleReg";
    public static final String EXTRA_VEHICLE_ID = "VehicleID";
    public static final String EXTRA_PERMIT_NUMBER = "PermitNumber";
    public static final String EXTRA_ORIGINATOR = "Originator";
    public static final String EXTRA_SHOW_ALL_VEHICLES = "ShowAllVehiles";
    private static final Logger logger = LoggerFactory.getLogger(CheckVehiclePermitVAPPS.class);

    /**
     * ButterKnife setter that switches the enabled flag of each view it is applied to, using the
     * Boolean value passed in.
     */
    static final ButterKnife.Setter<View, Boolean> ENABLED = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            view.setEnabled(value);
        }
    };

    /**
     * Request code for the ANPR activity, matched again in onActivityResult so that other results
     * are ignored.
     */
    public static final int REQUEST_PLATE_NUMBER_SCAN = 80002;

    /**
     * Fragment and dialog tags. onConfirmButtonClick finds the lost, wrong-zone and
     * wrong-date-time dialogs by these tags, because all of them report through the same callback.
     */
    private static final String FRAGMENT_VEHICLE_PHOTO = "VehicleLogoFragment";
    private static final String FRAGMENT_QR_SCANNER = "QRScannerFragment";
    private static final String FRAGMENT_ANPR_SCANNER = "ANPRScannerFragment";
    private static final String DIALOG_WRONG_ZONE_ENTRY = "WrongZoneEntry";
    private static final String DIALOG_WRONG_ZONE_EXIT = "WrongZoneExit";
    private static final String DIALOG_WRONG_DATE_TIME_ENTRY = "WrongDateTimeEntry";
    private static final String DIALOG_LOST_PERMIT = "LostPermit";

    /**
     * These views are bound by ButterKnife.bind in onCreate and are null until that call has run.
     */
    @BindView(R.id.textCheckVehicleScheduleDetails)
    TextView textPermitScheduleDetails;
    @BindView(R.id.buttonsCheckVehicleVapps)
    LinearLayout buttonsCheckVehicleVapps;
    @BindView(R.id.buttonsLinkVehicle)
    Button buttonsLinkVehicle;

    @BindView(R.id.textCheckVehiclePermitNumber)
    EditText textVehiclePermitNumber;
    @BindView(R.id.textCheckVehiclePlateNumber)
    EditText textVehiclePlateNumber;
    private LockableScrollView scrollPermitDetails;
    private StatusDisplay statusDisplay;
    private AppUser appUser;

    private FloatingActionButton buttonQRCodeScan;
    private FloatingActionButton buttonANPRScan;
    private FloatingActionButton buttonSearch;
    /**
     * True while the QR reader fragment occupies the photo frame. onBackPressed uses it to decide
     * between closing the scanner and leaving the screen.
     */
    private boolean isQRScannerVisible = false;
    /**
     * Holds the result of the latest permit check. Every dialog callback and schedule update reads
     * its state, so a check must have run before any of them is reached.
     */
    protected VehicleStatusController controller;
    /**
     * Where the screen was opened from. "LIST" sends the back button to ListOfVehiclesActivity;
     * any other value goes to MainMenuActivity.
     */
    private String caller = "MAINMENU";
    /**
     * Passed to the schedule count and to checkVehiclePermit2 to choose whether the search is
     * limited to the current location.
     */
    private boolean useLocation = false;
    private static SecretKey secretKey;
    private String vehicleStatus;
    private String permitTypeName;
    private String permitNumber;
    protected String plateNumber;
    /**
     * Vehicle make shown by VehicleLogoFragment. -1 stands for no known vehicle until a check
     * supplies getMakeID.
     */
    protected long makeId = -1;
    protected long vehicleId = -1;
    /**
     * Enforcement event id captured once in setupUi and used by the manual and QR schedule counts.
     */
    private int eventId = 0;
    protected List<PersonOperation> operations;
    protected PersonOperation selectedOperation;

    /**
     * warningDialog and dialogType are both set by processForWarningDialog and buildDialog. The
     * early/late button callbacks act only when dialogType names an early or late dialog and
     * warningDialog is not null.
     */
    protected DialogFragment warningDialog = null;
    protected ActiveDialogType dialogType = ActiveDialogType.UNKNOWN;
    /**
     * Set when the operator confirms the lost/stolen/damaged dialog, so that the wrong-date-time
     * confirmation does not show that dialog a second time. Each new check clears it.
     */
    private boolean lostPermitConfirmed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_vehicle_vapps);
        // Binding must follow setContentView, and it must precede setupUi and resetUi, which use
        // the bound views.
        ButterKnife.bind(this);
        controller = new VehicleStatusController();
        appUser = GApplication.getCurrentUser();
        setupUi();
        // resetUi clears every field before loadExtras, so values from the launching intent are
        // not wiped afterwards.
        resetUi();

        // The initial logo fragment is added only on a fresh start. After recreation the fragment
        // manager restores its own fragments.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.frameCheckVehiclePhotoOrQrCode,
                    new VehicleLogoFragment(), FRAGMENT_VEHICLE_PHOTO).commit();
        }

        // Runs last, because it may start a permit check straight away, and that check needs the
        // controller, the views and the status display to exist.
        loadExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground asks replication to refresh the "PermitSchedule" data
        // before the next check.
        ReplicationManager.getInstance().requestUpdate("PermitSchedule");
    }

    @Override
    public void onBackPressed() {
        // With the scanner showing, back only pops it off the back stack and restores the floating
        // buttons; the activity stays open.
        if (isQRScannerVisible) {
            getFragmentManager().popBackStack();
            enableFloatingButtons(true);
            isQRScannerVisible = false;
        } else {
            // A controller upload still pending is completed before the screen is left.
            if (controller.isUploadPending()) {
                controller.completePendingUpload();
            }

            Intent callerActivity = new Intent(this, MainMenuActivity.class);

            switch (caller) {
                case "LIST":
                    callerActivity = new Intent(this, ListOfVehiclesActivity.class);
                    break;
            }

            startActivity(callerActivity);
            finish();
            overrideTransitionReverse();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan is ignored.
        if (resultCode == RESULT_CANCELED) return;

        // The ANPR activity returns the recognised plate in the "ocr_result" extra. A null data
        // intent is ignored without running a check.
        if (requestCode == REQUEST_PLATE_NUMBER_SCAN) {
            if (data != null) {
                plateNumber = data.getStringExtra("ocr_result");
                logEvent(MobileEventDesc.VEHICLE_SEARCH_BY_ANPR, "Plate number has been recognised successfully", true, false);
                useLocation = false;
                // The same flag that chooses between the manual and one-touch checks is used in
                // loadExtras and after a QR scan.
                if (Consts.SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS) {
                    manualPlateNumberCheck();
                } else {
                    oneTouchPlateNumberCheck();
                }
            }
        }
    }

    /**
     * Replaces the frame content with a logo for the current makeId. Unlike displayVehiclePhoto,
     * this is not added to the back stack, so back does not return to the previous fragment.
     */
    private void displayLogo() {
        VehicleLogoFragment photoFragment = VehicleLogoFragment.newInstance(makeId);

        getFragmentManager().beginTransaction().replace(R.id.frameCheckVehiclePhotoOrQrCode, photoFragment).setCustomAnimations(R.animator.view_slide_in_right, R.animator.view_slide_out_right, R.animator.view_slide_in_left, R.animator.view_slide_out_left).commit();
        isQRScannerVisible = false;
    }

    private void setupUi() {
        // Read once at start-up; oneTouchPlateNumberCheck reads the event id again instead of
        // using this field.
        eventId = PreferencesHelper.getEnforcementEventId();
        statusDisplay = new StatusDisplay(this);
        scrollPermitDetails = (LockableScrollView) findView(R.id.scrollCheckVehiclePermitScheduleDetails);
        scrollPermitDetails.setScrollingEnabled(true);

        // The listener does nothing on scroll changes.
        scrollPermitDetails.setOnLockedScrollViewListener(new LockableScrollView.OnLockedScrollViewListener() {
            @Override
            public void onScrollChanged(ie.telrelix.clientui.widgets.LockableScrollView lockableScrollView, int l, int t, int oldl, int oldt) {
            }
        });

        // Three floating buttons are built in code: QR scan at the top right, ANPR at the top
        // left, and search at the top right 200 units lower so it sits below the QR button.
        buttonQRCodeScan = new FloatingActionButton.Builder(this)
                .withDrawable(getResources().getDrawable(R.drawable.ic_barcode_scanner_white))
                .withButtonSize(92)
                .withButtonColor(Color.DKGRAY)
                .withGravity(Gravity.TOP | Gravity.RIGHT)
                .withMargins(0, 30, 8, 0)
                .create();

        buttonQRCodeScan.setOnClickListener(v -> requestQRCodeScan());

        buttonANPRScan = new FloatingActionButton.Builder(this)
                .withDrawable(getResources().getDrawable(R.drawable.anpr_icon))
                .withButtonSize(92)
                .withButtonColor(Color.DKGRAY)
                .withGravity(Gravity.TOP | Gravity.LEFT)
                .withMargins(10, 30, 8, 0)
                .create();

        buttonANPRScan.setOnClickListener(v -> requestANPRScan());

        buttonSearch = new FloatingActionButton.Builder(this)
                .withDrawable(getResources().getDrawable(R.drawable.ic_search_white))
                .withButtonSize(92)
                .withButtonColor(Color.DKGRAY)
                .withGravity(Gravity.TOP | Gravity.RIGHT)
                .withMargins(0, 200, 8, 0)
                .create();

        buttonSearch.setOnClickListener(v -> startSearch());

        // Touches on the plate field are consumed until ACTION_UP, so the field never opens the
        // on-screen keyboard. On release the full-screen search keyboard is opened instead,
        // without waiting for a result.
        textVehiclePlateNumber.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                Intent fullScreenKeyboard = new Intent(this, FullScreenKeyboardSearch.class);
                fullScreenKeyboard.putExtra("SearchOriginator", "PLATE");
                fullScreenKeyboard.putExtra("SearchHint", "REG NUMBER");
                fullScreenKeyboard.putExtra("SearchByTitle", "PLATE");
                // The hint's character count comes from Consts.SEARCH_BY_PLATE_NUMBER_OF_LETTERS,
                // so it follows that setting.
                fullScreenKeyboard.putExtra("SearchBySubTitle", "Enter the first " + Consts.SEARCH_BY_PLATE_NUMBER_OF_LETTERS + " characters.");
                fullScreenKeyboard.putExtra("AlphaMode", true);
                startActivity(fullScreenKeyboard);
                return false;
            }
            return true;
        });

        // Same pattern as the plate field, but with the permit-number labels.
        textVehiclePermitNumber.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                Intent fullScreenKeyboard = new Intent(this, FullScreenKeyboardSearch.class);
                fullScreenKeyboard.putExtra("SearchOriginator", "PERMIT");
                fullScreenKeyboard.putExtra("SearchHint", "PERMIT NUMBER");
                fullScreenKeyboard.putExtra("SearchByTitle", "PERMIT");
                fullScreenKeyboard.putExtra("SearchBySubTitle", "Enter the first 2 or 3 characters.");
                fullScreenKeyboard.putExtra("AlphaMode", true);
                startActivity(fullScreenKeyboard);
                return false;
            }
            return true;
        });

        statusDisplay.setStatusLine3(PreferencesHelper.getEnforcementLocationName());
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            caller = extras.getString(EXTRA_ORIGINATOR);
            // Only an originator other than MAINMENU or SEARCHMENU (compared ignoring case)
            // carries a vehicle to check. For example, "LIST" fills the fields and runs a check at
            // once, while "MAINMENU" leaves the screen empty.
            if (!caller.equalsIgnoreCase("MAINMENU")&&!caller.equalsIgnoreCase("SEARCHMENU")) {
                plateNumber = extras.getString(EXTRA_PLATE_NUMBER);
                permitNumber = extras.getString(EXTRA_PERMIT_NUMBER);
                // Bundle.getLong gives 0 when the extra is absent, so a missing id becomes 0
                // rather than the -1 sentinel.
                vehicleId = extras.getLong(EXTRA_VEHICLE_ID);

                if (plateNumber != null) {
                    textVehiclePlateNumber.setText(plateNumber);
                }

                if (permitNumber != null) {
                    textVehiclePermitNumber.setText(permitNumber);
                }

                // The flag is inverted. If show-all is true, the search is not limited by
                // location; if the extra is absent, getBoolean gives false and useLocation becomes
                // true.
                useLocation = !extras.getBoolean(EXTRA_SHOW_ALL_VEHICLES);

                if (Consts.SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS) {
                    manualPlateNumberCheck();
                } else {
                    oneTouchPlateNumberCheck();
                }
            }
        }
    }

    private void resetUi() {
        // Resets the inputs, cached permit values, vehicle id and location flag to empty, "" or
        // -1, so that no earlier result is carried into the next check.
        textVehiclePlateNumber.setText("");
        textVehiclePermitNumber.setText("");
        textPermitScheduleDetails.setText("");
        permitTypeName = "";
        permitNumber = "";
        vehicleStatus = "";
        plateNumber = "";
        vehicleId = -1;
        useLocation = false;

        // Also pops any QR scanner off the back stack and shows the floating buttons again.
        displayVehiclePhoto();
        statusDisplay.resetStatus();
    }

    private void requestQRCodeScan() {
        // The floating buttons are hidden while the scanner is up; onBackPressed or
        // displayVehiclePhoto shows them again.
        enableFloatingButtons(false);
        scrollPermitDetails.setScrollingEnabled(true);

        // An existing scanner fragment is reused by tag, and a new one is created only when none
        // is found.
        QRReaderFragment qrReader = (QRReaderFragment) getFragmentManager().findFragmentByTag(FRAGMENT_QR_SCANNER);

        if (qrReader == null) {
            qrReader = new QRReaderFragment();
        }

        // Added to the back stack so that a back press pops the scanner and reveals the logo
        // again.
        getFragmentManager().beginTransaction().replace(R.id.frameCheckVehiclePhotoOrQrCode, qrReader, FRAGMENT_QR_SCANNER).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();

        isQRScannerVisible = true;
    }

    private void requestANPRScan() {
        // ANPR needs real camera hardware, so on an emulator only a toast is shown and no activity
        // is started.
        if (HardwareHelper.runsInEmulator()) {
            ToastManager.showToast(GApplication.getContext(), "Sorry, cannot use ANPR on your emulator");
        } else {
            Intent anprScanIntent = new Intent(this, ANPRActivity.class);
            startActivityForResult(anprScanIntent, REQUEST_PLATE_NUMBER_SCAN);
            overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
        }
    }

    private void manualPlateNumberCheck() {
        // A new check always starts with the lost-permit confirmation cleared.
        lostPermitConfirmed = false;
        textVehiclePlateNumber.setText(plateNumber);

        // Any pending controller upload is completed before the controller is reused for the new
        // plate.
        if (controller.isUploadPending()) {
            controller.completePendingUpload();
        }
        if (Consts.USE_LOCATION_IN_PERMIT_SEARCH) {
            useLocation = true;
        } else {
            useLocation = false;
        }
        // This local vehicleId shadows the field, so the field keeps its earlier value. The id
        // only feeds the schedule count, which matches by vehicle id or by permit number.
        long vehicleId = GApplication.getDataSource().getVehicleIdByPlateNumber2(plateNumber);
        int totalCount = GApplication.getDataSource().countTotalPermitScheduleByVehicleIdORPermitNumber(vehicleId, eventId, permitNumber, useLocation);
        logger.debug("totalCount: " + totalCount);

        // The check runs before the count is tested, so the details, logo and status are filled in
        // even when the permit list is opened over them.
        controller.checkVehiclePermit2(plateNumber, permitNumber, useLocation);
        textPermitScheduleDetails.setText(VehicleStatusController.getVehicleInfoDetails());
        makeId = controller.getVehicleShortInfo().getMakeID();

        displayLogo();
        updateDisplay(null);
        checkForAdmin();
        // More than one schedule matching the vehicle or permit opens ListOfPermitActivity with
        // the plate and permit number. One or zero matches stay on this screen.
        if (totalCount > 1) {
            Intent intent = new Intent(this, ListOfPermitActivity.class);
            intent.putExtra("PlateNumber", plateNumber);
            intent.putExtra("PermitNumber", permitNumber);
            startActivity(intent);
            overrideTransition();
        } else {
            textVehiclePlateNumber.setText(plateNumber);
            textPermitScheduleDetails.setText(VehicleStatusController.getVehicleInfoDetails());
            // A typed or scanned permit number that has no stored VehiclePermit produces a warning
            // toast and a NO_VEHICLE_LINK_PERMIT event.
            if (!TextUtils.isEmpty(permitNumber)) {
                VehiclePermit matchingPermit = GApplication.getDataSource().getVehiclePermit(permitNumber);

                if (matchingPermit == null) {
                    ToastManager.showWarning(this, "No vehicle linked to this permit");
                    logEvent(MobileEventDesc.NO_VEHICLE_LINK_PERMIT, "No vehicle linked to permit '" + permitNumber + "'");
                }
            }
        }
        // The Entry/Exit button row is shown for every state except NOT_FOUND.
        if (!controller.getVehicleState().equals(VehicleStatus.VehicleState.NOT_FOUND)) {
            buttonsCheckVehicleVapps.setVisibility(View.VISIBLE);
        } else {
            buttonsCheckVehicleVapps.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike manualPlateNumberCheck, this acts at once. For exactly one matching schedule it
     * either shows a warning dialog or updates the schedule straight away; it never shows the
     * Entry/Exit buttons.
     */
    private void oneTouchPlateNumberCheck() {
        lostPermitConfirmed = false;
        if (controller.isUploadPending()) {
            controller.completePendingUpload();
        }
        if (Consts.USE_LOCATION_IN_PERMIT_SEARCH) {
            useLocation = true;
        } else {
            useLocation = false;
        }
        long vehicleId = GApplication.getDataSource().getVehicleIdByPlateNumber2(plateNumber);
        // This local eventId is read fresh from preferences and shadows the field captured in
        // setupUi.
        int eventId = PreferencesHelper.getEnforcementEventId();
        int totalCount = GApplication.getDataSource().countTotalPermitScheduleByVehicleIdORPermitNumber(vehicleId, eventId, permitNumber, useLocation);
        logger.debug("totalCount: " + totalCount);
        // The controller check runs only after the count is known, so it is skipped when the
        // permit list is opened.
        if (totalCount == 1) {
            textVehiclePlateNumber.setText(plateNumber);
            controller.checkVehiclePermit2(plateNumber, permitNumber, useLocation);
            textPermitScheduleDetails.setText(VehicleStatusController.getVehicleInfoDetails());
            makeId = controller.getVehicleShortInfo().getMakeID();
            displayLogo();
            updateDisplay(null);
            checkForAdmin();
            textPermitScheduleDetails.setText(VehicleStatusController.getVehicleInfoDetails());
            makeId = controller.getVehicleShortInfo().getMakeID();

            // Location data for the wrong-location test. The permit's event location is compared
            // with the current location, and the permit type's location list is searched for it.
            int eventLocationId = GApplication.getDataSource().getEnforcementLocationByPermit2(controller.getPermitId());
            List<Integer> permitTypeLocationList = GApplication.getDataSource().getLocationsByPermitType(controller.getPermitTypeId());
            int currentLocationId = PreferencesHelper.getEnforcementLocationId();

            // Slot permits with getShowDialog 1 or 2 (the early and late cases in buildDialog)
            // test in this order: wrong time, lost/stolen/damaged, wrong location, and finally the
            // early/late dialog. Other permits test lost/stolen/damaged first.
            if (controller.Is_slotPermit()) {
                if (controller.getShowDialog() == 1 || controller.getShowDialog() == 2) {
                    if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_TIME_ZONE)) {

                        logEvent(MobileEventDesc.WRONG_DATETIME_PERMIT, "Wrong Date or Time permit scanned");
                        PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Invalid DateTime", getString(R.string.ok), getString(R.string.vehicle_entry), controller.getPermitStartTime(), controller.getPermitEndTime());
                        wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_DATE_TIME_ENTRY);

                    } else if (PermitTypeStatusInfo.getIs_Error(controller.getOrigVehicleState().toString()) == 1 && (controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.STOLEN) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.LOST) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.DAMAGED))) {

                        logEvent();
                        String vState = controller.getOrigVehicleState().toString();
                        PermitWarningDialogFragment lostPermitDialog = PermitWarningDialogFragment.newInstance(vState, getString(R.string.ok), getString(R.string.vehicle_entry), "", "");
                        lostPermitDialog.show(getFragmentManager(), DIALOG_LOST_PERMIT);

                    } else if (Consts.SHOW_WRONG_LOCATION_DIALOG && eventLocationId != currentLocationId && !permitTypeLocationList.contains(currentLocationId)) {
                        logEvent(MobileEventDesc.WRONG_ZONE_PERMIT, "Wrong Zone permit scanned");
                        PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Wrong Location2", getString(R.string.ok), getString(R.string.vehicle_entry));
                        wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_ZONE_ENTRY);
                    } else {
                        // No warning applies, so the early or late arrival dialog is built from
                        // getShowDialog and shown.
                        processForWarningDialog();
                    }
                } else if (PermitTypeStatusInfo.getIs_Error(controller.getOrigVehicleState().toString()) == 1 && (controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.STOLEN) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.LOST) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.DAMAGED))) {
                    logEvent();
                    String vState = controller.getOrigVehicleState().toString();
                    PermitWarningDialogFragment lostPermitDialog = PermitWarningDialogFragment.newInstance(vState, getString(R.string.ok), getString(R.string.vehicle_entry), "", "");
                    lostPermitDialog.show(getFragmentManager(), DIALOG_LOST_PERMIT);
                } else {
                    // With SHOW_WRONG_LOCATION_DIALOG off, the wrong-time and wrong-zone states go
                    // straight to completeOneTouchAction, which only logs them and shows a
                    // message.
                    if (Consts.SHOW_WRONG_LOCATION_DIALOG) {
                        if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_TIME_ZONE)) {

                            logEvent(MobileEventDesc.WRONG_DATETIME_PERMIT, "Wrong Date or Time permit scanned");
                            PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Invalid DateTime", getString(R.string.ok), getString(R.string.vehicle_entry), controller.getPermitStartTime(), controller.getPermitEndTime());
                            wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_DATE_TIME_ENTRY);
                        } else if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_ZONE)) {
                            logEvent(MobileEventDesc.WRONG_ZONE_PERMIT, "Wrong Zone permit scanned");
                            PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Wrong Location2", getString(R.string.ok), getString(R.string.vehicle_entry));
                            wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_ZONE_ENTRY);
                        } else {
                            completeOneTouchAction();
                        }
                    } else {
                        completeOneTouchAction();
                    }
                }
            } else {
                if (PermitTypeStatusInfo.getIs_Error(controller.getOrigVehicleState().toString()) == 1 && (controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.STOLEN) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.LOST) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.DAMAGED))) {
                    logEvent();
                    String vState = controller.getOrigVehicleState().toString();
                    PermitWarningDialogFragment lostPermitDialog = PermitWarningDialogFragment.newInstance(vState, getString(R.string.ok), getString(R.string.vehicle_entry), "", "");
                    lostPermitDialog.show(getFragmentManager(), DIALOG_LOST_PERMIT);
                } else {
                    if (Consts.SHOW_WRONG_LOCATION_DIALOG) {
                        if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_TIME_ZONE)) {

                            logEvent(MobileEventDesc.WRONG_DATETIME_PERMIT, "Wrong Date or Time permit scanned");
                            PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Invalid DateTime", getString(R.string.ok), getString(R.string.vehicle_entry), controller.getPermitStartTime(), controller.getPermitEndTime());
                            wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_DATE_TIME_ENTRY);
                        } else if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_ZONE)) {
                            logEvent(MobileEventDesc.WRONG_ZONE_PERMIT, "Wrong Zone permit scanned");
                            PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Wrong Location2", getString(R.string.ok), getString(R.string.vehicle_entry));
                            wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_ZONE_ENTRY);
                        } else {
                            completeOneTouchAction();
                        }
                    } else {
                        completeOneTouchAction();
                    }
                }
            }
        } else if (totalCount > 1) {
            Intent intent = new Intent(this, ListOfPermitActivity.class);
            intent.putExtra("PlateNumber", plateNumber);
            intent.putExtra("PermitNumber", permitNumber);
            startActivity(intent);
            overrideTransition();
        } else {
            textVehiclePlateNumber.setText(plateNumber);
            controller.checkVehiclePermit2(plateNumber, permitNumber, useLocation);
            textPermitScheduleDetails.setText(VehicleStatusController.getVehicleInfoDetails());
            if (!TextUtils.isEmpty(permitNumber)) {
                VehiclePermit matchingPermit = GApplication.getDataSource().getVehiclePermit(permitNumber);

                if (matchingPermit == null) {
                    ToastManager.showWarning(this, "No vehicle linked to this permit");

                    logEvent(MobileEventDesc.NO_VEHICLE_LINK_PERMIT, "No vehicle linked to permit '" + permitNumber + "'");
                }
            }
            makeId = controller.getVehicleShortInfo().getMakeID();
            displayLogo();
            updateDisplay(null);
            checkForAdmin();
            completeOneTouchAction();
        }
    }

    /**
     * The search menu replaces this screen, and this activity finishes.
     */
    private void startSearch() {
        Intent searchMenu = new Intent(this, SearchVehiclesMenuActivity.class);
        startActivity(searchMenu);
        finish();
        overrideTransition();
    }

    @Override
    public void onConfirmButtonClick() {
        // The early/late dialog's positive button is "turned away".
        if (warningDialog != null && warningDialog.isVisible()) {
            // The early/late dialog takes priority over the tagged dialogs. The result is recorded
            // through dialogType, so it must still hold the type set by buildDialog.
            onButton2Click();
            return;
        }
        // All three dialogs are looked up before any branch shows a new dialog. A dialog shown
        // below is therefore not among these references, and every path that shows one returns or
        // ends the method.
        PermitWarningDialogFragment permitWarningDialogFragmentEntry = (PermitWarningDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_WRONG_ZONE_ENTRY);
        PermitWarningDialogFragment permitWarningDialogFragmentWrongDateTimeEntry = (PermitWarningDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_WRONG_DATE_TIME_ENTRY);
        PermitWarningDialogFragment permitLostDialog = (PermitWarningDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_LOST_PERMIT);
        if (permitLostDialog != null && permitLostDialog.isVisible()) {
            // Marks the lost/stolen/damaged warning as accepted. The steps below then apply the
            // remaining location and time checks before admitting the vehicle.
            lostPermitConfirmed = true;
            int eventLocationId = GApplication.getDataSource().getEnforcementLocationByPermit2(controller.getPermitId());
            List<Integer> permitTypeLocationList = GApplication.getDataSource().getLocationsByPermitType(controller.getPermitTypeId());
            int currentLocationId = PreferencesHelper.getEnforcementLocationId();

            if (controller.Is_slotPermit()) {
                if (controller.getShowDialog() == 1 || controller.getShowDialog() == 2) {
                    // In this early/late slot branch, wrong location is tested before wrong time,
                    // which is the reverse of the order used in oneTouchPlateNumberCheck.
                    if (Consts.SHOW_WRONG_LOCATION_DIALOG && eventLocationId != currentLocationId && !permitTypeLocationList.contains(currentLocationId)) {
                        logEvent(MobileEventDesc.WRONG_ZONE_PERMIT, "Wrong Zone permit scanned");
                        PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Wrong Location2",
                                getString(R.string.ok), getString(R.string.vehicle_entry));
                        wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_ZONE_ENTRY);
                        return;
                    } else if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_TIME_ZONE)) {

                        logEvent(MobileEventDesc.WRONG_DATETIME_PERMIT, "Wrong Date or Time permit scanned");
                        PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Invalid DateTime",
                                getString(R.string.ok), getString(R.string.vehicle_entry), controller.getPermitStartTime(), controller.getPermitEndTime());
                        wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_DATE_TIME_ENTRY);
                        return;
                    } else {
                        processForWarningDialog();
                        // The schedule is updated once the operator answers the early/late dialog.
                    }
                } else {

                    // Slot permits without an early/late flag admit the vehicle through
                    // processCurrentSchedule(true) unless a wrong-time or wrong-zone dialog is
                    // shown first.
                    if (Consts.SHOW_WRONG_LOCATION_DIALOG) {
                        if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_TIME_ZONE)) {

                            // This wrong-time dialog is shown without logging a
                            // WRONG_DATETIME_PERMIT event, unlike the other branches.
                            PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Invalid DateTime", getString(R.string.ok), getString(R.string.vehicle_entry), controller.getPermitStartTime(), controller.getPermitEndTime());
                            wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_DATE_TIME_ENTRY);
                            return;
                        } else if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_ZONE)) {
                            logEvent(MobileEventDesc.WRONG_ZONE_PERMIT, "Wrong Zone permit scanned");
                            PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Wrong Location2", getString(R.string.ok), getString(R.string.vehicle_entry));
                            wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_ZONE_ENTRY);
                            return;
                        } else {
                            processCurrentSchedule(true);
                        }
                    } else {
                        processCurrentSchedule(true);
                    }
                }
            } else {

                if (Consts.SHOW_WRONG_LOCATION_DIALOG) {
                    if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_TIME_ZONE)) {

                        logEvent(MobileEventDesc.WRONG_DATETIME_PERMIT, "Wrong Date or Time permit scanned");
                        PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Invalid DateTime", getString(R.string.ok), getString(R.string.vehicle_entry), controller.getPermitStartTime(), controller.getPermitEndTime());
                        wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_DATE_TIME_ENTRY);
                        return;
                    } else if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_ZONE)) {
                        logEvent(MobileEventDesc.WRONG_ZONE_PERMIT, "Wrong Zone permit scanned");
                        PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Wrong Location2", getString(R.string.ok), getString(R.string.vehicle_entry));
                        wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_ZONE_ENTRY);
                        return;
                    } else {
                        processCurrentSchedule(true);
                    }
                } else {
                    processCurrentSchedule(true);
                }
            }
        }

        // OK on the wrong-zone dialog admits the vehicle anyway. A slot permit with an early/late
        // flag still has to pass the early/late dialog, and the one-touch mode defers to
        // processForScheduleStatusUpdate.
        if (permitWarningDialogFragmentEntry != null && permitWarningDialogFragmentEntry.isVisible()) {
            if (Consts.SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS) {
                if (controller.Is_slotPermit()) {
                    if (controller.getShowDialog() == 1 || controller.getShowDialog() == 2) {
                        processForWarningDialog();
                    } else {
                        processCurrentSchedule(true);

                    }
                } else {
                    processCurrentSchedule(true);
                }
            } else {
                processForScheduleStatusUpdate();
            }
        } else if (permitWarningDialogFragmentWrongDateTimeEntry != null && permitWarningDialogFragmentWrongDateTimeEntry.isVisible()) {

            int eventLocationId = GApplication.getDataSource().getEnforcementLocationByPermit2(controller.getPermitId());
            List<Integer> permitTypeLocationList = GApplication.getDataSource().getLocationsByPermitType(controller.getPermitTypeId());
            int currentLocationId = PreferencesHelper.getEnforcementLocationId();

            if (controller.Is_slotPermit()) {
                if (controller.getShowDialog() == 1 || controller.getShowDialog() == 2) {
                    // The lostPermitConfirmed guard stops the lost dialog from reappearing after
                    // the operator has already accepted it earlier in the same check.
                    if (!lostPermitConfirmed && PermitTypeStatusInfo.getIs_Error(controller.getOrigVehicleState().toString()) == 1 && (controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.STOLEN) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.LOST) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.DAMAGED))) {

                        logEvent();
                        String vState = controller.getOrigVehicleState().toString();
                        PermitWarningDialogFragment lostPermitDialog = PermitWarningDialogFragment.newInstance(vState, getString(R.string.ok), getString(R.string.vehicle_entry), "", "");
                        lostPermitDialog.show(getFragmentManager(), DIALOG_LOST_PERMIT);

                    } else if (Consts.SHOW_WRONG_LOCATION_DIALOG && eventLocationId != currentLocationId && !permitTypeLocationList.contains(currentLocationId)) {
                        logEvent(MobileEventDesc.WRONG_ZONE_PERMIT, "Wrong Zone permit scanned");
                        PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Wrong Location2", getString(R.string.ok), getString(R.string.vehicle_entry));
                        wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_ZONE_ENTRY);
                    } else {
                        processForWarningDialog();
                    }
                } else {
                    if (!lostPermitConfirmed && PermitTypeStatusInfo.getIs_Error(controller.getOrigVehicleState().toString()) == 1 && (controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.STOLEN) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.LOST) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.DAMAGED))) {

                        logEvent();
                        String vState = controller.getOrigVehicleState().toString();
                        PermitWarningDialogFragment lostPermitDialog = PermitWarningDialogFragment.newInstance(vState, getString(R.string.ok), getString(R.string.vehicle_entry), "", "");
                        lostPermitDialog.show(getFragmentManager(), DIALOG_LOST_PERMIT);

                    } else {
                        // The wrong-time test is left out here because that dialog has just been
                        // answered; only a wrong zone can still block admission.
                        if (Consts.SHOW_WRONG_LOCATION_DIALOG) {
                            if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_ZONE)) {
                                logEvent(MobileEventDesc.WRONG_ZONE_PERMIT, "Wrong Zone permit scanned");
                                PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Wrong Location2", getString(R.string.ok), getString(R.string.vehicle_entry));
                                wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_ZONE_ENTRY);
                            } else {
                                processCurrentSchedule(true);
                            }
                        } else {
                            processCurrentSchedule(true);
                        }
                    }
                }
            } else {
                if (!lostPermitConfirmed && PermitTypeStatusInfo.getIs_Error(controller.getOrigVehicleState().toString()) == 1 && (controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.STOLEN) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.LOST) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.DAMAGED))) {

                    logEvent();
                    String vState = controller.getOrigVehicleState().toString();
                    PermitWarningDialogFragment lostPermitDialog = PermitWarningDialogFragment.newInstance(vState, getString(R.string.ok), getString(R.string.vehicle_entry), "", "");
                    lostPermitDialog.show(getFragmentManager(), DIALOG_LOST_PERMIT);

                } else {

                    if (Consts.SHOW_WRONG_LOCATION_DIALOG) {
                        if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_ZONE)) {
                            logEvent(MobileEventDesc.WRONG_ZONE_PERMIT, "Wrong Zone permit scanned");
                            PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Wrong Location2",
                                    getString(R.string.ok), getString(R.string.vehicle_entry));
                            wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_ZONE_ENTRY);
                        } else {
                            processCurrentSchedule(true);
                        }
                    } else {
                        processCurrentSchedule(true);
                    }
                }
            }
        }

    }

    /**
     * Reached from the wrong-zone OK in one-touch mode. Slot permits with an early/late flag get
     * that dialog; every other case goes on to updateScheduleStatus.
     */
    private void processForScheduleStatusUpdate() {
        if (controller.Is_slotPermit()) {
            if (controller.getShowDialog() == 1 || controller.getShowDialog() == 2) {
                processForWarningDialog();
            } else {
                updateScheduleStatus();
            }
        } else {
            updateScheduleStatus();
        }
    }

    private void updateScheduleStatus() {
        // Lost, stolen or damaged original states start the schedule at once, because the operator
        // has already confirmed the warning.
        if (controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.LOST) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.STOLEN) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.DAMAGED)) {
            processCurrentSchedule(true);
        } else {
            if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_ZONE) || controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_TIME_ZONE) || controller.getVehicleState().equals(VehicleStatus.VehicleState.DIFFERENT_EVENT)) {
                // For a wrong-zone, wrong-time or different-event result, original state values 1,
                // 2, 3, 4, 6 and 8 all start the schedule, and any other value leaves it
                // untouched.
                switch (controller.getOrigVehicleState().getValue()) {
                    case 1:
                    case 2:
                        processCurrentSchedule(true);
                        break;

                    case 3:
                        processCurrentSchedule(true);
                        break;
                    case 4:
                        processCurrentSchedule(true);
                        break;
                    case 6:
                    case 8:
                        processCurrentSchedule(true);
                        break;
                }
            } else {
                // Any other state is handled by the normal one-touch toggle.
                completeOneTouchAction();
            }
        }
    }

    private void processForWarningDialog() {
        // The logo and status are refreshed before the dialog appears, so the screen shows the
        // vehicle behind it.
        displayLogo();
        updateDisplay(null);

        // Every caller reaches this only when getShowDialog is 1 or 2, which is when buildDialog
        // returns a dialog and not null.
        warningDialog = buildDialog();
        warningDialog.show(getFragmentManager(), "PermitWarningDialogFragment");
    }

    protected DialogFragment buildDialog() {
        DialogFragment dialog = null;
        String vState;
        // Value 1 builds the "Too Soon" dialog and 2 the "Too Late" dialog, each recording
        // dialogType for the button callbacks. Any other value returns null and leaves dialogType
        // unchanged.
        switch (controller.getShowDialog()) {
            case 1:
                vState = "Too Soon";
                dialogType = ActiveDialogType.VEHICLE_EARLY_ADMITTED_DIALOG;
                dialog = PermitWarningDialogFragment.newInstance(vState, "ALLOW ENTRY ANYWAY", "TURNED AWAY EARLY");
                break;
            case 2:
                vState = "Too Late";
                dialogType = ActiveDialogType.VEHICLE_LATE_ADMITTED_DIALOG;
                dialog = PermitWarningDialogFragment.newInstance(vState, "ALLOW ENTRY ANYWAY", "TURNED AWAY LATE");
                break;
            default:
                break;
        }
        return dialog;
    }

    protected void completeOneTouchAction() {
        MobileEventDesc eventDesc = MobileEventDesc.UNKNOWN;

        // Works as a toggle on the current state: booked or not started becomes started, any
        // admitted state becomes completed, and departed is restarted. Only these three cases fall
        // through to save and log.
        switch (controller.getVehicleState()) {
            case BOOKED:
            case NOT_STARTED:
                controller.startCurrentSchedule();
                eventDesc = MobileEventDesc.VEHICLE_ADMITTED;
                break;
            case ADMITTED:
            case ADMITTED_EARLY:
            case ADMITTED_LATE:
                controller.completeCurrentSchedule();
                eventDesc = MobileEventDesc.VEHICLE_DEPARTED;
                break;
            case DEPARTED:
                controller.restartCurrentSchedule();
                eventDesc = MobileEventDesc.VEHICLE_READMITTED;
                break;
            // The warning states log an event and show a status message, then return without
            // saving the controller or changing the schedule.
            case WRONG_ZONE: {
                logEvent(MobileEventDesc.VEHICLE_WRONG_ZONE, "Permit " + controller.getPermitNumber() + " is not valid for zone " + PreferencesHelper.getEnforcementZoneName(), false, false);
                StatusDetails statusDetails = WrongZoneStatusDetails.newInstance(controller);
                updateDisplay(statusDetails.getMessage());
                return;
            }
            case DIFFERENT_EVENT: {
                logEvent(MobileEventDesc.VEHICLE_NOT_FOUND, "Permit " + controller.getPermitNumber() + " is not valid for event " + PreferencesHelper.getEnforcementEventName(), false, false);
                StatusDetails statusDetails = DifferentEventStatusDetails.newInstance(controller);
                updateDisplay(statusDetails.getMessage());
                return;
            }
            case WRONG_TIME_ZONE: {
                logEvent(MobileEventDesc.WRONG_DATETIME_PERMIT, "Permit " + controller.getPermitNumber() + " is not valid on this time ", false, false);
                // WRONG_TIME_ZONE and the lost, damaged and stolen states all take their message
                // from DifferentEventStatusDetails.
                StatusDetails statusDetails = DifferentEventStatusDetails.newInstance(controller);
                updateDisplay(statusDetails.getMessage());
                return;
            }
            case LOST: {
                logEvent(MobileEventDesc.LOST, "This permit has been reported " + controller.getVehicleState().toString(), false, false);
                StatusDetails statusDetails = DifferentEventStatusDetails.newInstance(controller);
                updateDisplay(statusDetails.getMessage());
                return;
            }
            case DAMAGED: {
                logEvent(MobileEventDesc.DAMAGED, "This permit has been reported " + controller.getVehicleState().toString(), false, false);
                StatusDetails statusDetails = DifferentEventStatusDetails.newInstance(controller);
                updateDisplay(statusDetails.getMessage());
                return;
            }
            case STOLEN: {
                logEvent(MobileEventDesc.STOLEN, "This permit has been reported " + controller.getVehicleState().toString(), false, false);
                StatusDetails statusDetails = DifferentEventStatusDetails.newInstance(controller);
                updateDisplay(statusDetails.getMessage());
                return;
            }
            // NOT_FOUND only logs and warns. The event uses the permitNumber field, while the
            // notes use the controller's permit number.
            case NOT_FOUND:
                logEvent(MobileEventDesc.NO_VEHICLE_LINK_PERMIT, "No Vehicle linked to permit '" + permitNumber + "'");
                ToastManager.showWarning(this, "No vehicle linked to this permit");
                return;

            default:
                return;
        }
        // saveState runs before the event is logged, so the logged change matches the stored
        // schedule state.
        displayLogo();
        updateDisplay(null);
        controller.saveState();
        logEvent(eventDesc, "Schedule updated for permit " + permitNumber, true, false);

    }

    @OnClick({R.id.buttonEntry, R.id.buttonExit, R.id.buttonLinkVehicle})
    public void onVehicleEntryExit(View v) {
        // The button's tag, compared ignoring case, selects the action: "ENTRY", "EXIT" or
        // "LINK_VEHICLE".
        if (v.getTag().toString().equalsIgnoreCase("ENTRY")) {

            // Entry repeats the one-touch warning tests. A confirmed entry always starts the
            // schedule through processCurrentSchedule(true) rather than the completeOneTouchAction
            // toggle.
            int eventLocationId = GApplication.getDataSource().getEnforcementLocationByPermit2(controller.getPermitId());
            List<Integer> permitTypeLocationList = GApplication.getDataSource().getLocationsByPermitType(controller.getPermitTypeId());
            int currentLocationId = PreferencesHelper.getEnforcementLocationId();

            // In the early/late slot branch, lost/stolen/damaged is tested first, then wrong time,
            // then wrong location, and finally the early/late dialog.
            if (controller.Is_slotPermit()) {
                if (controller.getShowDialog() == 1 || controller.getShowDialog() == 2) {
                    if (PermitTypeStatusInfo.getIs_Error(controller.getOrigVehicleState().toString()) == 1 && (controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.STOLEN) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.LOST) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.DAMAGED))) {
                        String vState = controller.getOrigVehicleState().toString();

                        logEvent();
                        PermitWarningDialogFragment lostPermitDialog = PermitWarningDialogFragment.newInstance(vState, getString(R.string.ok), getString(R.string.vehicle_entry), "", "");
                        lostPermitDialog.show(getFragmentManager(), DIALOG_LOST_PERMIT);

                    } else if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_TIME_ZONE)) {

                        logEvent(MobileEventDesc.WRONG_DATETIME_PERMIT, "Wrong Date or Time permit scanned");
                        PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Invalid DateTime",
                                getString(R.string.ok), getString(R.string.vehicle_entry), controller.getPermitStartTime(), controller.getPermitEndTime());
                        wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_DATE_TIME_ENTRY);

                    } else if (Consts.SHOW_WRONG_LOCATION_DIALOG && eventLocationId != currentLocationId && !permitTypeLocationList.contains(currentLocationId)) {
                        logEvent(MobileEventDesc.WRONG_ZONE_PERMIT, "Wrong Zone permit scanned");
                        PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Wrong Location2",
                                getString(R.string.ok), getString(R.string.vehicle_entry));
                        wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_ZONE_ENTRY);

                    } else {
                        processForWarningDialog();
                    }
                } else {
                    // Slot permits without an early/late flag test lost/stolen/damaged, then wrong
                    // zone or wrong time when SHOW_WRONG_LOCATION_DIALOG is set, and then admit.
                    if (PermitTypeStatusInfo.getIs_Error(controller.getOrigVehicleState().toString()) == 1 && (controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.STOLEN) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.LOST) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.DAMAGED))) {
                        String vState = controller.getOrigVehicleState().toString();

                        logEvent();
                        PermitWarningDialogFragment lostPermitDialog = PermitWarningDialogFragment.newInstance(vState, getString(R.string.ok), getString(R.string.vehicle_entry), "", "");
                        lostPermitDialog.show(getFragmentManager(), DIALOG_LOST_PERMIT);

                    } else {
                        if (Consts.SHOW_WRONG_LOCATION_DIALOG) {
                            if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_ZONE)) {
                                logEvent(MobileEventDesc.WRONG_ZONE_PERMIT, "Wrong Zone permit scanned");
                                PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Wrong Location2",
                                        getString(R.string.ok), getString(R.string.vehicle_entry));
                                wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_ZONE_ENTRY);
                            } else if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_TIME_ZONE)) {

                                logEvent(MobileEventDesc.WRONG_DATETIME_PERMIT, "Wrong Date or Time permit scanned");
                                PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Invalid DateTime",
                                        getString(R.string.ok), getString(R.string.vehicle_entry), controller.getPermitStartTime(), controller.getPermitEndTime());
                                wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_DATE_TIME_ENTRY);
                            } else {
                                processCurrentSchedule(true);
                            }
                        } else {
                            processCurrentSchedule(true);
                        }
                    }
                }
            } else {

                // For non-slot permits the lost test reads getVehicleState rather than the
                // original state and does not consult getIs_Error. The wrong-time and wrong-zone
                // dialogs here do not depend on SHOW_WRONG_LOCATION_DIALOG.
                if (controller.getVehicleState().equals(VehicleStatus.VehicleState.LOST) || controller.getVehicleState().equals(VehicleStatus.VehicleState.STOLEN) || controller.getVehicleState().equals(VehicleStatus.VehicleState.DAMAGED)) {
                    String vState = controller.getOrigVehicleState().toString();
                    logEvent();
                    PermitWarningDialogFragment lostPermitDialog = PermitWarningDialogFragment.newInstance(vState, getString(R.string.ok), getString(R.string.vehicle_entry), "", "");
                    lostPermitDialog.show(getFragmentManager(), DIALOG_LOST_PERMIT);
                } else if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_TIME_ZONE)) {

                    logEvent(MobileEventDesc.WRONG_DATETIME_PERMIT, "Wrong Date or Time permit scanned");
                    PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Invalid DateTime",
                            getString(R.string.ok), getString(R.string.vehicle_entry), controller.getPermitStartTime(), controller.getPermitEndTime());
                    wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_DATE_TIME_ENTRY);
                } else if (controller.getVehicleState().equals(VehicleStatus.VehicleState.WRONG_ZONE)) {
                    logEvent(MobileEventDesc.WRONG_ZONE_PERMIT, "Wrong Zone permit scanned");
                    PermitWarningDialogFragment wrongZoneDialog = PermitWarningDialogFragment.newInstance("Wrong Location2",
                            getString(R.string.ok), getString(R.string.vehicle_entry));
                    wrongZoneDialog.show(getFragmentManager(), DIALOG_WRONG_ZONE_ENTRY);
                } else {
                    processCurrentSchedule(true);
                }

            }
        } else if (v.getTag().toString().equalsIgnoreCase("EXIT")) {
            // Exit completes the current schedule without any warning checks.
            processCurrentSchedule(false);
        } else if (v.getTag().toString().equalsIgnoreCase("LINK_VEHICLE")) {
            // Linking is offered only for a known permit number that has no plate and is not
            // "NONE" (compared ignoring case), which is the same test checkForAdmin uses to show
            // the button.
            if (!TextUtils.isEmpty(permitNumber) && TextUtils.isEmpty(plateNumber) && !permitNumber.equalsIgnoreCase("NONE")) {
                linkVehicle();
            }
        }
    }

    /**
     * Passes only the permit number to LinkVehicleActivity and finishes this screen.
     */
    private void linkVehicle() {
        Intent intent = new Intent(this, LinkVehicleActivity.class);
        intent.putExtra("PermitNumber", permitNumber);
        startActivity(intent);
        finish();
        overrideTransition();
    }


    @Override
    public void onQRCodeReadSuccess(String tagText) {
        // The logo replaces the scanner first, which also clears the back stack and shows the
        // floating buttons again.
        displayVehiclePhoto();
        // Only the first line of the trimmed QR text is used as the permit number. For example,
        // "AB12\nextra" gives "AB12".
        String[] qrCodeWords = tagText.trim().split("\n");
        if (qrCodeWords == null) {
            ToastManager.showError(this, "QR code does not contain a valid booking reference");
        } else {
            String qrCode = qrCodeWords[0];
            if (TextUtils.isEmpty(qrCode)) {
                ToastManager.showWarning(this, "QR Code could not be read!");

            } else {
                if (Consts.USE_LOCATION_IN_PERMIT_SEARCH) {
                    useLocation = true;
                } else {
                    useLocation = false;
                }
                permitNumber = qrCode;
                logger.debug("qrCode: " + qrCode);
                // A stored permit supplies the plate. An unknown permit leaves the plate empty, so
                // only the permit number can match schedules.
                VehiclePermit matchingPermit = GApplication.getDataSource().getVehiclePermit(qrCode);
                if (matchingPermit != null) {
                    plateNumber = matchingPermit.getPlateNumber();
                } else {
                    plateNumber = "";
                }
                // The schedule count uses the eventId field from setupUi, the same as the manual
                // check.
                long vehicleId = GApplication.getDataSource().getVehicleIdByPlateNumber2(plateNumber);
                int totalCount = GApplication.getDataSource().countTotalPermitScheduleByVehicleIdORPermitNumber(vehicleId, eventId, permitNumber, useLocation);
                logger.debug("totalCount: " + totalCount);
                // One or more matches run the configured check, which opens the permit list itself
                // when more than one schedule matches.
                if (totalCount >= 1) {
                    logEvent(MobileEventDesc.VEHICLE_SEARCH_BY_QR_CODE, "QR code scan " + qrCode + " matched booking reference " + permitNumber, true, false);
                    if (Consts.SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS) {
                        manualPlateNumberCheck();
                    } else {
                        oneTouchPlateNumberCheck();
                    }
                } else if (totalCount == 0) {

                    plateNumber = "";
                    ToastManager.showWarning(this, "No vehicle linked to this permit");
                    logEvent(MobileEventDesc.VEHICLE_SEARCH_BY_QR_CODE, "No vehicle linked to this permit", false, false);
                    // resetUi clears the fields and permit values; the Entry/Exit buttons are
                    // hidden separately because resetUi does not touch them.
                    resetUi();
                    buttonsCheckVehicleVapps.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(permitNumber)) {
                        logEvent(MobileEventDesc.NO_VEHICLE_LINK_PERMIT, "No vehicle linked to permit '" + permitNumber + "'");
                    }
                }
            }
        }
    }

    protected void updateDisplay(String message) {
        // A non-empty message only replaces the status display text. An empty or null message
        // refreshes everything from the controller.
        if (!TextUtils.isEmpty(message)) {
            statusDisplay.showMessage(message);
        } else {
            // The permitNumber field is overwritten with the controller's permit number, so the
            // events logged afterwards use the checked permit.
            permitNumber = controller.getPermitNumber();
            textVehiclePermitNumber.setText(controller.getPermitNumber());
            statusDisplay.setStatusLine1(controller.getPermitTypeName());
            if (controller.Is_slotPermit()) {
                switch (controller.getShowDialog()) {
                    case 1:
                    case 2:
                        statusDisplay.setStatusLine2(controller.getOrigVehicleState().toString());
                        break;
                    default:
                        if (controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.LOST) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.STOLEN) || controller.getOrigVehicleState().equals(VehicleStatus.VehicleState.DAMAGED)) {
                            statusDisplay.setStatusLine2(controller.getOrigVehicleState().toString());
                        } else {
                            statusDisplay.setStatusLine2(controller.getVehicleState().toString());
                        }
                        break;
                }
            } else {
                statusDisplay.setStatusLine2(controller.getVehicleState().toString());
            }
            statusDisplay.setStatusLine3(controller.getCarParkLocation().toString());
            statusDisplay.updateStatus();
        }
        // Runs for both kinds of update, so the details text is always scrolled to the top and
        // visible.
        updateDriDisplayVisibility();
    }

    private void displayVehiclePhoto() {
        // Popping inclusively with a null name empties the whole back stack, scanner included,
        // before the logo is added.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        VehicleLogoFragment photoFragment = VehicleLogoFragment.newInstance(makeId);

        // The new logo is itself added to the back stack, so a later popBackStack removes it
        // again.
        getFragmentManager().beginTransaction().replace(R.id.frameCheckVehiclePhotoOrQrCode, photoFragment).addToBackStack(null).commit();
        isQRScannerVisible = false;
        enableFloatingButtons(true);
    }

    private void updateDriDisplayVisibility() {
        // Scrolls the permit details back to the top, keeps scrolling enabled and makes the
        // details text visible.
        scrollPermitDetails.fullScroll(View.FOCUS_UP);
        scrollPermitDetails.setScrollingEnabled(true);
        textPermitScheduleDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides all three floating buttons together; no single button is switched on its own.
     */
    private void enableFloatingButtons(boolean show) {
        if (show) {
            buttonQRCodeScan.showFloatingActionButton();
            buttonANPRScan.showFloatingActionButton();
            buttonSearch.showFloatingActionButton();
        } else {
            buttonQRCodeScan.hideFloatingActionButton();
            buttonANPRScan.hideFloatingActionButton();
            buttonSearch.hideFloatingActionButton();
        }
    }

    /**
     * Builds event notes according to the event type. Types not listed, including UNKNOWN, return
     * before anything is saved, so nothing is logged for them.
     */
    private void logEvent(MobileEventDesc eventDesc, String message, boolean successful, boolean isEntrance) {
        HandheldEventAdditionalNotes xmlNotes = new HandheldEventAdditionalNotes(eventDesc.toString(), successful);
        switch (eventDesc) {
            case VEHICLE_ADDED_ANPR:
                xmlNotes.setANPRNumber(plateNumber);
                xmlNotes.setLocationPositionId(PreferencesHelper.getLocationPositionId());
                // The entrance and exit flags are always opposite: isEntrance true gives 1 and 0,
                // and false gives 0 and 1.
                xmlNotes.setIsEntrance(isEntrance ? 1 : 0);
                xmlNotes.setIsExit(isEntrance ? 0 : 1);
                break;
            // Search events record the plate as the search term and add the last known location
            // when one is available.
            case VEHICLE_SEARCH_BY_ANPR:
            case VEHICLE_SEARCH_BY_QR_CODE:
                xmlNotes.setSearchTerm(plateNumber);
                xmlNotes.setSearchResult("Plate number has " + (successful ? "" : "not") + " been recognised successfully");
                if (getLastLocation() != null) {
                    xmlNotes.setGeoLocation(getLastLocation());
                }
                break;
            case VEHICLE_ADMITTED:
            case VEHICLE_ADMITTED_EARLY:
            case TURNED_AWAY_TOO_EARLY:
            case VEHICLE_ADMITTED_LATE:
            case TURNED_AWAY_TOO_LATE:
            case VEHICLE_READMITTED:
                xmlNotes.setPlateNumber(plateNumber);
                xmlNotes.setPermitNumber(controller.getPermitNumber());
                break;
            case VEHICLE_DEPARTED:
            case VEHICLE_WRONG_ZONE:
            case VEHICLE_NOT_FOUND:
            case WRONG_DATETIME_PERMIT:
            case LOST:
            case DAMAGED:
            case STOLEN:
                xmlNotes.setPlateNumber(plateNumber);
                xmlNotes.setPermitNumber(controller.getPermitNumber());
                break;
            default:
                return;
        }

        // The event always targets the controller's permit id with the PERMIT target type.
        HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(eventDesc, message, xmlNotes);
        eventInfo.setTargetID(controller.getPermitId());
        eventInfo.setTargetTypeId(SecurityTargetType.PERMIT.getValue());

        // A replication upload is requested only after the event has been stored successfully.
        if (eventInfo.saveToDatabase()) {
            eventInfo.requestReplicationUpload();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // Consumes every touch event except ACTION_UP, which is passed on.
        return (e.getActionMasked() != MotionEvent.ACTION_UP);
    }

    @Override
    public void onButton1Click() {
        // Admits the vehicle early or late, depending on which dialog buildDialog last recorded;
        // other dialog types do nothing.
        switch (dialogType) {
            case VEHICLE_EARLY_ADMITTED_DIALOG:
                if (warningDialog != null) {
                    completeOneTouchAction2(true);
                }
                break;
            case VEHICLE_LATE_ADMITTED_DIALOG:
                if (warningDialog != null) {
                    completeOneTouchAction2(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onButton2Click() {
        // Records the vehicle as turned away early or late, depending on dialogType; other dialog
        // types do nothing.
        switch (dialogType) {
            case VEHICLE_EARLY_ADMITTED_DIALOG:
                if (warningDialog != null) {
                    completeOneTouchAction2(false);
                }
                break;
            case VEHICLE_LATE_ADMITTED_DIALOG:
                if (warningDialog != null) {
                    completeOneTouchAction2(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The early/late dialog's negative button is "allow entry anyway"; the other dialogs' OK only
     * closes them.
     */
    @Override
    public void onCancelButtonClick() {
        // Has no effect unless the early/late dialog is on screen; onButton1Click then admits the
        // vehicle through completeOneTouchAction2(true).
        if (warningDialog != null && warningDialog.isVisible()) {
            onButton1Click();
        }
    }

    protected void completeOneTouchAction2(boolean proc) {
        MobileEventDesc eventDesc = MobileEventDesc.UNKNOWN;

        // proc true admits the vehicle and false turns it away, for the early or the late case
        // selected by dialogType. An unexpected type updates nothing and logs nothing, because
        // logEvent ignores UNKNOWN.
        switch (dialogType) {
            case VEHICLE_EARLY_ADMITTED_DIALOG: {
                if (proc) {
                    controller.updateAdmittedEarlyStatus();
                    eventDesc = MobileEventDesc.VEHICLE_ADMITTED_EARLY;
                } else {
                    controller.updateTurnedAwayEarlyStatus();
                    eventDesc = MobileEventDesc.TURNED_AWAY_TOO_EARLY;
                }
                break;
            }
            case VEHICLE_LATE_ADMITTED_DIALOG: {
                if (proc) {
                    controller.updateAdmittedLateStatus();
                    eventDesc = MobileEventDesc.VEHICLE_ADMITTED_LATE;
                } else {
                    controller.updateTurnedAwayLateStatus();
                    eventDesc = MobileEventDesc.TURNED_AWAY_TOO_LATE;
                }
                break;
            }
            default:
                break;
        }
        // The controller's status and dialog flag are cleared before updateDisplay, so the status
        // line follows the non-early/late rule and a later check does not reopen the dialog.
        controller.status = 0;
        controller.setshowDialog(0);
        displayLogo();
        buttonsCheckVehicleVapps.setVisibility(View.GONE);
        updateDisplay(null);

        // As in completeOneTouchAction, state is saved before the event is logged.
        controller.saveState();
        logEvent(eventDesc, "Schedule updated for permit " + permitNumber, true, false);
    }

    /**
     * proc true starts the current schedule (admitted) and false completes it (departed). The
     * Entry/Exit row is then hidden and the status refreshed from the controller.
     */
    private void processCurrentSchedule(boolean proc) {
        MobileEventDesc eventDesc = MobileEventDesc.UNKNOWN;

        if (proc) {
            controller.startCurrentSchedule();
            eventDesc = MobileEventDesc.VEHICLE_ADMITTED;
        } else {
            controller.completeCurrentSchedule();
            eventDesc = MobileEventDesc.VEHICLE_DEPARTED;
        }
        buttonsCheckVehicleVapps.setVisibility(View.GONE);
        updateDisplay(null);

        // The event message uses permitNumber, which updateDisplay has just copied from the
        // controller.
        controller.saveState();
        logEvent(eventDesc, "Schedule updated for permit " + permitNumber, true, false);
    }

    /**
     * Every event type is saved and marked successful. Only the wrong-zone, wrong-date-time and
     * no-link types add plate or permit details to the notes.
     */
    private void logEvent(MobileEventDesc eventDesc, String message) {
        HandheldEventAdditionalNotes xmlNotes = new HandheldEventAdditionalNotes(eventDesc.toString(), true);
        switch (eventDesc) {
            case WRONG_ZONE_PERMIT:
                xmlNotes.setPlateNumber(plateNumber);
                xmlNotes.setPermitNumber(controller.getPermitNumber());
                break;
            case WRONG_DATETIME_PERMIT:
                xmlNotes.setPlateNumber(plateNumber);
                xmlNotes.setPermitNumber(controller.getPermitNumber());
                break;
            // No-link events record only the controller's permit number, since no plate is known.
            case NO_VEHICLE_LINK_PERMIT:
                xmlNotes.setPermitNumber(controller.getPermitNumber());
                break;
            default:
                break;
        }

        HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(eventDesc, message, xmlNotes);
        eventInfo.setTargetID(controller.getPermitId());
        eventInfo.setTargetTypeId(SecurityTargetType.PERMIT.getValue());
        if (eventInfo.saveToDatabase()) {
            eventInfo.requestReplicationUpload();
        }
    }

    public void logEvent() {
        // Maps a lost, damaged or stolen original state to its own event type. Any other state
        // logs nothing.
        switch (controller.getOrigVehicleState()) {
            case LOST:
                this.logEvent(MobileEventDesc.LOST, VehicleStatus.VehicleState.LOST.toString() + " permit scanned");
                break;
            case DAMAGED:
                this.logEvent(MobileEventDesc.DAMAGED, VehicleStatus.VehicleState.DAMAGED.toString() + " Permit scanned");
                break;
            case STOLEN:
                this.logEvent(MobileEventDesc.STOLEN, VehicleStatus.VehicleState.STOLEN.toString() + " permit scanned");
                break;
        }
    }

    private void checkForAdmin() {
        // The link button appears for a permit with no plate only when the current user is an
        // admin. If the user is not an admin, its visibility is left unchanged, and any other
        // permit state hides it.
        if (!TextUtils.isEmpty(permitNumber) && TextUtils.isEmpty(plateNumber) && !permitNumber.equalsIgnoreCase("NONE")) {
            if (appUser != null && appUser.isAdmin())
                buttonsLinkVehicle.setVisibility(View.VISIBLE);
        } else {
            buttonsLinkVehicle.setVisibility(View.GONE);
        }
    }
}
