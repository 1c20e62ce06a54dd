/*
 * Fetches this handheld's startup configuration from the server and reports the outcome to the app
 * through a local broadcast. onHandleIntent saves the caller's message timestamp and enqueues a
 * POST built from stored preferences. On success, the callback applies the returned settings
 * through processConfigurationSettings. That method fills the shared
 * GConfigurationSettings.simpleValueMap, initializes Consts from it and persists a token built
 * from Consts. StartupConfigChangeHandler then runs on the response. Both onResponse and onFailure
 * copy the saved timestamp into their result intent, so receivers can match a result to its
 * request.
 */
package ie.telrelix.gticket.services.webapi;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GConfigurationSettings;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.StartUpXMLOfflineToken;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.services.startup.StartupConfigChangeHandler;
import ie.telrelix.gticket.services.startup.StartupInfoResponse;
import ie.telrelix.gticket.services.webapi.models.StartupConfigurationRequest;
import ie.telrelix.gticket.services.webapi.models.StartupConfigurationResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * IntentService handles each intent on its worker thread, but the request here is only enqueued.
 * onHandleIntent returns before the reply arrives, and the callback does the real work later.
 */
public class StartupService extends IntentService {
    private static final Logger logger = LoggerFactory.getLogger(StartupService.class);
    /**
     * Serves as the fallback text when an error body can't be parsed, and as the prefix of the
     * message in onFailure.
     */
    private static final String ERROR_UNABLE_TO_CONNECT = "Unable to connect to ActiveConnex server.";

    public static final String ACTION_STARTUP = "ie.telrelix.acstaffing.action.STARTUP";
    /**
     * Sent for a 404 reply, for any exception while handling a successful reply, and for a
     * transport failure.
     */
    public static final String STARTUP_FAILED = "ie.telrelix.acstaffing.action.STARTUP_FAILED";
    /**
     * Set only after the settings are applied and the change handler has returned without
     * throwing.
     */
    public static final String STARTUP_CONFIG_COMPLETE = "ie.telrelix.acstaffing.action.STARTUP_CONFIG_COMPLETE";
    public static final String STARTUP_NO_CONFIG = "ie.telrelix.acstaffing.action.STARTUP_NO_CONFIG";

    /**
     * Instance state, read later by the callback rather than at request time; it is 0 when the
     * intent has no MessageTimestamp extra.
     */
    private long lastMessageTimestamp = 0;

