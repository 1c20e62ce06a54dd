/*
 * Request body that Gson serializes under the keys given in @SerializedName, carrying the handheld
 * ID, the app name, version and platform, and the activation code. Unlike PhoneHomeStartupRequest,
 * no field has a default value, so each one stays null until it is set.
 */
package ie.telrelix.clientlib.webservices.models;

import com.google.gson.annotations.SerializedName;

public class HandheldActivationRequest {

    /**
     * The key "handheldID" keeps the capital "ID", the same spelling PhoneHomeStartupRequest uses.
     */
    @SerializedName("handheldID")
    private String handheldID;

    @SerializedName("appName")
    private String appName;

    @SerializedName("appVersion")
    private String appVersion;


    @SerializedName("clientPlatform")
    private String clientPlatform;

    @SerializedName("activationCode")
    private String activationCode;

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

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }
}
