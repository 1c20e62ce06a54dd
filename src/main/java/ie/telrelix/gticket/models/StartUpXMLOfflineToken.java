/*
 * Carries a set of startup settings as one object: an application mode and id, several AC_
 * operation and session settings, base server and prefix values, a default organisation and person
 * status, kiosk and login flags, replication server and database names, and an offline session
 * duration. Each field has one getter and one setter that read or write it directly, with no
 * validation, conversion or defaults beyond Java's: strings start null, ints 0 and booleans false.
 * Accessor names follow no single pattern, so callers must use them as declared, for example
 * getBASE_PREFIX paired with setBasePrefix.
 */
package ie.telrelix.gticket.models;

public class StartUpXMLOfflineToken {

    /**
     * Field names are upper case and differ from most accessor names, so code that reads fields by
     * name and code that goes through the getters and setters see different names.
     */
    private String APP_MODE;
    private boolean SET_TAG_PHOTO_BUTTON_AS_DEFAULT;
    /**
     * No unit or range is checked here; the value is returned exactly as set, and 0 until then.
     */
    private int MAINTENANCE_SERVICE_INTERVAL;
    private int APPLICATION_ID;
    private String AC_CHECK_OPERATION_MODE;
    private String AC_OPERATIONS_MODE;
    private String AC_OPERATIONS_LIST;
    private String AC_SESSION_MODE;
    private String AC_SERVER_NAME;
    private String BASE_PREFIX;
    private String BASE_SERVER;
    private int DEFAULT_ORGANISATION;
    private int DEFAULT_PERSON_CURRENT_STATUS_ID;
    private boolean KIOSK_MODE;
    private String REPLICATION_APPLICATION_VERSION;
    private String REPLICATION_BASE_SERVER;
    private String REPLICATION_LOCAL_DATABASE_NAME;
    private String REPLICATION_SERVER_DATABASE_NAME;
    private String REPLICATION_WEBSERVICE_SUFFIX;
    private String WEBAPI_PREFIX;
    /**
     * Same as the other int settings: no unit is fixed by this class, and it reads 0 until set.
     */
    private int USER_OFFLINE_SESSION_DURATION;
    private boolean USER_CAN_LOGIN_TO_ANY_MOBILE;

    public String getAppMode() {
        return APP_MODE;
    }

    /**
     * The mode is kept as a free string; no allowed values are checked.
     */
    public void setAppMode(String mode) {
        this.APP_MODE = mode;
    }

    /**
     * This getter and setter keep the field's upper-case name, unlike most accessors here.
     */
    public boolean isSET_TAG_PHOTO_BUTTON_AS_DEFAULT() {
        return SET_TAG_PHOTO_BUTTON_AS_DEFAULT;
    }

    public void setSET_TAG_PHOTO_BUTTON_AS_DEFAULT(boolean setting) {
        this.SET_TAG_PHOTO_BUTTON_AS_DEFAULT = setting;
    }

    public int getMaintenanceServiceInterval() {
        return MAINTENANCE_SERVICE_INTERVAL;
    }

    public void setMaintenanceServiceInterval(int interval) {
        this.MAINTENANCE_SERVICE_INTERVAL = interval;
    }

    public int getApplicationId() {
        return APPLICATION_ID;
    }

    public void setApplicationId(int APPLICATION_ID) {
        this.APPLICATION_ID = APPLICATION_ID;
    }

    public String getCheckOperationMode() {
        return AC_CHECK_OPERATION_MODE;
    }

    public void setCheckOperationMode(String AC_CHECK_OPERATION_MODE) {
        this.AC_CHECK_OPERATION_MODE = AC_CHECK_OPERATION_MODE;
    }

    /**
     * Named after the field, while the neighbouring AC_ accessors use descriptive names such as
     * getSessionMode.
     */
    public String getAC_OPERATIONS_MODE() {
        return AC_OPERATIONS_MODE;
    }

    public void setAC_OPERATIONS_MODE(String AC_OPERATIONS_MODE) {
        this.AC_OPERATIONS_MODE = AC_OPERATIONS_MODE;
    }

    public String getActiveConnexOperationsList() {
        return AC_OPERATIONS_LIST;
    }

    public void setActiveConnexOperationsList(String AC_OPERATIONS_LIST) {
        this.AC_OPERATIONS_LIST = AC_OPERATIONS_LIST;
    }

    public String getSessionMode() {
        return AC_SESSION_MODE;
    }

    public void setSessionMode(String AC_SESSION_MODE) {
        this.AC_SESSION_MODE = AC_SESSION_MODE;
    }

