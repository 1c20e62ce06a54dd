package ie.telrelix.clientlib.webservices.retrofit;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The interface which provides methods to build requests.
 */
public interface IReplicationServices {
    /**
     * Builds a request with the given params.
     * @param headers Http Headers to pass
     * @param body the request body to pass
     * @param url the request url
     * @return the built call
     */
    @POST
    Call<ResponseBody> callWebservice(@HeaderMap Map<String, String> headers, @Body RequestBody body, @Url String url);
}
