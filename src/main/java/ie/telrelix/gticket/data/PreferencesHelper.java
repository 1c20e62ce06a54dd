/*
 * Persists and reads the app's settings through the SharedPreferences returned by
 * GApplication.getPreferences(), one string key per setting. The generic typed get/put pairs, plus
 * a timestamp pair stored as text, do every read and write; each named accessor only binds a fixed
 * key and a default to one of them, so a key that was never written yields that default. Writes go
 * through commit(), so each setter persists its value before returning, and consecutive setters
 * write separately. Offline tokens are kept as Gson JSON text, storage folders are derived from
 * the SD card root and the application name unless a stored path overrides them, and resetEvents
 * clears the event, zone, location and position selections as one group.
 */
package ie.telrelix.gticket.data;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.TextUtils;

import com.google.gson.Gson;

import ie.telrelix.clientlib.content.PackageHelper;
import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.AppUserOfflineToken;
import ie.telrelix.gticket.models.StartUpXMLOfflineToken;

import java.sql.Timestamp;

import org.joda.time.LocalTime;

/**
 * Every member is static and the constructor is private, so the class holds no instance state;
 * each call fetches the SharedPreferences from GApplication again.
 */
public class PreferencesHelper {

    /**
     * Public so other classes can pass it to the generic getters and setters. The string values of
     * these keys are what is saved on the device, so changing one leaves settings already stored
     * under the old text unreachable.
     */
    public static final String PREF_KEY_STARTUP_HHTIMESTAMP = "StartupHHTimestamp";
    /**
     * Returned by the ID and selected-index getters when nothing is stored, and written back by
     * resetEvents; -1 lies outside any list index, so a comparison with NO_DATA shows that no item
     * is chosen.
     */
    public final static int NO_DATA = -1;


    private static final String PREF_KEY_DATABASE_VERSION = "DatabaseVersion";
    private static final String PREF_KEY_DATABASE_ID = "DatabaseID";


    private static final String PREF_KEY_LOCATION_TRACK = "TrackLocation";


    private static final String PREF_KEY_TICKET_ENFORCEMENT_ZONE = "TicketEnforcementZone";
    private static final String PREF_KEY_TICKET_ENFORCEMENT_ZONE_ID = "TicketEnforcementZoneID";
    /**
     * Each selectable item uses three keys: a display name, an ID and the item's position in its
     * picker list. resetEvents writes or clears all three together for the groups it covers.
     */
    private static final String PREF_KEY_TICKET_ENFORCEMENT_ZONE_LIST_SELECTED_INDEX = "TicketEnforcementZonesSelectedIndex";

    /**
     * Keys prefixed RREF_ work exactly like the PREF_ ones; only the stored string value matters.
     */
    private static final String RREF_KEY_TICKET_ENFORCEMENT_LOCATION = "TicketLocation";
    private static final String PREF_KEY_TICKET_ENFORCEMENT_LOCATION_ID = "TicketLocationID";
    private static final String PREF_KEY_TICKET_LOCATION_LIST_SELECTED_INDEX = "TicketLocationsSelectedIndex";

    private static final String RREF_KEY_ENFORCEMENT_LOCATION = "EnforcementLocation";
    private static final String RREF_KEY_ENFORCEMENT_LOCATION_ID = "EnforcementLocationID";
    private static final String PREF_KEY_ENFORCEMENT_LOCATION_LIST_SELECTED_INDEX = "EnforcementLocationsSelectedIndex";

    private static final String RREF_KEY_LOCATION_POSITION = "LocationPosition";
    private static final String RREF_KEY_LOCATION_POSITION_ID = "LocationPositionID";
    private static final String PREF_KEY_LOCATION_POSITION_LIST_SELECTED_INDEX = "LocationPositionsSelectedIndex";

    private static final String PREF_KEY_PATROL_BEAT = "PatrolBeat";
    private static final String PREF_KEY_PATROL_BEAT_ID = "PatrolBeatID";
    private static final String PREF_KEY_PATROL_BEAT_LIST_SELECTED_INDEX = "PatrolBeatsSelectedIndex";

    private static final String PREF_KEY_VEHICLE_CONTRAVENTIONS_LIST_SELECTED_INDEX = "ContraventionsSelectedIndex";
    private static final String PREF_KEY_VEHICLE_MAKES_LIST_SELECTED_INDEX = "VehicleMakesSelectedIndex";
    private static final String PREF_KEY_VEHICLE_MODELS_LIST_SELECTED_INDEX = "VehicleModelsSelectedIndex";


    private static final String PREF_KEY_APPLICATION_NAME = "ApplicationName";
    private static final String PREF_KEY_APPLICATION_VERSION = "ApplicationVersion";

    private static final String PREF_KEY_EVENT_MANAGEMENT_EVENT_NAME = "EventName";
    private static final String PREF_KEY_EVENT_MANAGEMENT_EVENT_ID = "EventID";

    private static final String PREF_KEY_ENFORCEMENT_ZONE = "EnforcementZone";
    private static final String PREF_KEY_ENFORCEMENT_ZONE_ID = "EnforcementZoneID";
    private static final String PREF_KEY_ENFORCEMENT_ZONE_LIST_SELECTED_INDEX = "EnforcementZonesSelectedIndex";

