/*
 * Holds the server's startup configuration reply and converts it into a StartupInfoResponse,
 * passing the XML settings through TextHelper.unescapeHTML. The fields are filled either by Gson,
 * which maps configurationVersion and hhTimestamp onto the timestamp fields, or by
 * toStartupInfoResponse(Object). That method writes an untyped LinkedTreeMap's values into this
 * instance, then runs the plain conversion. numberText accepts numeric values arriving either as a
 * Number or as a String.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.gticket.services.startup.StartupInfoResponse;

public class StartupConfigurationResponse {
    private String appMode;

    @SerializedName("configurationVersion")
    private long configurationTimestamp;

    @SerializedName("hhTimestamp")
    private long handheldTimestamp;

    private int organisationID;
    private String startupOperation;

    @SerializedName("status")
    private String status;

    @SerializedName("configurationSettings")
    private String xmlSettings;

    public String getAppMode() {
        return appMode;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    public long getConfigurationTimestamp() {
        return configurationTimestamp;
    }

    public void setConfigurationTimestamp(long configurationTimestamp) {
        this.configurationTimestamp = configurationTimestamp;
    }

    public long getHandheldTimestamp() {
        return handheldTimestamp;
    }

    public void setHandheldTimestamp(long handheldTimestamp) {
        this.handheldTimestamp = handheldTimestamp;
    }

    public int getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    public String getStartupOperation() {
        return startupOperation;
    }

    public void setStartupOperation(String startupOperation) {
        this.startupOperation = startupOperation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getXmlSettings() {
        return xmlSettings;
    }

    public void setXmlSettings(String xmlSettings) {
        this.xmlSettings = xmlSettings;
    }

    /**
     * Copies every field across; only xmlSettings is transformed.
     */
    public StartupInfoResponse toStartupInfoResponse() {
        StartupInfoResponse startupInfoResponse = new StartupInfoResponse();

        startupInfoResponse.setAppMode(this.appMode);
        startupInfoResponse.setStatus(this.status);
        startupInfoResponse.setOrganisationID(this.organisationID);
        startupInfoResponse.setStartupOperation(this.startupOperation);
        startupInfoResponse.setHandheldTimestamp(this.handheldTimestamp);
        startupInfoResponse.setConfigurationTimestamp(this.configurationTimestamp);
        startupInfoResponse.setXmlSettings(TextHelper.unescapeHTML(this.xmlSettings));

        return startupInfoResponse;
    }

    /**
     * Overwrites this instance's fields, so a later no-arg call returns the same values. The cast
     * throws ClassCastException if object is not a LinkedTreeMap, and so does any map value of the
     * wrong type at its String cast.
     */
    public StartupInfoResponse toStartupInfoResponse(Object object) {
        LinkedTreeMap<String, Object> values = (LinkedTreeMap<String, Object>) object;
        this.appMode = (String) values.get("appMode");
        this.status = (String) values.get("status");
        // Sits outside the try, so a missing organisationID makes Integer.valueOf throw
        // NumberFormatException out of the method, since numberText returns null. A value beyond
        // int range also throws, for example 3000000000.
        this.organisationID = Integer.valueOf(numberText(values.get("organisationID")));
        this.startupOperation = (String) values.get("startupOperation");
        this.xmlSettings = (String) values.get("configurationSettings");

        // If configurationVersion fails to parse, hhTimestamp is skipped too, and both keep their
        // previous values. The stack trace is printed, and the conversion still runs.
        try {
            this.configurationTimestamp = Long.valueOf(numberText(values.get("configurationVersion")));
            this.handheldTimestamp = Long.valueOf(numberText(values.get("hhTimestamp")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return this.toStartupInfoResponse();
    }

    /**
     * Gson's untyped parsing yields Double for JSON numbers, and longValue truncates them, so 12.0
     * and 12.9 both become "12". Any non-Number value is cast to String, so null passes through
     * and any other type throws ClassCastException.
     */
    private static String numberText(Object value) {
        if (value instanceof Number) {
            return String.valueOf(((Number) value).longValue());
        }
        return (String) value;
    }
}
