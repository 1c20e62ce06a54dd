package ie.telrelix.clientlib.webservices.models;

import com.google.gson.annotations.SerializedName;

public class PhoneHomeStartupResponse {

    @SerializedName("applicationStartURL")
    private String applicationStartURL;

    @SerializedName("activeConnexConfigurationId")
    private int handheldConfigurationId;

    @SerializedName("status")
    private String status;

    /**
     * The key here is "activated", whereas DeviceActivationResponse reads "isActivated"; if the
     * key is missing the flag stays false.
     */
    @SerializedName("activated")
    private boolean isActivated;

    @SerializedName("hhTimestamp")
    private String hhTimestamp;

    @SerializedName("organisationId")
    private int organisationId;

    public String getApplicationStartURL() {
        return applicationStartURL;
    }



    public int getHandheldConfigurationId() {
        return handheldConfigurationId;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setIsActivated(boolean activated) {
        isActivated = activated;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }
}