    private final static String PREF_KEY_NOTIFICATION_HUB_REGISTRATION = "MicrosoftAzureNotificationHubRegistrationID";
    //The setting key is the sender ID provided by GCM.
    private static final String PREF_KEY_GCM_SENDER_ID = "GoogleCloudMessagingSenderID";
    private static final String PREF_KEY_GCM_SERVER_API_KEY = "GoogleCloudMessagingServerApiKey";
    //DeviceRegistrationID is the ID provided by the Google Cloud Messaging service.
    private static final String PREF_KEY_GCM_REGISTRATION_ID = "GoogleCloudMessagingDeviceRegistrationID";
    /**
     * This flag is stored apart from the registration ID, and nothing in this class keeps the two
     * consistent.
     */
    private static final String PREF_KEY_GCM_REGISTRATION_DONE = "GoogleCloudMessagingDeviceRegistered";

    private static final String PREF_KEY_GOOGLE_PLAY_SERVICES_SUPPORT = "GooglePlayServicesClient";
    private static final String PREF_KEY_REQUQESTING_LOCATION_UPDATES = "RequestingLocationUpdates";
    private static final String PREF_KEY_HANDHELD_ID = "HandheldID";
    private static final String PREF_KEY_APP_MODE_ID = "AppModeID";
    private static final String PREF_KEY_ACTIVE_STARTUP_CONFIGURATION = "ActiveConnexConfigurationID";
    private static final String PREF_KEY_IS_LOGIN = "IsLogin";
    private static final String PREF_KEY_PRINTER_TESTED = "PrinterTested";
    private static final String PREF_KEY_SERVER_UPDATE_FREQUENCY = "ServerUpdateFrequency";

    private static final String PREF_KEY_USER_ORGANISATION_ID = "UserOrganisationID";
    private static final String PREF_KEY_ORGANISATION_ID = "ConfigOrganisationID";

    private static final String PREF_KEY_USER_SESSION_START = "UserSessionStart";
    private static final String PREF_KEY_USER_SESSION_OFFLINE_DURATION = "UserSessionOfflineDuration";

    private static final String PREF_KEY_USER_COMPANY_ID = "CompanyID";
    private static final String PREF_KEY_USER_ID = "UserID";
    private static final String PREF_KEY_USER_LOGIN_NAME = "UserLoginName";
    private static final String PREF_KEY_USER_LANGUAGE = "UserLanguage";
    private static final String PREF_KEY_USER_LOCALE = "UserLocale";

    private static final String PREF_KEY_VEHICLE_MAKE_ID = "VehicleMakeID";
    private static final String PREF_KEY_VEHICLE_MAKE_NAME = "VehicleMakeName";

    private static final String PREF_KEY_VEHICLE_MODEL_ID = "VehicleModelID";
    private static final String PREF_KEY_VEHICLE_MODEL_NAME = "VehicleModelName";

    private static final String PREF_KEY_VEHICLE_COLOUR_ID = "VehicleColourID";
    private static final String PREF_KEY_VEHICLE_COLOUR_NAME = "VehicleColourName";

    private static final String PREF_KEY_USER_OFFILINE_TOKEN = "AppUserOfflineToken";
    private static final String PREF_KEY_USER_OFFILINE_STARTUP_XML = "AppUserOfflineStartUpXML";

    private static final String PREF_KEY_PRINTER_BLUETOOTH_ADDRESS = "PrinterBluetoothMacAddress";
    private static final String PREF_KEY_PRINTER_LANGUAGE = "PrinterLanguage";
    private static final String PREF_KEY_PRINTER_CPCL_FILE = "PrinterCpclFile";


    /**
     * The stored key texts are spelled differently ("Storate" in some, "Storage" in others) and
     * must stay exactly as written to find values that are already saved.
     */
    private static final String PREF_KEY_APP_STORAGE_CARD_FOLDER = "StorateCardFolderGticket";
    private static final String PREF_KEY_FOLDER_BACKUP = "StorateCardFolderBackup";
    private static final String PREF_KEY_FOLDER_PHOTOS = "StorateCardFolderPhotos";
    private static final String PREF_KEY_FOLDER_CONFIG = "StorageCardFolderConfig";
    private static final String PREF_KEY_FOLDER_ANPR = "StorateCardFolderANPR";
    private static final String PREF_KEY_FOLDER_PRINTER = "StorateCardFolderPrinter";

    private static final String PREF_KEY_TALVAREN_ANPR_LICENSE_KEY = "TalvarenAnprLicenseKey";

    public static final String PREF_KEY_STARTUP_CONFIGURATION_VERSION = "StartupConfigurationVersion";
    public static final String PREF_KEY_STARTUP_REPLICATION_URL = "StartupReplicationUrl";
    public static final String PREF_KEY_STARTUP_OPERATION = "StartupOperation";
    public static final String PREF_KEY_STARTUP_ORGID = "StartupOrganisationID";
    public static final String PREF_KEY_STARTUP_APPMODE = "StartupAppMode";
    public static final String PREF_KEY_STARTUP_DATABASE_NAME = "StartupDatabaseName";
    public static final String PREF_KEY_STARTUP_DATABASE_PATH = "SavedDatabasePath";



    private static final String KEY_CAMERA_AUTO_FOCUS = "preferences_auto_focus";
    /**
     * The stored text of this key must stay as written, or a recorded firing time is no longer
     * found.
     */
    private static final String ALARM_MANAGER_LAST_FIRED_AT = "AlarmManagerLastFiredAd";

    private static final String PREF_KEY_LOGO_ORG_ID = "Logo_Org_ID";
    private static final String PREF_KEY_LOGO_BASE64 = "LogoBase64";

    private static final String PREF_KEY_CONFERENCE_SESSION_ID = "ConferenceSessionID";
    private static final String PREF_KEY_CURRENT_TICKET = "CurrentTicket";

