/*
 * Asks the phone home service for this handheld's startup configuration and reports the result
 * through LocalBroadcastManager. Each handled intent first cancels the scheduled maintenance
 * alarm, then sends the handheld ID and a fixed application name. A successful reply stores the
 * application start URL, the handheld configuration ID and the logo organisation ID. It also
 * points the client at one of two logo API base URLs, chosen from the start URL. The
 * MessageTimestamp extra from the request is echoed on every result broadcast:
 * PHONE_HOME_COMPLETED, DEVICE_NOT_ACTIVATED or PHONE_HOME_FAILED.
 */
package ie.telrelix.gticket.services.webapi;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import ie.telrelix.clientlib.webservices.models.PhoneHomeStartupRequest;
import ie.telrelix.clientlib.webservices.models.PhoneHomeStartupResponse;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.receivers.ScheduledMaintenanceReceiver;
import ie.telrelix.gticket.services.ScheduledMaintenanceService;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class PhoneHomeService extends IntentService {

    private static final Logger logger = LoggerFactory.getLogger(PhoneHomeService.class);
    /**
     * Same key string as HandheldDetailsService.EXTRA_HANDHELD_ID.
     */
    public static final String EXTRA_HANDHELD_ID = "ie.telrelix.acstaffing.extra.HANDHELD_ID";
    private static final String ERROR_UNABLE_TO_CONNECT = "Unable to connect to Phone Home server";
    /**
     * Holds the request's MessageTimestamp for the asynchronous callback, which copies it onto the
     * result intent. It is 0 when the extra is missing.
     */
    private long lastRequestTimestamp = 0L;



    public PhoneHomeService() {
        super("PhoneHomeService");
        lastRequestTimestamp = 0L;
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        // Runs before the null check, so the alarm is cancelled for every delivery, including a
        // null intent.
        stopAlarmManagerIfRunning();

        if (intent != null) {
            String handheldId = intent.getStringExtra(EXTRA_HANDHELD_ID);
            lastRequestTimestamp = intent.getLongExtra("MessageTimestamp", 0);
            callPhoneHomeWebService(handheldId);
        }
    }

    // Cancel the scheduled maintenance alarm
    private void stopAlarmManagerIfRunning() {

        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);

        // cancel only matches a PendingIntent equal to the one that scheduled the alarm. That
        // means the same action, receiver class and request code, so none of these may drift from
        // the scheduling side.
        Intent alarmIntent = new Intent("ie.telrelix.acstaffing.ACTION_SCHEDULED_MAINTENANCE_ALARM").setClass(this, ScheduledMaintenanceReceiver.class);
        PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(this, ScheduledMaintenanceService.PENDING_REQUEST_CODE, alarmIntent, 0);
        alarmManager.cancel(pendingAlarmIntent);
    }


    private void callPhoneHomeWebService(String handheldId) {

        PhoneHomeStartupRequest request = new PhoneHomeStartupRequest();
        request.setHandheldID(handheldId);
        // Locale.ROOT keeps the lowercased name the same whatever the device locale.
        String applicationName = "STAFFING".toLowerCase(Locale.ROOT);
        request.setAppName(applicationName);

        // Saved before the call is made, so it is stored even if the request fails.
        PreferencesHelper.setApplicationName(applicationName);
        Call<PhoneHomeStartupResponse> call = RetrofitClient.phoneHomeServices().getStartupConfiguration(request);
        RetrofitHelper.enqueue(call, 3, new Callback<PhoneHomeStartupResponse>() {
            @Override
            public void onResponse(Call<PhoneHomeStartupResponse> call, Response<PhoneHomeStartupResponse> response) {
                Intent resultIntent = new Intent();
                // Attached before branching, so every response outcome carries the timestamp.
                resultIntent.putExtra("MessageTimestamp", lastRequestTimestamp);
                if (response.isSuccessful()) {
                    resultIntent.setAction("ie.telrelix.acstaffing.action.PHONE_HOME_COMPLETED");
                    PhoneHomeStartupResponse startupResponse = response.body();
                    GApplication.setApplicationStartURL(startupResponse.getApplicationStartURL());
                    PreferencesHelper.setHandheldConfigurationID(startupResponse.getHandheldConfigurationId());

                    // Pick the logo API base URL from the application start URL
                    if (startupResponse.getApplicationStartURL().contains("activeconnex")) {
                        Consts.LOGO_API_URL = "https://api.service-a.example/";
                        RetrofitClient.updateAppStartupUrl(Consts.LOGO_API_URL);
                    } else {
                        Consts.LOGO_API_URL = "https://api.service-b.example/";
                        RetrofitClient.updateAppStartupUrl(Consts.LOGO_API_URL);
                    }

                    PreferencesHelper.setLogoOrgId(startupResponse.getOrganisationId());

                } else if (response.code() == 404) {
                    RetrofitError error = RetrofitHelper.parseApiError(response.errorBody());
                    if (error != null) {
                        resultIntent.setAction("ie.telrelix.acstaffing.action.DEVICE_NOT_ACTIVATED");
                        resultIntent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", error.errorMessage());
                    } else {
                        resultIntent.setAction("ie.telrelix.acstaffing.action.PHONE_HOME_FAILED");
                        resultIntent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", ERROR_UNABLE_TO_CONNECT);
                    }
                } else {
                    resultIntent.setAction("ie.telrelix.acstaffing.action.PHONE_HOME_FAILED");
                    RetrofitError error = RetrofitHelper.parseError(response);
                    resultIntent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", error != null ? error.errorMessage() : ERROR_UNABLE_TO_CONNECT);
                }
                // Local broadcasts reach only receivers registered inside this process through
                // LocalBroadcastManager. Global receivers do not see them.
                LocalBroadcastManager.getInstance(PhoneHomeService.this).sendBroadcast(resultIntent);
            }

            @Override
            public void onFailure(Call<PhoneHomeStartupResponse> call, Throwable t) {
                // Reached when no HTTP response arrives. The message combines the fixed prefix
                // with text derived from the throwable, and the timestamp is still echoed.
                Intent intent = new Intent("ie.telrelix.acstaffing.action.PHONE_HOME_FAILED");
                logger.error("PhoneHomeService failed. ", t);
                String errorMessage = ERROR_UNABLE_TO_CONNECT;
                errorMessage = errorMessage + RetrofitHelper.parseExceptionMessage(t);
                intent.putExtra("MessageTimestamp", lastRequestTimestamp);
                intent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", errorMessage);
                LocalBroadcastManager.getInstance(PhoneHomeService.this).sendBroadcast(intent);
            }
        });
    }
}
