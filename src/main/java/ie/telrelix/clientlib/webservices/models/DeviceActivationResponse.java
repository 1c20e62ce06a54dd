/*
 * Gson target for an activation reply: each field is filled from the JSON key in its
 * @SerializedName, which for several fields differs from the Java name. @Expose only takes effect
 * if Gson is built with excludeFieldsWithoutExposeAnnotation, and in that case only the four
 * annotated fields would be read.
 */
package ie.telrelix.clientlib.webservices.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceActivationResponse {

    @SerializedName("activationCode")
    private String activationCode;

    /**
     * The JSON key "startupConfigurationID" fills phoneHomeConfigurationId, so renaming the field
     * does not change what is read.
     */
    @Expose
    @SerializedName("startupConfigurationID")
    private int phoneHomeConfigurationId;

    @SerializedName("activationStatus")
    private int activationStatus;

    /**
     * The key here is "activeConnexConfigId", unlike "activeConnexConfigurationId" in
     * PhoneHomeStartupResponse, so each class must keep its own spelling.
     */
    @Expose
    @SerializedName("activeConnexConfigId")
    private int handheldConfigurationId;

    @Expose
    @SerializedName("organisationId")
    private int organisationId;

    @SerializedName("message")
    private String message;

    /**
     * A key missing from the reply leaves the primitive at its default, so a missing "isActivated"
     * reads as false and a missing number as 0.
     */
    @SerializedName("isActivated")
    private boolean isActivated;

    @Expose
    @SerializedName("appMode")
    private int appModeId;

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public int getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public int getHandheldConfigurationId() {
        return handheldConfigurationId;
    }

    public void setHandheldConfigurationId(int handheldConfigurationId) {
        this.handheldConfigurationId = handheldConfigurationId;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setIsActivated(boolean isActivated) {
        this.isActivated = isActivated;
    }

    public int getPhoneHomeConfigurationId() {
        return phoneHomeConfigurationId;
    }

    public void setPhoneHomeConfigurationId(int phoneHomeConfigurationId) {
        this.phoneHomeConfigurationId = phoneHomeConfigurationId;
    }
}
