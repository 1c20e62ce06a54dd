package ie.telrelix.gticket.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is a Service which fetches the logo, sends a broadcast once it is saved and then stops itself.
 */
public class LogoService extends Service {
    public static final String GET_LOGO_SUCCESS = "ie.telrelix.acstaffing.GET_LOGO_SUCCESS";
    private static Logger logger = LoggerFactory.getLogger(LogoService.class);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Posting to the handler moves the work out of onCreate; the handler then hands it to a
        // new thread so the network call never runs on the main thread.
        handler.sendEmptyMessage(0);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The fetch is started from onCreate, not here, so a second start while the service is
        // alive does not fetch again.
        return  START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Returns handler that process request
     */
    final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message)
        {
            performOnBackgroundThread(logoRunnable);
            // Returning false lets the handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Return runnable that request api
     */
    final Runnable logoRunnable = () -> {
        // Without a connection the service makes no call and never reaches stopSelf, so it stays
        // running until stopped elsewhere.
        if (NetworkHelper.connectedToWiFiOrMobile(getApplicationContext())) {
            callGetLogoWebService();
        }
    };

    /**
     * Call get logo api and pass the retrofit response to the response or failure handler
     */
    private void callGetLogoWebService() {
        // enqueue runs the call asynchronously, so this background thread ends straight away and
        // the callbacks deliver the outcome.
        Call<RetrofitResponse> call = RetrofitClient.activeConnexServices().getLogo(PreferencesHelper.getLogoOrgId());
        call.enqueue(new Callback<RetrofitResponse>() {
            @Override
            public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response) {
                if (response.isSuccessful()) {
                    onLogoResponse(response.body());
                } else {
                    // If the error body cannot be parsed the exception is only printed and
                    // stopSelf is not called on this path.
                    try {
                        RetrofitError error = RetrofitHelper.parseApiError(response.errorBody());
                        onLogoFailure(error.errorMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<RetrofitResponse> call, Throwable t) {
                logger.error(t.getMessage());
                onLogoFailure(t.getMessage());
            }
        });
    }

    /**
     * Success response received from get Logo api
     * gets base64 string from response
     * saves base64 string in preference
     * sends broadcast
     *
     */
    private void onLogoResponse(RetrofitResponse retrofitResponse) {
        // An HTTP success still needs a status of 200 in the body; any other status stops the
        // service without saving or broadcasting.
        if (retrofitResponse.getStatus() == 200) {
            String logoBase64Str = retrofitResponse.getData().toString();
            // An empty string leaves the stored logo unchanged and sends no broadcast.
            if (!TextUtils.isEmpty(logoBase64Str)) {
                PreferencesHelper.setLogoBase64String(logoBase64Str);
                Intent result = new Intent();
                result.setAction(GET_LOGO_SUCCESS);
                sendBroadcast(result);
            }
        }
        stopSelf();
    }

    /**
     * Failure response received from get Logo api
     *
     * @param errorMessage message received from server
     */
    private void onLogoFailure(String errorMessage) {
        logger.error("error in get Logo API: " + errorMessage);
        stopSelf();
    }

    /**
     * Performs runnable operation on background thread.
     * </p>
     * Use for network calls and heavy operations
     */
    public static Thread performOnBackgroundThread(final Runnable runnable) {
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }
}