    public StartupService() {
        // The name labels the worker thread that IntentService creates.
        super("StartupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String startupUrl = GApplication.getApplicationStartupURL();

        // With no startup URL configured, the intent is dropped: no request is made and no
        // broadcast is sent.
        if (startupUrl != null) {
            lastMessageTimestamp = intent.getLongExtra("MessageTimestamp", 0);
            getStartupConfigurationAsync();
        }
    }

    /**
     * Returns as soon as the call is enqueued; the only report of the result is the broadcast sent
     * by one of the two callback methods.
     */
    protected void getStartupConfigurationAsync() {

        StartupConfigurationRequest startupRequest = new StartupConfigurationRequest();

        // The ID goes both into the body and into the path. For example, base B and ID abc give
        // B/handhelds/startup/abc/configuration.
        String handheldID = PreferencesHelper.getHandheldID();
        startupRequest.setHandheldID(handheldID);
        startupRequest.setAppName(PreferencesHelper.getApplicationName());
        // Platform and version are fixed literals here, not read from the installed package.
        startupRequest.setClientPlatform("android");
        startupRequest.setAppVersion("1.0.0");

        startupRequest.setConfigurationId(PreferencesHelper.getHandheldConfigurationID());

        String url = GApplication.getApplicationStartupURL() + "/handhelds/startup/" + handheldID + "/configuration";
        logger.debug("start up URL: " + url);
        // The full URL is passed through @Url, so the Retrofit instance's base URL plays no part
        // in this call.
        Call<StartupConfigurationResponse> call = RetrofitClient.activeConnexServices().getStartupConfiguration(url, startupRequest);

        RetrofitHelper.enqueue(call, 3, new Callback<StartupConfigurationResponse>() {
            @Override
            public void onResponse(Call<StartupConfigurationResponse> call, Response<StartupConfigurationResponse> response) {
                // Each branch below sets its own action. The catch block replaces any action
                // already set, so an exception after settings were applied still reports
                // STARTUP_FAILED.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("MessageTimestamp", lastMessageTimestamp);
                try {
                    if (response.isSuccessful()) {
                        // A null body would throw here; that is caught below and reported as
                        // STARTUP_FAILED.
                        StartupInfoResponse startupInfoResponse = response.body().toStartupInfoResponse();
                        // Settings are applied before the change handler runs.
                        // processConfigurationSettings rethrows its exceptions, so a parse
                        // error here ends in STARTUP_FAILED.
                        processConfigurationSettings(startupInfoResponse);
                        StartupConfigChangeHandler configChangeHandler = new StartupConfigChangeHandler();
                        configChangeHandler.handleOperation(startupInfoResponse);
                        resultIntent.setAction(STARTUP_CONFIG_COMPLETE);
                    } else {
                        // A 404 reads the error body with parseApiError and reports
                        // STARTUP_FAILED. Any other failing code passes the whole response to
                        // parseError and reports PHONE_HOME_FAILED. Both fall back to
                        // ERROR_UNABLE_TO_CONNECT when parsing returns null.
                        if (response.code() == 404) {
                            resultIntent.setAction(STARTUP_FAILED);
                            String errorMsg;
                            RetrofitError err = RetrofitHelper.parseApiError(response.errorBody());
                            if (err != null) {
                                errorMsg = err.errorMessage();
                            } else {
                                errorMsg = ERROR_UNABLE_TO_CONNECT;
                            }
                            resultIntent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", errorMsg);
                        } else {
                            resultIntent.setAction("ie.telrelix.acstaffing.action.PHONE_HOME_FAILED");
                            RetrofitError err = RetrofitHelper.parseError(response);
                            String errorMessage = err != null ? err.errorMessage() : ERROR_UNABLE_TO_CONNECT;
                            resultIntent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", errorMessage);
                        }
                    }
                } catch (Exception ex) {
                    resultIntent.setAction(STARTUP_FAILED);
                    // If the exception has no message, the extra is stored as null.
                    resultIntent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", ex.getMessage());
                }
                // This sits outside the try, so a broadcast goes out whichever branch ran or
                // threw.
                LocalBroadcastManager.getInstance(StartupService.this).sendBroadcast(resultIntent);
            }

            @Override
            public void onFailure(Call<StartupConfigurationResponse> call, Throwable t) {
                Intent resultIntent = new Intent(STARTUP_FAILED);
                logger.error("getStartupConfigurationAsync failure. " + t.getMessage(), t);

                // The parsed exception text is appended directly after the fixed message; no
                // separator is added here.
                String errorMessage = ERROR_UNABLE_TO_CONNECT + RetrofitHelper.parseExceptionMessage(t);
                resultIntent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", errorMessage);
                resultIntent.putExtra("MessageTimestamp", lastMessageTimestamp);
                LocalBroadcastManager.getInstance(StartupService.this).sendBroadcast(resultIntent);
            }
        });
    }

    /**
     * Order matters: the XML and the mode values must be in simpleValueMap before
     * Consts.initializeConstants reads it, and the offline token is saved from Consts only after
     * that. Any exception stops the remaining steps and is logged, then rethrown.
     */
    protected void processConfigurationSettings(StartupInfoResponse startupConfig) {
        try {
            // Parsing first means the two puts below override any APP_MODE or STARTUP_OPERATION
            // key that came from the XML.
            GConfigurationSettings.parseConfigString(startupConfig.getXmlSettings());
            GConfigurationSettings.simpleValueMap.put("APP_MODE", startupConfig.getAppMode());
            GConfigurationSettings.simpleValueMap.put("STARTUP_OPERATION", startupConfig.getStartupOperation());

            int organisationId = startupConfig.getOrganisationID();
            // The organisation ID is kept in two places, persisted preferences and the application
            // object.
            PreferencesHelper.setConfigOrganisationID(organisationId);
            GApplication.setConfigOrganisationID(organisationId);
            Consts.initializeConstants(GConfigurationSettings.simpleValueMap);

            // These overwrite fields on the response object with values derived by Consts, so the
            // change handler run afterwards in onResponse sees them.
            startupConfig.setDatabaseName(Consts.REPLICATION_LOCAL_DATABASE_NAME);
            startupConfig.setReplicationURL(Consts.REPLICATION_WEBSERVICE_URL);


            saveOfflineToken();

            // The map is cleared only after every step succeeds; when an exception occurs, its
            // entries stay in place.
            GConfigurationSettings.simpleValueMap.clear();
        } catch (Exception ex) {
            logger.error("Startup Webservice Parsing: " + ex.getMessage());
            // Wrapping keeps the original exception as the cause and reuses its message, which
            // onResponse puts into the broadcast.
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Snapshots the current Consts values into a token and stores it in preferences. Called before
     * Consts.initializeConstants, it would save the previous configuration.
     */
    private void saveOfflineToken() {
        StartUpXMLOfflineToken startUpXMLOfflineToken = new StartUpXMLOfflineToken();
        startUpXMLOfflineToken.setAppMode(Consts.APP_MODE);
        startUpXMLOfflineToken.setWebApiServicesPrefix(Consts.WEBAPI_PREFIX);
        startUpXMLOfflineToken.setCheckOperationMode(Consts.AC_CHECK_OPERATION_MODE);
        startUpXMLOfflineToken.setActiveConnexOperationsList(Consts.AC_OPERATIONS_LIST);
        startUpXMLOfflineToken.setSessionMode(Consts.AC_SESSION_MODE);
        startUpXMLOfflineToken.setActiveConnexServerName(Consts.AC_SERVER_NAME);
        startUpXMLOfflineToken.setBasePrefix(Consts.BASE_PREFIX);
        startUpXMLOfflineToken.setBaseServerUrl(Consts.BASE_SERVER);
        startUpXMLOfflineToken.setDefaultOrganisation(Consts.DEFAULT_ORGANISATION);
        startUpXMLOfflineToken.setDefaultPersonCurrentStatus(Consts.DEFAULT_PERSON_CURRENT_STATUS_ID);
        startUpXMLOfflineToken.setKioskMode(Consts.KIOSK_MODE);
        startUpXMLOfflineToken.setMaintenanceServiceInterval(Consts.MAINTENANCE_SERVICE_INTERVAL);
        startUpXMLOfflineToken.setReplicationApplicationVersion(Consts.REPLICATION_APPLICATION_VERSION);
        startUpXMLOfflineToken.setReplicationBaseServer(Consts.REPLICATION_BASE_SERVER);
        startUpXMLOfflineToken.setReplicationLocalDatabaseName(Consts.REPLICATION_LOCAL_DATABASE_NAME);
        startUpXMLOfflineToken.setReplicationServerDatabaseName(Consts.REPLICATION_SERVER_DATABASE_NAME);
        startUpXMLOfflineToken.setReplicationWebserviceSuffix(Consts.REPLICATION_WEBSERVICE_SUFFIX);
        startUpXMLOfflineToken.setOfflineSessionDuration(Consts.USER_OFFLINE_SESSION_DURATION);
        startUpXMLOfflineToken.setUserCanLoginToAnyMobile(Consts.USER_CAN_LOGIN_TO_ANY_MOBILE);

        PreferencesHelper.setStartUpXMLOffline(startUpXMLOfflineToken);
    }

}
