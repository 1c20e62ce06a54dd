/*
 * Authenticates a user against the web API with either an NFC tag number plus PIN or a login name
 * plus password. The outcome is reported as a broadcast limited to this app's package.
 * onHandleIntent builds a DeviceUser from the intent extras and the configured organisation, then
 * enqueues the call. The callback turns a successful reply into a result intent through
 * onSuccessfulLogin, or builds a failure intent that carries an error message. The static pinCode
 * and useTag fields carry the request's choices from onHandleIntent into that later callback.
 * Receivers tell outcomes apart by the action: RESULT_CREDENTIALS_VALID, RESULT_LOGIN_FAILED or
 * RESULT_SERVER_FAILURE.
 */
package ie.telrelix.gticket.services.webapi;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import ie.telrelix.clientlib.webservices.models.DeviceUser;
import ie.telrelix.clientlib.webservices.models.MobileUser;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.models.Organisation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginService extends IntentService {
    /**
     * These keys are used both to read the request intent and to fill the result intent.
     */
    public static final String EXTRA_USER_ID = "userID";
    public static final String EXTRA_USER_LOGIN_NAME = "loginName";
    public static final String EXTRA_USER_DISPLAY_NAME = "displayName";
    public static final String EXTRA_IS_ADMIN = "isAdminUser";
    public static final String EXTRA_NFC_TAG_NUMBER = "tagNumber";
    public static final String EXTRA_NFC_TAG_TEXT = "tagText";
    public static final String EXTRA_PIN_CODE = "pinCode";
    public static final String EXTRA_NFC_TAG_CHECK = "useNfcTag";
    public static final String EXTRA_HANDHELD_ID = "deviceSerial";
    public static final String EXTRA_ORGANISATION_ID = "organisationID";
    public static final String EXTRA_PASSWORD = "password";


    public static final String ACTION_LOGIN_MAINTENANCE = "ie.telrelix.acstaffing.action.ACTION_LOGIN_MAINTENANCE";
    public static final String ACTION_LOGIN_CHECK_CREDENTIALS = "ie.telrelix.acstaffing.action.CHECK_CREDENTIALS";
    public static final String RESULT_CREDENTIALS_VALID = "ie.telrelix.acstaffing.RESULT_CREDENTIALS_VALID";
    /**
     * Sent for every rejected or unparseable reply and for exceptions in the callback, including a
     * wrong PIN or organisation. RESULT_SERVER_FAILURE is sent only from onFailure, when no
     * response arrived.
     */
    public static final String RESULT_LOGIN_FAILED = "ie.telrelix.acstaffing.NETWORK_FAILURE";
    public static final String RESULT_SERVER_FAILURE = "ie.telrelix.acstaffing.SERVER_FAILURE";

    private static final Logger logger = LoggerFactory.getLogger(LoginService.class);
    private static final String ERROR_UNABLE_TO_CONNECT = "Unable to login. ActiveConnex server is not responding ";

    /**
     * Written in onHandleIntent and read later in onSuccessfulLogin on the callback. Because they
     * are static, they hold the values of the most recent request.
     */
    private static String pinCode;
    private static boolean useTag;


    public LoginService() {
        super("LoginService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String url = "users/authenticate/login";

        DeviceUser request = new DeviceUser();
        request.setOrganisationId(PreferencesHelper.getConfigOrganisationID());
        request.setDeviceSerial("all");

        // The tag flag decides which credentials go into the request: tag number plus PIN with
        // useTag set, or login name plus password. pinCode is stored in both cases, but
        // onSuccessfulLogin reads it only when useTag is true.
        useTag = intent.getBooleanExtra(EXTRA_NFC_TAG_CHECK, false);
        pinCode = intent.getStringExtra(EXTRA_PIN_CODE);
        if (useTag) {
            request.setTagNumber(intent.getStringExtra(EXTRA_NFC_TAG_NUMBER));
            request.setPinCode(pinCode);
            request.setUseTag(true);
        } else {
            request.setLoginName(intent.getStringExtra(EXTRA_USER_LOGIN_NAME));
            request.setPassword(intent.getStringExtra(EXTRA_PASSWORD));
        }

        Call<MobileUser> call = RetrofitClient.activeConnexServices().authenticateUser(url, request);
        RetrofitHelper.enqueue(call, 1, new Callback<MobileUser>() {
            @Override
            public void onResponse(Call<MobileUser> call, Response<MobileUser> response) {
                // Starts empty so the error branches can set the action on it. On success it is
                // replaced by the intent from onSuccessfulLogin.
                Intent intent = new Intent();

                try {
                    if (response.isSuccessful()) {
                        intent = onSuccessfulLogin(response.body());

                    } else if (response.code() == 404) {
                        intent.setAction(RESULT_LOGIN_FAILED);
                        RetrofitError error = RetrofitHelper.parseApiError(response.errorBody());
                        String errorMessage = error != null ? error.errorMessage() : ERROR_UNABLE_TO_CONNECT;
                        intent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", errorMessage);

                    } else {
                        intent.setAction(RESULT_LOGIN_FAILED);
                        RetrofitError error = RetrofitHelper.parseError(response);
                        intent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", error != null ? error.errorMessage() : ERROR_UNABLE_TO_CONNECT);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    intent.setAction(RESULT_LOGIN_FAILED);
                    intent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", ex.getMessage());
                }
                // setPackage keeps the broadcast within receivers in this app.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }

            @Override
            public void onFailure(Call<MobileUser> call, Throwable t) {

                // The message is the fixed prefix followed by whatever parseExceptionMessage
                // derives from the throwable.
                logger.error("Login service failure. " + t.getMessage(), t);
                String errorMessage = ERROR_UNABLE_TO_CONNECT;
                errorMessage = errorMessage + RetrofitHelper.parseExceptionMessage(t);
                Intent intent = new Intent(RESULT_SERVER_FAILURE);
                intent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", errorMessage);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        });
    }

    /**
     * Builds a success intent carrying the user extras, then may change its action to
     * RESULT_LOGIN_FAILED. In that case the user extras stay on the intent.
     */
    private Intent onSuccessfulLogin(MobileUser mobileUser) {

        Intent intent = new Intent();
        intent.setAction(RESULT_CREDENTIALS_VALID);
        intent.putExtra(EXTRA_USER_ID, mobileUser.getUserID());
        intent.putExtra(EXTRA_USER_LOGIN_NAME, mobileUser.getLoginName());
        intent.putExtra(EXTRA_USER_DISPLAY_NAME, mobileUser.getDisplayName());
        intent.putExtra(EXTRA_IS_ADMIN, mobileUser.isAdmin());

        // For tag logins the entered PIN is parsed as an integer and compared with the server's
        // PIN. A null or non-numeric PIN throws NumberFormatException, which onResponse reports as
        // a failed login.
        if (useTag && Integer.valueOf(pinCode) != mobileUser.getPinCode()) {
            intent.setAction(RESULT_LOGIN_FAILED);
            intent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", "PIN code is incorrect");
        } else {

            int organisationID = -1;
            // The server's organisations arrive as a comma-separated list of IDs, and the
            // configured organisation must appear in it. For example, "3,7" with configured 7
            // gives organisationID 7. With configured 5, the ID stays -1 and the failure message
            // names organisation 5.
            if (!TextUtils.isEmpty(mobileUser.getOrganisations())) {
                String[] organisations = mobileUser.getOrganisations().split(",");
                for (String org : organisations) {
                    if (Integer.valueOf(org) == GApplication.getConfigOrganisationID()) {
                        organisationID = Integer.valueOf(org);
                        break;
                    }
                }
                if (organisationID == -1) {
                    intent.setAction(RESULT_LOGIN_FAILED);
                    Organisation organisation = GApplication.getDataSource().getOrganisation(GApplication.getConfigOrganisationID());
                    intent.putExtra("ie.telrelix.acstaffing.EXTRA_ERROR_MESSAGE", "Your login is not assigned to organisation " + organisation.getOrganisationName());
                }
            } else {
                // A null or empty list is treated as no restriction, so the configured
                // organisation is used.
                organisationID = GApplication.getConfigOrganisationID();
            }
            // Added in both outcomes, so a failed organisation check sends -1.
            intent.putExtra(EXTRA_ORGANISATION_ID, organisationID);
        }
        return intent;
    }

}
