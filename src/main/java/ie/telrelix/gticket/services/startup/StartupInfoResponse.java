/*
 * Holds the startup settings returned by the service and the copy of them kept in preferences.
 * parseXML fills the fields from a SOAP response, loadSavedStartupInfo reads the last saved copy,
 * and saveStartupInfo writes the current fields back under the same keys.
 * StartupConfigChangeHandler loads a saved instance, compares it with a freshly parsed one and
 * then saves the new one. Status and xmlSettings are only set by parsing; they are neither saved
 * nor loaded.
 */
package ie.telrelix.gticket.services.startup;

import android.content.SharedPreferences;

import ie.telrelix.clientlib.webservices.soap.IWebServiceResponse;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;

/**
 *  Response fields for Startup Information
 */
@Root(name = "StartupInfoResponse")
public class StartupInfoResponse implements IWebServiceResponse {

    @Element( name = "Status")
    private String status;

    @Element( name = "AppMode")
    private String appMode;

    @Element( name = "OrganisationID")
    private int organisationID;

    /**
     * replicationURL and databaseName carry no Simple XML annotation; parseXML sets them from the
     * ReplicationURL and DatabaseName elements.
     */
    private String replicationURL;

    private String databaseName;

    @Element( name = "StartupOperation")
    private String startupOperation;

    @Element( name = "ConfigurationVersion")
    private long configurationTimestamp;

    @Element( name = "HHTimestamp")
    private long handheldTimestamp;

    /**
     * parseXML fills this from an element named XmlSettings, not the ConfigurationSettings name
     * given here.
     */
    @Element( name = "ConfigurationSettings")
    private String xmlSettings;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppMode() {
        return appMode;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    public int getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    public String getReplicationURL() {
        return replicationURL;
    }

    public void setReplicationURL(String replicationURL) {
        this.replicationURL = replicationURL;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getStartupOperation() {
        return startupOperation;
    }

    public void setStartupOperation(String startupOperation) {
        this.startupOperation = startupOperation;
    }

    public String getXmlSettings() {
        return xmlSettings;
    }

    public void setXmlSettings(String xmlSettings) {
        this.xmlSettings = xmlSettings;
    }

    public void setConfigurationTimestamp(long configurationTimestamp) {
        this.configurationTimestamp = configurationTimestamp;
    }

    public void setHandheldTimestamp(long handheldTimestamp) {
        this.handheldTimestamp = handheldTimestamp;
    }

    @Override
    public XmlPullParser parseXML(XmlPullParser parser) throws Exception  {

        // Throws unless the parser is positioned on the GetStartupSettingsResponse start tag in
        // that namespace, so callers must have advanced to it first.
        parser.require(XmlPullParser.START_TAG, "http://startup.service.example/", "GetStartupSettingsResponse");

        int eventType = parser.next();

        // Stops at the matching end tag, compared ignoring case. Elements are matched by name at
        // any depth, so if a name repeats, the last value read wins; unknown elements are skipped.
        while (!(eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("GetStartupSettingsResponse"))) {

            if ( eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("Status") ) {
                // nextText leaves the parser on the element's end tag, so the next() at the bottom
                // of the loop moves past it. It throws if the element holds child elements.
                this.setStatus( parser.nextText() );
            }

            else if ( eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("AppMode") ) {
                this.setAppMode( parser.nextText() );
            }

            else if ( eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("OrganisationID") ) {
                // Non-numeric text makes parseInt throw NumberFormatException, which ends parseXML
                // with only the fields read so far set.
                this.setOrganisationID(Integer.parseInt(parser.nextText()));
            }

            else if ( eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("ReplicationURL") ) {
                this.setReplicationURL( parser.nextText() );
            }

            else if ( eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("DatabaseName") ) {
                this.setDatabaseName( parser.nextText() );
            }

            else if ( eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("StartupOperation") ) {
                this.setStartupOperation( parser.nextText() );
            }

            else if ( eventType == XmlPullParser.START_TAG && "XmlSettings".equalsIgnoreCase(parser.getName())) {
                this.setXmlSettings( parser.nextText() );
            }

            else if ( eventType == XmlPullParser.START_TAG && "ConfigurationVersion".equalsIgnoreCase(parser.getName())) {
                this.setConfigurationTimestamp( Long.valueOf( parser.nextText() ));
            }

            else if ( eventType == XmlPullParser.START_TAG && "HHTimestamp".equalsIgnoreCase(parser.getName())) {
                this.setHandheldTimestamp( Long.valueOf( parser.nextText() ));
            }

            eventType = parser.next();

        }

        // Always returns null; the parsed values are kept in this object's fields.
        return null;
    }

    /**
     * Missing keys give "" for strings, -1 for the organisation and 0 for both timestamps.
     * StartupConfigChangeHandler treats a handheld timestamp of 0 as nothing saved, so its
     * comparisons never match then.
     */
    public void loadSavedStartupInfo() {

        this.appMode = PreferencesHelper.getString("StartupAppMode", "");
        this.organisationID = PreferencesHelper.getInt("StartupOrganisationID", -1);
        this.replicationURL = PreferencesHelper.getString("StartupReplicationUrl", "");
        this.databaseName = PreferencesHelper.getString("StartupDatabaseName", "");
        this.startupOperation = PreferencesHelper.getString("StartupOperation", "");
        this.handheldTimestamp = PreferencesHelper.getLong("StartupHHTimestamp", 0);
        this.configurationTimestamp = PreferencesHelper.getLong("StartupConfigurationVersion", 0);

    }

    public void saveStartupInfo() {

        SharedPreferences.Editor editor = GApplication.getPreferences().edit();
        // Keys must match those read in loadSavedStartupInfo. For putString a null value removes
        // the key, so a null field loads back as "".
        editor.putString("StartupAppMode", this.appMode);
        editor.putInt("StartupOrganisationID", this.organisationID);
        editor.putString("StartupReplicationUrl", this.replicationURL);
        editor.putString("StartupDatabaseName", this.databaseName);
        editor.putString("StartupOperation", this.startupOperation);
        editor.putLong("StartupHHTimestamp", this.handheldTimestamp);
        editor.putLong("StartupConfigurationVersion", this.configurationTimestamp);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    public long getHandheldTimestamp() {
        return handheldTimestamp;
    }

    public long getConfigurationTimestamp()
    {
        return configurationTimestamp;
    }
}
