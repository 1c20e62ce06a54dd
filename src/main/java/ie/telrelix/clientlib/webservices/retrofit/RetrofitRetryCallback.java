package ie.telrelix.clientlib.webservices.retrofit;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback wrapper class that retries a call, if the initial one fulfills some criteria
 *
 * Generic of type T, needed since we are using this as wrapper to the actual Callback
 *
 * @param <T>
 */
public class RetrofitRetryCallback<T> implements Callback<T> {
    private static final Logger logger = LoggerFactory.getLogger(RetrofitRetryCallback.class);
    /**
     * One shared scheduler thread runs every delayed retry for all callbacks, so retries queue
     * behind each other.
     */
    private static final ScheduledExecutorService mScheduler =  Executors.newScheduledThreadPool(1);

    private static Random random = new Random();

    private static final int DEFAULT_TIMEOUT_MS = 10000;

    final private Call<T> mCall;                             // the init call
    final private Callback<T> mCallback;                     // used for getting back the result to the actual caller

    private boolean cancelled = false;                       // a cancelation flag

    private int mMaxRetries = 3;                             // number of retries allowed
    /**
     * Starts at 1 for the first attempt; each retry makes a new callback with this number plus
     * one.
     */
    private int mRetries = 1;                                // the current iteration number
    private RetrofitError pendingError;                 // potential error, if we end up not retrying the call
    private T pending;                                       // potential response, if we end up not retrying the call
    private Response pendingResponse;

    /**
     * Package-private so only retryCall builds callbacks that carry the current attempt number
     * forward.
     */
    RetrofitRetryCallback(Call<T> call, Callback<T> callback, int retries, int iteration) {
        mCall = call;
        mCallback = callback;
        mMaxRetries = retries;
        mRetries = iteration;
        cancelled = false;
    }

    public RetrofitRetryCallback(Call<T> call, Callback<T> callback, int retries) {
        this(call, callback, retries, 1);
    }

    /**
     * When a response is received we will retry the call, if the status is outside the range 200-419
     * If we succeed on a later retry, we still call the original callback's success
     * If we fail even after the maximum retries, we pass the last response to the original callback
     *
     * @param call
     * @param response
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A cancelled callback drops the result silently and never reaches the wrapped callback.
        if(!cancelled) {
            int httpStatus = response.code();

            // Statuses 200 to 419 go straight to the caller, so most 4xx errors are passed on
            // rather than retried.
            if (httpStatus >= 200 && httpStatus < 420) {
                mCallback.onResponse(call, response);
            }
            else {
                // With retries set to 3, attempts 1 to 3 schedule a retry and attempt 4 hands its
                // response over, giving four calls in all.
                if (mMaxRetries >= mRetries) {
                    retryCall(call);
                }
                else {
                    mCallback.onResponse(call, response);
                }
            }
        }
    }

    /**
     * We do not care on which exception we fail, we retry up to the maximum retries
     * If we fail even after the maximum retries, we call the original callback's failure
     * @param call
     * @param t
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if(!cancelled) {
            // Every failure is logged, including the ones that will be retried.
            logger.error(t.getMessage());

            if (mMaxRetries >= mRetries) {
                retryCall(call);
            } else {
                mCallback.onFailure(call, t);
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Cancelling this callback does not stop a retry that is already scheduled; the new callback
     * has its own flag.
     */
    private void retryCall(Call<T> call) {
        logger.debug("Retrying API call ("+mRetries+" out of "+mMaxRetries+")");

        mScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // clone the call, like: recreate the call since each call can be executed only once
                Call<T> newCall = mCall.clone();
                // The original call is cloned rather than the one passed in, so every retry
                // repeats the first request.
                newCall.enqueue(new RetrofitRetryCallback<>(newCall, mCallback, mMaxRetries, mRetries +1));
            }
        }, DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }
}
