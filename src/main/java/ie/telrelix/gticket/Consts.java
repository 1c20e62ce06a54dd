/*
 * Holds process-wide settings as public static fields. initializeConstants copies a map of
 * settings into them by reflection, matching each key to a field name. Until a setting arrives,
 * each field keeps its initial value, or null, zero or false. The replication URL is derived from
 * two other fields after every load. getAppModeRoot reduces the configured mode text to an AppMode
 * name by substring match. Because this code reads a string resource when the class loads,
 * GApplication must already hold a context the first time any member is touched.
 */
package ie.telrelix.gticket;

import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.gticket.application.GApplication;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide settings. The start-up settings arrive as upper-cased XML element names from the
 * server (or from the offline token) and are copied into the field of the same name by
 * initializeConstants; the event settings are assigned by the event screens; the rest keep their
 * defaults.
 */
public class Consts {

    private static final Logger logger = LoggerFactory.getLogger(Consts.class);

    // Start-up settings (initializeConstants)
    public static String APP_MODE;
    public static String WEBAPI_PREFIX;
    public static String AC_CHECK_OPERATION_MODE = "MANUAL";
    public static String AC_OPERATIONS_LIST = "";
    public static String AC_SESSION_MODE = "ROSTER";
    public static String AC_SERVER_NAME;
    public static String BASE_PREFIX;
    public static String BASE_SERVER;
    public static int DEFAULT_ORGANISATION;
    public static int DEFAULT_PERSON_CURRENT_STATUS_ID;
    public static boolean KIOSK_MODE = false;
    public static int MAINTENANCE_SERVICE_INTERVAL;
    public static String REPLICATION_APPLICATION_VERSION;
    public static String REPLICATION_BASE_SERVER;
    public static String REPLICATION_LOCAL_DATABASE_NAME;
    public static String REPLICATION_SERVER_DATABASE_NAME;
    public static String REPLICATION_WEBSERVICE_SUFFIX;
    public static String REPLICATION_WEBSERVICE_URL;
    public static int USER_OFFLINE_SESSION_DURATION;
    public static boolean USER_CAN_LOGIN_TO_ANY_MOBILE = false;
    public static boolean SET_TAG_PHOTO_BUTTON_AS_DEFAULT = false;

    // Set by the phone-home and activation answers
    public static String LOGO_API_URL;

    // Event settings (EnforcementEventsActivity) and location position flags
    public static boolean ADD_ENTRY = true;
    public static boolean ADD_EXIT = true;
    public static boolean MAIN_MENU_ADD_PERSON_ENABLED = false;
    public static boolean MAIN_MENU_ADD_VEHICLE_ENABLED = false;
    public static boolean MAIN_MENU_OTHER_ENABLED = false;
    public static boolean MAIN_MENU_COACH_COUNT_ENABLED = false;
    public static boolean PERMIT_SEARCH_DATE_TIME_CHECK = false;
    public static boolean SEARCH_BY_PLATE_NUMBER_FIRST_LETTERS = false;
    public static int SEARCH_BY_PLATE_NUMBER_OF_LETTERS = 3;
    public static boolean SHOW_ADD_NEW_PERSON_BUTTON = false;
    public static boolean SHOW_ADD_NEW_VEHICLE_BUTTON_IN_VEHICLE_LIST = false;
    public static boolean SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS = false;
    public static boolean SHOW_ENFORCEMENT_BASED_LOCATION_LIST = false;
    public static boolean SHOW_LOCATION_ABBREVIATION = false;
    public static boolean SHOW_SORT_VEHICLES_BUTTON = false;
    public static boolean SHOW_WRONG_LOCATION_DIALOG = false;
    public static boolean USE_LOCATION_IN_PERMIT_SEARCH = false;

    // Gate counters
    public static int PEOPLE_COUNT_CURRENT = 0;
    public static int PEOPLE_COUNT_PREVIOUS = 0;
    public static int PEOPLE_COUNT_ACUTAL = 0;
    public static int SERVICE_CHECK_COUNT = 0;

