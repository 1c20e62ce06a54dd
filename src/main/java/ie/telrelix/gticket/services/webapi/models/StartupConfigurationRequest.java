/*
 * Adds one field to the inherited phone-home body; Gson writes it under the key configurationId,
 * and it is 0 unless setConfigurationId is called.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;

import ie.telrelix.clientlib.webservices.models.PhoneHomeStartupRequest;

/**
 * Body of the startup configuration call: the phone-home request plus the id of the
 * configuration the phone-home answer gave this handheld.
 */
public class StartupConfigurationRequest extends PhoneHomeStartupRequest {

    @SerializedName("configurationId")
    private int configurationId;

    public void setConfigurationId(int configurationId) {
        this.configurationId = configurationId;
    }
}
