/*
 * Request body for a startup call, serialized by Gson under the @SerializedName keys. Only the
 * handheld ID starts empty; the other three fields start with defaults that the setters can
 * replace.
 */
package ie.telrelix.clientlib.webservices.models;

import com.google.gson.annotations.SerializedName;

public class PhoneHomeStartupRequest {


    @SerializedName("handheldID")
    private String handheldID;

    /**
     * appName, appVersion and clientPlatform default to "gticket", "1.0.0" and "android", so a
     * request with only the handheld ID set still carries all three.
     */
    @SerializedName("appName")
    private String appName = "gticket";

    @SerializedName("appVersion")
    private String appVersion = "1.0.0";


    @SerializedName("clientPlatform")
    private String clientPlatform = "android";

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getHandheldID() {
        return handheldID;
    }

    public void setHandheldID(String handheldID) {
        this.handheldID = handheldID;
    }

    public String getClientPlatform() {
        return clientPlatform;
    }

    public void setClientPlatform(String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }
}
