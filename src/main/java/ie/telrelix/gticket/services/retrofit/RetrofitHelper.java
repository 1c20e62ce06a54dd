/*
 * Static helpers around Retrofit calls: queueing a call with retries, classing a response as
 * successful, turning an error body into a RetrofitError, and mapping a network exception to a
 * short message. parseError uses the converter of the shared RetrofitClient instance, so it reads
 * error bodies with the same Gson date settings as normal responses.
 */
package ie.telrelix.gticket.services.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.MalformedJsonException;

import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitRetryCallback;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public final class RetrofitHelper {

    private static final Logger logger = LoggerFactory.getLogger(RetrofitHelper.class);

    private static final int BUFFER_SIZE = 4096;

    private RetrofitHelper() { /*hidden constructor to provide only static methods */}

    public static <T> void enqueue(Call<T> call, int maxRetries, Callback<T> callback) {

        // RetrofitRetryCallback receives the call itself as well as the caller's callback and
        // maxRetries.
        call.enqueue(new RetrofitRetryCallback<T>(call, callback, maxRetries));
    }

    public static boolean isSuccessful(Response response) {

        final int code = response.code();
        // Any 2xx or 3xx code counts: 204 and 304 give true, while 400 and 500 give false.
        return ((code >= 200) && (code < 400));
    }

    public static RetrofitError parseError(Response<?> response) {

        Converter<ResponseBody, RetrofitError> converter = RetrofitClient.getRetrofit()
                .responseBodyConverter(RetrofitError.class, new Annotation[0]);

        // Starting from an empty instance means an IOException while converting returns this empty
        // error rather than null.
        RetrofitError error = new RetrofitError();

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return error;
    }

    public static RetrofitError parseApiError(ResponseBody errorBody) {

        // Unlike parseError, failure here yields null, because any exception, including one from a
        // null body, is caught. Uses a plain Gson with no date pattern. string() reads the whole
        // body and closes it, so the body can't be read again afterwards.
        RetrofitError apiError = null;
        try {
            Gson gson = new GsonBuilder().create();
            apiError = gson.fromJson(errorBody.string(), RetrofitError.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apiError;
    }

    /**
     * Logs the throwable, then picks a message by its class. A type matching none of the four
     * checks keeps the default "Unable to connect".
     */
    public static String parseExceptionMessage(Throwable t) {

        String errorMessage = "Unable to connect";

        logger.error(t.getMessage(), t);

        if ( t instanceof ConnectException ) {
            errorMessage = "Remote server is not responding";
        } else if ( t instanceof SocketTimeoutException ) {
            errorMessage = "Connection timed out";
        } else if ( t instanceof MalformedJsonException ) {
            errorMessage = "Have you run out of the credit?";
        } else if ( t instanceof UnknownHostException ) {
            errorMessage = "Remote server is unreachable.";
        }

        return errorMessage;
    }

}
