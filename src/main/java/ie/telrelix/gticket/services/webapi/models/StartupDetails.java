/*
 * Holds the server name and the organisation's name and id from a startup reply, filled either by
 * Gson or from an untyped LinkedTreeMap.
 */
package ie.telrelix.gticket.services.webapi.models;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class StartupDetails {

    @SerializedName("server")
    private String serverName;

    @SerializedName("orgName")
    private String organisationName;

    @SerializedName("orgId")
    private int organisationID;

    public StartupDetails() {
    }

    /**
     * orgId goes through String.valueOf and Double.parseDouble, so text such as "7.0" gives 7, and
     * the cast truncates any fraction. A missing orgId becomes "null", which makes parseDouble
     * throw NumberFormatException. An object that is not a LinkedTreeMap fails the cast.
     */
    public StartupDetails(Object object) {
        LinkedTreeMap<String, String> values = (LinkedTreeMap<String, String>) object;
        this.organisationID = (int)Double.parseDouble(String.valueOf(values.get("orgId")));
        this.organisationName = values.get("orgName");
        this.serverName = values.get("server");
    }

    public int getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
