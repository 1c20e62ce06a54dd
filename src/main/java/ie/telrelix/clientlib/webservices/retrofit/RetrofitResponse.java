/*
 * Gson fills both fields from the response envelope; with only getters, callers must cast data to
 * the shape their endpoint returns.
 */
package ie.telrelix.clientlib.webservices.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope most Web API calls answer with: a status code and the data of the answer.
 */
public class RetrofitResponse {

    /**
     * The server's own status code; 200 means the call did what was asked.
     */
    @SerializedName("status")
    private int status;

    /**
     * Whatever JSON the call returns, as Gson reads it without a type: a String for text (such as
     * a Base64 logo), a map for an object, a list for an array.
     */
    @SerializedName("data")
    private Object data;

    /**
     * 0 when the JSON has no status key, which differs from the success code 200.
     */
    public int getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}