    // Fixed settings
    public static String PHONE_HOME_SERVICE_URL = GApplication.getContext().getString(R.string.phone_home_service_url);
    public static int APPLICATION_ID = AppMode.STAFFING.getValue();
    public static int ANPR_CONFIDENCE_THRESHOLD = 70;
    public static int ANPR_REPEAT_READS_REQUIRED = 2;
    public static int GATE_COUNT_DURATION_MINS = 15;
    public static long HHUPDATE_FREQENCY_BATTERY = 300;
    public static long HHUPDATE_FREQENCY_LOCATION = 60;
    public static String LOCALISATION_VEHICLE = "COACH";
    public static int MONEY_SCALING_FACTOR = 100;
    public static int REPLICATION_DURATION = 300000;
    public static boolean REPLICATION_SHOW_TABLE_NAMES = false;
    public static int SCHEDULE_LIST_THRESHOLD_HOURS = 12;
    public static boolean SKIP_REPLICAITON = false;
    public static String TALVAREN_ANPR_LICENSE_TYPE = "ANPR";
    public static int TICKET_FORMAT_PREFIX_LENGTH = 2;
    public static int TICKET_FORMAT_DIGITS_LENGTH = 7;
    public static int TICKET_FORMAT_CHECKSUM_LENGTH = 1;
    /**
     * Equals 2 + 7 + 1 from the three lengths above. Nothing here keeps them in step, so a change
     * to one part means changing this too.
     */
    public static int TICKET_FORMAT_NUMBER_LENGTH = 10;
    public static int USER_PASSWORD_POLICY = 1;
    public static boolean USE_BARCODE_SCANNER = false;
    public static boolean USE_OFFLINE_STATUS = false;
    public static int VEHICLE_MIN_RETURN_MINS = 30;

    /**
     * Copies each value whose key names a field of this class into that field (text as it is,
     * numbers and flags parsed); keys without a field and null values are skipped, so the other
     * fields keep what they had. The replication URL is then rebuilt from its server and suffix.
     */
    public static void initializeConstants(HashMap<String, String> settings) {
        // Any public static field can be set this way, including the ones listed as fixed, if the
        // map holds its exact name.
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            if (setting.getValue() == null) {
                continue;
            }
            try {
                // getField finds only public fields, matching the name exactly and with case; the
                // private logger cannot be reached.
                Field field = Consts.class.getField(setting.getKey());
                // The trimmed copy is used only for the parsed types.
                String value = setting.getValue().trim();
                Class<?> type = field.getType();
                // A value that is not a number throws NumberFormatException. This is logged below
                // and the field keeps its old value.
                if (type == int.class) {
                    field.setInt(null, Integer.parseInt(value));
                } else if (type == long.class) {
                    field.setLong(null, Long.parseLong(value));
                } else if (type == boolean.class) {
                    // Anything other than "true", in any case, sets false.
                    field.setBoolean(null, Boolean.parseBoolean(value));
                } else {
                    // Text fields take the value untrimmed.
                    field.set(null, setting.getValue());
                }
            } catch (NoSuchFieldException ignore) {
                // a setting this version of the app does not use
            } catch (Exception ex) {
                logger.error("Setting " + setting.getKey() + " not applied: " + ex.getMessage());
            }
        }
        // This is rebuilt after every load: if REPLICATION_BASE_SERVER is "srv/" and the suffix is
        // "ws", the URL becomes "srv/ws". A missing suffix leaves just the server.
        if (REPLICATION_BASE_SERVER != null) {
            REPLICATION_WEBSERVICE_URL = REPLICATION_BASE_SERVER
                    + (REPLICATION_WEBSERVICE_SUFFIX == null ? "" : REPLICATION_WEBSERVICE_SUFFIX);
        }
    }

    public static String getAppMode() {
        return APP_MODE;
    }

    /**
     * The name of the AppMode that the configured app mode names, for example STAFFING for
     * "STAFFING" or "ACSTAFFING"; UNKNOWN when none does.
     */
    public static String getAppModeRoot() {
        if (APP_MODE != null) {
            // Upper-casing lets mode text in any case match.
            String mode = APP_MODE.toUpperCase();
            for (AppMode appMode : AppMode.values()) {
                // The first AppMode in declaration order whose name appears anywhere in the mode
                // wins, so "ACSTAFFING" matches STAFFING.
                if (mode.contains(appMode.name())) {
                    return appMode.name();
                }
            }
        }
        // A null mode or one with no match gives UNKNOWN.
        return AppMode.UNKNOWN.name();
    }
}
