/*
 * Drives the handheld's sign-in screen, which accepts either a login name and password or an NFC
 * card tap followed by a PIN. Tapping an input opens FullScreenKeyboard for a result, and
 * TextWatchers copy each field into the fields the login path reads. When a network is available,
 * onLoginButtonClick passes the credentials to a service through startLoginService, and
 * LoginServiceBroadcastReceiver handles the reply: on valid credentials it stores a hashed offline
 * token and calls completeLogin. Without a network, completeLogin runs directly, but only if a
 * stored token matches the credentials and its session is still active. The receiver is registered
 * only between onStart and onStop, so replies broadcast while the activity is stopped never reach
 * it.
 */
package ie.telrelix.gticket.activity;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;

import ie.telrelix.clientlib.content.IntentHelper;
import ie.telrelix.clientlib.content.PackageHelper;
import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.SecurityTagType;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.security.hashing.PasswordHash;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.common.HexHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.activity.users.ResetPasswordStep1StartActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NetworkAwareActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.dialogs.ProgressDialogHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.events.NetworkStateChangedEvent;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.AppUserOfflineToken;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.users.ResetPasswordData;
import ie.telrelix.gticket.services.JobScheduledMaintenanceService;
import ie.telrelix.gticket.services.ReplicationService;
import ie.telrelix.gticket.services.firebase.FirebaseNetworkManager;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.services.webapi.HandheldDetailsService;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.services.webapi.models.StartupDetails;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.Organisation;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends NetworkAwareActivity implements View.OnTouchListener, OnTwoButtonDialogClickListener {

    private static final Logger logger = LoggerFactory.getLogger(LoginActivity.class);

    /**
     * Request code for FullScreenKeyboard launches; onActivityResult ignores results that carry
     * any other code.
     */
    private static final int REQUEST_CODE_LOGIN = 10099;
    private static final int REQUEST_CHECK_HANDHELD_ACTIVATION = 10017;

    /**
     * Tag passed to showRetryDialog. onConfirmButtonClick looks the fragment up by this tag to
     * decide whether a confirm should restart the login service.
     */
    private static final String DIALOG_LOGIN_FAILED = "DIALOG_LOGIN_FAILED";

    /**
     * Static, so one value is shared by every instance and outlives the activity; it is
     * overwritten on each NetworkStateChangedEvent.
     */
    protected static int signalStrength = 99;

    /**
     * Bundle keys shared by onSaveInstanceState and restoreState; the two methods must use the
     * same key for each value.
     */
    private static final String STATE_TAG_NUMBER = "tagNumber";
    private static final String STATE_USER_LOGIN = "userLogin";
    private final static String STATE_PIN_CODE_MODE = "pinCodeMode";
    private final static String STATE_PIN_CODE = "PinCode";
    private static final String STATE_ACTIVATION_CHECKED = "ActivationAlreadyChecked";

    /**
     * True while the card-and-PIN form is shown. An NFC tag arrival sets it and a back press
     * clears it, and it decides which credentials are sent, checked offline, hashed and logged.
     */
    private boolean pinCodeMode;
    private boolean activationChecked;

    /**
     * Hex form of the last tapped tag's ID. switchUIMode clears it whenever password mode is
     * shown.
     */
    private String tagNumber;
    /**
     * Organisation name from the startup details or the local data source; it is appended to
     * failure messages that contain "Login failed".
     */
    private String orgName;
    private String displayName;
    private String handheldId;
    /**
     * The TextWatchers keep these equal to the field text. userLoginName is also overwritten by
     * the service result or the offline token, and set to null when PIN mode is shown.
     */
    private String userLoginName;
    private String userPassword;
    private String userPinCode;


    private Resources resources;

    private IntentFilter intentFilter;
    private LoginServiceBroadcastReceiver loginBroadcastReceiver;

    /**
     * Identity of the signed-in user, filled either from a RESULT_CREDENTIALS_VALID broadcast or
     * from a matching offline token. completeLogin, saveOfflineToken and logEvent read these
     * fields. isAdmin is only set by the broadcast, so it stays false after an offline login.
     */
    private long currentUserID;
    private int organisationID;
    private int logoOrgID;
    private int CompanyId;
    private boolean isAdmin = false;

    /**
     * Injected by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    @BindView(R.id.logoImage)
    ImageView logoImage;
    @BindView(R.id.edit_user_login_name_login)
    TextView editLoginName;
    @BindView(R.id.edit_user_password_login)
    TextView editLoginPassword;
    @BindView(R.id.edit_login_pincode_login)
    TextView editTextLoginPinCode;
    @BindView(R.id.button_login)
    Button buttonLogin;
    @BindView(R.id.text_activation_error_login)
    TextView textActivationError;
    @BindView(R.id.text_bottom_imei)
    TextView text_bottom_imei;
    @BindView(R.id.text_forgot_password_login)
    TextView textForgotPassword;
    @BindView(R.id.text_login_bottom_info)
    TextView textBottomInfo;

    /**
     * Built by setupNFC only when the device has an adapter; nfcAdapterAvailable guards foreground
     * dispatch in onResume.
     */
    private NfcAdapter nfcAdapter;
    private boolean nfcAdapterAvailable;
    private boolean nfcEnabled;
    private PendingIntent nfcPendingIntent;
    private String[][] nfcTechLists;
    private IntentFilter[] nfcIntentFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Must follow setContentView so the bound views exist in the inflated layout.
        ButterKnife.bind(this);

        // The device UUID is saved to preferences here and sent as deviceSerial with every
        // credential check.
        handheldId = HardwareHelper.getDeviceUUID(GApplication.getContext());
        PreferencesHelper.setHandheldID(handheldId);
        // Only the last four characters are shown; for example, an ID ending in "9f3c" displays as
        // "9f3c".
        text_bottom_imei.setText(handheldId.substring(handheldId.length() - 4));


        // setupNFC runs before the UI is set up, so the disabled-NFC dialog can appear over the
        // form.
        setupNFC();
        setupUI();

        // Runs after setupUI so that setting editLoginName fires its TextWatcher. switchUIMode
        // then applies the restored mode, which clears either the restored login name or the
        // restored tag number.
        restoreState(savedInstanceState);
        updateUI();
        switchUIMode();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister calls in onStop, so the login receiver and the event bus
        // subscription exist only while the activity is started.
        registerReceivers();
        EventBusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A progress dialog opened by startLoginService is closed here, because the broadcast that
        // would normally dismiss it is no longer received once the receiver is unregistered.
        ProgressDialogHelper.dismiss();
        unregisterReceivers();
        EventBusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While resumed, tag intents are routed to this activity through nfcPendingIntent and
        // arrive in onNewIntent instead of going to other apps.
        if (nfcAdapterAvailable)
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, nfcTechLists);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch must be disabled before the activity leaves the foreground; this
        // checks the adapter itself rather than nfcAdapterAvailable.
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The mode flags are always saved; strings are saved only when present, so restoreState
        // reads null for absent ones.
        outState.putBoolean(STATE_PIN_CODE_MODE, pinCodeMode);
        outState.putBoolean(STATE_ACTIVATION_CHECKED, activationChecked);
        if (tagNumber != null) {
            outState.putString(STATE_TAG_NUMBER, tagNumber);
        }
        if (userPinCode != null) {
            outState.putString(STATE_PIN_CODE, this.userPinCode);
        }
        if (!TextUtils.isEmpty(userLoginName)) {
            outState.putString(STATE_USER_LOGIN, userLoginName);
        }
        super.onSaveInstanceState(outState);
    }

    private void restoreState(Bundle savedInstanceState) {
        // Nothing is restored on a fresh launch, so every field keeps its default.
        if (savedInstanceState == null) return;

        this.pinCodeMode = savedInstanceState.getBoolean(STATE_PIN_CODE_MODE);
        this.userPinCode = savedInstanceState.getString(STATE_PIN_CODE);
        this.activationChecked = savedInstanceState.getBoolean(STATE_ACTIVATION_CHECKED);
        this.tagNumber = savedInstanceState.getString(STATE_TAG_NUMBER);
        this.userLoginName = savedInstanceState.getString(STATE_USER_LOGIN);
        if (!TextUtils.isEmpty(userLoginName)) {
            editLoginName.setText(userLoginName);
        }
    }

    /**
     * switch back to the login name / password mode instead of leaving the screen
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the back key never leaves this screen. It hides any activation
        // error and returns to password mode, which also clears tagNumber.
        pinCodeMode = false;
        textActivationError.setVisibility(View.INVISIBLE);
        textActivationError.setText(null);
        switchUIMode();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning true for down and move events keeps the view's own touch handling, such as
        // focus and the soft keyboard, from running. Only the up event opens FullScreenKeyboard
        // and passes the event on.
        boolean consumed = true;

        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent(this, FullScreenKeyboard.class);
            String originalText = ((TextView) v).getText().toString();
            // The view's tag names the field. It is sent as Caller and echoed back, so
            // onActivityResult can route the entered text to the right field.
            String originator = ((TextView) v).getTag().toString();
            String hint = ((TextView) v).getHint().toString();
            String keyboardType = FullKeyboardType.ALPHANUMERIC.toString();

            // The PIN field gets a numeric keyboard limited to 6 characters; every other field
            // uses the alphanumeric keyboard.
            if (originator.equalsIgnoreCase("PINCODE")) {
                keyboardType = FullKeyboardType.NUMBERS.toString();
                intent.putExtra("MaxLength", 6);
            }

            intent.putExtra("InputType", keyboardType);
            intent.putExtra("Caller", originator);
            intent.putExtra("OriginalText", originalText);

            // The PasswordMode extra is added only when the caller tag equals "PasswordMode",
            // ignoring case.
            if (originator.equalsIgnoreCase("PasswordMode")) {
                intent.putExtra("PasswordMode", true);
            }

            intent.putExtra("Hint", hint);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
            overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
            consumed = false;
        }
        return consumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent, as when the keyboard is closed without returning data, leaves
        // every field unchanged.
        if (data == null) {
            return;
        }

        if (requestCode == REQUEST_CODE_LOGIN) {

            if (resultCode != RESULT_CANCELED) {

                String originator = data.getStringExtra("Caller");
                String enteredText = data.getStringExtra("EnteredText");

                // Caller is upper-cased before matching, so "Pincode" and "PINCODE" both reach the
                // PIN field. An unknown caller is ignored, and setting the text fires the matching
                // TextWatcher.
                switch (originator.toUpperCase()) {
                    case ("PASSWORD"):
                        editLoginPassword.setText(enteredText);
                        break;
                    case ("LOGIN"):
                        editLoginName.setText(enteredText);
                        break;
                    case ("PINCODE"):
                        editTextLoginPinCode.setText(enteredText);
                        break;
                }
            }
        }
    }

    private void setupUI() {

        // Cached for onLoginButtonClick, which reads the offline error string from it.
        resources = this.getResources();

        updateLogo();

        // These watchers keep userLoginName, userPassword and userPinCode in step with every edit,
        // including text set by onActivityResult, restoreState and onNewIntent.
        editLoginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                userLoginName = s.toString();
            }
        });

        editLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                userPassword = s.toString();
            }
        });

        editTextLoginPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                userPinCode = s.toString();
            }
        });

        // This activity is the touch listener for all three inputs, so each one opens the
        // full-screen keyboard.
        editLoginName.setOnTouchListener(this);
        editLoginPassword.setOnTouchListener(this);
        editTextLoginPinCode.setOnTouchListener(this);

        textForgotPassword.setPaintFlags(textForgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The printer-tested flag is reset every time this screen is created.
        PreferencesHelper.setPrinterTested(false);
    }

    private void updateUI() {

        // Use Retrofit to get StartUp details which will include:
        // 1. Organisation's name
        // 2. Webapi (AC.WebServices) POS Server Name
        Call<RetrofitResponse> call = RetrofitClient.activeConnexServices().getStartupDetails(PreferencesHelper.getHandheldConfigurationID());
        // Both the response and the failure callbacks re-enable the login button and fill in the
        // bottom info line.
        RetrofitHelper.enqueue(call, 1, new Callback<RetrofitResponse>() {
            @Override
            public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response) {

                // Empty defaults make showAppDetails fall back to the local organisation name and
                // Consts.AC_SERVER_NAME.
                String organisationName = "";
                String serverName = "";
                buttonLogin.setEnabled(true);
                try {
                    if (response.isSuccessful()) {
                        StartupDetails details = new StartupDetails(response.body().getData());
                        if (details != null) {
                            organisationName = details.getOrganisationName();
                            orgName = organisationName;
                            serverName = details.getServerName();
                        }
                    } else {
                        RetrofitError error = RetrofitHelper.parseError(response);
                        if (error != null && error.errorMessage() != null) {
                            logger.error(error.errorMessage());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                showAppDetails(organisationName, serverName);

            }

            @Override
            public void onFailure(Call<RetrofitResponse> call, Throwable t) {
                logger.error(t.getMessage());
                // Passing nulls makes showAppDetails use both fallbacks.
                showAppDetails(null, null);
                buttonLogin.setEnabled(true);
            }
        });

        // Enabling CHANGING transitions animates the container over 800 ms when switchUIMode shows
        // or hides inputs and the remaining views move.
        LinearLayout animatedLayout = findViewById(R.id.layoutLoginEdits);
        LayoutTransition layoutTransition = animatedLayout.getLayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        layoutTransition.setDuration(800);
    }

    private void showAppDetails(String organisationName, String serverName) {

        // When the server gave no name, the organisation configured for the app is looked up
        // locally, and orgName is updated if it is found.
        if (TextUtils.isEmpty(organisationName)) {
            Organisation organisation = GApplication.getDataSource().getOrganisation(GApplication.getConfigOrganisationID());
            if (organisation != null) {
                organisationName = organisation.getOrganisationName();
                orgName = organisationName;
            }
        }
        // Builds "organisation | server | app name version". The server part falls back to
        // Consts.AC_SERVER_NAME when the server name is empty.
        String bottomInfo =
                organisationName + " | " +
                        (TextUtils.isEmpty(serverName) ? Consts.AC_SERVER_NAME : serverName) + " | " +
                        PackageHelper.getApplicationName(LoginActivity.this) + " " +
                        PackageHelper.getApplicationVersionName(LoginActivity.this);

        textBottomInfo.setText(bottomInfo);
    }

    // NFC Code
    private void setupNFC() {
        // getDefaultAdapter returns null on devices without NFC hardware, which leaves every NFC
        // field unset.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        nfcAdapterAvailable = nfcAdapter != null;

        if (nfcAdapterAvailable) {

            nfcEnabled = nfcAdapter.isEnabled();

            // The dialog cannot be cancelled, so the user can only leave it through Enable, which
            // opens the system NFC settings screen.
            if (!nfcEnabled) {
                new AlertDialog.Builder(this).setTitle("NFC is disabled")
                        .setMessage("Enable NFC in the Settings so that you can use our tag")
                        .setCancelable(false)
                        .setPositiveButton("Enable",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                                    }
                                })
                        .create()
                        .show();
            }
            // SINGLE_TOP delivers a tag intent to this existing instance through onNewIntent
            // instead of starting a new login screen.
            nfcPendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            IntentFilter techDetected = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
            IntentFilter ndefDetected = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            try {
                ndefDetected.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new RuntimeException("fail", e);
            }
            // Each inner array is a separate alternative, so a tag that supports any one of NfcA,
            // Ndef, MifareUltralight or NdefFormatable is dispatched here.
            nfcTechLists = new String[][]{new String[]{NfcA.class.getName()}, new String[]{Ndef.class.getName()}, new String[]{MifareUltralight.class.getName()}, new String[]{NdefFormatable.class.getName()},};
            nfcIntentFilters = new IntentFilter[]{ndefDetected, techDetected};
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Makes getIntent return the tag intent rather than the one that launched the activity.
        setIntent(intent);

        // A card tap always switches to PIN mode, which also sets userLoginName to null.
        pinCodeMode = true;
        switchUIMode();

        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // The tag's raw ID bytes become a hex string; this string is what the service, the offline
        // token and the event log compare and store.
        String attachedTag = HexHelper.toHex(tag.getId());
        // Clearing the field fires its watcher and empties userPinCode, so a PIN typed for an
        // earlier card is not reused.
        editTextLoginPinCode.setText("");
        tagNumber = attachedTag;
    }

    /**
     * on Login Button Click
     *
     * @param v the clicked view
     */
    public void onLoginButtonClick(View v) {

        // In PIN mode only the PIN is checked for emptiness here.
        if (pinCodeMode) {
            if (TextUtils.isEmpty(userPinCode)) {
                shakeEmptyTextView(editTextLoginPinCode);
                return;
            }
        } else {
            // Values are read straight from the views at click time, so they do not depend on what
            // the watchers last stored.
            userLoginName = editLoginName.getText().toString();
            userPassword = editLoginPassword.getText().toString();

            if (TextUtils.isEmpty(userLoginName) || TextUtils.isEmpty(userPassword)) {
                shakeEmptyTextView(editLoginName);
                shakeEmptyTextView(editLoginPassword);
                return;
            }
        }

        // Offline, the login goes through only when isSameOfflineLogin accepts the stored token,
        // which also fills the identity fields completeLogin needs. Otherwise a retry dialog is
        // shown, and confirming it calls startLoginService.
        if (!NetworkHelper.connectedToWiFiOrMobile(this)) {

            if (!isSameOfflineLogin()) {
                showRetryDialog(
                        "Login Failed",
                        String.format(getString(R.string.retry_dialog_message),
                                resources.getString(R.string.network_must_be_online)),
                        DIALOG_LOGIN_FAILED);
                return;
            } else {
                completeLogin();
                return;
            }
        }

        startLoginService();
    }

    private void startLoginService() {
        // The action is passed through IntentHelper.createExplicitFromImplicitIntent before
        // startService is called with it.
        Intent intent = new Intent("ie.telrelix.acstaffing.action.CHECK_CREDENTIALS");
        intent = IntentHelper.createExplicitFromImplicitIntent(getApplicationContext(), intent);
        intent.putExtra("deviceSerial", handheldId);

        // PIN mode sends the tag, the PIN and useNfcTag; password mode sends the login name and
        // password. deviceSerial is sent in both modes.
        if (pinCodeMode) {
            intent.putExtra("tagNumber", tagNumber);
            intent.putExtra("useNfcTag", pinCodeMode);
            intent.putExtra("pinCode", userPinCode);
        } else {
            intent.putExtra("loginName", userLoginName);
            intent.putExtra("password", userPassword);
        }

        // The progress dialog stays up until the receiver, onStop or another dismiss call closes
        // it.
        ProgressDialogHelper.initialize(this, "One moment...", R.layout.progress_dialog_blue);
        startService(intent);
    }

    private void completeLogin() {
        //clear all previous events always on new Login
        PreferencesHelper.resetEvents();

        Crashlytics.setUserName(displayName);
        Crashlytics.setUserIdentifier(String.valueOf(currentUserID));

        // The current user must be set before checkEventPreferences, which reads the organisation
        // ID back through GApplication.getCurrentUser.
        GApplication.setCurrentUser(userLoginName, displayName, currentUserID, organisationID, isAdmin);
        PreferencesHelper.setUserID(currentUserID);
        PreferencesHelper.setUserOrganisationID(organisationID);
        PreferencesHelper.setIsLogin(true); //after login executed.

        //Set current Company id is logged in user
        int companyId = GApplication.getDataSource().getPersonCompanyId(currentUserID);
        PreferencesHelper.setCompanyID(companyId);

        // check that the correct APK mode is being used
        // i.e App mode matches Build type
        AppMode appMode = AppMode.valueOf(Consts.getAppModeRoot());

        if (appMode.equals(AppMode.UNKNOWN)) {
            showRetryDialog(
                    "Login Failure",
                    String.format(getString(R.string.application_mode_not_recognised), appMode),
                    DIALOG_LOGIN_FAILED);

        } else if (!"STAFFING".equalsIgnoreCase(appMode.toString())) {
            showRetryDialog(
                    "Login Failure",
                    String.format(getString(R.string.application_mode_build_mode_mismatch),
                            appMode,
                            "STAFFING"),
                    DIALOG_LOGIN_FAILED);

        } else {
            syncDataWithServer();
            //Check Event preferences after replication service as some of the
            //events may have been removed from server so to sync them with local cache
            checkEventPreferences();

            // Starts the handheld details service for this device ID.
            HandheldDetailsService.startService(this, handheldId);

            String loginFailureString = userLoginName + " is logging in";
            // Logged as a successful event; the description is built from displayName and
            // currentUserID.
            logEvent(loginFailureString, true);

            GApplication.setAppStatus(ApplicationStatus.APPLICATION_RUNNING);
            GApplication.setAppMode(appMode);

            Intent mainMenuIntent = new Intent(GApplication.getContext(), MainMenuActivity.class);
            startActivity(mainMenuIntent);
            // Finishing the login screen means pressing back in the main menu does not return
            // here.
            finish();
            overrideTransition();
        }
    }

    /**
     * on the forgot Password button click
     *
     * @param v the clicked view
     */
    public void onForgotPasswordLinkClick(View v) {

        // A reset needs the network in both modes. Password mode requires a login name, and PIN
        // mode requires a tapped card.
        if (!NetworkHelper.connectedToWiFiOrMobile(this)) {
            ToastManager.showWarning(this, "You must be connected to the Internet");
            return;
        }

        // userLoginName is null after PIN mode was shown, until the login button re-reads the
        // field, so this warning can appear even while the name field shows text.
        if (!pinCodeMode && TextUtils.isEmpty(userLoginName)) {
            ToastManager.showWarning(this, "Enter your Login first");
            return;
        }

        if (pinCodeMode && TextUtils.isEmpty(tagNumber)) {
            ToastManager.showWarning(this, "Attach a security card for which you want to change the PIN");
            return;
        }

        ResetPasswordData data = new ResetPasswordData();
        data.setPinCodeMode(pinCodeMode);
        data.setLoginName(userLoginName);
        data.setTagNumber(tagNumber);
        data.setHandheldId(HardwareHelper.getDeviceUUID(this));

        Intent mIntent = new Intent(this, ResetPasswordStep1StartActivity.class);
        mIntent.putExtra("ResetPasswordData", data);
        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
    }

    @Override
    public void onConfirmButtonClick() {
        // A confirm restarts the login service only while the login-failed dialog is present and
        // visible. completeLogin's app-mode errors use the same tag, so confirming them also
        // restarts the service.
        TwoButtonsDialogFragment loginFailed = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_LOGIN_FAILED);
        if (loginFailed != null && loginFailed.isVisible())
            startLoginService();
    }

    @Override
    public void onCancelButtonClick() {

    }

    /**
     * - Start the scheduled maintenance service
     * - Cancel a scheduled job that will upload mobile events when the handheld connects to Wifi
     * - Start the replication service
     */
    private void syncDataWithServer() {

        // The maintenance service is started first, then the scheduled Firebase job is cancelled,
        // then replication starts with the STARTUP action.
        startService(new Intent(this, JobScheduledMaintenanceService.class));

        FirebaseNetworkManager.cancel();

        Intent intent = new Intent(GApplication.getContext(), ReplicationService.class);
        intent.setAction("ie.telrelix.acstaffing.action.STARTUP");
        startService(intent);
    }

    /**
     * Should be called after Replication service has been executed
     * Temprary events in preferences like Zone&Location, need to be checked
     * if they are valid in cache database
     */
    private void checkEventPreferences() {

        String eventName = PreferencesHelper.getEnforcementEventName();
        PreferencesHelper.getEnforcementZoneName();
        PreferencesHelper.getEnforcementLocationName();


        //Don't check when Event name is empty, just clear
        //other two references if present
        if (TextUtils.isEmpty(eventName)) {
            PreferencesHelper.setEnforcementZoneName(null);
            PreferencesHelper.setEnforcementLocationName(null);
            return;

        }
        //Clear the zone and location preferences
        // if locally saved event is not valid.
        if (!GApplication.getDataSource().
                checkEventIsValid(eventName, GApplication.getCurrentUser().getOrganisationId())) {
            PreferencesHelper.setEnforcementZoneName(null);
            PreferencesHelper.setEnforcementLocationName(null);
        }
    }

    /**
     * Show either the PIN code field or the login name / password fields
     */
    private void switchUIMode() {
        // Each mode also clears the other mode's identity. For example, tapping a card sets
        // userLoginName to null, and pressing back then sets tagNumber to null, so a later login
        // or reset cannot mix a name with a card.
        if (pinCodeMode) {
            editLoginName.setVisibility(View.GONE);
            editLoginPassword.setVisibility(View.GONE);
            editTextLoginPinCode.setVisibility(View.VISIBLE);
            textForgotPassword.setText("Forgot PIN?");
            userLoginName = null;

        } else {
            editLoginName.setVisibility(View.VISIBLE);
            editLoginPassword.setVisibility(View.VISIBLE);
            editTextLoginPinCode.setVisibility(View.GONE);
            textForgotPassword.setText("Forgot Password?");
            tagNumber = null;
        }
    }

    /**
     * Called only after the service has confirmed the credentials. It stores a hash of the PIN
     * (PIN mode) or of the password field's text (password mode). If hashing throws, an empty hash
     * is stored. The token also holds the app mode, company, organisation, session start and
     * session duration.
     */
    private void saveOfflineToken() {

        AppUserOfflineToken token = new AppUserOfflineToken();
        token.setUserId(currentUserID);
        token.setLoginName(userLoginName);
        token.setDisplayName(displayName);

        String passwordHash = "";

        if (pinCodeMode) {
            // The tag number goes into the token only when one is present, so a token saved in
            // password mode has no tag.
            if (!TextUtils.isEmpty(tagNumber)) {
                token.setTagNumber(tagNumber);
            }
            try {
                passwordHash = PasswordHash.createHash(userPinCode);
            } catch (Exception ex) {
                logger.error("Login PIN hash failed:" + ex.getMessage());
            }
            token.setPasswordHash(passwordHash);

        } else {
            try {
                passwordHash = PasswordHash.createHash(editLoginPassword.getText().toString());
            } catch (Exception ex) {
                logger.error("Login password hash failed:" + ex.getMessage());
            }
            token.setPasswordHash(passwordHash);
        }

        String appMode = Consts.getAppMode();
        token.setAppMode(appMode);

        int companyId = GApplication.getDataSource().getPersonCompanyId(currentUserID);
        token.setCompanyId(companyId);
        token.setOrganisationId(organisationID);
        token.setSessionStart(TimeHelper.getCurrentTimestamp());
        token.setSessionDuration(Consts.USER_OFFLINE_SESSION_DURATION);

        PreferencesHelper.setAppUserOfflineToken(token);
    }

    /**
     * Accepts the stored token in one of two ways. In PIN mode the tag must match, ignoring case
     * (for example "04A1B2" matches "04a1b2"), and the PIN must validate. In password mode the
     * login name and password must validate through passwordValid. In both modes isSessionActive
     * must also be true. On success the identity fields and the company ID are taken from the
     * token; isAdmin is left unchanged.
     */
    private boolean isSameOfflineLogin() {

        AppUserOfflineToken token = PreferencesHelper.getAppUserOfflineToken();
        if (token == null) {
            return false;
        }

        boolean sameOfflineLogin = false;

        if (pinCodeMode) {
            if ((token.getTagNumber() != null) && token.getTagNumber().equalsIgnoreCase(tagNumber)) {
                try {
                    if (PasswordHash.validatePassword(userPinCode, token.getPasswordHash())) {
                        sameOfflineLogin = token.isSessionActive();
                    }
                } catch (Exception ex) {
                    logger.error("Offline PIN Check Failed: " + ex.getMessage());
                }
            }
        } else {
            if (passwordValid(token, userLoginName)) {
                sameOfflineLogin = token.isSessionActive();
            }
        }

        if (sameOfflineLogin) {
            currentUserID = token.getUserId();
            organisationID = token.getOrganisationId();
            userLoginName = token.getLoginName();
            displayName = token.getDisplayName();

            CompanyId = token.getCompanyId();
            PreferencesHelper.setCompanyID(CompanyId);
            return true;

        } else {
            return false;
        }
    }

    /**
     * The login name is compared ignoring case against the token's name. A null token, a missing
     * name or a validation exception all give false.
     */
    private boolean passwordValid(AppUserOfflineToken token, String userLoginName) {

        boolean isValid = false;

        if (token != null && token.getLoginName() != null && token.getLoginName().equalsIgnoreCase(userLoginName)) {

            try {
                isValid = PasswordHash.validatePassword(userPassword, token.getPasswordHash());
            } catch (Exception ex) {
                logger.error("Offline Password Check Failed: " + ex.getMessage());
            }
        }

        return isValid;
    }

    /**
     * the main receiver class
     * handles the reception of an 'Intent' and initiates an action based on what
     * broadcast has been received
     */
    private class LoginServiceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Every reply first closes the progress dialog opened by startLoginService, whatever
            // the action is.
            ProgressDialogHelper.dismiss();

            try {

                switch (intent.getAction()) {

                    case ("ie.telrelix.acstaffing.NETWORK_FAILURE"): {
                        GApplication.setAppStatus(ApplicationStatus.APPLICATION_LOGIN_FAILED);
                        String errorMessage = intent.getStringExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE");

                        // For example, "Login failed" becomes "Login failed for Organisation "
                        // followed by orgName, which stays null if no organisation name was ever
                        // found.
                        if (errorMessage.contains("Login failed")) {
                            errorMessage += " for Organisation " + orgName;
                        }

                        ToastManager.showWarning(
                                LoginActivity.this,
                                String.format(
                                        getString(R.string.retry_dialog_message),
                                        errorMessage));
                        // Failures are recorded as unsuccessful handheld events as well as being
                        // shown in a toast.
                        logEvent(errorMessage, false);
                        break;
                    }
                    case ("ie.telrelix.acstaffing.SERVER_FAILURE"): {
                        GApplication.setAppStatus(ApplicationStatus.APPLICATION_LOGIN_FAILED);
                        String errorMessage = intent.getStringExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE");

                        if (errorMessage.contains("Login failed")) {
                            errorMessage += " for Organisation " + orgName;
                        }

                        ToastManager.showWarning(
                                LoginActivity.this,
                                String.format(getString(R.string.retry_dialog_message), errorMessage));
                        logEvent(errorMessage, false);
                        break;
                    }
                    case ("ie.telrelix.acstaffing.RESULT_CREDENTIALS_VALID"): {

                        logger.debug("Login: Valid Credentials found");

                        userLoginName = intent.getStringExtra("loginName");
                        displayName = intent.getStringExtra("displayName");
                        // A missing userID or organisationID extra becomes -1; an organisation ID
                        // of -1 makes the reply show the service's error message instead of
                        // logging in.
                        currentUserID = intent.getIntExtra("userID", -1);
                        isAdmin = intent.getBooleanExtra("isAdminUser", false);
                        organisationID = intent.getIntExtra("organisationID", -1);

                        if (organisationID == -1) {
                            String errorMessaage = intent.getStringExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE");
                            ToastManager.showToast(LoginActivity.this, errorMessaage);

                        } else if (organisationID != GApplication.getConfigOrganisationID()) {
                            //Checking if the logged in Organisation-Id is same as APK organisation
                            String errorMessage = String.format(getString(R.string.login_failed_wrong_app_mode), userLoginName, organisationID, handheldId, Consts.getAppModeRoot(), GApplication.getConfigOrganisationID());
                            logEvent(errorMessage, false);

                        } else {
                            // The token is saved before completeLogin, so a later offline login
                            // can match these credentials.
                            saveOfflineToken();
                            completeLogin();
                        }
                        break;
                    }
                }

            } catch (Exception ex) {
                // Any exception during handling, including one thrown from completeLogin, marks
                // the login as failed and shows its message.
                GApplication.setAppStatus(ApplicationStatus.APPLICATION_LOGIN_FAILED);
                logger.error("General Login error: " + ex.getMessage());
                ToastManager.showError(LoginActivity.this, "Login failed. " + ex.getMessage());
            }
        }
    }

    /**
     * register the login service receiver
     *
     * @see BroadcastReceiver
     */
    private void registerReceivers() {

        intentFilter = new IntentFilter();
        intentFilter.addAction("ie.telrelix.acstaffing.RESULT_CREDENTIALS_VALID");
        intentFilter.addAction("ie.telrelix.acstaffing.SERVER_FAILURE");
        intentFilter.addAction("ie.telrelix.acstaffing.NETWORK_FAILURE");

        loginBroadcastReceiver = new LoginServiceBroadcastReceiver();
        // Context.RECEIVER_NOT_EXPORTED exists from API 33. It keeps broadcasts from other apps
        // from reaching this receiver; older versions register without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginBroadcastReceiver, intentFilter);
        }
    }

    /**
     * unregister the login service receiver if registered
     *
     * @see BroadcastReceiver
     */
    private void unregisterReceivers() {

        // Because the field is reset to null, a second call does nothing.
        if (loginBroadcastReceiver != null) {

            unregisterReceiver(loginBroadcastReceiver);
            loginBroadcastReceiver = null;
        }
    }

    @Subscribe
    @Override
    public void updateNetworkStatus(NetworkStateChangedEvent status) {
        // The base class handles the event first; then the signal strength is copied into the
        // shared static.
        super.updateNetworkStatus(status);
        signalStrength = status.getStatus().getSignalStrength();
    }


    private void logEvent(String message, boolean loginSuccessful) {
        try {
            HandheldEventInfo eventInfo;
            // A successful login ignores message and builds its description from displayName and
            // currentUserID; a failed login uses message as the description.
            if (loginSuccessful) {
                // create login successful HH event
                String description = String.format(getString(R.string.handheld_event_login_successful),
                        displayName, currentUserID);

                eventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.LOGIN_SUCCESSFUL, description);

            } else {
                eventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.LOGIN_UNSUCCESSFUL, message);
            }

            HandheldEventAdditionalNotes xmlNotes = new HandheldEventAdditionalNotes("HH Login", loginSuccessful);

            if (!TextUtils.isEmpty(userLoginName)) {
                xmlNotes.setLoginName(userLoginName);
            }

            // Tag details are attached only when tagNumber is set, which happens only in PIN mode
            // because switchUIMode clears it otherwise.
            if (!TextUtils.isEmpty(tagNumber)) {
                eventInfo.setSecurityTag(tagNumber);
                eventInfo.setSecurityTagTypeId(SecurityTagType.NFC_CARD.getValue());
                xmlNotes.setTagNumber(tagNumber);
            }

            eventInfo.setAdditionalNotes(xmlNotes.toXmlString());

            // save hh event to the local DB if there is no network available
            // this will trigger an 'upload' of the hh event
            if (Consts.SKIP_REPLICAITON && NetworkHelper.connectedToNetwork(this)) {
                HandheldEventInfoFactory.enqueue(eventInfo);
            } else {
                if (eventInfo.saveToDatabase())
                    eventInfo.requestReplicationUpload();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update the logo image from the Base64 logo saved in preferences
     */
    private void updateLogo() {

        // Load the Base64 String of logo from shared preferences
        if (!TextUtils.isEmpty(PreferencesHelper.getLogoBase64String())) {
            Bitmap bitmap = BitmapHelper.convertBase64StringToImage(PreferencesHelper.getLogoBase64String());
            logoImage.setImageBitmap(bitmap);
        }
    }
}
