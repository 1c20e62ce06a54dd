/*
 * Holds an API error payload that Gson fills from the JSON fields statusCode and errorMessage; the
 * one-argument constructor sets only the message, so statusCode stays 0.
 */
package ie.telrelix.clientlib.webservices.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * The payload for details of any Api errors
 */
public class RetrofitError {

    @SerializedName("statusCode" )
    private int statusCode;

    @SerializedName("errorMessage" )
    private String errorMessage;

    public RetrofitError() {
    }

    public RetrofitError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int statusCode() {
        return statusCode;
    }

    public String errorMessage() {
        return errorMessage;
    }
}
