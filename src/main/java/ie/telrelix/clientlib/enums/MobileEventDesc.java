/*
 * Turns mobile event codes into enum constants and back, and gives each constant a display label.
 * Every constant stores an integer code. When the class loads, a static block puts every constant
 * into a map keyed by that code. `fromInt` reads that map, and `fromString` goes through `valueOf`
 * by constant name. Both return `UNKNOWN` when nothing matches. `toString` returns a readable
 * label for some constants and the constant name for the rest.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum MobileEventDesc {

    /**
     * Each constant has its own integer code. The constants are grouped by feature, not sorted by
     * code: 79 and 80 come after 81 and 82, and the roster group mixes 21–23 with 2001 onward.
     * Give any new constant a code that no other constant uses, because the lookup map holds only
     * one constant per code.
     */
    LOGIN_SUCCESSFUL(1),
    LOGIN_UNSUCCESSFUL(2),
    LOGOUT_SUCCESSFUL(3),
    TAG_SCAN_SUCCESSFUL(50),
    TAG_SCAN_UNSUCCESSFUL(51),
    TAG_UPDATE_SUCCESSFUL(60),
    TAG_UPDATE_UNSUCCESSFUL(61),
    TAG_REGISTRATION_SUCCESSFUL(62),
    TAG_REGISTRATION_UNSUCCESSFUL(63),
    NEW_SPOT_LOCATION_ADDED(81),
    ROAD_CLOSURE_CHECKED(82),
    USER_SELECTED_VENUE(79),
    USER_SELECTED_LOCATION(80),
    USER_SELECTED_LOCATION_POSITION(84),
    NEW_PERSON_ADDED(500),
    NEW_PERSON_NOT_ADDED(501),
    REPLICATION_START(800),
    REPLICATION_COMPLETE(801),
    REPLICATION_RETRY(802),
    REPLICATION_CANCEL(803),
    PASSWORD_RESET_SMS_SENT(5048),
    PASSWRORD_RESET_SMS_NOT_SENT(5049),
    PASSWORD_RESET_SUCCESSFUL(5050),
    PASSWORD_RESET_UNSUCCESSFUL(5051),
    PIN_CODE_RESET_SUCCESSFUL(5052),
    PIN_CODE_RESET_UNSUCCESSFUL(5053),
    ALARM_NOTED(600),
    ALARM_ASSIGNED(601),
    ALARM_ACCEPTED(602),
    ALARM_REJECTED(603),
    ALARM_GUARD_AT_LOCATION(605),
    ALARM_ALARM_CANCELLED(606),
    ALARM_CHECK_COMPLETE(607),
    ALARM_FALSE(610),
    PUSH_NOTIFICATION(612),
    LOCAL_ALERT_ON_HH(613),
    ROSTER_DETAIL_CREATED(21),
    ROSTER_DETAIL_UPDATED(22),
    ROSTER_DETAIL_DELETED(23),
    ROSTER_START_SHIFT(2001),
    ROSTER_END_SHIFT(2002),
    ROSTER_START_BREAK(2003),
    ROSTER_END_BREAK(2004),
    ROSTER_RESTART_SHIFT(2005),
    ROSTER_VIEW_DETAILS(2006),
    ROSTER_SET_TO_MY_LOCATION(2007),
    ROSTER_SET_LOCATION_ROLE(2008),
    ASSIGN_BADGE_PHOTO(2009),
    ROSTER_CHOOSE_SCHEDULE(2011),
    ROSTER_SWITCH_SCHEDULE(2012),
    ROSTER_RESET(2013),
    ENTER_CAR_PARK(2015),
    LEAVE_CAR_PARK(2016),
    PAX_COUNT_PASSENGER_SCAN(201),
    PAX_COUNT_MANUAL_ENTRY(210),
    PAX_COUNT_MANUAL_ENTRY_CANCELLED(217),
    PAX_COUNT_PASSENGERS_SCAN_TOTAL(211),
    PAX_COUNT_VEHICLE_TAG_ASSIGNED(215),
    PAX_COUNT_TAG_COACH_AT_THIS_LOCATION(225),
    PAX_COUNT_AT_GATE(226),
    DATABASE_BACKUP_SUCCESS(5000),
    DATABASE_BACKUP_FAILURE(5001),
    DATA_SYNC_SUCCESS(5010),
    DATA_SYNC_FAILURE(5011),
    VEHICLE_BOOKED(6001),
    VEHICLE_ADMITTED(6002),
    VEHICLE_READMITTED(6005),
    VEHICLE_DEPARTED(6003),
    VEHICLE_NOT_FOUND(6004),
    VEHICLE_WRONG_ZONE(6006),
    VEHICLE_ADDED_NEW(6010),
    VEHICLE_ADDED_ANPR(6011),
    VEHICLE_ADDED_NEW_PHOTO(6012),
    VEHICLE_LINK_TO_PERMIT(6024),
    VEHICLE_ADMITTED_EARLY(6013),
    TURNED_AWAY_TOO_EARLY(6014),
    VEHICLE_ADMITTED_LATE(6015),
    TURNED_AWAY_TOO_LATE(6016),
    LOST(6017),
    STOLEN(6018),
    DAMAGED(6019),
    WRONG_ZONE_PERMIT(6021),
    WRONG_DATETIME_PERMIT(6022),
    NO_VEHICLE_LINK_PERMIT(6023),
    VEHICLE_SEARCH_BY_PLATE(300),
    VEHICLE_SEARCH_BY_PERMIT(301),
    VEHICLE_SEARCH_BY_HOLDER_NAME(302),
    VEHICLE_SEARCH_BY_HOLDER_PHONE(303),
    VEHICLE_SEARCH_BY_ANPR(304),
    VEHICLE_SEARCH_BY_QR_CODE(305),
    PERSON_SEARCH_BY_NAME(306),
    BADGE_SCAN(307),

    /**
     * `UNKNOWN` is the fallback for both lookups. It is also in the map itself, so
     * `fromInt(99999)` returns it directly and does not reach the null branch.
     */
    UNKNOWN(99999);

    /**
     * This map is filled once, during class initialisation, and only read after that. Lookups by
     * code run in constant time no matter how many constants there are.
     */
    private static final Map<Integer, MobileEventDesc> intToTypeMap = new HashMap<>();

    static {
        // Enum constants are created before this static block runs, so `values()` already holds
        // every constant here. The constructor can't fill the map itself, because a static field
        // isn't initialised yet when the constants are built.
        for (MobileEventDesc type : MobileEventDesc.values()) {
            // If two constants ever shared a code, `put` would overwrite the earlier one.
            // `fromInt` would then return whichever constant is declared later.
            intToTypeMap.put(type.value, type);
        }
    }

    /**
     * This field is set only by the constructor, and `getValue` returns it unchanged.
     */
    private int value;

    MobileEventDesc(int type) {
        this.value = type;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches the exact constant name, for example "VEHICLE_DEPARTED". It does not accept the
     * labels returned by `toString`, so `fromString("User Logged In Successfully")` gives
     * `UNKNOWN`.
     */
    public static MobileEventDesc fromString(String enumString) {
        MobileEventDesc desc;

        try {
            desc = MobileEventDesc.valueOf(enumString);
        } catch (Exception e) {
            desc = UNKNOWN;
        }

        return desc;
    }

    /**
     * Example: `fromInt(6003)` returns `VEHICLE_DEPARTED`, and `fromInt(4)` finds no entry and
     * returns `UNKNOWN`.
     */
    public static MobileEventDesc fromInt(int i) {
        MobileEventDesc event = intToTypeMap.get(i);

        if (event == null) {
            event = UNKNOWN;
        }

        return event;
    }

    @Override
    public String toString() {
        String s;

        // Only some constants have a readable label; the rest drop to the default. A labelled
        // constant's output doesn't match its name, so use `name()`, not `toString()`, when the
        // text must be read back with `fromString`.
        switch (this) {
            case UNKNOWN:
                s = "Unknown";
                break;
            case LOGIN_SUCCESSFUL:
                s = "User Logged In Successfully";
                break;
            case LOGIN_UNSUCCESSFUL:
                s = "User Login Failed";
                break;
            case TAG_SCAN_SUCCESSFUL:
                s = "NFC Tag Scanned Successfully";
                break;
            case TAG_SCAN_UNSUCCESSFUL:
                s = "NFC Tag Scan Failure";
                break;
            case TAG_UPDATE_SUCCESSFUL:
                s = "NFC Tag Updated Successfully";
                break;
            case TAG_UPDATE_UNSUCCESSFUL:
                s = "NFC Tag Update Failure";
                break;
            case TAG_REGISTRATION_SUCCESSFUL:
                s = "NFC Tag Registration Successful";
                break;
            case TAG_REGISTRATION_UNSUCCESSFUL:
                s = "NFC Tag Registration Failure";
                break;
            case REPLICATION_START:
                s = "REPLICATION START";
                break;
            case REPLICATION_COMPLETE:
                s = "REPLICATION COMPLETE";
                break;
            case REPLICATION_CANCEL:
                s = "REPLICATION CANCEL";
                break;
            case REPLICATION_RETRY:
                s = "REPLICATION RETRY";
                break;
            case ROSTER_START_SHIFT:
                s = "START SHIFT";
                break;
            case ROSTER_END_SHIFT:
                s = "END SHIFT";
                break;
            case ROSTER_RESTART_SHIFT:
                s = "RESTART SHIFT";
                break;
            case ROSTER_START_BREAK:
                s = "START BREAK";
                break;
            case ROSTER_END_BREAK:
                s = "END BREAK";
                break;
            case ROSTER_SET_LOCATION_ROLE:
                s = "SET LOCATION/ROLE";
                break;
            case ROSTER_SET_TO_MY_LOCATION:
                s = "SET TO MY LOCATION";
                break;
            case ROSTER_VIEW_DETAILS:
                s = "VIEW DETAILS";
                break;
            case ENTER_CAR_PARK:
                s = "ENTER CAR PARK";
                break;
            case LEAVE_CAR_PARK:
                s = "LEAVE CAR PARK";
                break;
            case ALARM_NOTED:
                s = "Alarm Noted";
                break;
            case LOCAL_ALERT_ON_HH:
                s = "Local Alert (on HH)";
                break;
            case PUSH_NOTIFICATION:
                s = "Alert by Push Notification";
                break;
            case VEHICLE_ADDED_NEW:
                s = "Added a new vehicle";
                break;
            case VEHICLE_ADDED_NEW_PHOTO:
                s = "Added a new vehicle photo";
                break;
            case VEHICLE_ADMITTED:
                s = "VEHICLE ADMITTED";
                break;
            case VEHICLE_READMITTED:
                s = "VEHICLE READMITTED";
                break;
            case VEHICLE_DEPARTED:
                s = "VEHICLE DEPARTED";
                break;
            case VEHICLE_NOT_FOUND:
                s = "VEHICLE NOT FOUND";
                break;
            case VEHICLE_ADDED_ANPR:
                s = "VEHICLE ADDED BY ANPR";
                break;
            case ASSIGN_BADGE_PHOTO:
                s = "ASSIGN BADGE/PHOTO";
                break;
            case BADGE_SCAN:
                s = "BADGE SCAN";
                break;
            case VEHICLE_SEARCH_BY_ANPR:
                s = "ANPR SEARCH";
                break;
            case VEHICLE_SEARCH_BY_QR_CODE:
                s = "QR CODE SCAN";
                break;
            case PAX_COUNT_PASSENGER_SCAN:
                s = "PASSENGER SCANNED";
                break;
            case PAX_COUNT_PASSENGERS_SCAN_TOTAL:
                s = "PASSENGERS SCANNED IN TOTAL";
                break;
            case PAX_COUNT_MANUAL_ENTRY:
                s = "PASSENGER TOTAL COUNT ENTRY";
                break;
            case PAX_COUNT_MANUAL_ENTRY_CANCELLED:
                s = "PASSENGER TOTAL COUNT ENTRY CANCELLED";
                break;
            case PAX_COUNT_VEHICLE_TAG_ASSIGNED:
                s = "ASSIGNED TAG TO COACH";
                break;
            case PAX_COUNT_TAG_COACH_AT_THIS_LOCATION:
                s = "TAG COACH AT THIS LOCATION";
                break;
            case PAX_COUNT_AT_GATE:
                s = "PAX COUNT AT GATE";
                break;
            case WRONG_ZONE_PERMIT:
                s = "WRONG ZONE PERMIT";
                break;
            case WRONG_DATETIME_PERMIT:
                s = "WRONG DATETIME PERMIT";
                break;
            case NO_VEHICLE_LINK_PERMIT:
                s = "NO VEHICLE LINKED PERMIT";
                break;
            // Constants without a case here print their constant name. For example,
            // `ALARM_ACCEPTED` prints "ALARM_ACCEPTED", and `fromString` accepts that name back.
            default:
                s = super.toString();
        }

        return s;
    }
}