    public String getActiveConnexServerName() {
        return AC_SERVER_NAME;
    }

    public void setActiveConnexServerName(String AC_SERVER_NAME) {
        this.AC_SERVER_NAME = AC_SERVER_NAME;
    }

    /**
     * The getter keeps the field name while its setter is setBasePrefix, so the two do not pair up
     * by name.
     */
    public String getBASE_PREFIX() {
        return BASE_PREFIX;
    }

    public void setBasePrefix(String BASE_PREFIX) {
        this.BASE_PREFIX = BASE_PREFIX;
    }

    /**
     * Returns BASE_SERVER under a Url name; the value is not checked or parsed as a URL here.
     */
    public String getBaseServerUrl() {
        return BASE_SERVER;
    }

    public void setBaseServerUrl(String BASE_SERVER) {
        this.BASE_SERVER = BASE_SERVER;
    }

    public int getDefaultOrganisation() {
        return DEFAULT_ORGANISATION;
    }

    public void setDefaultOrganisation(int DEFAULT_ORGANISATION) {
        this.DEFAULT_ORGANISATION = DEFAULT_ORGANISATION;
    }

    public int getDefaultPersonCurrentStatus() {
        return DEFAULT_PERSON_CURRENT_STATUS_ID;
    }

    public void setDefaultPersonCurrentStatus(int DEFAULT_PERSON_CURRENT_STATUS_ID) {
        this.DEFAULT_PERSON_CURRENT_STATUS_ID = DEFAULT_PERSON_CURRENT_STATUS_ID;
    }

    public boolean isKioskMode() {
        return KIOSK_MODE;
    }

    public void setKioskMode(boolean KIOSK_MODE) {
        this.KIOSK_MODE = KIOSK_MODE;
    }

    public String getReplicationApplicationVersion() {
        return REPLICATION_APPLICATION_VERSION;
    }

    public void setReplicationApplicationVersion(String REPLICATION_APPLICATION_VERSION) {
        this.REPLICATION_APPLICATION_VERSION = REPLICATION_APPLICATION_VERSION;
    }

    public String getReplicationBaseServer() {
        return REPLICATION_BASE_SERVER;
    }

    public void setReplicationBaseServer(String REPLICATION_BASE_SERVER) {
        this.REPLICATION_BASE_SERVER = REPLICATION_BASE_SERVER;
    }

    public String getReplicationLocalDatabaseName() {
        return REPLICATION_LOCAL_DATABASE_NAME;
    }

    public void setReplicationLocalDatabaseName(String REPLICATION_LOCAL_DATABASE_NAME) {
        this.REPLICATION_LOCAL_DATABASE_NAME = REPLICATION_LOCAL_DATABASE_NAME;
    }

    public String getReplicationServerDatabaseName() {
        return REPLICATION_SERVER_DATABASE_NAME;
    }

    public void setReplicationServerDatabaseName(String REPLICATION_SERVER_DATABASE_NAME) {
        this.REPLICATION_SERVER_DATABASE_NAME = REPLICATION_SERVER_DATABASE_NAME;
    }

    public String getReplicationWebserviceSuffix() {
        return REPLICATION_WEBSERVICE_SUFFIX;
    }

    public void setReplicationWebserviceSuffix(String REPLICATION_WEBSERVICE_SUFFIX) {
        this.REPLICATION_WEBSERVICE_SUFFIX = REPLICATION_WEBSERVICE_SUFFIX;
    }

    public String getWebApiServicesPrefix() {
        return WEBAPI_PREFIX;
    }

    public void setWebApiServicesPrefix(String WEBAPI_PREFIX) {
        this.WEBAPI_PREFIX = WEBAPI_PREFIX;
    }

    public int getOfflineSessionDuration() {
        return USER_OFFLINE_SESSION_DURATION;
    }

    public void setOfflineSessionDuration(int USER_OFFLINE_SESSION_DURATION) {
        this.USER_OFFLINE_SESSION_DURATION = USER_OFFLINE_SESSION_DURATION;
    }

    /**
     * Like isKioskMode, this returns false until its setter runs.
     */
    public boolean canUserLoginToAnyMobile() {
        return USER_CAN_LOGIN_TO_ANY_MOBILE;
    }

    public void setUserCanLoginToAnyMobile(boolean USER_CAN_LOGIN_TO_ANY_MOBILE) {
        this.USER_CAN_LOGIN_TO_ANY_MOBILE = USER_CAN_LOGIN_TO_ANY_MOBILE;
    }
}