    private PreferencesHelper() {
    }

    /**
     * getBoolean on SharedPreferences takes a primitive, so a null defaultValue throws
     * NullPointerException on unboxing; the result is boxed again for the caller.
     */
    public static Boolean getBoolean(String key, Boolean defaultValue) {
        SharedPreferences preferences = GApplication.getPreferences();
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * The same unboxing applies to value, so null is not accepted. commit() writes synchronously,
     * and its boolean result is ignored, so a failed write goes unreported.
     */
    public static void putBoolean(String key, Boolean value) {
        SharedPreferences preferences = GApplication.getPreferences();
        SharedPreferences.Editor settingsEditor = preferences.edit();
        settingsEditor.putBoolean(key, value);
        settingsEditor.commit();
    }

    /**
     * SharedPreferences throws ClassCastException when a key holds a value of another type, so
     * each key must always be written through the matching typed setter.
     */
    public static int getInt(String key, int defaultValue) {
        SharedPreferences preferences = GApplication.getPreferences();
        return preferences.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences preferences = GApplication.getPreferences();
        SharedPreferences.Editor settingsEditor = preferences.edit();
        settingsEditor.putInt(key, value);
        settingsEditor.commit();
    }

    /**
     * Used for the alarm time and the user ID; those keys must have been written with putLong,
     * never putInt.
     */
    public static long getLong(String key, long defaultValue) {
        SharedPreferences preferences = GApplication.getPreferences();
        return preferences.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences preferences = GApplication.getPreferences();
        SharedPreferences.Editor settingsEditor = preferences.edit();
        settingsEditor.putLong(key, value);
        settingsEditor.commit();
    }

    /**
     * With a null default a missing key returns null, which the token and registration getters
     * rely on.
     */
    public static String getString(String key, String defaultValue) {
        SharedPreferences preferences = GApplication.getPreferences();
        return preferences.getString(key, defaultValue);
    }

    /**
     * On Android, putString with a null value removes the key, so the next read returns the
     * caller's default; resetEvents depends on this.
     */
    public static void putString(String key, String value) {
        SharedPreferences preferences = GApplication.getPreferences();
        SharedPreferences.Editor settingsEditor = preferences.edit();
        settingsEditor.putString(key, value);
        settingsEditor.commit();
    }

    /**
     * Never returns null: a missing key and an unparsable stored text both end up as a timestamp
     * taken from the current time.
     */
    public static Timestamp getTimestamp(String key) {
        SharedPreferences preferences = GApplication.getPreferences();

        // The fallback is LocalTime.now().toString(), a time-of-day text such as "14:05:33.120"
        // with no date. Whether TimeHelper.getTimeStamp accepts that form is decided there; if it
        // does not, the catch below supplies the current timestamp.
        String time = preferences.getString(key, LocalTime.now().toString());

        Timestamp timeStamp;
        try {
            timeStamp = TimeHelper.getTimeStamp(time);

        } catch (java.text.ParseException e) {
            // The parse failure is only printed. The method then returns the current time, so
            // callers cannot tell a stored value from a substituted one.
            e.printStackTrace();
            timeStamp = TimeHelper.getCurrentTimestamp();
        }

        return timeStamp;
    }

    /**
     * The timestamp is stored as TimeHelper's text form, so it must be read back through
     * getTimestamp, which parses that same form.
     */
    public static void putTimestamp(String key, Timestamp value) {
        SharedPreferences preferences = GApplication.getPreferences();
        SharedPreferences.Editor settingsEditor = preferences.edit();
        settingsEditor.putString(key, TimeHelper.toString(value));
        settingsEditor.commit();
    }

    /**
     * Returns true as soon as the key exists, even if the stored value equals the getter's
     * default; this is the only way to tell "never set" from "set to the default".
     */
    public static boolean contains(String key) {
        SharedPreferences preferences = GApplication.getPreferences();
        return preferences.contains(key);
    }



    public static String getApplicationName() {

        // Falls back to "gticket" until setApplicationName stores another name.
        String appName = getString(PREF_KEY_APPLICATION_NAME, "gticket");
        return appName;
    }

    public static void setApplicationName(String value) {

        putString(PREF_KEY_APPLICATION_NAME, value);
    }

    public static long getAlarmLastFiredTime() {

        // When no firing has been recorded, 0 is returned: an alarm that never fired counts as
        // overdue, so the maintenance loop is started on first use.
        long time = getLong(ALARM_MANAGER_LAST_FIRED_AT, 0);
        return time;
    }

    public static void setAlarmLastFiredTime(long value) {

        putLong(ALARM_MANAGER_LAST_FIRED_AT, value);
    }

    public static int getContraventionsSelectedIndex() {

        // Stays NO_DATA until a contravention has been picked and stored.
        int index = getInt(PREF_KEY_VEHICLE_CONTRAVENTIONS_LIST_SELECTED_INDEX, NO_DATA);
        return index;
    }

    public static void setContraventionsSelectedIndex(int value) {

        putInt(PREF_KEY_VEHICLE_CONTRAVENTIONS_LIST_SELECTED_INDEX, value);
    }

    public static String getCurrentTicket() {

        // Returns an empty string rather than null when no ticket is stored, so callers can use
        // the result directly.
        String ticketNumber = getString(PREF_KEY_CURRENT_TICKET, "");
        return ticketNumber;
    }

    public static void setCurrentTicket(String value) {

        putString(PREF_KEY_CURRENT_TICKET, value);
    }

    public static int getDatabaseVersion() {

        // Defaults to 1 rather than NO_DATA, so a fresh install reports version 1 until
        // setDatabaseVersion writes another value.
        return getInt(PREF_KEY_DATABASE_VERSION, 1);

    }

    public static void setDatabaseVersion(int value) {

        putInt(PREF_KEY_DATABASE_VERSION, value);
    }


    public static int getDatabaseId() {

        // Returns 0 when no database ID has been stored.
        int dbID = getInt(PREF_KEY_DATABASE_ID, 0);
        return dbID;
    }

    public static void setDatabaseId(int value) {

        putInt(PREF_KEY_DATABASE_ID, value);
    }

    public static String getPrinterMacAddress() {

        // This fixed address is returned until setPrinterMacAddress stores another one.
        return getString(PREF_KEY_PRINTER_BLUETOOTH_ADDRESS, "00:03:7A:17:A9:D4");
    }

    public static void setPrinterMacAddress(String value) {

        putString(PREF_KEY_PRINTER_BLUETOOTH_ADDRESS, value);
    }

    public static String getPrinterLanguage() {

        // Defaults to "CPCL" when no language has been stored.
        return getString(PREF_KEY_PRINTER_LANGUAGE, "CPCL");
    }

    public static void setPrinterLanguage(String value) {

        putString(PREF_KEY_PRINTER_LANGUAGE, value);
    }


    public static String getPrinterCpclFileName() {

        // The same file-name literal appears in setPrinterCpclFileName; the two must match for
        // that setter to store exactly this default.
        String defaultCpcl = "zebraql320plus.cpcl";
        return getString(PREF_KEY_PRINTER_CPCL_FILE, defaultCpcl);
    }


    /**
     * Takes no argument and always stores the fixed default name, replacing any name saved
     * earlier; afterwards the key exists, so contains() reports it.
     */
    public static void setPrinterCpclFileName() {

        String defaultCpcl = "zebraql320plus.cpcl";
        putString(PREF_KEY_PRINTER_CPCL_FILE, defaultCpcl);
    }


    public static String getTalvarenAnprLicenseKey() {

        // An empty string means no license key has been stored.
        return getString(PREF_KEY_TALVAREN_ANPR_LICENSE_KEY, "");
    }


    public static void setTalvarenAnprLicenseKey(String value) {

        putString(PREF_KEY_TALVAREN_ANPR_LICENSE_KEY, value);
    }

    public static String getAppStorageCardFolder() {
        String path = FileHelper.SD_CARD_ROOT;
        // The default is rebuilt on every call as SD_CARD_ROOT + "/" + application name + "/". For
        // example, a root of "/sdcard" and a name of "gticket" give "/sdcard/gticket/". The
        // trailing slash lets the folder getters below simply append a subfolder name, so any
        // stored override must also end with "/".
        String fullPath = path + "/" + PackageHelper.getApplicationName(GApplication.getContext()) + "/";


        return getString(PREF_KEY_APP_STORAGE_CARD_FOLDER, fullPath);
    }

    public static String getStorageCardFolderPrinter() {

        // The default is computed and FileHelper.createOrOpenFolder is called on every call, even
        // when a stored path exists and is returned instead. With the example above, the default
        // is the absolute path of "/sdcard/gticket/Printer". This class has no setter for these
        // folder keys.
        String defaultPath = FileHelper.createOrOpenFolder(getAppStorageCardFolder() + "Printer").getAbsolutePath();
        return getString(PREF_KEY_FOLDER_PRINTER, defaultPath);
    }

    public static String getStorageCardFolderPhotos() {
        // Same pattern as the printer folder, with the subfolder "Photos".
        String defaultPath = FileHelper.createOrOpenFolder(getAppStorageCardFolder() + "Photos").getAbsolutePath();
        return getString(PREF_KEY_FOLDER_PHOTOS, defaultPath);
    }

    public static String getStorageCardFolderBackup() {
        // Same pattern, with the subfolder "Backup".
        String defaultPath = FileHelper.createOrOpenFolder(getAppStorageCardFolder() + "Backup").getAbsolutePath();
        return getString(PREF_KEY_FOLDER_BACKUP, defaultPath);
    }

    public static String getStorageCardFolderANPR() {
        // Same pattern, with the subfolder "ANPR".
        String defaultPath = FileHelper.createOrOpenFolder(getAppStorageCardFolder() + "ANPR").getAbsolutePath();
        return getString(PREF_KEY_FOLDER_ANPR, defaultPath);
    }


    public static String getConfigFolderPath() {
        // Same pattern, with the subfolder "Config". Its key is the one spelled "Storage" rather
        // than "Storate".
        String defaultPath = FileHelper.createOrOpenFolder(getAppStorageCardFolder() + "Config").getAbsolutePath();
        return getString(PREF_KEY_FOLDER_CONFIG, defaultPath);
    }


    public static String getTicketEnforcementLocationName() {
        return getString(RREF_KEY_TICKET_ENFORCEMENT_LOCATION, "");
    }

    public static void setTicketEnforcementLocationName(String value) {

        putString(RREF_KEY_TICKET_ENFORCEMENT_LOCATION, value);
    }

    public static int getTicketEnforcmentLocationId() {
        // NO_DATA until an ID is stored, and again after resetEvents.
        int zoneId = getInt(PREF_KEY_TICKET_ENFORCEMENT_LOCATION_ID, NO_DATA);
        return zoneId;
    }

    public static void setTicketEnforcementLocationId(int value) {

        putInt(PREF_KEY_TICKET_ENFORCEMENT_LOCATION_ID, value);
    }

    public static int getTicketEnforcementLocationSelectedIndex() {
        int index = getInt(PREF_KEY_TICKET_LOCATION_LIST_SELECTED_INDEX, NO_DATA);
        return index;
    }

    public static void setTicketEnforcementLocationSelectedIndex(int value) {

        putInt(PREF_KEY_TICKET_LOCATION_LIST_SELECTED_INDEX, value);
    }





    public static String getEnforcementLocationName() {
        // Defaults to "Unknown", unlike the other name getters, which default to "". After
        // resetEvents removes the key, this getter therefore reports "Unknown", not an empty
        // string.
        return getString(RREF_KEY_ENFORCEMENT_LOCATION, "Unknown");
    }

    public static void setEnforcementLocationName(String value) {

        putString(RREF_KEY_ENFORCEMENT_LOCATION, value);
    }

    public static int getEnforcementLocationId() {
        int zoneId = getInt(RREF_KEY_ENFORCEMENT_LOCATION_ID, NO_DATA);
        return zoneId;
    }

    public static void setEnforcementLocationId(int value) {

        putInt(RREF_KEY_ENFORCEMENT_LOCATION_ID, value);
    }

    public static int getEnforcementLocationSelectedIndex() {
        int index = getInt(PREF_KEY_ENFORCEMENT_LOCATION_LIST_SELECTED_INDEX, NO_DATA);
        return index;
    }

    public static void setEnforcementLocationSelectedIndex(int value) {

        putInt(PREF_KEY_ENFORCEMENT_LOCATION_LIST_SELECTED_INDEX, value);
    }

    public static String getLocationPositionName() {
        // Empty until a position is chosen; resetEvents removes the key, which brings back this
        // default.
        return getString(RREF_KEY_LOCATION_POSITION, "");
    }

    public static void setLocationPositionName(String value) {

        putString(RREF_KEY_LOCATION_POSITION, value);
    }

    public static int getLocationPositionId() {
        int zoneId = getInt(RREF_KEY_LOCATION_POSITION_ID, NO_DATA);
        return zoneId;
    }

    public static void setLocationPositionId(int value) {

        putInt(RREF_KEY_LOCATION_POSITION_ID, value);
    }

    public static int getLocationPositionSelectedIndex() {
        int index = getInt(PREF_KEY_LOCATION_POSITION_LIST_SELECTED_INDEX, NO_DATA);
        return index;
    }

    public static void setLocationPositionSelectedIndex(int value) {

        putInt(PREF_KEY_LOCATION_POSITION_LIST_SELECTED_INDEX, value);
    }

    //CONFERENCE SESSIONS
    public static int getConferenceSessionId() {
        // resetEvents does not clear the conference session ID; it stays until
        // setConferenceSessionId overwrites it.
        int id = getInt(PREF_KEY_CONFERENCE_SESSION_ID, NO_DATA);
        return id;
    }

    public static void setConferenceSessionId(int value) {
        putInt(PREF_KEY_CONFERENCE_SESSION_ID, value);
    }


    public static String getPatrolBeatName() {
        // The patrol beat's name, ID and index are not cleared by resetEvents.
        return getString(PREF_KEY_PATROL_BEAT, "");
    }

    public static void setPatrolBeatName(String value) {
        putString(PREF_KEY_PATROL_BEAT, value);
    }

    public static int getPatrolBeatId() {
        int id = getInt(PREF_KEY_PATROL_BEAT_ID, NO_DATA);
        return id;
    }

    public static void setPatrolBeatID(int value) {
        putInt(PREF_KEY_PATROL_BEAT_ID, value);
    }

    public static int getPatrolBeatSelectedIndex() {
        int index = getInt(PREF_KEY_PATROL_BEAT_LIST_SELECTED_INDEX, NO_DATA);
        return index;
    }

    public static void setPatrolBeatSelectedIndex(int value) {
        putInt(PREF_KEY_PATROL_BEAT_LIST_SELECTED_INDEX, value);
    }


    public static int getApplicationVersion() {

        // Integer.MIN_VALUE is below any version that can be stored, so a check such as stored <
        // current is true on first run. For example, MIN_VALUE < 1.
        return getInt(PREF_KEY_APPLICATION_VERSION, Integer.MIN_VALUE);
    }

    public static void setApplicationVersion(int value) {

        putInt(PREF_KEY_APPLICATION_VERSION, value);
    }

    public static boolean getZxingCameraAutofocus() {

        // Autofocus defaults to on when nothing has been stored.
        boolean autofocus = getBoolean(KEY_CAMERA_AUTO_FOCUS, true);
        return autofocus;
    }

    public static void setZxingCameraAutofocus(boolean value) {

        putBoolean(KEY_CAMERA_AUTO_FOCUS, value);
    }


    public static int getUserOrganisationID() {

        // User and configuration organisation IDs use separate keys, are set independently, and
        // both default to -1.
        return getInt(PREF_KEY_USER_ORGANISATION_ID, -1);
    }

    public static void setUserOrganisationID(int value) {

        putInt(PREF_KEY_USER_ORGANISATION_ID, value);
    }

    public static int getConfigOrganisationID() {

        return getInt(PREF_KEY_ORGANISATION_ID, -1);
    }

    public static void setConfigOrganisationID(int value) {

        putInt(PREF_KEY_ORGANISATION_ID, value);
    }

    public static int getAppModeId() {
        // Returns -1 when no mode has been stored.
        int id = getInt(PREF_KEY_APP_MODE_ID, -1);
        return id;
    }

    public static void setAppModeId(int value) {

        putInt(PREF_KEY_APP_MODE_ID, value);
    }

    public static int getCompanyID() {
        int defaultCompanyID = -1;
        // Returns -1 when no company has been stored.
        int id = getInt(PREF_KEY_USER_COMPANY_ID, defaultCompanyID);
        return id;
    }

    public static void setCompanyID(int value) {

        putInt(PREF_KEY_USER_COMPANY_ID, value);
    }

    public static long getUserID() {
        long defaultUserId = 0;
        // Stored as a long with a default of 0, unlike the int IDs that default to -1. It must be
        // written with setUserID; an int stored under this key would make getLong throw
        // ClassCastException.
        long id = getLong(PREF_KEY_USER_ID, defaultUserId);
        return id;

    }

    public static void setUserID(long value) {

        putLong(PREF_KEY_USER_ID, value);
    }

    public static String getUserLoginName() {
        String defaultUserLogin = "";
        return getString(PREF_KEY_USER_LOGIN_NAME, defaultUserLogin);
    }

    public static void setUserLoginName(String value) {
        putString(PREF_KEY_USER_LOGIN_NAME, value);
    }

    public static Timestamp getUserSessionStart() {
        // Never null; a missing or unreadable start falls back to the current time, as described
        // in getTimestamp.
        return PreferencesHelper.getTimestamp(PREF_KEY_USER_SESSION_START);
    }

    public static void setUserSessionStart(Timestamp value) {

        PreferencesHelper.putTimestamp(PREF_KEY_USER_SESSION_START, value);
    }


    public static int getUserOfflineSessionDuration() {
        // Returns 24 when no duration has been stored.
        int defaultOfflineHrs = 24;

        return getInt(PREF_KEY_USER_SESSION_OFFLINE_DURATION, defaultOfflineHrs);
    }

    public static void setUserOfflineSessionDuration(int value) {
        putInt(PREF_KEY_USER_SESSION_OFFLINE_DURATION, value);
    }

    public static StartUpXMLOfflineToken getStartUpXMLOffline() {
        // The null default means a missing key and an empty string both skip parsing, and the
        // method returns null.
        String json = getString(PREF_KEY_USER_OFFILINE_STARTUP_XML, null);

        StartUpXMLOfflineToken startupXMLToken = null;

        if (!TextUtils.isEmpty(json)) {
            // A new Gson is created for each call. Malformed JSON makes fromJson throw
            // JsonSyntaxException, which is not caught here.
            startupXMLToken = new Gson().fromJson(json, StartUpXMLOfflineToken.class);
        }
        return startupXMLToken;
    }

    public static void setStartUpXMLOffline(StartUpXMLOfflineToken token) {

        Gson gson = new Gson();
        // A null token is written as the JSON text "null", which fromJson reads back as null, so
        // the getter returns null either way.
        String json = gson.toJson(token);
        putString(PREF_KEY_USER_OFFILINE_STARTUP_XML, json);
    }

    public static AppUserOfflineToken getAppUserOfflineToken() {
        // Same pattern as the startup token: missing or empty text gives null, and otherwise the
        // JSON is parsed into an AppUserOfflineToken.
        String json = getString(PREF_KEY_USER_OFFILINE_TOKEN, null);

        AppUserOfflineToken loginToken = null;

        if (!TextUtils.isEmpty(json)) {
            loginToken = new Gson().fromJson(json, AppUserOfflineToken.class);
        }
        return loginToken;
    }


    public static void setAppUserOfflineToken(AppUserOfflineToken token) {

        Gson gson = new Gson();
        String json = gson.toJson(token);
        // The whole token is replaced on each call; no fields are merged with the stored one.
        putString(PREF_KEY_USER_OFFILINE_TOKEN, json);
    }


    public static int getEnforcementEventId() {
        int id = getInt(PREF_KEY_EVENT_MANAGEMENT_EVENT_ID, NO_DATA);
        return id;
    }

    public static void setEnforcementEventId(int value) {

        putInt(PREF_KEY_EVENT_MANAGEMENT_EVENT_ID, value);
    }

    public static String getEnforcementEventName() {
        return getString(PREF_KEY_EVENT_MANAGEMENT_EVENT_NAME, "");
    }

    public static void setEnforcementEventName(String value) {

        putString(PREF_KEY_EVENT_MANAGEMENT_EVENT_NAME, value);
    }

    public static int getEnforcementEventsSelectedIndex() {
        // The key constant is declared below this method. A static final String initialised with a
        // literal is a compile-time constant, so the forward reference compiles and reads the
        // right key.
        int index = getInt(PREF_KEY_ENFORCEMENT_EVENT_LIST_SELECTED_INDEX, NO_DATA);
        return index;
    }

    private static final String PREF_KEY_ENFORCEMENT_EVENT_LIST_SELECTED_INDEX = "EnforcementEventsSelectedIndex";

    public static void setEnforcementEventsSelectedIndex(int value) {
        putInt(PREF_KEY_ENFORCEMENT_EVENT_LIST_SELECTED_INDEX, value);
    }

    public static String getTicketEnforcementZoneName() {
        return getString(PREF_KEY_TICKET_ENFORCEMENT_ZONE, "");
    }

    public static void setTicketEnforcementZoneName(String value) {

        putString(PREF_KEY_TICKET_ENFORCEMENT_ZONE, value);
    }

    public static int getTicketEnforcementZoneId() {
        int zoneId = getInt(PREF_KEY_TICKET_ENFORCEMENT_ZONE_ID, NO_DATA);
        return zoneId;
    }

    public static void setTicketEnforcementZoneId(int value) {

        putInt(PREF_KEY_TICKET_ENFORCEMENT_ZONE_ID, value);
    }

    public static int getTicketEnforcementZoneSelectedIndex() {
        int index = getInt(PREF_KEY_TICKET_ENFORCEMENT_ZONE_LIST_SELECTED_INDEX, NO_DATA);
        return index;
    }

    public static void setTicketEnforcementZoneSelectedIndex(int value) {

        putInt(PREF_KEY_TICKET_ENFORCEMENT_ZONE_LIST_SELECTED_INDEX, value);
    }

    public static String getEnforcementZoneName() {
        return getString(PREF_KEY_ENFORCEMENT_ZONE, "");
    }

    public static void setEnforcementZoneName(String value) {

        putString(PREF_KEY_ENFORCEMENT_ZONE, value);
    }

    public static int getEnforcementZoneId() {
        int zoneId = getInt(PREF_KEY_ENFORCEMENT_ZONE_ID, NO_DATA);
        return zoneId;
    }

    public static void setEnforcementZoneId(int value) {

        putInt(PREF_KEY_ENFORCEMENT_ZONE_ID, value);
    }

    public static int getEnforcementZoneSelectedIndex() {
        int index = getInt(PREF_KEY_ENFORCEMENT_ZONE_LIST_SELECTED_INDEX, NO_DATA);
        return index;
    }

    public static void setEnforcementZoneSelectedIndex(int value) {

        putInt(PREF_KEY_ENFORCEMENT_ZONE_LIST_SELECTED_INDEX, value);
    }

    public static String getGcmSenderID() {
        // When nothing is stored, callers get this literal text, not null.
        return getString(PREF_KEY_GCM_SENDER_ID, "YOUR_GCM_SENDER_ID");
    }

    public static void setGcmSenderID(String value) {
        putString(PREF_KEY_GCM_SENDER_ID, value);
    }

    public static String getGcmServerApiKey() {
        // Same as the sender ID: when nothing is stored, this literal is returned.
        return getString(PREF_KEY_GCM_SERVER_API_KEY, "YOUR_GCM_SERVER_API_KEY");
    }

    public static void setGcmServerApiKey(String value) {
        putString(PREF_KEY_GCM_SERVER_API_KEY, value);
    }

    public static boolean isRegisteredWithGCM() {

        // Reads only the stored flag. Storing or clearing the registration ID does not change it.
        return getBoolean(PREF_KEY_GCM_REGISTRATION_DONE, false);
    }

    public static void setIsRegisteredWithCGM(boolean value) {

        putBoolean(PREF_KEY_GCM_REGISTRATION_DONE, value);
    }

    public static String getGcmRegistration() {
        // Returns null when no registration ID has been stored.
        return getString(PREF_KEY_GCM_REGISTRATION_ID, null);
    }

    public static void setGCMRegistration(String value) {

        putString(PREF_KEY_GCM_REGISTRATION_ID, value);
    }

    public static boolean isRegisteredWithAzure() {
        // Tests only for null, so an empty stored string counts as registered. Storing null
        // through setAzureRegistration removes the key and makes this false again.
        return getAzureRegistration() != null;
    }

    public static String getAzureRegistration() {
        return getString(PREF_KEY_NOTIFICATION_HUB_REGISTRATION, null);
    }

    public static void setAzureRegistration(String value) {
        putString(PREF_KEY_NOTIFICATION_HUB_REGISTRATION, value);
    }

    public static boolean getGooglePlayServicesSupport() {
        return getBoolean(PREF_KEY_GOOGLE_PLAY_SERVICES_SUPPORT, false);
    }

    public static void setGooglePayServicesAreSupported(boolean value) {

        putBoolean(PREF_KEY_GOOGLE_PLAY_SERVICES_SUPPORT, value);
    }

    public static boolean getRequestingLocationUpdates() {
        return getBoolean(PREF_KEY_REQUQESTING_LOCATION_UPDATES, false);
    }

    public static void setRequestingLocationUpdates(Boolean value) {
        // The Boolean parameter is unboxed by putBoolean, so null throws NullPointerException.
        putBoolean(PREF_KEY_REQUQESTING_LOCATION_UPDATES, value);
    }

    public static String getHandheldID() {
        return getString(PREF_KEY_HANDHELD_ID, "");
    }

    public static void setHandheldID(String value) {
        putString(PREF_KEY_HANDHELD_ID, value);
    }

    public static int getHandheldConfigurationID() {
        // Returns 0 when no active configuration has been stored.
        return getInt(PREF_KEY_ACTIVE_STARTUP_CONFIGURATION, 0);
    }

    public static void setHandheldConfigurationID(int value) {
        putInt(PREF_KEY_ACTIVE_STARTUP_CONFIGURATION, value);
    }

    public static boolean IsLogin() {
        return getBoolean(PREF_KEY_IS_LOGIN, false);
    }

    public static void setIsLogin(boolean value) {
        putBoolean(PREF_KEY_IS_LOGIN, value);
    }

    public static boolean getPrinterTested() {
        return getBoolean(PREF_KEY_PRINTER_TESTED, false);
    }

    public static void setPrinterTested(boolean value) {
        putBoolean(PREF_KEY_PRINTER_TESTED, value);
    }

    public static int getServerUpdateFrequency() {
        // Returns 30 when no frequency has been stored.
        return getInt(PREF_KEY_SERVER_UPDATE_FREQUENCY, 30);
    }

    public static void setServerUpdateFrequency(int value) {
        putInt(PREF_KEY_SERVER_UPDATE_FREQUENCY, value);
    }

    public static int getVehicleMakesSelectedIndex() {
        // NO_DATA until a make has been picked; the vehicle keys are not cleared by resetEvents.
        int index = getInt(PREF_KEY_VEHICLE_MAKES_LIST_SELECTED_INDEX, NO_DATA);
        return index;
    }

    public static void setVehicleMakesSelectedIndex(int value) {
        putInt(PREF_KEY_VEHICLE_MAKES_LIST_SELECTED_INDEX, value);
    }

    public static int getVehicleModelsSelectedIndex() {
        int index = getInt(PREF_KEY_VEHICLE_MODELS_LIST_SELECTED_INDEX, NO_DATA);
        return index;
    }

    public static void setVehicleModelsSelectedIndex(int value) {
        putInt(PREF_KEY_VEHICLE_MODELS_LIST_SELECTED_INDEX, value);
    }

    public static int getVehicleMakeId() {
        int id = getInt(PREF_KEY_VEHICLE_MAKE_ID, NO_DATA);
        return id;
    }

    public static void setVehicleMakeId(int value) {
        putInt(PREF_KEY_VEHICLE_MAKE_ID, value);
    }

    public static String getVehicleMakeName() {
        return getString(PREF_KEY_VEHICLE_MAKE_NAME, "");
    }

    public static void setVehicleMakeName(String value) {
        putString(PREF_KEY_VEHICLE_MAKE_NAME, value);
    }

    public static int getVehicleModelId() {
        int id = getInt(PREF_KEY_VEHICLE_MODEL_ID, NO_DATA);
        return id;
    }

    public static void setVehicleModelId(int value) {
        putInt(PREF_KEY_VEHICLE_MODEL_ID, value);
    }

    public static String getVehicleModelName() {
        return getString(PREF_KEY_VEHICLE_MODEL_NAME, "");
    }

    public static void setVehicleModelName(String value) {
        putString(PREF_KEY_VEHICLE_MODEL_NAME, value);
    }

    public static int getVehicleColourId() {
        int id = getInt(PREF_KEY_VEHICLE_COLOUR_ID, NO_DATA);
        return id;
    }

    public static void setVehicleColourId(int value) {
        putInt(PREF_KEY_VEHICLE_COLOUR_ID, value);
    }

    public static String getVehicleColourName() {
        return getString(PREF_KEY_VEHICLE_COLOUR_NAME, "");
    }

    public static void setVehicleColourName(String value) {
        putString(PREF_KEY_VEHICLE_COLOUR_NAME, value);
    }

    /**
     * Clears six selection groups: event, zone, enforcement location, location position, ticket
     * zone and ticket location. Each name is removed and each ID and index is set to NO_DATA.
     * Afterwards, for example, getEnforcementZoneId() returns -1 and getEnforcementZoneName()
     * returns "". Each setter commits separately, so the 18 writes are not atomic as a group.
     */
    public static void resetEvents() {
        // Passing null removes the key, so the name getters fall back to their defaults rather
        // than returning null.
        PreferencesHelper.setEnforcementEventName(null);
        PreferencesHelper.setEnforcementEventId(PreferencesHelper.NO_DATA);
        PreferencesHelper.setEnforcementEventsSelectedIndex(PreferencesHelper.NO_DATA);

        setEnforcementZoneName(null);
        setEnforcementZoneId(PreferencesHelper.NO_DATA);
        setEnforcementZoneSelectedIndex(PreferencesHelper.NO_DATA);

        // After this removal, getEnforcementLocationName returns "Unknown", not "".
        setEnforcementLocationName(null);
        setEnforcementLocationId(PreferencesHelper.NO_DATA);
        setEnforcementLocationSelectedIndex(PreferencesHelper.NO_DATA);

        setLocationPositionName(null);
        setLocationPositionId(PreferencesHelper.NO_DATA);
        setLocationPositionSelectedIndex(PreferencesHelper.NO_DATA);

        setTicketEnforcementZoneName(null);
        setTicketEnforcementZoneId(PreferencesHelper.NO_DATA);
        setTicketEnforcementZoneSelectedIndex(PreferencesHelper.NO_DATA);

        setTicketEnforcementLocationName(null);
        setTicketEnforcementLocationId(PreferencesHelper.NO_DATA);
        setTicketEnforcementLocationSelectedIndex(PreferencesHelper.NO_DATA);
    }


    public static int getLogoOrgId() {
        // Returns 0 when no logo organisation has been stored.
        return getInt(PREF_KEY_LOGO_ORG_ID, 0);
    }

    public static void setLogoOrgId(int value) {
        putInt(PREF_KEY_LOGO_ORG_ID, value);
    }

    public static String getLogoBase64String() {
        // An empty string means no logo has been stored.
        return getString(PREF_KEY_LOGO_BASE64, "");
    }

    public static void setLogoBase64String(String value) {
        putString(PREF_KEY_LOGO_BASE64, value);
    }


    // This is the listener that listens for preference changes.
    // For building summaries
    private static Preference.OnPreferenceChangeListener preferenceSummaryToValueListenere = new Preference.OnPreferenceChangeListener() {
        // Sets the preference's summary to the new value. For a ListPreference, the raw stored
        // value is shown as its matching display entry instead.
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {

            // value.toString() throws NullPointerException if the new value is null.
            String stringValue = value.toString();
            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // Returns -1 when the value is not among the entry values. For example, "3"
                // against entry values "1" and "2" gives -1, and the summary is then cleared to
                // null.
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            // Returning true lets Android accept and store the new value; false would reject the
            // change.
            return true;
        }
    };


}
