/*
 * Carries the app name, version, handheld ID and client platform sent when asking for startup
 * settings. toXML writes them as a request element with capitalised child names in the order
 * AppName, AppVersion, HandheldID, ClientPlatform. The Gson annotations give the lowercase names
 * for JSON. Setters fill the fields before either form is produced.
 */
package ie.telrelix.gticket.services.startup;

import com.google.gson.annotations.SerializedName;

import ie.telrelix.clientlib.webservices.soap.IWebServiceRequest;

/**
 *  Request fields for Startup Information
 *
 *  <appName>string</appName>
 *  <appVersion>string</appVersion>
 *  <handheldID>string</handheldID>
 *  <clientPlatform>string</clientPlatform>
 *
 */
public class StartupInfoRequest implements IWebServiceRequest {

    @SerializedName("appName")
    private String appName;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("clientPlatform")
    private String clientPlatform;

    @SerializedName("handheldID")
    private String handheldID;

    @Override
    public String toXML() throws Exception {
        // Values are appended as they stand, so a field never set appears as the text null, e.g.
        // <AppVersion>null</AppVersion>.
        StringBuilder sb = new StringBuilder();
        sb.append("<request>")
                .append("<AppName>").append(this.appName).append("</AppName>")
                .append("<AppVersion>").append(this.appVersion).append("</AppVersion>")
                .append("<HandheldID>").append(this.handheldID).append("</HandheldID>")
                .append("<ClientPlatform>").append(this.clientPlatform).append("</ClientPlatform>")
                .append("</request>");
        return sb.toString();
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String _appVersion) {
        this.appVersion = _appVersion;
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
