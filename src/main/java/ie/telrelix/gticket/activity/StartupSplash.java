/*
 * Drives the splash screen's startup sequence. On creation it saves the device id to preferences,
 * then either starts the phone-home service when a network is present or shows a no-internet
 * dialog. Each service request carries a fresh timestamp. A local broadcast receiver, registered
 * between onStart and onStop, acts only on replies that carry the latest timestamp. Those replies
 * move the device on through activation, phone home, the startup service and then the replication
 * screen, or they show dialogs whose button callbacks find the visible dialog by its tag and
 * either retry a step or finish the activity.
 */
package ie.telrelix.gticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NetworkAwareActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.events.NetworkStateChangedEvent;
import ie.telrelix.gticket.fragments.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.OneButtonDialogFragment;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.StartUpXMLOfflineToken;
import ie.telrelix.gticket.services.webapi.PhoneHomeService;
import ie.telrelix.gticket.services.webapi.StartupService;

import java.sql.Timestamp;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartupSplash extends NetworkAwareActivity implements OnOneButtonDialogClickListener, OnTwoButtonDialogClickListener {
    private static final Logger          logger                               = LoggerFactory.getLogger(StartupSplash.class);
    private static final String          DIALOG_PHONE_HOME_FAILED             = "DIALOG_PHONE_HOME_FAILED";
    private static final String          DIALOG_STARTUP_NO_CONFIG             = "DIALOG_STARTUP_NO_CONFIG";
    private static final String          DIALOG_STARTUP_FAILED                = "DIALOG_STARTUP_FAILED";
    private static final String          DIALOG_ACTIVATION_STATUS_FAILED      = "ACTIVATION_STATUS_CHECK_FAILED";
    private static final String          DIALOG_NO_INTERNET                   = "NO_INTERNET_CONNECTION";
    private static final String          DIALOG_PHONE_HOME_NO_CONFIG          = "PHONE_HOME_NO_CONFIG";
    private static final String 		 DIALOG_DEVICE_ACTIVATION_FAILED      = "DIALOG_DEVICE_ACTIVATION_FAILED";
    /**
     * Request code for the activation screen, matched in onActivityResult so that only that
     * screen's result restarts phone home.
     */
    private static final int             REQUEST_CHECK_HANDHELD_ACTIVATION    = 10017;
    /**
     * Static, so every instance shares it. It holds this placeholder until onCreate replaces it
     * with the device UUID, and it is then sent with each phone-home request and shown in the
     * not-registered message.
     */
    private static String                handheldId                           = "EMULATOR";		
    private              int             logoOrgID								= 0;

 
    /**
     * Time of the most recent service request. The receiver drops any broadcast whose
     * MessageTimestamp differs from it, so only the reply to the latest request can move the flow
     * on.
     */
    private              Timestamp       lastMessageTimestamp;
    /**
     * Null while unregistered. registerReceivers and unregisterReceivers test this so the receiver
     * is never registered twice and never unregistered when absent.
     */
    private StartupServiceBroadcastReceiver webservicesListener;

    @BindView(R.id.textview_phone_home_progress_text)
    TextView progressTextView;

    @BindView(R.id.logoImage)
    ImageView logoImage;

    /**
     * Turns each service reply broadcast into the next startup step or into a dialog. Its private
     * constructor means only this activity creates it.
     */
    public class StartupServiceBroadcastReceiver extends BroadcastReceiver {
        private StartupServiceBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads as 0 and is dropped. For example, if phone home
            // is requested at t=1000 and retried at t=2000, a late reply stamped 1000 no longer
            // equals lastMessageTimestamp and is ignored.
            final long timestamp = intent.getLongExtra("MessageTimestamp", 0);
            if (!(lastMessageTimestamp.getTime() == timestamp)) {
                return; // Ignore out-of-date events that have somehow got queued up and then dispatched.
            }
            // Null when the service sent no message. It is passed straight into the dialog text.
            final String errorMessage = intent.getStringExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE");
            // Only the actions added to the filter in registerReceivers are delivered here, so an
            // unknown action falls through without effect.
            switch (intent.getAction()) {
                case "ie.telrelix.acstaffing.action.PHONE_HOME_COMPLETED":
                    // The logo is refreshed before the startup service runs as the next step after
                    // a successful phone home.
                    updateLogo();
                    startStartupService();
                    break;
				case "ie.telrelix.acstaffing.action.DEVICE_ACTIVATED":
					startPhoneHomeService();			
					break;
				case "ie.telrelix.acstaffing.action.DEVICE_NOT_ACTIVATED":
					// The outcome comes back through onActivityResult under
					// REQUEST_CHECK_HANDHELD_ACTIVATION.
					Intent activateIntent = new Intent(StartupSplash.this, DeviceActivationActivity.class);
					startActivityForResult(activateIntent, REQUEST_CHECK_HANDHELD_ACTIVATION);
					break;
				case "ie.telrelix.acstaffing.action.DEVICE_ACTIVATION_CHECK_FAILED":
					// The tag links this dialog to onConfirmButtonClick, where confirming restarts
					// phone home.
					showRetryDialog(
							"Activation Failed",
							errorMessage,
						DIALOG_ACTIVATION_STATUS_FAILED);	
					break;
                case "ie.telrelix.acstaffing.action.PHONE_HOME_FAILED":
                    // The error text is placed into the formatted retry message, and confirming
                    // restarts phone home.
                    showRetryDialog(
						"PhoneHome Failed",
                        String.format(getString(R.string.retry_dialog_message), errorMessage),
                        DIALOG_PHONE_HOME_FAILED);
                    break;
                case "ie.telrelix.acstaffing.action.STARTUP_CONFIG_COMPLETE":
                    continueToReplication();
                    break;
                case "ie.telrelix.acstaffing.action.STARTUP_FAILED":
                    // This reuses the DIALOG_STARTUP_NO_CONFIG tag, so confirming goes down the
                    // startup-service branch of onConfirmButtonClick.
                    showRetryDialog(
                            "Startup Failed",
                            errorMessage,
                            DIALOG_STARTUP_NO_CONFIG);
                    break;
                case "ie.telrelix.acstaffing.action.PHONE_HOME_NO_CONFIG":
                    // This is a one-button dialog with no retry, so accepting it finishes the
                    // activity in onAcceptButtonClick.
                    showErrorDialog(
                            getString(R.string.mobile_is_not_registered_title),
                            String.format(getString(R.string.mobile_is_not_registered), handheldId),
                            DIALOG_PHONE_HOME_NO_CONFIG);
                    break;
                case "ie.telrelix.acstaffing.action.STARTUP_NO_CONFIG":
                    // Confirming retries only the startup service, not phone home.
                    showRetryDialog(
							getString(R.string.mobile_has_not_config_title),
                            errorMessage,
                            DIALOG_STARTUP_NO_CONFIG);
                    break;
            }
        }
    }
    /**
     * Entry point to the application.  Stores the handheld id and starts the phoneHome service, or shows an error
     * dialog if there is no network connection.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_main);
        ButterKnife.bind(this);
        // The UUID replaces the static placeholder before any request uses it.
        handheldId = HardwareHelper.getDeviceUUID(GApplication.getContext());
        // Save the handheldId so that other activities can access it by getting the value from the preferences.
        // This is to remove duplication of this information string.
        PreferencesHelper.setHandheldID(handheldId);
        try {
            // This gives the receiver a non-null value to compare against before the first
            // request. startPhoneHomeService overwrites it straight away.
            lastMessageTimestamp = TimeHelper.getCurrentTimestamp();
        } catch (Exception e) {
            e.printStackTrace();
        }
		// Without a connection no service is started, and the only way out is the dialog, whose
		// accept button finishes the activity.
		if (NetworkHelper.connectedToNetwork(StartupSplash.this)) {
			// As well as calling home, this starts having home check to see if it has been activated.  If this is the case, PhoneHome continues
			// to its normal job of calling home.
			startPhoneHomeService();
		} else {
			showErrorDialog(
					this.getString(R.string.no_internet),
					this.getString(R.string.no_internet_connection_restart_app),
					DIALOG_NO_INTERNET);
		}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a logo already stored from an earlier run each time the screen returns to the
        // foreground.
        updateLogo();
    }
    /**
     * Registers the return broadcastReceiver and subscribes to the EventBus.
     *
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The receiver lives only between onStart and onStop, so a reply broadcast while the
        // activity is stopped is not seen by it.
        registerReceivers();
        EventBusProvider.getInstance().register(this);
    }
    /**
     * Called by Android when the activity is stopping.  Unregisters the broadcastReceiver and the events from the EventBus.
     *
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceivers();
        EventBusProvider.getInstance().unregister(this);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a back press or a timeout on the activation screen, leaves
		// this screen waiting with no new request.
		if ((requestCode==REQUEST_CHECK_HANDHELD_ACTIVATION) && (resultCode==RESULT_OK)) {
            // This will only happen if the device was activated.  In all other circumstances, either the screen timed out with an error message, or the user
            // pressed the back button.  In both cases, your activated status could not be found...so you have to go past this screen again anyway!
            startPhoneHomeService();
        }
	}

    @Override
    public void onConfirmButtonClick() {
        // Several retry dialogs can exist, so the one visible is found by its tag to decide which
        // step to repeat.
        TwoButtonsDialogFragment fragmentPhoneHomeFailed = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_PHONE_HOME_FAILED);
        TwoButtonsDialogFragment fragmentStartupNoConfig = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_STARTUP_NO_CONFIG);
        TwoButtonsDialogFragment fragmentStartupFailed   = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_STARTUP_FAILED);
        TwoButtonsDialogFragment fragmentActivationFailed = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_ACTIVATION_STATUS_FAILED);
        // Phone-home and activation failures are checked first and both restart phone home. If no
        // tagged dialog is visible, nothing happens.
        if (((fragmentPhoneHomeFailed != null) && (fragmentPhoneHomeFailed.isVisible())) || ((fragmentActivationFailed != null) && (fragmentActivationFailed.isVisible()))) {
            startPhoneHomeService();
        } else if (((fragmentStartupNoConfig != null) && (fragmentStartupNoConfig.isVisible())) || ((fragmentStartupFailed != null) && (fragmentStartupFailed.isVisible()))) {
            startStartupService();
        }
    }

    @Override
    public void onAcceptButtonClick() {
        // Each one-button dialog that is visible ends the activity. Several checks may match, and
        // each calls finish.
        OneButtonDialogFragment fragmentPhoneHomeNoConfig = (OneButtonDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_PHONE_HOME_NO_CONFIG);
		OneButtonDialogFragment fragmentDeviceActivationFailed = (OneButtonDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_ACTIVATION_STATUS_FAILED);
        OneButtonDialogFragment fragmentNoInternet        = (OneButtonDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_NO_INTERNET);
        if ((fragmentPhoneHomeNoConfig != null) && (fragmentPhoneHomeNoConfig.isVisible())){
            finish();
        }
        if ((fragmentNoInternet!= null) && (fragmentNoInternet.isVisible())){
            finish();
        }
		if ((fragmentDeviceActivationFailed!= null) && (fragmentDeviceActivationFailed.isVisible())){
			finish() ;
		}
    }

    @Override
    public void onCancelButtonClick() {
        // Cancelling any two-button retry dialog gives up and closes the screen.
        finish();
    }
    /**
     * Starts the PhoneHome service that reports the hardware id to the server.  This is the initial call to the server and we expect it to return a
     * config-set.
     *
     */
    private void startPhoneHomeService() {
        // The app status is set before the service starts, so it reflects the step in progress.
        GApplication.setAppStatus(ApplicationStatus.APPLICATION_STARTING);
        progressTextView.setText("Calling home...");
        Intent intent = new Intent(GApplication.getContext(), PhoneHomeService.class);
        intent.setAction("ie.telrelix.acstaffing.action.PHONE_HOME_ACTION");
        intent.putExtra("ie.telrelix.acstaffing.extra.HANDHELD_ID", handheldId);
        // The new timestamp makes any reply still queued from an earlier request stale.
        lastMessageTimestamp = TimeHelper.getCurrentTimestamp();
        intent.putExtra("MessageTimestamp", lastMessageTimestamp.getTime());
        startService(intent);
    }

    private void startStartupService() {
        GApplication.setAppStatus(ApplicationStatus.STARTUP_SERVICE_RUNNING);
        progressTextView.setText("Starting up...");
        Intent intent = new Intent(GApplication.getContext(), StartupService.class);
        intent.setAction("ie.telrelix.acstaffing.action.STARTUP");
        // As with phone home, a retry here invalidates replies to the previous startup request.
        lastMessageTimestamp = TimeHelper.getCurrentTimestamp();
        intent.putExtra("MessageTimestamp", lastMessageTimestamp.getTime());
        startService(intent);
    }

    private void continueToReplication() {
        GApplication.setAppStatus(ApplicationStatus.APPLICATION_STARTUP_COMPLETED);
        Intent splashIntent = new Intent(StartupSplash.this, ReplicationSplash.class);
        // The startup status is recorded first. CLEAR_TOP plus finish keep the splash screen out
        // of the back stack.
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(splashIntent);
        finish();
    }

    private void continueToLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK makes login the root of a fresh task, removing every
        // earlier activity.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();
    }

    /**
     * Copies the startup settings saved in preferences into a string map under fixed keys and
     * hands the map to Consts.initializeConstants. It returns true only when a saved token
     * existed. When none is found, the constants are left untouched and it returns false.
     */
    private boolean loadOfflineToken() {
    	boolean loaded = false;
    	HashMap<String, String> simpleValueMap = null;
        StartUpXMLOfflineToken xml = PreferencesHelper.getStartUpXMLOffline();
        if (xml !=null){
        	simpleValueMap = new HashMap<String, String>();
	        simpleValueMap.put ("APP_MODE",xml.getAppMode());			 
			simpleValueMap.put( "AC_CHECK_OPERATION_MODE", xml.getCheckOperationMode());
			simpleValueMap.put( "AC_OPERATIONS_MODE", xml.getAC_OPERATIONS_MODE());
			simpleValueMap.put( "AC_OPERATIONS_LIST", xml.getActiveConnexOperationsList());
			simpleValueMap.put( "AC_SESSION_MODE", xml.getSessionMode());
	        simpleValueMap.put ("AC_SERVER_NAME",xml.getActiveConnexServerName()) ;
	        simpleValueMap.put ("BASE_PREFIX",xml.getBASE_PREFIX()) ;
	        simpleValueMap.put ("BASE_SERVER",xml.getBaseServerUrl()) ;                        
	        // Numeric settings are stored as decimal strings, for example an organisation id of 12
	        // becomes "12".
	        simpleValueMap.put ("DEFAULT_ORGANISATION",String.valueOf(xml.getDefaultOrganisation())) ;
	        simpleValueMap.put ("DEFAULT_PERSON_CURRENT_STATUS_ID",String.valueOf(xml.getDefaultPersonCurrentStatus())) ;
	        // Booleans are written as the strings "true" or "false".
	        if (xml.isKioskMode()){
	        	simpleValueMap.put ("KIOSK_MODE",String.valueOf(true));
	        } else {
	        	simpleValueMap.put ("KIOSK_MODE",String.valueOf(false));
	        }
	        simpleValueMap.put ("MAINTENANCE_SERVICE_INTERVAL",String.valueOf(xml.getMaintenanceServiceInterval()));                             
	        simpleValueMap.put ("REPLICATION_APPLICATION_VERSION",xml.getReplicationApplicationVersion()) ;
	        simpleValueMap.put ("REPLICATION_BASE_SERVER",xml.getReplicationBaseServer()) ;	                
	        simpleValueMap.put ("REPLICATION_LOCAL_DATABASE_NAME",xml.getReplicationLocalDatabaseName()) ;	        
	        simpleValueMap.put ("REPLICATION_SERVER_DATABASE_NAME",xml.getReplicationServerDatabaseName()) ;	        
	        simpleValueMap.put ("REPLICATION_WEBSERVICE_SUFFIX",xml.getReplicationWebserviceSuffix()) ;	        
	        simpleValueMap.put ("WEBAPI_PREFIX",xml.getWebApiServicesPrefix()) ;	
			simpleValueMap.put ("USER_OFFLINE_SESSION_DURATION",String.valueOf(xml.getOfflineSessionDuration())) ;
	        if (xml.canUserLoginToAnyMobile()){
	        	simpleValueMap.put ("USER_CAN_LOGIN_TO_ANY_MOBILE",String.valueOf(true));
	        } else {
	        	simpleValueMap.put ("USER_CAN_LOGIN_TO_ANY_MOBILE",String.valueOf(false));
	        }

	        if (xml.canUserLoginToAnyMobile()){
	        	simpleValueMap.put ("SET_TAG_PHOTO_BUTTON_AS_DEFAULT",String.valueOf(true));
	        } else {
	        	simpleValueMap.put ("SET_TAG_PHOTO_BUTTON_AS_DEFAULT",String.valueOf(false));
	        }
	        Consts.initializeConstants(simpleValueMap);
	        loaded = true;
        }
		return loaded;
    }

    private void registerReceivers() {
        // The null check stops a second registration when onStart runs again without an onStop in
        // between.
        if (webservicesListener == null) {
            webservicesListener = new StartupServiceBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ie.telrelix.acstaffing.action.DEVICE_ACTIVATED");
			intentFilter.addAction("ie.telrelix.acstaffing.action.DEVICE_NOT_ACTIVATED");
			intentFilter.addAction("ie.telrelix.acstaffing.action.DEVICE_ACTIVATION_CHECK_FAILED");
			intentFilter.addAction("ie.telrelix.acstaffing.action.PHONE_HOME_COMPLETED");
            intentFilter.addAction("ie.telrelix.acstaffing.action.PHONE_HOME_NO_CONFIG");
            intentFilter.addAction("ie.telrelix.acstaffing.action.PHONE_HOME_FAILED");
            intentFilter.addAction("ie.telrelix.acstaffing.action.STARTUP_CONFIG_COMPLETE");
            intentFilter.addAction("ie.telrelix.acstaffing.action.STARTUP_FAILED");
            intentFilter.addAction("ie.telrelix.acstaffing.action.STARTUP_NO_CONFIG");
            // The local broadcast manager delivers only broadcasts sent inside this app's process.
            LocalBroadcastManager.getInstance(this).registerReceiver(webservicesListener, intentFilter);
        }
    }

    private void unregisterReceivers() {
        if (webservicesListener != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(webservicesListener);
            // Clearing the field lets the next onStart build and register a fresh receiver.
            webservicesListener = null;
        }
    }

    @Subscribe
    @Override
    public void updateNetworkStatus(NetworkStateChangedEvent status) {
        super.updateNetworkStatus(status);
    }

    private void updateLogo() {
        // A stored Base64 logo is used first. If there is none but a non-zero organisation id is
        // stored, the application is asked to fetch it. With neither, the layout's own image stays
        // in place.
        if (!TextUtils.isEmpty(PreferencesHelper.getLogoBase64String())) {
            Bitmap bitmap = BitmapHelper.convertBase64StringToImage(PreferencesHelper.getLogoBase64String());
            logoImage.setImageBitmap(bitmap);
        } else if (PreferencesHelper.getLogoOrgId() != 0) {
            GApplication.getInstance().startLogoService();
        }
    }
}
