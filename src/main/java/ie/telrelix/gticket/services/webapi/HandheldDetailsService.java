/*
 * Collects a snapshot of the handheld's identity, current user, hardware, Wi-Fi, Bluetooth,
 * telephony and battery state into an HHDetailedInfo and sends it to the web API. Callers use
 * startService with a handheld ID. onHandleIntent then runs on the IntentService worker thread,
 * checks the action, builds the record with prepareRequest and hands it to upload. upload enqueues
 * an asynchronous call, and its outcome is only written to the log. If any step of gathering
 * throws, nothing is sent for that request.
 */
package ie.telrelix.gticket.services.webapi;

import android.app.ActivityManager;
import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import ie.telrelix.clientlib.hardware.BatteryHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.os.MemoryHelper;
import ie.telrelix.clientlib.telephony.TelephonyHelper;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.services.webapi.models.HHDetailedInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandheldDetailsService extends IntentService {

    private static final Logger logger = LoggerFactory.getLogger(HandheldDetailsService.class);
    /**
     * Extra key for the handheld ID. Its string value is the same as
     * PhoneHomeService.EXTRA_HANDHELD_ID.
     */
    public static final String EXTRA_HANDHELD_ID = "ie.telrelix.acstaffing.extra.HANDHELD_ID";

    /**
     * Private action, so onHandleIntent acts only on intents built by startService.
     */
    private static final String ACTION_UPLOAD_HH_DETAILS = "ie.telrelix.acstaffing.action.webaou.UPLOAD_HH_DETAILS";

    public HandheldDetailsService() {
        super("HandheldDetailsService");
    }

    /**
     * Static entry point that builds an explicit intent for this service. Repeated calls are
     * queued by IntentService and handled one at a time, and each one gathers and uploads its own
     * snapshot.
     */
    public static void startService(Context context, String handheldId) {
        Intent intent = new Intent(context, HandheldDetailsService.class);
        intent.setAction(ACTION_UPLOAD_HH_DETAILS);
        intent.putExtra(EXTRA_HANDHELD_ID, handheldId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent when the service is restarted by the system, so the
        // guard skips that case.
        if (intent != null) {
            final String action = intent.getAction();
            if (action.equalsIgnoreCase(ACTION_UPLOAD_HH_DETAILS)) {
                String handheldId = intent.getStringExtra(EXTRA_HANDHELD_ID);
                // prepareRequest returns null when gathering failed and has already been logged,
                // so no upload is attempted.
                HHDetailedInfo handheldDetail = prepareRequest(handheldId);
                if (handheldDetail != null) {
                    upload(handheldDetail);
                }
            }
        }
    }

    /**
     * Fills the record one field at a time inside a single try block. Any exception from a system
     * service or helper throws away the partly filled record and returns null, so incomplete data
     * is never uploaded.
     */
    private HHDetailedInfo prepareRequest(String handheldId) {
        HHDetailedInfo detail = new HHDetailedInfo(handheldId);
        try {
            AppUser appUser = GApplication.getCurrentUser();
            // With no logged-in user, the user and organisation fields keep whatever defaults
            // HHDetailedInfo gives them.
            if (appUser != null) {
                detail.HHUserID = appUser.getUserId();
                detail.organisationID = appUser.getOrganisationId();
            }
            detail.lastLogOn = TimeHelper.getCurrentTimestampUtc();
            detail.deviceHardwareSerial = Build.SERIAL;
            // The ID passed by the caller is also reported as the IMEI field.
            detail.IMEI = handheldId;
            detail.deviceModel = Build.MODEL;
            detail.osVersion = Build.VERSION.RELEASE;
            detail.osType = "android";
            detail.deviceDescription = Build.MANUFACTURER;
            detail.softwareName = "AC Staffing";
            detail.softwareVersion = "2.5.12.11";
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            detail.memoryAvailable = MemoryHelper.getTotalMemory(this);
            detail.memoryUsed = MemoryHelper.getBusyMemory(this);
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on devices without Bluetooth, and then all Bluetooth
            // fields stay unset.
            if (bluetoothAdapter != null) {
                detail.isBluetoothEnabled = bluetoothAdapter.isEnabled();
                detail.isBluetoothDiscoverable = bluetoothAdapter.isDiscovering();
                detail.bluetoothAddress = bluetoothAdapter.getAddress();
            }
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi fields are filled only when the Wi-Fi radio is on and connection info is
            // available. Otherwise they stay unset.
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wi = wifiManager.getConnectionInfo();
                if (wi != null) {
                    detail.macAddress = wi.getMacAddress();
                    detail.ipAddress = NetworkHelper.getIPAddress(true);
                    detail.wifiEncryptionMethod = NetworkHelper.getWifiEncryptionName(this);
                    // getSSID returns a UTF-8 network name wrapped in double quotes, so the quotes
                    // are stripped. For example, a quoted Office is stored as Office.
                    detail.wiFiNetworkName = wi.getSSID().replace("\"", "");
                    detail.wifiStrength = NetworkHelper.getWiFiStrength(this);
                }
            }
            TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // A null SIM serial is stored as UNKNOWN, and a null or empty line number as N/A. The
            // getter is called a second time to read the actual value.
            detail.simSerial = tManager.getSimSerialNumber() != null ? tManager.getSimSerialNumber() : "UNKNOWN";
            detail.phoneNumber = TextUtils.isEmpty(tManager.getLine1Number()) ? "N/A" : tManager.getLine1Number();
            detail.networkOperatorName = tManager.getNetworkOperatorName();
            detail.isOnRoaming = tManager.isNetworkRoaming();
            detail.phoneNetworkType = TelephonyHelper.getNetworkTypeName(tManager);
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // the last battery intent at once and leaves no receiver registered. BatteryHelper
            // reads level, charging state and power source from that intent.
            Intent batteryStatus = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            BatteryHelper batteryHelper = new BatteryHelper(batteryStatus);
            detail.batteryLevel = batteryHelper.getBatteryLevel();
            detail.isBatteryCharging  = batteryHelper.isCharging();
            detail.batteryPluggedType = batteryHelper.getBatteryPowerSource();

        } catch (Exception ex) {
            // Only the message is logged. Returning null makes onHandleIntent skip the upload.
            logger.error(ex.getMessage());
            return null;
        }
        return detail;
    }


    /**
     * Sends the record under its handhedlID. Because the call is enqueued, this returns before the
     * server answers, and every outcome is reported only through the log.
     */
    private void upload(HHDetailedInfo detail) {
        Call<RetrofitResponse> call = RetrofitClient.activeConnexServices().updateHandheldDetails(detail.handhedlID, detail);
        RetrofitHelper.enqueue(call, 1, new Callback<RetrofitResponse>() {
            @Override
            public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response) {
                if (response.isSuccessful()) {
                    logger.info("Updated HH details on the server");
                } else {

                    // For a non-success reply the error body is parsed. Parse exceptions are
                    // caught here, so the callback itself never throws.
                    RetrofitError error = null;
                    try {
                        error = RetrofitHelper.parseError(response);
                        if (error != null && error.errorMessage() != null) {
                            logger.error(error.errorMessage());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        logger.error(ex.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<RetrofitResponse> call, Throwable t) {
                // Reached when no HTTP response arrives at all. This class never retries the
                // request itself.
                logger.error(t.getMessage());
            }
        });
    }
}
