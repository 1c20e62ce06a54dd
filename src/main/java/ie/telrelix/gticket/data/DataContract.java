/*
 * Gathers, as compile-time string constants, the SQLite table and column names the app's database
 * code refers to, grouped into abstract nested classes that each hold a TABLE_NAME and that
 * table's column strings, followed by ready-made column arrays (projections) for reading many of
 * those tables. No foreign keys are declared here: tables relate only by reusing the same column
 * string, such as LocationID, PersonID or EventID, so renaming a column string in one class
 * silently breaks the link unless every class sharing it changes too. Many tables have a twin
 * whose SQL name ends in ForUpload or ToUpload that repeats the base columns and mostly adds
 * ChangeState and a time stamp column. Just one class, the enforcement location table, also gets a
 * content URI, MIME types and a URI builder derived from the authority and path constants. Nothing
 * here holds state apart from the static arrays, which every caller shares.
 */
package ie.telrelix.gticket.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines the database table contract
 */

public class DataContract {

    //URI parts for the content provider
    public static final String CONTENT_AUTHORITY = "ie.telrelix.acstaffing";
    /**
     * The single path segment defined here; CONTENT_URI, CONTENT_TYPE and CONTENT_ITEM_TYPE all
     * append it, so changing this value moves the URI and both MIME types together and keeps them
     * consistent with each other.
     */
    public static final String PATH_ENFORCEMENT_LOCATION = "location";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Private so the outer class cannot be instantiated from outside; everything it offers is
     * static constants, nested classes and static arrays, all used by name.
     */
    private DataContract() {
    }

    /**
     * Describes the enforcement location table. Unlike the other nested classes it also carries a
     * provider URI, list and item MIME types and buildUri, all derived from the outer authority
     * and path. It inherits _ID and _COUNT from BaseColumns, and being abstract with only static
     * members it is used by name and cannot be instantiated directly. Its LocationID string is
     * reused by PatrolBeatSequenceList, PatrolBeatSequenceActual, Alarm, DutyRoster,
     * ConferenceSession, LocationPosition, EnforcementLocationTag and other tables.
     */
    public abstract static class EnforcementLocationTable
            implements BaseColumns {

        /**
         * Plain SQL table name; it is a different table from tbl_Locations in
         * TicketEnforcementLocationTable, which declares its own, differently named columns.
         */
        public static final String TABLE_NAME = "EnforcementLocation";

        // Public Content Provider columns
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ENFORCEMENT_LOCATION).build();
        /**
         * The list MIME type is the platform's directory base type, then the authority, then the
         * path, for example "vnd.android.cursor.dir/ie.telrelix.acstaffing/location".
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ENFORCEMENT_LOCATION;
        /**
         * Single-row MIME type, built the same way as CONTENT_TYPE but on the platform's item base
         * type: vnd.android.cursor.item, a slash, the authority, a slash and location. By Android
         * convention the item type goes with a URI naming one row, such as one from buildUri, and
         * the list type with CONTENT_URI itself.
         */
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ENFORCEMENT_LOCATION;

        // Database columns
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_LOCATION_NAME = "LocationName";
        public static final String COLUMN_DESCRIPTION = "Description";
        /**
         * Holds the same EnforcementZoneID string as the zone columns of PatrolBeat,
         * PatrolBeatActual and Alarm, while EnforcementZone itself names its key ZoneID, so a join
         * to that table pairs EnforcementZoneID here with ZoneID there.
         */
        public static final String COLUMN_ENFORCEMENT_ZONE_ID = "EnforcementZoneID";
        /**
         * Latitude and Longitude are declared here but enforcementLocationsProjection lists only
         * LocationID, LocationName, EnforcementZoneID and Description, so a read through that
         * array returns no coordinates.
         */
        public static final String COLUMN_LATITUDE = "Latitude";
        public static final String COLUMN_LONGITUDE = "Longitude";
        /**
         * Shares the TimeStamp string with most plain-style tables in this class;
         * enforcementLocationsProjection does not include it.
         */
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

        /**
         * Build a URI for a location
         * @param id : int
         * @return : uri
         */
        public static Uri buildUri(int id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    /**
     * Describes PatrolBeat; its BeatID string is reused by PatrolBeatSequenceList,
     * PatrolBeatActual and PatrolBeatActualForUpload, which is how rows there refer to a beat.
     * patrolBeatsProjection reads three of its five columns, leaving out AreaKML and TimeStamp.
     */
    public abstract static class PatrolBeatTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PatrolBeat";

        // Database columns
        public static final String COLUMN_BEAT_ID = "BeatID";
        public static final String COLUMN_BEAT_NAME = "BeatName";
        public static final String COLUMN_ENFORCEMENT_ZONE_ID = "EnforcementZoneID";
        public static final String COLUMN_AREA_KML = "AreaKML";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes the table whose SQL name is PatrolBeatSequenceList; its rows pair a BeatID from
     * PatrolBeat with a LocationID from the enforcement location table and carry a SequenceOrder
     * value. The Java class name and the SQL table name differ, so SQL text must use TABLE_NAME,
     * not the class name.
     */
    public abstract static class PatrolBeatSequenceTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PatrolBeatSequenceList";

        // Database columns
        public static final String COLUMN_BEAT_ID = "BeatID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        /**
         * SequenceOrder is read by patrolBeatSequenceProjection; TimeStamp, declared next, is not.
         */
        public static final String COLUMN_SEQUENCE_ORDER = "SequenceOrder";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes PatrolBeatActual, which links BeatID, EnforcementZoneID and PersonID with a
     * PatrolNumber, start and end time columns and IsComplete. Its PatrolBeatActualID string is
     * also the link column in PatrolBeatSequenceActual and the key column of
     * PatrolBeatActualForUpload.
     */
    public abstract static class PatrolBeatActualTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PatrolBeatActual";

        // Database columns
        public static final String COLUMN_DATABASE_ID = "int_DeviceDatabaseID";
        public static final String COLUMN_ID = "PatrolBeatActualID";
        public static final String COLUMN_BEAT_ID = "BeatID";
        public static final String COLUMN_ENFORCEMENT_ZONE_ID = "EnforcementZoneID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_PATROL_NUMBER = "PatrolNumber";
        public static final String COLUMN_PATROL_START_TIME = "PatrolStartTime";
        public static final String COLUMN_PATROL_END_TIME = "PatrolEndTime";
        /**
         * The constant name and the column string differ: SQL sees IsComplete, so any hand-written
         * SQL text must use that string, not a name derived from the constant.
         */
        public static final String COLUMN_IS_BEAT_COMPLETE = "IsComplete";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Upload twin of PatrolBeatActual: the same column strings minus int_DeviceDatabaseID, plus
     * ChangeState. Its key constant is named COLUMN_ACTUAL_ID but holds the same
     * PatrolBeatActualID string as PatrolBeatActualTable.COLUMN_ID, so rows of the two tables can
     * be matched on that column.
     */
    public abstract static class PatrolBeatActualUploadTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PatrolBeatActualForUpload";

        // Database columns
        public static final String COLUMN_ACTUAL_ID = "PatrolBeatActualID";
        public static final String COLUMN_BEAT_ID = "BeatID";
        public static final String COLUMN_ENFORCEMENT_ZONE_ID = "EnforcementZoneID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_PATROL_NUMBER = "PatrolNumber";
        public static final String COLUMN_PATROL_START_TIME = "PatrolStartTime";
        public static final String COLUMN_PATROL_END_TIME = "PatrolEndTime";
        public static final String COLUMN_IS_BEAT_COMPLETE = "IsComplete";
        /**
         * ChangeState appears in most upload tables and in some base tables as well, such as
         * PersonAllowedRoles, QA and tbl_GeoCode; the values it takes are not set anywhere in this
         * class.
         */
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes PatrolBeatSequenceActual, whose rows carry their own ActualID key, the
     * PatrolBeatActualID of a PatrolBeatActual row, a LocationID, a PersonID, a ScanDateTime and
     * tag number and type columns, plus ChangeState and TimeStamp.
     */
    public abstract static class PatrolBeatSequenceActualTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PatrolBeatSequenceActual";

        // Database columns
        public static final String COLUMN_ACTUAL_ID = "ActualID";
        /**
         * PatrolNumber repeats the column string of the same name in PatrolBeatActual and its
         * upload twin, so rows here can be related to those tables by it as well as by
         * PatrolBeatActualID.
         */
        public static final String COLUMN_PATROL_NUMBER = "PatrolNumber";
        public static final String COLUMN_PATROL_BEAT_ACTUAL_ID = "PatrolBeatActualID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_SCAN_DATE_TIME = "ScanDateTime";
        public static final String COLUMN_TAG_NUMBER = "TagNumber";
        /**
         * The constant name drops the ID suffix, but the string is TagTypeID, the same as in
         * PersonTag, EnforcementLocationTag, TagStatus, SecurityTag and VehicleTag.
         */
        public static final String COLUMN_TAG_TYPE = "TagTypeID";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Two-column lookup table; Alarm's TypeID column uses the same string as this key, which is
     * how an alarm row names its type.
     */
    public abstract static class AlarmTypeTable
            implements BaseColumns {

        public static final String TABLE_NAME = "AlarmType";

        // Database columns
        public static final String COLUMN_ALARM_TYPE_ID = "TypeID";
        public static final String COLUMN_ALARM_TYPE_NAME = "TypeName";

    }

    /**
     * The SQL name is Reasons, not the class name, so queries must go through TABLE_NAME. Its
     * Description string also appears in several other tables, so a join reading it needs a
     * table-qualified name.
     */
    public abstract static class AlarmReasonTable
            implements BaseColumns {

        public static final String TABLE_NAME = "Reasons";

        // Database columns
        public static final String COLUMN_ALARM_REASON_ID = "ReasonID";
        public static final String COLUMN_ALARM_DESCRIPTION = "Description";

    }

    /**
     * Describes the Alarm table; its TypeID, ActionID, ResultID, LocationID and EnforcementZoneID
     * strings match the keys of AlarmType, AlarmAction, AlarmResult, the enforcement location
     * table and the zone columns elsewhere, and AlarmVisuals points back to it through AlarmID. No
     * column array for this table is declared in this class.
     */
    public abstract static class AlarmTable
            implements BaseColumns {

        public static final String TABLE_NAME = "Alarm";

        // Database columns
        public static final String COLUMN_ALARM__ID = "AlarmID";
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        /**
         * The constant is named ZONE_ID but the column string is EnforcementZoneID, matching the
         * zone column of the enforcement location table and PatrolBeat rather than
         * EnforcementZone's own ZoneID.
         */
        public static final String COLUMN_ZONE_ID = "EnforcementZoneID";
        public static final String COLUMN_TYPE_ID = "TypeID";
        public static final String COLUMN_SEVERITY = "Severity";
        public static final String COLUMN_ALARM_DATE_TIME = "AlarmDateTime";
        /**
         * Is_Active, with its underscore, is also the string AlarmVisuals uses; hand-written SQL
         * must keep the underscore, as Is_Active and IsActive are different identifiers.
         */
        public static final String COLUMN_IS_ACTIVE = "Is_Active";
        public static final String COLUMN_SOURCE_ID = "SourceID";
        public static final String COLUMN_USER_NOTES = "UserNotes";
        public static final String COLUMN_HH_NOTES = "HHNotes";
        public static final String COLUMN_ACTION_ID = "ActionID";
        public static final String COLUMN_RESULT_ID = "ResultID";
        /**
         * Named COLUMN_TIME_STAMP here and in AlarmVisuals rather than COLUMN_TIMESTAMP, but the
         * column string is the usual TimeStamp, so code looping over tables cannot rely on one
         * constant name.
         */
        public static final String COLUMN_TIME_STAMP = "TimeStamp";

    }

    /**
     * Describes AlarmVisuals, a child of Alarm through the shared AlarmID column; each row has its
     * own VisualID, a MimeType, a FileName and an Is_Active column, and no column for binary data
     * is declared.
     */
    public abstract static class AlarmVisualsTable
            implements BaseColumns {

        public static final String TABLE_NAME = "AlarmVisuals";

        // Database columns
        public static final String COLUMN_VISUAL_ID = "VisualID";
        public static final String COLUMN_ALARM__ID = "AlarmID";
        public static final String COLUMN_MIME_TYPE = "MimeType";
        public static final String COLUMN_FILE_NAME = "FileName";
        public static final String COLUMN_IS_ACTIVE = "Is_Active";
        public static final String COLUMN_TIME_STAMP = "TimeStamp";

    }

    /**
     * Lookup table keyed by ActionID, the same string Alarm uses for its action column;
     * alarmActionsProjection reads both of its columns.
     */
    public abstract static class AlarmActionTable
            implements BaseColumns {

        public static final String TABLE_NAME = "AlarmAction";

        // Database columns
        public static final String COLUMN_ALARM_ACTION_ID = "ActionID";
        public static final String COLUMN_ALARM_ACTION_NAME = "ActionName";

    }

    /**
     * Lookup table keyed by ResultID, the same string Alarm uses for its result column;
     * alarmResultsProjection reads both of its columns.
     */
    public abstract static class AlarmResultTable
            implements BaseColumns {

        public static final String TABLE_NAME = "AlarmResult";

        // Database columns
        public static final String COLUMN_ALARM_RESULT_ID = "ResultID";
        public static final String COLUMN_ALARM_RESULT_NAME = "ResultName";

    }

    /**
     * Describes DutyRosterIndividualActivity, whose rows combine a HistoryID, DutyID,
     * EventDateTime, PersonID, AppUserID, role, status, LocationID, RosterOperationID and
     * OrganisationID with ChangeState and TimeStamp. Its UserRoleID and UserStatusID strings match
     * DutyRosterIndividual; no column array here reads this table.
     */
    public abstract static class DutyRosterIndividualActivityTable
            implements BaseColumns {

        public static final String TABLE_NAME = "DutyRosterIndividualActivity";

        // Database columns
        public static final String COLUMN_HISTORY_ID = "HistoryID";
        public static final String COLUMN_DUTY_ID = "DutyID";
        public static final String COLUMN_EVENT_DATETIME = "EventDateTime";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_APP_USER_ID = "AppUserID";
        public static final String COLUMN_USER_ROLE_TYPE = "UserRoleID";
        public static final String COLUMN_USER_STATUS = "UserStatusID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_ROSTER_OPERATION_ID = "RosterOperationID";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Upload twin of DutyRosterIndividual: the same fourteen column strings in the same
     * declaration order, then ChangeState and TimeStamp, sixteen in all.
     */
    public abstract static class DutyRosterIndividualUploadTable
            implements BaseColumns {

        public static final String TABLE_NAME = "DutyRosterIndividualForUpload";

        // Database columns
        public static final String COLUMN_INDIVIDUAL_ID = "IndividualID";
        public static final String COLUMN_DUTY_ID = "DutyID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_SHIFT_PLAN_START_TIME = "PlanStartTime";
        public static final String COLUMN_SHIFT_PLAN_END_TIME = "PlanEndTime";
        public static final String COLUMN_SHIFT_ACTUAL_START_TIME = "ActualStartTime";
        public static final String COLUMN_SHIFT_ACTUAL_END_TIME = "ActualEndTime";
        public static final String COLUMN_USER_ROLE_TYPE = "UserRoleID";
        public static final String COLUMN_USER_STATUS = "UserStatusID";
        public static final String COLUMN_ON_BREAK = "OnBreak";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        /**
         * The constant named SERVER_ROW_VERSION maps to Version, the string PersonCurrentStatus,
         * Person, Vehicle, the schedule tables and others also use for that constant.
         */
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes DutyRosterIndividual, whose rows join a DutyID from DutyRoster to a PersonID,
     * LocationID and EventID with planned and actual start and end times, a UserRoleID, a
     * UserStatusID and an OnBreak column, plus DateModified and Version.
     */
    public abstract static class DutyRosterIndividualTable
            implements BaseColumns {

        public static final String TABLE_NAME = "DutyRosterIndividual";

        // Database columns
        public static final String COLUMN_INDIVIDUAL_ID = "IndividualID";
        public static final String COLUMN_DUTY_ID = "DutyID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_SHIFT_PLAN_START_TIME = "PlanStartTime";
        public static final String COLUMN_SHIFT_PLAN_END_TIME = "PlanEndTime";
        public static final String COLUMN_SHIFT_ACTUAL_START_TIME = "ActualStartTime";
        public static final String COLUMN_SHIFT_ACTUAL_END_TIME = "ActualEndTime";
        public static final String COLUMN_USER_ROLE_TYPE = "UserRoleID";
        public static final String COLUMN_USER_STATUS = "UserStatusID";
        public static final String COLUMN_ON_BREAK = "OnBreak";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

    }

    /**
     * Describes DutyRoster, keyed by DutyID, which DutyRosterIndividual and its twins reference
     * through the same string. Its role constant is COLUMN_ROLE_TYPE_ID but the string is
     * UserRoleID, as in the individual tables, while RoleType names its key RoleTypeID, so the two
     * do not share a column name.
     */
    public abstract static class DutyRosterTable
            implements BaseColumns {

        public static final String TABLE_NAME = "DutyRoster";

        // Database columns
        public static final String COLUMN_DUTY_ID = "DutyID";
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_ROLE_TYPE_ID = "UserRoleID";
        public static final String COLUMN_SHIFT_START_TIME = "StartTime";
        public static final String COLUMN_SHIFT_END_TIME = "EndTime";
        public static final String COLUMN_STAFF_NUMBER = "StaffNumber";
        public static final String COLUMN_COMPANY_ID = "CompanyID";
        /**
         * SessionID matches ConferenceSession's key string, which is how a roster row refers to a
         * session.
         */
        public static final String COLUMN_SESSION_ID = "SessionID";
    }

    /**
     * Describes HHULocationInfo: an ID, an HHID, two time columns (HHDateTime and
     * LocationDateTime), a UserID, latitude and longitude, accuracy, speed, altitude, direction,
     * annotation, satellite count and provider, plus ChangeState. No column array here reads it.
     */
    public abstract static class HHULocationTable
            implements BaseColumns {

        public static final String TABLE_NAME = "HHULocationInfo";

        // Database columns
        public static final String COLUMN_ID = "ID";
        public static final String COLUMN_HHID = "HHID";
        public static final String COLUMN_HH_DATE_TIME = "HHDateTime";
        public static final String COLUMN_LOCATION_DATE_TIME = "LocationDateTime";
        public static final String COLUMN_USER_ID = "UserID";
        public static final String COLUMN_LOCAION_LAT = "LocationLat";
        public static final String COLUMN_LOCATION_LONG = "LocationLong";
        public static final String COLUMN_ACCURACY = "LocationAccuracy";
        public static final String COLUMN_SPEED = "LocationSpeed";
        public static final String COLUMN_ALTITUDE = "LocationAltitude";
        public static final String COLUMN_DIRECTION = "LocationDirection";
        public static final String COLUMN_ANNOTATION = "LocationAnnotation";
        public static final String COLUMN_LOCATION_SATELLITES = "LocationNoOfSatellites";
        public static final String COLUMN_PROVIDER = "LocationProvider";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Describes HHUBatteryInfo; its ID, HHID, HHDateTime and ChangeState strings are the same as
     * in HHULocationInfo, with BatteryLevel and BatteryCharging added, and no column array here
     * reads it.
     */
    public abstract static class HHUBatteryTable
            implements BaseColumns {

        public static final String TABLE_NAME = "HHUBatteryInfo";

        // Database columns
        public static final String COLUMN_ID = "ID";
        public static final String COLUMN_HHID = "HHID";
        public static final String COLUMN_HH_DATE_TIME = "HHDateTime";
        public static final String COLUMN_LEVEL = "BatteryLevel";
        public static final String COLUMN_CHARGING = "BatteryCharging";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Describes Organisation, keyed by OrganisationID, the string Company, EnforcementZone, Event,
     * PersonStatus, RoleType and other plain-style tables reuse; the ticket-side tables instead
     * use tbl_Organisation and int_OrganisationID, a separate table and column name.
     */
    public abstract static class OrganisationTable
            implements BaseColumns {

        public static final String TABLE_NAME = "Organisation";

        // Database columns
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_ORGANISATION_NAME = "OrganisationName";
        public static final String COLUMN_DESCRIPTION = "Description";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes Company; its name column string is just Name. CompanyID is reused by DutyRoster,
     * Employee and PermitPlan, and companyProjection reads every column but TimeStamp.
     */
    public abstract static class CompanyTable
            implements BaseColumns {

        public static final String TABLE_NAME = "Company";

        // Database columns
        public static final String COLUMN_COMPANY_ID = "CompanyID";
        public static final String COLUMN_COMPANY_NAME = "Name";
        public static final String COLUMN_ALLOWED_MAX_PEOPLE = "AllowedMaxPeople";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes PersonCurrentStatus, which ties a PersonID to an IndividualID and to
     * CurrentRoleID, CurrentStatusID, CurrentLocationID and CurrentDutyID, with DateModified and
     * Version.
     */
    public abstract static class PersonCurrentStatusTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonCurrentStatus";

        // Database columns
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_INDIVIDUAL_ID = "IndividualID";
        public static final String COLUMN_CURRENT_ROLE = "CurrentRoleID";
        public static final String COLUMN_CURRENT_STATUS = "CurrentStatusID";
        public static final String COLUMN_CURRENT_LOCATION = "CurrentLocationID";
        public static final String COLUMN_CURRENT_DUTY = "CurrentDutyID";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
    }

    /**
     * Upload twin of PersonCurrentStatus: the same eight column strings, then ChangeState and
     * TimeStamp.
     */
    public abstract static class PersonCurrentStatusUploadTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonCurrentStatusForUpload";

        // Database columns
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_INDIVIDUAL_ID = "IndividualID";
        public static final String COLUMN_CURRENT_ROLE = "CurrentRoleID";
        public static final String COLUMN_CURRENT_STATUS = "CurrentStatusID";
        public static final String COLUMN_CURRENT_LOCATION = "CurrentLocationID";
        public static final String COLUMN_CURRENT_DUTY = "CurrentDutyID";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Unlike most classes here this one does not implement BaseColumns, so _ID and _COUNT cannot
     * be reached through it. It pairs a PersonID with an OrganisationID, a GroupID and an
     * IsPrimary column, plus DateModified and Version.
     */
    public abstract static class PersonOrganisationTable {

        public static final String TABLE_NAME = "PersonOrganisations";

        // Database columns
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_GROUP_ID = "GroupID";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

    }

    /**
     * Upload twin of PersonOrganisations, also without BaseColumns, adding ChangeState and
     * TimeStamp to the same six column strings.
     */
    public abstract static class PersonOrganisationForUploadTable {

        public static final String TABLE_NAME = "PersonOrganisationsForUpload";

        // Database columns
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_GROUP_ID = "GroupID";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Also outside BaseColumns. The table name and its number column share the string PhoneNumber,
     * which SQL accepts because table names and column names are looked up separately.
     */
    public abstract static class PersonPhoneNumberTable
    {

        public static final String TABLE_NAME = "PhoneNumber";

        // Database columns
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_PHONE_NUMBER = "PhoneNumber";
        public static final String COLUMN_PHONE_TYPE = "PhoneNumberTypeID";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
    }

    /**
     * Describes PersonPhoto, with the image column Photograph alongside a StorageCardFileName
     * column and an int_DeviceDatabaseID; personPhotosProjection reads every column but Timestamp.
     */
    public abstract static class PersonPhotoTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonPhoto";

        // Database columns
        public static final String COLUMN_PHOTO_ID = "PhotoID";
        public static final String COLUMN_DATABASE_ID = "int_DeviceDatabaseID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_PHOTOGRAPH = "Photograph";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_FILE_NAME = "StorageCardFileName";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
        /**
         * Timestamp here differs from TimeStamp elsewhere only in case; SQLite matches identifiers
         * case-insensitively, so SQL treats both spellings alike, but Java string comparisons such
         * as equals do not.
         */
        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    /**
     * Upload twin of PersonPhoto without int_DeviceDatabaseID, plus ChangeState. Its
     * COLUMN_PHOTO_DATA constant holds Photograph, the same string as
     * PersonPhotoTable.COLUMN_PHOTOGRAPH, so the two tables share that column name under
     * differently named constants.
     */
    public abstract static class PersonPhotoUploadTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonPhotoForUpload";

        // Database columns
        public static final String COLUMN_PHOTO_ID = "PhotoID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_PHOTO_DATA = "Photograph";
        public static final String COLUMN_FILE_NAME = "StorageCardFileName";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
        public static final String COLUMN_TIMESTAMP = "Timestamp";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Describes Person, keyed by PersonID, the string reused by PersonTag, PersonPhoto,
     * PersonCurrentStatus, PersonAllowedRoles, Employee and other tables; personProjection reads
     * eight of its nine columns, leaving out NameSuffix.
     */
    public abstract static class PersonTable
            implements BaseColumns {

        public static final String TABLE_NAME = "Person";

        // Database columns
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_TITLE_ID = "TitleID";
        public static final String COLUMN_FIRST_NAME = "FirstName";
        public static final String COLUMN_MIDDLE_NAME = "MiddleName";
        public static final String COLUMN_LAST_NAME = "LastName";
        public static final String COLUMN_NAME_SUFFIX = "NameSuffix";
        public static final String COLUMN_GENDER = "GenderID";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";

    }

    /**
     * Upload twin of Person: the same nine column strings, then ChangeState and TimeStamp.
     */
    public abstract static class PersonUploadTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonForUpload";

        // Database columns
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_TITLE_ID = "TitleID";
        public static final String COLUMN_FIRST_NAME = "FirstName";
        public static final String COLUMN_MIDDLE_NAME = "MiddleName";
        public static final String COLUMN_LAST_NAME = "LastName";
        public static final String COLUMN_NAME_SUFFIX = "NameSuffix";
        public static final String COLUMN_GENDER = "GenderID";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes PersonTag, which ties a PersonID to a TagID, TagNumber, TagTypeID, TagStatusID and
     * IsPrimary, with a device database id, Timestamp and DateModified.
     */
    public abstract static class PersonTagTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonTag";

        // Database columns
        public static final String COLUMN_DATABASE_ID = "int_DeviceDatabaseID";
        public static final String COLUMN_TAG_ID = "TagID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_TAG_NUMBER = "TagNumber";
        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";
        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
        public static final String COLUMN_TIMESTAMP = "Timestamp";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
    }

    /**
     * Upload twin of PersonTag: the same nine column strings, declared with TagID first, plus
     * ChangeState; no column array here reads it.
     */
    public abstract static class PersonTagUploadTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonTagForUpload";

        // Database columns
        public static final String COLUMN_TAG_ID = "TagID";
        public static final String COLUMN_DATABASE_ID = "int_DeviceDatabaseID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_TAG_NUMBER = "TagNumber";
        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";
        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
        public static final String COLUMN_TIMESTAMP = "Timestamp";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Describes PersonStatus, keyed by StatusID, with a name, description, colour and
     * OrganisationID. Other tables hold these ids under different strings, such as
     * CurrentStatusID, UserStatusID and PersonStatusID, so joins pair unlike names.
     */
    public abstract static class PersonStatusTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonStatus";

        // Database columns
        public static final String COLUMN_STATUS_ID = "StatusID";
        public static final String COLUMN_STATUS_NAME = "StatusName";
        public static final String COLUMN_DESCRIPTION = "Description";
        public static final String COLUMN_STATUS_COLOUR = "StatusColour";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
    }

    /**
     * Describes PersonAllowedRoles, linking a PersonID to a RoleTypeID from RoleType with an
     * IsPrimary column; unlike most base tables it already carries ChangeState and Timestamp.
     */
    public abstract static class PersonAllowedRoleTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonAllowedRoles";

        // Database columns
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_ROLE_TYPE = "RoleTypeID";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_TIMESTAMP = "Timestamp";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Declares exactly the same six column strings as PersonAllowedRoleTable; only TABLE_NAME
     * tells the two apart, so code passing a table name decides which one is read or written.
     */
    public abstract static class PersonAllowedRoleForUploadTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonAllowedRolesForUpload";

        // Database columns
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_ROLE_TYPE = "RoleTypeID";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_TIMESTAMP = "Timestamp";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Describes RoleType, keyed by RoleTypeID, the string PersonAllowedRoles uses; the duty roster
     * tables use UserRoleID instead.
     */
    public abstract static class RoleTypeTable
            implements BaseColumns {

        public static final String TABLE_NAME = "RoleType";

        // Database columns
        public static final String COLUMN_TYPE_ID = "RoleTypeID";
        public static final String COLUMN_TYPE_NAME = "TypeName";
        public static final String COLUMN_TYPE_COLOUR = "TypeColour";
        public static final String COLUMN_PREFIX = "Prefix";
        public static final String COLUMN_DESCRIPTION = "Description";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
    }

    /**
     * Describes PersonOperationType; PersonOperationList refers to it through the same
     * OperationTypeID string.
     */
    public abstract static class PersonOperationTypeTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonOperationType";

        // Database columns
        public static final String COLUMN_OPERATION_TYPE_ID = "OperationTypeID";
        public static final String COLUMN_TYPE_NAME = "TypeName";
        public static final String COLUMN_APP_MODE = "AppMode";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes PersonOperationList, keyed by OperationID; the tag-status, person-status and
     * actions tables below each carry an OperationID column with this string.
     */
    public abstract static class PersonOperationListTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonOperationList";

        // Database columns
        public static final String COLUMN_OPERATION_ID = "OperationID";
        public static final String COLUMN_OPERATION_NAME = "OperationName";
        public static final String COLUMN_OPERATION_TYPE_ID = "OperationTypeID";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes PersonOperationTagStatus, whose COLUMN_ID constant holds OperationTagStatusID;
     * each row pairs a TagStatusID from TagStatus with an OperationID, an OrganisationID, an
     * AppMode and a TagActionToTake value.
     */
    public abstract static class PersonOperationTagStatusTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonOperationTagStatus";

        // Database columns
        public static final String COLUMN_ID = "OperationTagStatusID";
        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";
        public static final String COLUMN_OPERATION_ID = "OperationID";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_APP_MODE = "AppMode";
        public static final String COLUMN_TAG_ACTION_TO_TAKE = "TagActionToTake";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes PersonOperationPersonStatus; COLUMN_ID holds AllowedOperationID, and each row ties
     * a PersonStatusID to an OperationID with Is_Enabled and Is_Default columns, whose underscore
     * spelling SQL text must match exactly.
     */
    public abstract static class PersonOperationPersonStatusTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonOperationPersonStatus";

        // Database columns
        public static final String COLUMN_ID = "AllowedOperationID";
        public static final String COLUMN_PERSON_STATUS_ID = "PersonStatusID";
        public static final String COLUMN_OPERATION_ID = "OperationID";
        public static final String COLUMN_IS_ENABLED = "Is_Enabled";
        public static final String COLUMN_IS_DEFAULT = "Is_Default";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes PersonOperationActions: each row, keyed by OperationActionsID, joins an
     * OperationID with Is_TagTouched, PersonRoleTypeID, Is_UserLocationSet and PersonStatusID
     * columns, four columns from NewRoleAction to NewDutyAction, and Result, Comment and
     * TimeStamp.
     */
    public abstract static class PersonOperationActionsTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonOperationActions";

        // Database columns
        public static final String COLUNN_ID = "OperationActionsID";
        public static final String COLUNN_OPERATION_ID = "OperationID";
        public static final String COLUNN_IS_TAG_TOUCHED = "Is_TagTouched";
        public static final String COLUNN_PERSON_ROLE_TYPE_ID = "PersonRoleTypeID";
        public static final String COLUNN_IS_USER_LOCATION_SET = "Is_UserLocationSet";
        public static final String COLUNN_PERSON_STATUS_ID = "PersonStatusID";
        public static final String COLUNN_NEW_ROLE_ACTION = "NewRoleAction";
        public static final String COLUNN_NEW_LOCATION_ACTION = "NewLocationAction";
        public static final String COLUNN_NEW_STATUS_ACTION = "NewStatusAction";
        public static final String COLUNN_NEW_DUTY_ACTION = "NewDutyAction";
        public static final String COLUMN_RESULT = "Result";
        public static final String COLUMN_COMMENT = "Comment";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes PersonOperationActionsDRI, keyed by DRIconfigActionsID; it shares the
     * NewLocationAction, NewRoleAction, NewStatusAction and NewDutyAction strings with
     * PersonOperationActions, so a join reading them needs table-qualified names.
     */
    public abstract static class PersonOperationActionsDRITable
            implements BaseColumns {

        public static final String TABLE_NAME = "PersonOperationActionsDRI";

        // Database columns
        public static final String COLUNN_ID = "DRIconfigActionsID";
        public static final String COLUMN_DUTY_ACTION = "DutyAction";
        public static final String COLUMN_LOCATION_ACTION = "LocationAction";
        public static final String COLUMN_ROLE_ACTION = "RoleAction";
        public static final String COLUMN_DRI_DUTY = "DRI_Duty";
        public static final String COLUMN_CALLING_EVENT = "CallingEvent";
        public static final String COLUMN_CALLING_LOCATION = "CallingLocation";
        public static final String COLUMN_ALLOW_OVERRIDE = "AllowOverride";
        public static final String COLUMN_CS_PERSON = "CS_Person";
        public static final String COLUMN_CS_ROLE = "CS_Role";
        public static final String COLUMN_CS_DUTY = "CS_Duty";
        public static final String COLUMN_CS_STATUS = "CS_Status";
        public static final String COLUMN_DRI_ACTUAL_START = "DRI_ActualStart";
        public static final String COLUMN_DRI_ACTUAL_END = "DRI_ActualEnd";
        public static final String COLUMN_NEW_LOCATION_ACTION = "NewLocationAction";
        public static final String COLUMN_NEW_ROLE_ACTION = "NewRoleAction";
        public static final String COLUMN_NEW_STATUS_ACTION = "NewStatusAction";
        public static final String COLUMN_NEW_DUTY_ACTION = "NewDutyAction";
        public static final String COLUMN_DRI_RESULT = "DRIResult";
        public static final String COLUMN_COMMENT = "Comment";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes EnforcementZone, keyed by ZoneID; tables pointing at a zone use either
     * EnforcementZoneID (the location, beat and alarm tables) or ZoneID (EventToVenue).
     */
    public abstract static class EnforcementZoneTable
            implements BaseColumns {

        public static final String TABLE_NAME = "EnforcementZone";

        // Database columns
        public static final String COLUMN_ZONE_ID = "ZoneID";
        public static final String COLUMN_ZONE_NAME = "ZoneName";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_DESCRIPTION = "Description";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes Event, keyed by EventID, which DutyRoster, DutyRosterIndividual, Alarm,
     * ConferenceSession, HandheldEvent, CoachSchedule and the vehicle and permit tables reuse.
     */
    public abstract static class EventTable
            implements BaseColumns {

        public static final String TABLE_NAME = "Event";

        // Database columns
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_NAME = "Name";
        public static final String COLUMN_DESCRIPTION = "Description";
        public static final String COLUMN_START_DATE = "StartDate";
        public static final String COLUMN_END_DATE = "EndDate";
        public static final String COLUMN_HH_CONFIG_XML = "HHConfigXml";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Link table pairing an EventID with ZoneID, the key string of EnforcementZone, plus
     * TimeStamp.
     */
    public abstract static class EventToVenueTable
            implements BaseColumns {

        public static final String TABLE_NAME = "EventToVenue";

        // Database columns
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_ZONE_ID = "ZoneID";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes tbl_GeoCode, whose column strings carry type-style prefixes such as int_, float_,
     * bit_, dt_ and nv_, unlike the plain style of most tables here; only TimeStamp and
     * ChangeState are unprefixed. It has twenty-two columns, of which geocodesProjection reads
     * seven.
     */
    public abstract static class GeoCodeTable
            implements BaseColumns {

        public static final String TABLE_NAME = "tbl_GeoCode";

        // Database columns
        public static final String COLUMN_GEOCODE_ID = "int_GeocodeID";
        public static final String COLUMN_ATTENDANT_ID = "int_AttendantID";
        public static final String COLUMN_EVENT_ID = "int_EventID";
        public static final String COLUMN_LATITUDE = "float_Lat";
        public static final String COLUMN_LONGITUDE = "float_Long";
        public static final String COLUMN_ACCURACY = "int_Accuracy";
        public static final String COLUMN_IS_VALID = "bit_Valid";
        public static final String COLUMN_HEADING = "int_Heading";
        public static final String COLUMN_SPEED = "int_Speed";
        public static final String COLUMN_STATUS = "int_status";
        public static final String COLUMN_REVERSE_LOOKUP = "bit_ReverseLookup";
        public static final String COLUMN_DATETIME_CAPTURED = "dt_DateTimeCaptured";
        public static final String COLUMN_FIX_TYPE = "int_FixType";
        public static final String COLUMN_H_DOP = "int_hDop";
        public static final String COLUMN_V_DOP = "int_vDop";
        public static final String COLUMN_P_DOP = "int_pDop";
        public static final String COLUMN_SATELLITES_USED = "int_SatsUsed";
        public static final String COLUMN_SATELLITE_COUNT = "int_SatsCount";
        public static final String COLUMN_SOURCE_TYPE = "int_SourceTypeID";
        public static final String COLUMN_OBJECT_ID = "nv_ObjectID";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";

    }

    /**
     * Describes EnforcementLocationTag: four columns tying a LocationID from the enforcement
     * location table to a TagNumber with TagTypeID and TagStatusID, the last matching TagStatus's
     * key string.
     */
    public abstract static class EnforcementLocationTagTable
            implements BaseColumns {

        public static final String TABLE_NAME = "EnforcementLocationTag";

        // Database columns
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_TAG_NUMBER = "TagNumber";
        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";
        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";
    }

    /**
     * Describes LocationPosition, a child of the enforcement location table through LocationID;
     * its COLUMN_CAR_PARK constant holds IsCarPark, alongside IsEntrance and IsExit.
     */
    public abstract static class LocationPositionTable
            implements BaseColumns {

        public static final String TABLE_NAME = "LocationPosition";

        // Database columns
        public static final String COLUMN_POSITION_ID = "PositionID";
        public static final String COLUMN_POSITION_NAME = "PositionName";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_CAR_PARK = "IsCarPark";
        public static final String COLUMN_IS_ENTRANCE = "IsEntrance";
        public static final String COLUMN_IS_EXIT = "IsExit";
        public static final String COLUMN_VERSION = "Version";
    }

    /**
     * Describes TagStatus, keyed by TagStatusID with a TagTypeID column; PersonTag, SecurityTag,
     * VehicleTag and others reuse the TagStatusID string.
     */
    public abstract static class TagStatusTable
            implements BaseColumns {

        public static final String TABLE_NAME = "TagStatus";

        // Database columns
        public static final String COLUMN_STATUS_ID = "TagStatusID";
        public static final String COLUMN_STATUS_NAME = "StatusName";
        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";
    }

    /**
     * Describes HandheldLicenses. The public constructor can only be reached through a subclass,
     * because the class is abstract; its static constants need no instance.
     */
    public abstract static class HandheldLicenseTable
            implements BaseColumns {

        public HandheldLicenseTable() {
        }

        public static final String TABLE_NAME = "HandheldLicenses";

        // Database columns
        public static final String COLUMN_HANDHELD_ID = "HandheldID";
        public static final String COLUMN_APPLICATION = "Application";
        public static final String COLUMN_LICENSE_TYPE = "LicenseType";
        public static final String COLUMN_LICENSE_KEY = "LicenseKey";

    }

    /**
     * Upload twin of HandheldLicenses, adding ChangeState and TimeStamp to the same four column
     * strings; no column array here reads it.
     */
    public abstract static class HandheldLicenseToUploadTable
            implements BaseColumns {

        public HandheldLicenseToUploadTable() {
        }

        public static final String TABLE_NAME = "HandheldLicensesToUpload";

        // Database columns
        public static final String COLUMN_HANDHELD_ID = "HandheldID";
        public static final String COLUMN_APPLICATION = "Application";
        public static final String COLUMN_LICENSE_TYPE = "LicenseType";
        public static final String COLUMN_LICENSE_KEY = "LicenseKey";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes the Make table, with prefixed column strings; it is a separate table from
     * VehicleMake, which uses plain MakeID and MakeName. Its int_MakeID string is shared by
     * tbl_Model and TicketsToUpload.
     */
    public abstract static class MakeTable
            implements BaseColumns {

        public static final String TABLE_NAME = "Make";

        // Database columns
        public static final String COLUMN_MAKE_ID = "int_MakeID";
        public static final String COLUMN_MAKE_NAME = "nv_MakeName";
        public static final String COLUMN_MAKE_NAME_LOCALISED = "nv_LocalisedMakeName";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
    }

    /**
     * Describes tbl_Model, linked to Make through the shared int_MakeID string; the public
     * constructor, like the others here, is only reachable from a subclass.
     */
    public abstract static class ModelTable
            implements BaseColumns {

        public ModelTable() {
        }

        public static final String TABLE_NAME = "tbl_Model";

        // Database columns
        public static final String COLUMN_MODEL_ID = "int_ModelID";
        public static final String COLUMN_MODEL_NAME = "nv_ModelName";
        public static final String COLUMN_MODEL_NAME_LOCALISED = "nv_LocalisedModelName";
        public static final String COLUMN_MAKE_ID = "int_MakeID";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
    }

    /**
     * Describes tbl_Colour; TicketsToUpload stores int_ColourID with the same string as this key.
     */
    public abstract static class ColourTable
            implements BaseColumns {

        public ColourTable() {
        }

        public static final String TABLE_NAME = "tbl_Colour";

        // Database columns
        public static final String COLUMN_COLOUR_ID = "int_ColourID";
        public static final String COLUMN_COLOUR_NAME = "nv_ColourName";
        public static final String COLUMN_COLOUR_NAME_LOCALISED = "nv_LocalisedColourName";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
    }

    /**
     * Describes HandheldEvent, keyed by HHEventID, with HandheldID, PersonID, OrganisationID,
     * event, tag, target and LocationID columns; handheldEventsProjection reads sixteen of its
     * eighteen columns, leaving out EventDescription and TimeStamp.
     */
    public abstract static class HandheldEventTable
            implements BaseColumns {

        public HandheldEventTable() {
        }

        public static final String TABLE_NAME = "HandheldEvent";

        // Database columns
        public static final String COLUMN_HH_ID = "HHEventID";
        public static final String COLUMN_DEVICE_ID = "HandheldID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_APPLICATION_ID = "ApplicationID";
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_EVENT_DATETIME = "EventDateTime";
        public static final String COLUMN_EVENT_DESC_ID = "EventDescID";
        public static final String COLUMN_EVENT_TYPE_ID = "EventTypeID";
        public static final String COLUMN_SECURITY_TAG = "SecurityTag";
        public static final String COLUMN_SECURITY_TAG_TYPE_ID = "SecurityTagTypeID";
        public static final String COLUMN_TARGET_ID = "TargetID";
        public static final String COLUMN_TARGET_TYPE_ID = "TargetTypeID";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_DESCRIPTION = "EventDescription";
        public static final String COLUMN_ADDITIONAL_INFO = "EventAdditionalInfo";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";

    }

    /**
     * Describes tbl_MasterListContravention; TicketsToUpload stores int_ContraventionID with the
     * same string as this key, beside its own name and cost copies.
     */
    public abstract static class ContraventionTable
            implements BaseColumns {

        public ContraventionTable() {
        }

        public static final String TABLE_NAME = "tbl_MasterListContravention";

        // Database columns
        public static final String COLUMN_CONTRAVENTION_ID = "int_ContraventionID";
        public static final String COLUMN_CONTRAVENTION_NAME = "nv_Name";
        public static final String COLUMN_CONTRAVENTION_DISPLAYNAME = "nv_DisplayName";
        public static final String COLUMN_CONTRAVENTION_NAME_LOCALISED = "nv_LocalisedDescription";
        public static final String COLUMN_COST = "nv_Cost";
        public static final String COLUMN_CATEGORY = "nv_Category";
        public static final String COLUMN_MPARK_CHECK = "bit_mParkCheck";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
        public static final String COLUMN_CONTRAVENTION_DESCRIPTION = "nv_Description";
        public static final String COLUMN_DISPLAY_ORDER = "nv_DisplayOrder";
        public static final String COLUMN_ENABLED = "bit_Enabled";
    }

    /**
     * Describes tbl_ContactPhoto, which mixes prefixed columns with plain ones (UserRoleID,
     * UserStatusID, PersonID, Timestamp, ChangeState); two column arrays read it, one with the
     * bin_Photo data and one without.
     */
    public abstract static class ContactPhotoTable
            implements BaseColumns {

        public ContactPhotoTable() {
        }

        public static final String TABLE_NAME = "tbl_ContactPhoto";

        // Database columns
        public static final String COLUMN_PHOTO_ID = "int_ContactPhotoID";
        public static final String COLUMN_DATABASE_ID = "int_DeviceDatabaseID";
        public static final String COLUMN_DATE_MODIFIED = "dt_DateModified";
        public static final String COLUMN_PHOTO_DATA = "bin_Photo";
        public static final String COLUMN_FIRST_NAME = "nv_FirstName";
        public static final String COLUMN_LAST_NAME = "nv_LastName";
        public static final String COLUMN_DESCRIPTION = "ntxt_Description";
        public static final String COLUMN_NFC_TAG = "nv_NfcTag";
        /**
         * The constant is COLUMN_STATUS but the string is int_TagStatusID; the upload twin names
         * the same string COLUMN_STATUS_ID.
         */
        public static final String COLUMN_STATUS = "int_TagStatusID";
        public static final String COLUMN_USER_ROLE_ID = "UserRoleID";
        public static final String COLUMN_USER_STATUS_ID = "UserStatusID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_FILE_NAME = "nv_OriginalFileName";
        public static final String COLUMN_TIMESTAMP = "Timestamp";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Upload twin of tbl_ContactPhoto with the same column strings except that
     * int_DeviceDatabaseID is absent; no column array here reads it.
     */
    public abstract static class ContactPhotoUploadTable
            implements BaseColumns {

        public ContactPhotoUploadTable() {
        }

        public static final String TABLE_NAME = "tbl_ContactPhotoForUpload";

        // Database columns
        public static final String COLUMN_PHOTO_ID = "int_ContactPhotoID";
        public static final String COLUMN_DATE_MODIFIED = "dt_DateModified";
        public static final String COLUMN_PHOTO_DATA = "bin_Photo";
        public static final String COLUMN_FIRST_NAME = "nv_FirstName";
        public static final String COLUMN_LAST_NAME = "nv_LastName";
        public static final String COLUMN_DESCRIPTION = "ntxt_Description";
        public static final String COLUMN_NFC_TAG = "nv_NfcTag";
        public static final String COLUMN_STATUS_ID = "int_TagStatusID";
        public static final String COLUMN_USER_ROLE_ID = "UserRoleID";
        public static final String COLUMN_USER_STATUS_ID = "UserStatusID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_FILE_NAME = "nv_OriginalFileName";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    /**
     * Describes ConferenceSession, keyed by SessionID and tied to EventID and LocationID;
     * DutyRoster refers to a session through the same SessionID string.
     */
    public abstract static class ConferenceSessionTable
            implements BaseColumns {

        public ConferenceSessionTable() {
        }

        public static final String TABLE_NAME = "ConferenceSession";

        // Database columns
        public static final String COLUMN_SESSION_ID = "SessionID";
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_SESSION_NAME = "SessionName";
        public static final String COLUMN_START_TIME = "StartTime";
        public static final String COLUMN_END_TIME = "EndTime";
        public static final String COLUMN_DESCRIPTION = "Description";
        public static final String COLUMN_ACCESS_MODE = "AccessMode";
        public static final String COLUMN_CAPACITY = "Capacity";

    }

    /**
     * Describes repLocalTableVersions; repServerTableVersions declares the same four column
     * strings, so rows of the two can be compared on FilterID and TableName. No column array here
     * reads either.
     */
    public abstract static class RepLocalTableVersionsTable
            implements BaseColumns {

        public RepLocalTableVersionsTable() {
        }

        public static final String TABLE_NAME = "repLocalTableVersions";

        // Database columns
        public static final String COLUMN_FILTER_ID = "FilterID";
        public static final String COLUMN_TABLE_NAME = "TableName";
        public static final String COLUMN_UPDATED_TIME_STAMP = "UpdateTimeStamp";
        public static final String COLUMN_DELETE_TIME_STAMP = "DeleteTimeStamp";

    }

    /**
     * Structurally identical to RepLocalTableVersionsTable; only TABLE_NAME differs.
     */
    public abstract static class RepServerTableVersionsTable
            implements BaseColumns {

        public RepServerTableVersionsTable() {
        }

        public static final String TABLE_NAME = "repServerTableVersions";

        // Database columns
        public static final String COLUMN_FILTER_ID = "FilterID";
        public static final String COLUMN_TABLE_NAME = "TableName";
        public static final String COLUMN_UPDATED_TIME_STAMP = "UpdateTimeStamp";
        public static final String COLUMN_DELETE_TIME_STAMP = "DeleteTimeStamp";

    }

    /**
     * Describes SecurityTag: TagID, TagText, type and status ids, IsPrimary and a TargetID with
     * TargetTypeID, the same target pair HandheldEvent and VehicleTag carry.
     */
    public abstract static class SecurityTagTable
            implements BaseColumns {

        public SecurityTagTable() {
        }

        public static final String TABLE_NAME = "SecurityTag";

        // Database columns
        public static final String COLUMN_TAG_ID = "TagID";
        public static final String COLUMN_TAG_TEXT = "TagText";
        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";
        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
        public static final String COLUMN_TARGET_ID = "TargetID";
        public static final String COLUMN_TARGET_TYPE_ID = "TargetTypeID";

    }

    /**
     * Upload twin of SecurityTag adding DateModified, int_DeviceDatabaseID, ChangeState and
     * Timestamp to its seven columns, eleven in all.
     */
    public abstract static class SecurityTagTableForUpload
            implements BaseColumns {

        public SecurityTagTableForUpload() {
        }

        public static final String TABLE_NAME = "SecurityTagForUpload";

        // Database columns
        public static final String COLUMN_TAG_ID = "TagID";
        public static final String COLUMN_TAG_TEXT = "TagText";
        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";
        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";
        public static final String COLUMN_TARGET_ID = "TargetID";
        public static final String COLUMN_TARGET_TYPE_ID = "TargetTypeID";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_DATABASE_ID = "int_DeviceDatabaseID";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "Timestamp";

    }

    /**
     * Describes TicketsToUpload, the widest table here with fifty-five column constants:
     * fifty-four prefixed strings and a plain ChangeState. Three column arrays read it,
     * ticketsToUploadProjection, ticketsFromObservationProjection and observationsProjection, each
     * with its own subset and order, so cursor indexes are not interchangeable between them.
     */
    public abstract static class TicketsToUploadTable
            implements BaseColumns {

        public TicketsToUploadTable() {
        }

        public static final String TABLE_NAME = "TicketsToUpload";

        // Database columns
        public static final String COLUMN_UPLOADED_ID = "nv_UploadedID";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
        public static final String COLUMN_TICKET_NUMBER = "nv_UpLoadedTicketNumber";
        public static final String COLUMN_XML_STRING = "ntxt_XMLString";
        public static final String COLUMN_PLATE_NUMBER = "nv_RegNum";
        /**
         * dt_DateAndTimeInserted and dt_InsertDateTime (COLUMN_DATETIME_INSERT further down) are
         * two separate columns with similar constant names; choose the constant whose string names
         * the column wanted.
         */
        public static final String COLUMN_DATETIME_INSERTED = "dt_DateAndTimeInserted";
        public static final String COLUMN_ATTENANT_ID = "int_AttendantID";
        public static final String COLUMN_LOCATION_NAME = "nv_Location";
        public static final String COLUMN_LOCATION_ID = "int_LocationID";
        public static final String COLUMN_CONTRAVENTION_ID = "int_ContraventionID";
        public static final String COLUMN_CONTRAVENTION_NAME = "nv_ContraventionName";
        public static final String COLUMN_CONTRAVENTION_COST = "nv_ContraventionCost";
        public static final String COLUMN_DATETIME_ISSUE = "dt_IssueDateTime";
        public static final String COLUMN_STATE = "int_State";
        public static final String COLUMN_VALVE_POSITION = "nv_ValvePosition";
        public static final String COLUMN_PATROL_ZONE_ID = "int_PatrolZoneID";
        public static final String COLUMN_TAX_DISC_TYPE_SELEXTED = "int_TaxTypeSelIndex";
        public static final String COLUMN_TAX_DISC_TYPE = "nv_TaxTypeStr";
        public static final String COLUMN_TAX_DISC_EXPIRY_DATE = "dt_TaxExpiredate";
        public static final String COLUMN_TAX_DISC_DD_INDEX = "int_TaxDDIndex";
        public static final String COLUMN_TAX_DISC_MM_INDEX = "int_TaxMMIndex";
        public static final String COLUMN_TAX_DISC_YY_INDEX = "int_TaxYYIndex";
        public static final String COLUMN_TAX_DISC_NUMBER = "nv_TaxNumberStr";
        /**
         * The three plate id columns use the same strings as the keys of tbl_VehiclePlateType,
         * tbl_VehiclePlateCategory and tbl_VehiclePlateCountry.
         */
        public static final String COLUMN_VEHICLE_PLATE_TYPE_ID = "int_VehiclePlateTypeID";
        public static final String COLUMN_VEHICLE_PLATE_CATEGORY_ID = "int_VehiclePlateCategoryID";
        public static final String COLUMN_VEHICLE_PLATE_COUNTRY_ID = "int_VehiclePlateCountryID";
        public static final String COLUMN_BIT_FLAGS = "nv_BitFlags";
        /**
         * nv_HandheldID matches tbl_UploadedPhoto's column; tbl_TicketRangeAllocation spells it
         * nv_handheldID, which SQLite treats as the same identifier because case is ignored.
         */
        public static final String COLUMN_HANDHELD_ID = "nv_HandheldID";
        public static final String COLUMN_FOREIGN_VEHICLE = "bit_Foreign";
        public static final String COLUMN_TAX_DETAILS_PRESENT = "nv_TaxDetailsPresent";
        public static final String COLUMN_LOCAL_AUTHORITY_ID = "int_LocalAuthorityID";
        public static final String COLUMN_STATE_DISPLAY_CHAR = "nv_StateDisplayChar";
        /**
         * Make, model and colour each appear twice: as an id whose string matches the key of Make,
         * tbl_Model or tbl_Colour, and as a separate string column (nv_MakeStr, nv_ModelStr,
         * nv_ColourStr).
         */
        public static final String COLUMN_MAKE_ID = "int_MakeID";
        public static final String COLUMN_MAKE_NAME = "nv_MakeStr";
        public static final String COLUMN_MODEL_ID = "int_ModelID";
        public static final String COLUMN_MODEL_NAME = "nv_ModelStr";
        public static final String COLUMN_COLOUR_ID = "int_ColourID";
        public static final String COLUMN_COLOUR_NAME = "nv_ColourStr";
        public static final String COLUMN_DATETIME_INSERT = "dt_InsertDateTime";
        public static final String COLUMN_PAD_SERIAL = "nv_PADSerialNo";
        public static final String COLUMN_PAD_AMOUNT_PAID = "nv_PADAmountPaid";
        public static final String COLUMN_PAD_START_DATETIME = "dt_PADStartDateTime";
        public static final String COLUMN_PAD_END_DATETIME = "dt_PADEndDateTime";
        public static final String COLUMN_PAD_AVAILABLE = "int_PADAvailable";
        public static final String COLUMN_DISABLED_SERIAL = "nv_DisabledSerialNo";
        public static final String COLUMN_DISABLED_EXPIRY_YEAR = "int_DisabledExpYear";
        public static final String COLUMN_DISABLED_EXPIRY_MONTH = "int_DisabledExpMonth";
        public static final String COLUMN_DISABLED_BADGE_AVAILABLE = "int_DisabledBadgeAvailable";
        public static final String COLUMN_PROCESSED_FLAG = "int_ProcessedFlag";
        /**
         * observationsProjection reads both dt_ObsStartDateTime and dt_ObsEndDateTime;
         * ticketsFromObservationProjection reads only the start.
         */
        public static final String COLUMN_OBSERVATION_START = "dt_ObsStartDateTime";
        public static final String COLUMN_OBSERVATION_END = "dt_ObsEndDateTime";
        public static final String COLUMN_PASS_OR_FAIL = "int_PassOrFail";
        public static final String COLUMN_MEMO = "ntxt_Memo";
        public static final String COLUMN_ERROR_CODE = "int_ErrorCode";
        /**
         * The only column here without a type prefix, matching the ChangeState string used across
         * the plain-style tables.
         */
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Describes tbl_Organisation, keyed by int_OrganisationID, the string the ticket, make, model,
     * colour, contravention, tax, plate and photo tables reuse; it is a different table from
     * Organisation.
     */
    public abstract static class TicketOrganisationTable
            implements BaseColumns {

        public TicketOrganisationTable() {
        }

        public static final String TABLE_NAME = "tbl_Organisation";

        // Database columns
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
        public static final String COLUMN_ORGANISATION_NAME = "nv_OrganisationNameInternal";
    }

    /**
     * Describes tbl_EnforcementZone; tbl_Locations refers to it through the same int_EZoneId
     * string, which differs from the plain ZoneID of EnforcementZone.
     */
    public abstract static class TicketEnforcementZoneTable
            implements BaseColumns {

        public static final String TABLE_NAME = "tbl_EnforcementZone";

        // Database columns
        public static final String COLUMN_ZONE_ID = "int_EZoneId";
        public static final String COLUMN_ZONE_NAME = "nv_ZoneName";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
    }

    /**
     * Describes tbl_Locations; its int_LocationID string is the one TicketsToUpload uses for its
     * location id.
     */
    public abstract static class TicketEnforcementLocationTable
            implements BaseColumns {

        public static final String TABLE_NAME = "tbl_Locations";

        // Database columns
        public static final String COLUMN_LOCATION_ID = "int_LocationID";
        public static final String COLUMN_LOCATION_NAME = "nv_LocationName";
        public static final String COLUMN_ZONE_ID = "int_EZoneId";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
    }

    /**
     * Describes tbl_TaxTypes, a three-column lookup keyed by int_TaxTypeID and scoped by
     * int_OrganisationID.
     */
    public abstract static class TaxTypesTable
            implements BaseColumns {

        public TaxTypesTable() {
        }

        public static final String TABLE_NAME = "tbl_TaxTypes";

        // Database columns
        public static final String COLUMN_TAX_TYPE_ID = "int_TaxTypeID";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
        public static final String COLUMN_TAX_TYPE_NAME = "nv_TaxType";
    }

    /**
     * Describes tbl_TicketRangeAllocation, each row with a prefix, start and end number columns
     * and a bit_Active column, plus organisation, handheld and attendant ids;
     * ticketRangeProjection reads the first five.
     */
    public abstract static class TicketRangeAllocationTable
            implements BaseColumns {

        public TicketRangeAllocationTable() {
        }

        public static final String TABLE_NAME = "tbl_TicketRangeAllocation";

        // Database columns
        public static final String COLUMN_TICKET_RANGE_ID = "int_TicketRangeID";
        public static final String COLUMN_PREFIX = "nv_Prefix";
        public static final String COLUMN_START_NUMBER = "int_StartNumber";
        public static final String COLUMN_END_NUMBER = "int_EndNumber";
        public static final String COLUMN_IS_ACTIVE = "bit_Active";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
        public static final String COLUMN_HANDHELD_ID = "nv_handheldID";
        public static final String COLUMN_ATTENDANT_ID = "int_AttendantID";

    }

    /**
     * Describes tbl_UploadedPhoto, with the image in bin_Photo, the same string tbl_ContactPhoto
     * uses.
     */
    public abstract static class UploadedPhotoTable
            implements BaseColumns {

        public UploadedPhotoTable() {
        }

        public static final String TABLE_NAME = "tbl_UploadedPhoto";

        // Database columns
        public static final String COLUMN_PHOTO_ID = "Photo_id";
        public static final String COLUMN_TICKET_NUMBER = "nv_TicketNumber";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
        public static final String COLUMN_WARNING_NOTICE_NUMBER = "nv_WarningNoticeNumber";
        /**
         * int_attendantID differs only in case from int_AttendantID in TicketsToUpload and
         * tbl_GeoCode; SQLite treats them as one identifier, Java string comparison does not.
         */
        public static final String COLUMN_ATTENDANT_ID = "int_attendantID";
        public static final String COLUMN_PHOTO_DATA = "bin_Photo";
        public static final String COLUMN_TEXT_DESCRIPTION = "ntxt_TextDescPhoto";
        public static final String COLUMN_DATE_MODIFIED = "dt_DateModfied";
        public static final String COLUMN_ORIGINAL_FILE_NAME = "nv_OriginalFileName";
        public static final String COLUMN_HANDHELD_ID = "nv_HandheldID";
        public static final String COLUMN_COMMENT = "Comment";
        public static final String COLUMN_IS_PROCESSED = "bit_Processed";
        public static final String COLUMN_IS_REPLICATED_DOWN = "bit_ReplicatedDown";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Describes VoucherCurrency, keyed by CurrencyID and scoped by OrganisationID.
     */
    public abstract static class VoucherCurrencyTable
            implements BaseColumns {

        public VoucherCurrencyTable() {
        }

        public static final String TABLE_NAME = "VoucherCurrency";

        // Database columns
        public static final String COLUMN_CURRENCY_ID = "CurrencyID";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_CURRENCY_NAME = "CurrencyName";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes VoucherOperation, shaped like VoucherCurrency with OperationID and OperationName;
     * its OperationID string is also PersonOperationList's key, though the tables are separate,
     * and no column array here reads it.
     */
    public abstract static class VoucherOperationTable
            implements BaseColumns {

        public VoucherOperationTable() {
        }

        public static final String TABLE_NAME = "VoucherOperation";

        // Database columns
        public static final String COLUMN_OPERATION_ID = "OperationID";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_OPERATION_NAME = "OperationName";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes Employee, tying a PersonID to a CompanyID with EmployeeNumber, BadgeID and
     * JobTitle; no column array here reads it.
     */
    public abstract static class EmployeeTable
            implements BaseColumns {

        public static final String TABLE_NAME = "Employee";

        // Database columns
        public static final String COLUMN_EMPLOYEE_ID = "EmployeeID";
        public static final String COLUMN_PERSON_ID = "PersonID";
        public static final String COLUMN_COMPANY_ID = "CompanyID";
        public static final String COLUMN_EMP_NUMBER = "EmployeeNumber";
        public static final String COLUMN_BADGE_ID = "BadgeID";
        public static final String COLUMN_JOB_TITLE = "JobTitle";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes PasswordPolicy; the constant COLUMN_CANNOT_REUSE_OLDER_PASSWORDS holds
     * CannotReuseOldPasswords, so SQL text must use that string.
     */
    public abstract static class PasswordPolicyTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PasswordPolicy";

        // Database columns
        public static final String COLUMN_POLICY_ID = "PolicyID";
        public static final String COLUMN_POLICY_NAME = "PolicyName";
        public static final String COLUMN_MIN_PASSWORD_LENGTH = "MinPasswordLength";
        public static final String COLUMN_MAX_PASSWORD_LENGTH = "MaxPasswordLength";
        public static final String COLUMN_USE_UPPER_AND_LOWER = "UseUpperAndLower";
        public static final String COLUMN_USE_LETTERS_AND_NUMBERS = "UseLettersAndNumbers";
        public static final String COLUMN_CANNOT_REUSE_OLDER_PASSWORDS = "CannotReuseOldPasswords";
        public static final String COLUMN_DURATION = "Duration";
    }

    /**
     * Upload twin of VehicleTag without PlateNumber but with DateModified, ChangeState and
     * Timestamp.
     */
    public abstract static class VehicleTagForUploadTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehicleTagForUpload";

        // Database columns
        public static final String COLUMN_TAG_ID = "TagID";
        public static final String COLUMN_TAG_TEXT = "TagText";
        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";
        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";
        public static final String COLUMN_TARGET_ID = "TargetID";
        public static final String COLUMN_TARGET_TYPE_ID = "TargetTypeID";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "Timestamp";
    }

    /**
     * Describes VehicleTag: the same tag and target column strings as SecurityTag, plus
     * PlateNumber.
     */
    public abstract static class VehicleTagTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehicleTag";

        // Database columns
        public static final String COLUMN_TAG_ID = "TagID";
        public static final String COLUMN_TAG_TEXT = "TagText";
        public static final String COLUMN_TAG_STATUS_ID = "TagStatusID";
        public static final String COLUMN_TAG_TYPE_ID = "TagTypeID";
        public static final String COLUMN_TARGET_ID = "TargetID";
        public static final String COLUMN_TARGET_TYPE_ID = "TargetTypeID";
        public static final String COLUMN_PLATE_NUMBER = "PlateNumber";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
    }

    /**
     * Describes VehicleType; its VehicleTypeID string is reused by Vehicle, VehiclePlan and
     * PermitType.
     */
    public abstract static class VehicleTypeTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehicleType";

        // Database columns
        public static final String COLUMN_TYPE_ID = "VehicleTypeID";
        public static final String COLUMN_TYPE_NAME = "TypeName";
    }

    /**
     * Describes VehiclePhoto; its database id column is DeviceDatabaseID, without the int_ prefix
     * PersonPhoto uses, so the two tables' id columns have different names.
     */
    public abstract static class VehiclePhotoTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehiclePhoto";

        // Database columns
        public static final String COLUMN_PHOTO_ID = "PhotoID";
        public static final String COLUMN_DATABASE_ID = "DeviceDatabaseID";
        public static final String COLUMN_VEHICLE_ID = "VehicleID";
        public static final String COLUMN_PHOTOGRAPH = "Photograph";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_FILE_NAME = "StorageCardFileName";
        public static final String COLUMN_IS_PRIMARY = "IsPrimary";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Describes VehicleModel, linked to VehicleMake through MakeID; these plain-style tables are
     * separate from Make and tbl_Model.
     */
    public abstract static class VehicleModelTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehicleModel";

        // Database columns
        public static final String COLUMN_MODEL_ID = "ModelID";
        public static final String COLUMN_MODEL_NAME = "ModelName";
        public static final String COLUMN_MAKE_ID = "MakeID";
    }

    /**
     * Describes VehicleMake; the Logo column is not read by vehicleMakesProjection.
     */
    public abstract static class VehicleMakeTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehicleMake";

        // Database columns
        public static final String COLUMN_MAKE_ID = "MakeID";
        public static final String COLUMN_MAKE_NAME = "MakeName";
        public static final String COLUMN_MAKE_LOGO = "Logo";
    }

    /**
     * Describes VehicleColour, the plain-style colour lookup, separate from tbl_Colour; Vehicle's
     * ColourID uses this key string.
     */
    public abstract static class VehicleColourTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehicleColour";

        // Database columns
        public static final String COLUMN_COLOUR_ID = "ColourID";
        public static final String COLUMN_COLOUR_NAME = "ColourName";
    }

    /**
     * Describes tbl_VehiclePlateType; each type points to a category through
     * int_VehiclePlateCategoryID and carries an int_TypeOrder column.
     */
    public abstract static class VehiclePlateTypeTable
            implements BaseColumns {

        public static final String TABLE_NAME = "tbl_VehiclePlateType";

        // Database columns
        public static final String COLUMN_TYPE_ID = "int_VehiclePlateTypeID";
        public static final String COLUMN_TYPE_NAME = "nv_VehiclePlateType";
        public static final String COLUMN_TYPE_NAME_LOCALISED = "nv_LocalisedVehiclePlateType";
        public static final String COLUMN_CATEGORY_ID = "int_VehiclePlateCategoryID";
        public static final String COLUMN_TYPE_ORDER = "int_TypeOrder";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
    }

    /**
     * Describes tbl_VehiclePlateCategory, which points to a country through
     * int_VehiclePlateCountryID, so country, category and type form a chain through shared column
     * strings.
     */
    public abstract static class VehiclePlateCategoryTable
            implements BaseColumns {

        public static final String TABLE_NAME = "tbl_VehiclePlateCategory";

        // Database columns
        public static final String COLUMN_CATEGORY_ID = "int_VehiclePlateCategoryID";
        public static final String COLUMN_CATEGORY_NAME = "nv_VehiclePlateCategory";
        public static final String COLUMN_CATEGORY_NAME_LOCALISED = "nv_LocalisedVehiclePlateCategory";
        public static final String COLUMN_COUNTRY_ID = "int_VehiclePlateCountryID";
        public static final String COLUMN_CATEGORY_ORDER = "int_CategoryOrder";
        public static final String COLUMN_MPARK_PLATE_CATEGORY = "nv_mParkPlateCategory";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
    }

    /**
     * Describes tbl_VehiclePlateCountry, the top of the country, category, type chain.
     */
    public abstract static class VehiclePlateCountryTable
            implements BaseColumns {

        public static final String TABLE_NAME = "tbl_VehiclePlateCountry";

        // Database columns
        public static final String COLUMN_COUNTRY_ID = "int_VehiclePlateCountryID";
        public static final String COLUMN_COUNTRY_NAME = "nv_VehiclePlateCountry";
        public static final String COLUMN_LOCALISED_PLATE_COUNTRY = "nv_LocalisedVehiclePlateCountry";
        public static final String COLUMN_COUNTRY_ORDER = "int_CountryOrder";
        public static final String COLUMN_MPARK_PLATE_COUNTRY = "nv_mParkPlateCountry";
        public static final String COLUMN_ORGANISATION_ID = "int_OrganisationID";
    }

    /**
     * Declares the upload columns for vehicle schedules: VehicleSchedule's thirteen column strings
     * plus ChangeState.
     */
    public abstract static class VehicleScheduleForUploadTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehicleSchedule";

        // Database columns
        public static final String COLUMN_SCHEDULE_ID = "ScheduleID";
        public static final String COLUMN_PERMIT_ID = "PermitID";
        public static final String COLUMN_PLAN_ID = "PlanID";
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_VEHICLE_ID = "VehicleID";
        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";
        public static final String COLUMN_PLAN_START_TIME = "PlanStartTime";
        public static final String COLUMN_PLAN_END_TIME = "PlanEndTime";
        public static final String COLUMN_ACTUAL_START_TIME = "ActualStartTime";
        public static final String COLUMN_ACTUAL_END_TIME = "ActualEndTime";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Describes VehicleSchedule, which ties a VehicleID to a PermitID, PlanID, EventID, LocationID
     * and StatusTypeID with planned and actual start and end times.
     */
    public abstract static class VehicleScheduleTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehicleSchedule";

        // Database columns
        public static final String COLUMN_SCHEDULE_ID = "ScheduleID";
        public static final String COLUMN_PERMIT_ID = "PermitID";
        public static final String COLUMN_PLAN_ID = "PlanID";
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_VEHICLE_ID = "VehicleID";
        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";
        public static final String COLUMN_PLAN_START_TIME = "PlanStartTime";
        public static final String COLUMN_PLAN_END_TIME = "PlanEndTime";
        public static final String COLUMN_ACTUAL_START_TIME = "ActualStartTime";
        public static final String COLUMN_ACTUAL_END_TIME = "ActualEndTime";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
    }

    /**
     * Describes CoachSchedule, whose time strings are PlanStart, PlanEnd, ActualStart and
     * ActualEnd rather than the ...Time strings of VehicleSchedule, even though the constant names
     * match; SQL text must use these strings.
     */
    public abstract static class CoachScheduleTable
            implements BaseColumns {

        public static final String TABLE_NAME = "CoachSchedule";

        // Database columns
        public static final String COLUMN_SCHEDULE_ID = "ScheduleID";
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_VEHICLE_ID = "VehicleID";
        public static final String COLUMN_PLATE_NUMBER = "PlateNumber";
        public static final String COLUMN_ROUTE_ID = "RouteID";
        public static final String COLUMN_ROUTE_NAME = "RouteName";
        public static final String COLUMN_PLAN_START_TIME = "PlanStart";
        public static final String COLUMN_PLAN_END_TIME = "PlanEnd";
        public static final String COLUMN_ACTUAL_START_TIME = "ActualStart";
        public static final String COLUMN_ACTUAL_END_TIME = "ActualEnd";
    }

    /**
     * Describes VehiclePlan; constants named SERVER_START_TIME and SERVER_END_TIME hold StartTime
     * and EndTime.
     */
    public abstract static class VehiclePlanTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehiclePlan";

        // Database columns
        public static final String COLUMN_PLAN_ID = "PlanID";
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_VEHICLE_TYPE_ID = "VehicleTypeID";
        public static final String COLUMN_PLAN_NUMBER = "PlanNumber";
        public static final String COLUMN_SERVER_START_TIME = "StartTime";
        public static final String COLUMN_SERVER_END_TIME = "EndTime";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
    }

    /**
     * Upload twin of VehicleCurrentStatus: the same six column strings, then ChangeState and
     * TimeStamp.
     */
    public abstract static class VehicleCurrentStatusUploadTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehicleCurrentStatusForUpload";

        // Database columns
        public static final String COLUMN_VEHICLE_ID = "VehicleID";
        public static final String COLUMN_PERMIT_ID = "PermitID";
        public static final String COLUMN_CURRENT_SCHEDULE = "CurrentScheduleID";
        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes VehicleCurrentStatus, linking a VehicleID to a PermitID, a CurrentScheduleID and a
     * StatusTypeID, the last matching PermitStatusType's key.
     */
    public abstract static class VehicleCurrentStatusTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehicleCurrentStatus";

        // Database columns
        public static final String COLUMN_VEHICLE_ID = "VehicleID";
        public static final String COLUMN_PERMIT_ID = "PermitID";
        public static final String COLUMN_CURRENT_SCHEDULE = "CurrentScheduleID";
        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
    }

    /**
     * Upload twin of Vehicle: the same ten column strings, then ChangeState and TimeStamp.
     */
    public abstract static class VehicleForUploadTable
            implements BaseColumns {

        public static final String TABLE_NAME = "VehicleForUpload";

        // Database columns
        public static final String COLUMN_VEHICLE_ID = "VehicleID";
        public static final String COLUMN_VEHICLE_TYPE_ID = "VehicleTypeID";
        public static final String COLUMN_PLATE_NUMBER = "PlateNumber";
        public static final String COLUMN_MAKE_ID = "MakeID";
        public static final String COLUMN_MODEL_ID = "ModelID";
        public static final String COLUMN_COLOUR_ID = "ColourID";
        public static final String COLUMN_DATE_ADDED = "DateAdded";
        public static final String COLUMN_XML_PARAMS = "XmlParams";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes Vehicle; its MakeID, ModelID and ColourID strings match VehicleMake, VehicleModel
     * and VehicleColour, and VehicleTypeID matches VehicleType.
     */
    public abstract static class VehicleTable
            implements BaseColumns {

        public static final String TABLE_NAME = "Vehicle";

        // Database columns
        public static final String COLUMN_VEHICLE_ID = "VehicleID";
        public static final String COLUMN_VEHICLE_TYPE_ID = "VehicleTypeID";
        public static final String COLUMN_PLATE_NUMBER = "PlateNumber";
        public static final String COLUMN_MAKE_ID = "MakeID";
        public static final String COLUMN_MODEL_ID = "ModelID";
        public static final String COLUMN_COLOUR_ID = "ColourID";
        public static final String COLUMN_DATE_ADDED = "DateAdded";
        public static final String COLUMN_XML_PARAMS = "XmlParams";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
    }

    /**
     * Declares exactly the same eight column strings as QATable; only TABLE_NAME differs.
     */
    public abstract static class QATableUpload
            implements BaseColumns {

        public static final String TABLE_NAME = "QAForUpload";

        // Database columns
        public static final String COLUMN_QA_ID = "QAID";
        public static final String COLUMN_QA_STATUS_ID = "StatusID";
        public static final String COLUMN_DATE_CHECKED = "DateChecked";
        public static final String COLUMN_GPS_LATITUDE = "GPS_Lat";
        public static final String COLUMN_GPS_LONGITUDE = "GPS_Long";
        public static final String COLUMN_PHOTOTAKEN = "PhotoTaken";
        public static final String COLUMN_CHANGESTATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes QA, whose StatusID column matches QAStatus's key string.
     */
    public abstract static class QATable
            implements BaseColumns {

        public static final String TABLE_NAME = "QA";

        // Database columns
        public static final String COLUMN_QA_ID = "QAID";
        public static final String COLUMN_QA_STATUS_ID = "StatusID";
        public static final String COLUMN_DATE_CHECKED = "DateChecked";
        public static final String COLUMN_GPS_LATITUDE = "GPS_Lat";
        public static final String COLUMN_GPS_LONGITUDE = "GPS_Long";
        public static final String COLUMN_PHOTOTAKEN = "PhotoTaken";
        public static final String COLUMN_CHANGESTATE = "ChangeState";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes QAType; QAStatus refers to it by QATypeID.
     */
    public abstract static class QATypeTable
            implements BaseColumns {

        public static final String TABLE_NAME = "QAType";

        // Database columns
        public static final String COLUMN_TYPE_ID = "QATypeID";
        public static final String COLUMN_TYPE_NAME = "QATypeName";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Declares the same four column strings as QAPhoto, with no ChangeState; only TABLE_NAME
     * separates the two.
     */
    public abstract static class QAPhotoTableUpload
            implements BaseColumns {

        public static final String TABLE_NAME = "QAPhotoForUpload";

        // Database columns
        public static final String COLUMN_PHOTO_ID = "PhotoID";
        public static final String COLUMN_QAID = "QAID";
        public static final String COLUMN_PHOTO = "Photo";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes QAPhoto, a child of QA through QAID.
     */
    public abstract static class QAPhotoTable
            implements BaseColumns {

        public static final String TABLE_NAME = "QAPhoto";

        // Database columns
        public static final String COLUMN_PHOTO_ID = "PhotoID";
        public static final String COLUMN_QAID = "QAID";
        public static final String COLUMN_PHOTO = "Photo";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes QAStatus, scoped by QATypeID, with a PinColor column that qaStatusprojection does
     * not read.
     */
    public abstract static class QAStatusTable
            implements BaseColumns {

        public static final String TABLE_NAME = "QAStatus";

        // Database columns
        public static final String COLUMN_STATUS_ID = "StatusID";
        public static final String COLUMN_STATUS_NAME = "StatusName";
        public static final String COLUMN_QA_TYPE_ID = "QATypeID";
        public static final String COLUMN_PIN_COLOR = "PinColor";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes PermitZone, keyed by PermitZoneID, the string Permit uses for its zone; it shares
     * no column name with EnforcementZone's ZoneID.
     */
    public abstract static class PermitZoneTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PermitZone";

        // Database columns
        public static final String COLUMN_ZONE_ID = "PermitZoneID";
        public static final String COLUMN_ZONE_NAME = "ZoneName";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
    }

    /**
     * Describes PermitStatusType, keyed by StatusTypeID, which VehicleSchedule,
     * VehicleCurrentStatus and PermitSchedule reuse; no column array here reads it.
     */
    public abstract static class PermitStatusTypeTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PermitStatusType";

        // Database columns
        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";
        public static final String COLUMN_STATUS_NAME = "StatusName";
        public static final String COLUMN_IS_ERROR = "Is_Error";
    }

    /**
     * Link table pairing a PermitTypeID from PermitType with a LocationID under its own
     * PermitTypeToLocationID key; no column array here reads it.
     */
    public abstract static class PermitTypeToLocationTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PermitTypeToLocation";

        // Database columns
        public static final String COLUMN_PERMIT_TYPE_TO_LOCATION_ID = "PermitTypeToLocationID";
        public static final String COLUMN_TYPE_ID = "PermitTypeID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
    }

    /**
     * Describes PermitType; its COLUMN_IS_SLOT constant holds IsSlotPermit, which
     * permitTypesProjection does not read.
     */
    public abstract static class PermitTypeTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PermitType";

        // Database columns
        public static final String COLUMN_TYPE_ID = "PermitTypeID";
        public static final String COLUMN_TYPE_NAME = "TypeName";
        public static final String COLUMN_ORGANISATION_ID = "OrganisationID";
        public static final String COLUMN_VEHICLE_TYPE_ID = "VehicleTypeID";
        public static final String COLUMN_XML_PARAMS = "XmlParams";
        public static final String COLUMN_IS_SLOT = "IsSlotPermit";
    }

    /**
     * Describes PermitStage, keyed by StageID, the string Permit uses for its stage.
     */
    public abstract static class PermitStageTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PermitStage";

        // Database columns
        public static final String COLUMN_STAGE_ID = "StageID";
        public static final String COLUMN_STAGE_NAME = "StageName";
        public static final String COLUMN_STAGE_DESCRIPTION = "StageDescription";
        public static final String COLUMN_STAGE_COLOUR = "StageColour";
    }

    /**
     * Upload twin of PermitSchedule: its first nine column strings match PermitSchedule, and
     * ChangeState takes the place of TimeStamp.
     */
    public abstract static class PermitScheduleForUploadTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PermitScheduleForUpload";

        // Database columns
        public static final String COLUMN_SCHEDULE_ID = "ScheduleID";
        public static final String COLUMN_PERMIT_ID = "PermitID";
        public static final String COLUMN_PLAN_ID = "PlanID";
        public static final String COLUMN_VEHICLE_ID = "VehicleID";
        public static final String COLUMN_PLAN_START_TIME = "PlanStartTime";
        public static final String COLUMN_PLAN_END_TIME = "PlanEndTime";
        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * Describes PermitSchedule, which ties a PermitID, PlanID and VehicleID to planned times and a
     * StatusTypeID.
     */
    public abstract static class PermitScheduleTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PermitSchedule";

        // Database columns
        public static final String COLUMN_SCHEDULE_ID = "ScheduleID";
        public static final String COLUMN_PERMIT_ID = "PermitID";
        public static final String COLUMN_PLAN_ID = "PlanID";
        public static final String COLUMN_VEHICLE_ID = "VehicleID";
        public static final String COLUMN_PLAN_START_TIME = "PlanStartTime";
        public static final String COLUMN_PLAN_END_TIME = "PlanEndTime";
        public static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
        public static final String COLUMN_TIMESTAMP = "TimeStamp";
    }

    /**
     * Describes PermitPlan, which ties EventID, LocationID, PermitTypeID and CompanyID to a
     * PlanCount, start and end times and Charges.
     */
    public abstract static class PermitPlanTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PermitPlan";

        // Database columns
        public static final String COLUMN_PLAN_ID = "PlanID";
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_LOCATION_ID = "LocationID";
        public static final String COLUMN_PERMIT_TYPE_ID = "PermitTypeID";
        public static final String COLUMN_COMPANY_ID = "CompanyID";
        public static final String COLUMN_PLAN_COUNT = "PlanCount";
        public static final String COLUMN_START_TIME = "StartTime";
        public static final String COLUMN_END_TIME = "EndTime";
        public static final String COLUMN_CHARGES = "Charges";
        public static final String COLUMN_TIMESTAMP = "Version";
    }

    /**
     * Describes PermitOwner, keyed by OwnerId with a lower-case d, and linked to Permit by
     * PermitID.
     */
    public abstract static class PermitOwnerTable
            implements BaseColumns {

        public static final String TABLE_NAME = "PermitOwner";

        // Database columns
        public static final String COLUMN_OWNER_ID = "OwnerId";
        public static final String COLUMN_PERMIT_ID = "PermitID";
        public static final String COLUMN_OWNER_NAME = "Name";
        public static final String COLUMN_FIRST_NAME = "FirstName";
        public static final String COLUMN_LAST_NAME = "FirstName";
    }

    /**
     * Describes Permit, which points to PermitType, PermitZone, Event and PermitStage through
     * PermitTypeID, PermitZoneID, EventID and StageID, and to a person through CreatedByPersonID.
     */
    public abstract static class PermitTable
            implements BaseColumns {

        public static final String TABLE_NAME = "Permit";

        // Database columns
        public static final String COLUMN_PERMIT_ID = "PermitID";
        public static final String COLUMN_PERMIT_NUMBER = "PermitNumber";
        public static final String COLUMN_PERMIT_TYPE_ID = "PermitTypeID";
        public static final String COLUMN_PERMIT_ZONE_ID = "PermitZoneID";
        public static final String COLUMN_EVENT_ID = "EventID";
        public static final String COLUMN_STAGE_ID = "StageID";
        public static final String COLUMN_CREATED_BY = "CreatedByPersonID";
        public static final String COLUMN_NEXT_STAGE_DATE = "NextStageDate";
        public static final String COLUMN_DATE_OF_APPLICATION = "DateOfApplication";
        public static final String COLUMN_DATE_ISSUED = "DateIssued";
        public static final String COLUMN_VALID_FROM = "ValidFrom";
        public static final String COLUMN_VALID_UNTIL = "ValidUntil";
        public static final String COLUMN_PERMIT_COST = "PermitCost";
        public static final String COLUMN_PERMIT_COST_EXTRA = "PermitCostExtra";
        public static final String COLUMN_PERMIT_COST_BALANCE = "PermitCostBalance";
        public static final String COLUMN_PERMIT_CUSTOMFIEDL1 = "CustomField1";
        public static final String COLUMN_PERMIT_CUSTOMFIEDL2 = "CustomField2";
        public static final String COLUMN_PERMIT_CUSTOMFIEDL3 = "CustomField3";
        public static final String COLUMN_PERMIT_CUSTOMFIEDL4 = "CustomField4";
        public static final String COLUMN_DATE_MODIFIED = "DateModified";
        public static final String COLUMN_SERVER_ROW_VERSION = "Version";
        public static final String COLUMN_CHANGE_STATE = "ChangeState";
    }

    /**
     * The column arrays from here on are public, static and not final, so every user of a given
     * array shares one instance and a change to it is seen by all. When an array is passed as a
     * query's column list, result columns follow its order, so index 0 is its first entry: here
     * TypeID at 0 and TypeName at 1.
     */
    public static String[] alarmTypesProjection = new String[]{
            AlarmTypeTable.COLUMN_ALARM_TYPE_ID,
            AlarmTypeTable.COLUMN_ALARM_TYPE_NAME
    };

    /**
     * ReasonID at index 0 and Description at 1.
     */
    public static String[] alarmReasonsProjection = new String[]{
            AlarmReasonTable.COLUMN_ALARM_REASON_ID,
            AlarmReasonTable.COLUMN_ALARM_DESCRIPTION
    };

    /**
     * ActionID at index 0 and ActionName at 1.
     */
    public static String[] alarmActionsProjection = new String[]{
            AlarmActionTable.COLUMN_ALARM_ACTION_ID,
            AlarmActionTable.COLUMN_ALARM_ACTION_NAME
    };

    /**
     * ResultID at index 0 and ResultName at 1.
     */
    public static String[] alarmResultsProjection = new String[]{
            AlarmResultTable.COLUMN_ALARM_RESULT_ID,
            AlarmResultTable.COLUMN_ALARM_RESULT_NAME
    };

    /**
     * BeatID at index 0, BeatName at 1 and EnforcementZoneID at 2.
     */
    public static String[] patrolBeatsProjection = new String[]{
            PatrolBeatTable.COLUMN_BEAT_ID,
            PatrolBeatTable.COLUMN_BEAT_NAME,
            PatrolBeatTable.COLUMN_ENFORCEMENT_ZONE_ID
    };

    /**
     * Starts at PatrolBeatActualID rather than int_DeviceDatabaseID, so with this array
     * PatrolNumber is index 4 and IsComplete index 7.
     */
    public static String[] patrolBeatActualProjection = new String[]{
            PatrolBeatActualTable.COLUMN_ID,
            PatrolBeatActualTable.COLUMN_BEAT_ID,
            PatrolBeatActualTable.COLUMN_ENFORCEMENT_ZONE_ID,
            PatrolBeatActualTable.COLUMN_PERSON_ID,
            PatrolBeatActualTable.COLUMN_PATROL_NUMBER,
            PatrolBeatActualTable.COLUMN_PATROL_START_TIME,
            PatrolBeatActualTable.COLUMN_PATROL_END_TIME,
            PatrolBeatActualTable.COLUMN_IS_BEAT_COMPLETE
    };

    /**
     * The trailing comma after the last entry is legal Java and adds no element; the array has
     * three entries, with SequenceOrder at index 2.
     */
    public static String[] patrolBeatSequenceProjection = new String[]{
            PatrolBeatSequenceTable.COLUMN_BEAT_ID,
            PatrolBeatSequenceTable.COLUMN_LOCATION_ID,
            PatrolBeatSequenceTable.COLUMN_SEQUENCE_ORDER,
    };

    /**
     * Eight columns, all but ChangeState and TimeStamp, in declaration order; TagNumber is index 6
     * and TagTypeID index 7.
     */
    public static String[] patrolBeatSequenceActualProjection = new String[]{
            PatrolBeatSequenceActualTable.COLUMN_ACTUAL_ID,
            PatrolBeatSequenceActualTable.COLUMN_PATROL_NUMBER,
            PatrolBeatSequenceActualTable.COLUMN_PATROL_BEAT_ACTUAL_ID,
            PatrolBeatSequenceActualTable.COLUMN_LOCATION_ID,
            PatrolBeatSequenceActualTable.COLUMN_PERSON_ID,
            PatrolBeatSequenceActualTable.COLUMN_SCAN_DATE_TIME,
            PatrolBeatSequenceActualTable.COLUMN_TAG_NUMBER,
            PatrolBeatSequenceActualTable.COLUMN_TAG_TYPE
    };

    /**
     * Country id at index 0 and name at 1; the localised name and order columns are not read.
     */
    public static String[] plateCountriesProjection = new String[]{
            VehiclePlateCountryTable.COLUMN_COUNTRY_ID,
            VehiclePlateCountryTable.COLUMN_COUNTRY_NAME
    };

    /**
     * Category id at 0, name at 1 and the parent country id at 2.
     */
    public static String[] plateCategoriesProjection = new String[]{
            VehiclePlateCategoryTable.COLUMN_CATEGORY_ID,
            VehiclePlateCategoryTable.COLUMN_CATEGORY_NAME,
            VehiclePlateCategoryTable.COLUMN_COUNTRY_ID
    };

    /**
     * Type id at 0, name at 1 and the parent category id at 2.
     */
    public static String[] plateTypesProjection = new String[]{
            VehiclePlateTypeTable.COLUMN_TYPE_ID,
            VehiclePlateTypeTable.COLUMN_TYPE_NAME,
            VehiclePlateTypeTable.COLUMN_CATEGORY_ID
    };

    /**
     * Seven entries, with status listed before type, so TagStatusID is index 2 and TagTypeID index
     * 3.
     */
    public static String[] securityTagsProjection = new String[]{
            SecurityTagTable.COLUMN_TAG_ID,
            SecurityTagTable.COLUMN_TAG_TEXT,
            SecurityTagTable.COLUMN_TAG_STATUS_ID,
            SecurityTagTable.COLUMN_TAG_TYPE_ID,
            SecurityTagTable.COLUMN_TARGET_ID,
            SecurityTagTable.COLUMN_TARGET_TYPE_ID,
            SecurityTagTable.COLUMN_IS_PRIMARY
    };

    /**
     * Follows the upload table's declaration order without int_DeviceDatabaseID, so DateModified
     * is index 7, ChangeState 8 and Timestamp 9.
     */
    public static String[] securityTagForUploadProjection = new String[]{
            SecurityTagTableForUpload.COLUMN_TAG_ID,
            SecurityTagTableForUpload.COLUMN_TAG_TEXT,
            SecurityTagTableForUpload.COLUMN_TAG_STATUS_ID,
            SecurityTagTableForUpload.COLUMN_TAG_TYPE_ID,
            SecurityTagTableForUpload.COLUMN_TARGET_ID,
            SecurityTagTableForUpload.COLUMN_TARGET_TYPE_ID,
            SecurityTagTableForUpload.COLUMN_IS_PRIMARY,
            SecurityTagTableForUpload.COLUMN_DATE_MODIFIED,
            SecurityTagTableForUpload.COLUMN_CHANGE_STATE,
            SecurityTagTableForUpload.COLUMN_TIMESTAMP
    };

    /**
     * TagStatusID at 0, StatusName at 1 and TagTypeID at 2.
     */
    public static String[] tagStatusesProjection = new String[]{
            TagStatusTable.COLUMN_STATUS_ID,
            TagStatusTable.COLUMN_STATUS_NAME,
            TagStatusTable.COLUMN_TAG_TYPE_ID
    };

    /**
     * All three columns, with the organisation id at index 1, before the name at 2.
     */
    public static String[] taxTypesProjection = new String[]{
            TaxTypesTable.COLUMN_TAX_TYPE_ID,
            TaxTypesTable.COLUMN_ORGANISATION_ID,
            TaxTypesTable.COLUMN_TAX_TYPE_NAME
    };

    /**
     * Five entries: int_TicketRangeID at 0, nv_Prefix at 1, int_StartNumber at 2, int_EndNumber at
     * 3 and bit_Active at 4.
     */
    public static String[] ticketRangeProjection = new String[]{
            TicketRangeAllocationTable.COLUMN_TICKET_RANGE_ID,
            TicketRangeAllocationTable.COLUMN_PREFIX,
            TicketRangeAllocationTable.COLUMN_START_NUMBER,
            TicketRangeAllocationTable.COLUMN_END_NUMBER,
            TicketRangeAllocationTable.COLUMN_IS_ACTIVE
    };

    /**
     * All fourteen columns in declaration order, so bin_Photo is index 5 and ChangeState index 13.
     */
    public static String[] uploadedPhotosProjection = new String[]{
            UploadedPhotoTable.COLUMN_PHOTO_ID,
            UploadedPhotoTable.COLUMN_TICKET_NUMBER,
            UploadedPhotoTable.COLUMN_ORGANISATION_ID,
            UploadedPhotoTable.COLUMN_WARNING_NOTICE_NUMBER,
            UploadedPhotoTable.COLUMN_ATTENDANT_ID,
            UploadedPhotoTable.COLUMN_PHOTO_DATA,
            UploadedPhotoTable.COLUMN_TEXT_DESCRIPTION,
            UploadedPhotoTable.COLUMN_DATE_MODIFIED,
            UploadedPhotoTable.COLUMN_ORIGINAL_FILE_NAME,
            UploadedPhotoTable.COLUMN_HANDHELD_ID,
            UploadedPhotoTable.COLUMN_COMMENT,
            UploadedPhotoTable.COLUMN_IS_PROCESSED,
            UploadedPhotoTable.COLUMN_IS_REPLICATED_DOWN,
            UploadedPhotoTable.COLUMN_CHANGE_STATE
    };

    /**
     * Nine columns from TicketsToUpload, int_ContraventionID last at index 8; int_OrganisationID
     * is not included, while the observation arrays below do include it.
     */
    public static String[] ticketsToUploadProjection = new String[]{
            TicketsToUploadTable.COLUMN_UPLOADED_ID,
            TicketsToUploadTable.COLUMN_TICKET_NUMBER,
            TicketsToUploadTable.COLUMN_XML_STRING,
            TicketsToUploadTable.COLUMN_PLATE_NUMBER,
            TicketsToUploadTable.COLUMN_DATETIME_INSERTED,
            TicketsToUploadTable.COLUMN_ATTENANT_ID,
            TicketsToUploadTable.COLUMN_LOCATION_NAME,
            TicketsToUploadTable.COLUMN_LOCATION_ID,
            TicketsToUploadTable.COLUMN_CONTRAVENTION_ID
    };

    /**
     * Mixes ticket, contravention, observation start, handheld, patrol zone and make, model and
     * colour columns in an order unlike the table: int_OrganisationID is index 5 and
     * int_ContraventionID index 9, and each of make, model and colour lists its name before its
     * id, so nv_MakeStr is index 17 and int_MakeID index 18.
     */
    public static String[] ticketsFromObservationProjection = new String[]{
            TicketsToUploadTable.COLUMN_UPLOADED_ID,
            TicketsToUploadTable.COLUMN_TICKET_NUMBER,
            TicketsToUploadTable.COLUMN_XML_STRING,
            TicketsToUploadTable.COLUMN_PLATE_NUMBER,
            TicketsToUploadTable.COLUMN_DATETIME_INSERTED,
            TicketsToUploadTable.COLUMN_ORGANISATION_ID,
            TicketsToUploadTable.COLUMN_ATTENANT_ID,
            TicketsToUploadTable.COLUMN_LOCATION_NAME,
            TicketsToUploadTable.COLUMN_LOCATION_ID,
            TicketsToUploadTable.COLUMN_CONTRAVENTION_ID,
            TicketsToUploadTable.COLUMN_CONTRAVENTION_NAME,
            TicketsToUploadTable.COLUMN_CONTRAVENTION_COST,
            TicketsToUploadTable.COLUMN_DATETIME_INSERTED,
            TicketsToUploadTable.COLUMN_DATETIME_INSERT,
            TicketsToUploadTable.COLUMN_OBSERVATION_START,
            TicketsToUploadTable.COLUMN_HANDHELD_ID,
            TicketsToUploadTable.COLUMN_PATROL_ZONE_ID,
            TicketsToUploadTable.COLUMN_MAKE_NAME,
            TicketsToUploadTable.COLUMN_MAKE_ID,
            TicketsToUploadTable.COLUMN_MODEL_NAME,
            TicketsToUploadTable.COLUMN_MODEL_ID,
            TicketsToUploadTable.COLUMN_COLOUR_NAME,
            TicketsToUploadTable.COLUMN_COLOUR_ID
    };

    /**
     * int_EZoneId at index 0 and nv_ZoneName at 1.
     */
    public static String[] ticketEnforcementZonesProjection = new String[]{
            TicketEnforcementZoneTable.COLUMN_ZONE_ID,
            TicketEnforcementZoneTable.COLUMN_ZONE_NAME
    };

    /**
     * int_OrganisationID at index 0 and nv_OrganisationNameInternal at 1.
     */
    public static String[] ticketOrganisationsProjection = new String[]{
            TicketOrganisationTable.COLUMN_ORGANISATION_ID,
            TicketOrganisationTable.COLUMN_ORGANISATION_NAME
    };

    /**
     * Location id at 0, name at 1 and int_EZoneId at 2.
     */
    public static String[] ticketEnforcementLocationsProjection = new String[]{
            TicketEnforcementLocationTable.COLUMN_LOCATION_ID,
            TicketEnforcementLocationTable.COLUMN_LOCATION_NAME,
            TicketEnforcementLocationTable.COLUMN_ZONE_ID
    };

    /**
     * CompanyID at 0, Name at 1, AllowedMaxPeople at 2 and OrganisationID at 3.
     */
    public static String[] companyProjection = new String[]{
            CompanyTable.COLUMN_COMPANY_ID,
            CompanyTable.COLUMN_COMPANY_NAME,
            CompanyTable.COLUMN_ALLOWED_MAX_PEOPLE,
            CompanyTable.COLUMN_ORGANISATION_ID
    };

    /**
     * OrganisationID at index 0 and OrganisationName at 1; Description and TimeStamp are not read.
     */
    public static String[] organisationsProjection = new String[]{
            OrganisationTable.COLUMN_ORGANISATION_ID,
            OrganisationTable.COLUMN_ORGANISATION_NAME
    };

    /**
     * Fourteen permit columns; ValidFrom and the custom fields are not listed, so DateIssued at
     * index 9 is followed directly by ValidUntil at 10, and PermitCostBalance is last at 13.
     */
    public static String[] permitsProjection = new String[]{
            PermitTable.COLUMN_PERMIT_ID,
            PermitTable.COLUMN_PERMIT_NUMBER,
            PermitTable.COLUMN_PERMIT_TYPE_ID,
            PermitTable.COLUMN_PERMIT_ZONE_ID,
            PermitTable.COLUMN_EVENT_ID,
            PermitTable.COLUMN_STAGE_ID,
            PermitTable.COLUMN_CREATED_BY,
            PermitTable.COLUMN_NEXT_STAGE_DATE,
            PermitTable.COLUMN_DATE_OF_APPLICATION,
            PermitTable.COLUMN_DATE_ISSUED,
            PermitTable.COLUMN_VALID_UNTIL,
            PermitTable.COLUMN_PERMIT_COST,
            PermitTable.COLUMN_PERMIT_COST_EXTRA,
            PermitTable.COLUMN_PERMIT_COST_BALANCE
    };

    /**
     * OwnerId at 0, PermitID at 1 and Name at 2.
     */
    public static String[] permitOwnerProjection = new String[]{
            PermitOwnerTable.COLUMN_OWNER_ID,
            PermitOwnerTable.COLUMN_PERMIT_ID,
            PermitOwnerTable.COLUMN_OWNER_NAME
    };

    /**
     * The first nine PermitPlan columns in declaration order, from PlanID at 0 to Charges at 8.
     */
    public static String[] permitPlansProjection = new String[]{
            PermitPlanTable.COLUMN_PLAN_ID,
            PermitPlanTable.COLUMN_EVENT_ID,
            PermitPlanTable.COLUMN_LOCATION_ID,
            PermitPlanTable.COLUMN_PERMIT_TYPE_ID,
            PermitPlanTable.COLUMN_COMPANY_ID,
            PermitPlanTable.COLUMN_PLAN_COUNT,
            PermitPlanTable.COLUMN_START_TIME,
            PermitPlanTable.COLUMN_END_TIME,
            PermitPlanTable.COLUMN_CHARGES
    };

    /**
     * A column array like the others despite its name: ScheduleID at index 0 through Version at 8,
     * in declaration order without TimeStamp.
     */
    public static String[] permitSchedulesColumnList = new String[]{
            PermitScheduleTable.COLUMN_SCHEDULE_ID,
            PermitScheduleTable.COLUMN_PERMIT_ID,
            PermitScheduleTable.COLUMN_PLAN_ID,
            PermitScheduleTable.COLUMN_VEHICLE_ID,
            PermitScheduleTable.COLUMN_PLAN_START_TIME,
            PermitScheduleTable.COLUMN_PLAN_END_TIME,
            PermitScheduleTable.COLUMN_STATUS_TYPE_ID,
            PermitScheduleTable.COLUMN_DATE_MODIFIED,
            PermitScheduleTable.COLUMN_SERVER_ROW_VERSION
    };

    /**
     * All four PermitStage columns, StageColour last at index 3.
     */
    public static String[] permitStagesProjection = new String[]{
            PermitStageTable.COLUMN_STAGE_ID,
            PermitStageTable.COLUMN_STAGE_NAME,
            PermitStageTable.COLUMN_STAGE_DESCRIPTION,
            PermitStageTable.COLUMN_STAGE_COLOUR
    };

    /**
     * Five of PermitType's six columns, XmlParams last at index 4.
     */
    public static String[] permitTypesProjection = new String[]{
            PermitTypeTable.COLUMN_TYPE_ID,
            PermitTypeTable.COLUMN_TYPE_NAME,
            PermitTypeTable.COLUMN_ORGANISATION_ID,
            PermitTypeTable.COLUMN_VEHICLE_TYPE_ID,
            PermitTypeTable.COLUMN_XML_PARAMS
    };

    /**
     * The blank line inside the initialiser is only whitespace; seven entries from EventID at 0 to
     * ActualStart at 6, without ScheduleID, PlateNumber or ActualEnd.
     */
    public static String[] coachScheduleProjection = new String[]{
            CoachScheduleTable.COLUMN_EVENT_ID,
            CoachScheduleTable.COLUMN_VEHICLE_ID,
            CoachScheduleTable.COLUMN_ROUTE_ID,
            CoachScheduleTable.COLUMN_ROUTE_NAME,

            CoachScheduleTable.COLUMN_PLAN_START_TIME,
            CoachScheduleTable.COLUMN_PLAN_END_TIME,
            CoachScheduleTable.COLUMN_ACTUAL_START_TIME
    };

    /**
     * The first eight Vehicle columns, from VehicleID at 0 to XmlParams at 7, without Version and
     * DateModified.
     */
    public static String[] vehicleProjection = new String[]{
            VehicleTable.COLUMN_VEHICLE_ID,
            VehicleTable.COLUMN_VEHICLE_TYPE_ID,
            VehicleTable.COLUMN_PLATE_NUMBER,
            VehicleTable.COLUMN_MAKE_ID,
            VehicleTable.COLUMN_MODEL_ID,
            VehicleTable.COLUMN_COLOUR_ID,
            VehicleTable.COLUMN_DATE_ADDED,
            VehicleTable.COLUMN_XML_PARAMS
    };

    /**
     * All twelve upload columns in declaration order, ChangeState at 10 and TimeStamp at 11.
     */
    public static String[] vehiclesForUploadProjection = new String[]{
            VehicleForUploadTable.COLUMN_VEHICLE_ID,
            VehicleForUploadTable.COLUMN_VEHICLE_TYPE_ID,
            VehicleForUploadTable.COLUMN_PLATE_NUMBER,
            VehicleForUploadTable.COLUMN_MAKE_ID,
            VehicleForUploadTable.COLUMN_MODEL_ID,
            VehicleForUploadTable.COLUMN_COLOUR_ID,
            VehicleForUploadTable.COLUMN_DATE_ADDED,
            VehicleForUploadTable.COLUMN_XML_PARAMS,
            VehicleForUploadTable.COLUMN_SERVER_ROW_VERSION,
            VehicleForUploadTable.COLUMN_DATE_MODIFIED,
            VehicleForUploadTable.COLUMN_CHANGE_STATE,
            VehicleForUploadTable.COLUMN_TIMESTAMP
    };

    /**
     * All six VehicleCurrentStatus columns in declaration order, Version last at 5.
     */
    public static String[] vehicleCurrentStatusProjection = new String[]{
            VehicleCurrentStatusTable.COLUMN_VEHICLE_ID,
            VehicleCurrentStatusTable.COLUMN_PERMIT_ID,
            VehicleCurrentStatusTable.COLUMN_CURRENT_SCHEDULE,
            VehicleCurrentStatusTable.COLUMN_STATUS_TYPE_ID,
            VehicleCurrentStatusTable.COLUMN_DATE_MODIFIED,
            VehicleCurrentStatusTable.COLUMN_SERVER_ROW_VERSION
    };

    /**
     * All eight upload columns in declaration order, ChangeState at 6 and TimeStamp at 7.
     */
    public static String[] vehicleCurrentStatusForUploadProjection = new String[]{
            VehicleCurrentStatusUploadTable.COLUMN_VEHICLE_ID,
            VehicleCurrentStatusUploadTable.COLUMN_PERMIT_ID,
            VehicleCurrentStatusUploadTable.COLUMN_CURRENT_SCHEDULE,
            VehicleCurrentStatusUploadTable.COLUMN_STATUS_TYPE_ID,
            VehicleCurrentStatusUploadTable.COLUMN_DATE_MODIFIED,
            VehicleCurrentStatusUploadTable.COLUMN_SERVER_ROW_VERSION,
            VehicleCurrentStatusUploadTable.COLUMN_CHANGE_STATE,
            VehicleCurrentStatusUploadTable.COLUMN_TIMESTAMP
    };

    /**
     * Seven VehiclePlan columns without Version, StartTime at index 5 and EndTime at 6.
     */
    public static String[] vehiclePlanProjection = new String[]{
            VehiclePlanTable.COLUMN_PLAN_ID,
            VehiclePlanTable.COLUMN_EVENT_ID,
            VehiclePlanTable.COLUMN_LOCATION_ID,
            VehiclePlanTable.COLUMN_VEHICLE_TYPE_ID,
            VehiclePlanTable.COLUMN_PLAN_NUMBER,
            VehiclePlanTable.COLUMN_SERVER_START_TIME,
            VehiclePlanTable.COLUMN_SERVER_END_TIME
    };

    /**
     * Nine entries beginning at PermitID, so VehicleID is index 4 and ActualStartTime index 8.
     */
    public static String[] vehicleScheduleProjection = new String[]{
            VehicleScheduleTable.COLUMN_PERMIT_ID,
            VehicleScheduleTable.COLUMN_PLAN_ID,
            VehicleScheduleTable.COLUMN_EVENT_ID,
            VehicleScheduleTable.COLUMN_LOCATION_ID,
            VehicleScheduleTable.COLUMN_VEHICLE_ID,
            VehicleScheduleTable.COLUMN_STATUS_TYPE_ID,
            VehicleScheduleTable.COLUMN_PLAN_START_TIME,
            VehicleScheduleTable.COLUMN_PLAN_END_TIME,
            VehicleScheduleTable.COLUMN_ACTUAL_START_TIME
    };

    /**
     * Eleven entries beginning at PermitID, with DateModified at index 9 and Version last at 10.
     */
    public static String[] vehicleScheduleForUploadProjection = new String[]{
            VehicleScheduleForUploadTable.COLUMN_PERMIT_ID,
            VehicleScheduleForUploadTable.COLUMN_PLAN_ID,
            VehicleScheduleForUploadTable.COLUMN_EVENT_ID,
            VehicleScheduleForUploadTable.COLUMN_LOCATION_ID,
            VehicleScheduleForUploadTable.COLUMN_VEHICLE_ID,
            VehicleScheduleForUploadTable.COLUMN_STATUS_TYPE_ID,
            VehicleScheduleForUploadTable.COLUMN_PLAN_START_TIME,
            VehicleScheduleForUploadTable.COLUMN_PLAN_END_TIME,
            VehicleScheduleForUploadTable.COLUMN_ACTUAL_START_TIME,
            VehicleScheduleForUploadTable.COLUMN_DATE_MODIFIED,
            VehicleScheduleForUploadTable.COLUMN_SERVER_ROW_VERSION
    };

    /**
     * ColourID at index 0 and ColourName at 1.
     */
    public static String[] vehicleColourProjection = new String[]{
            VehicleColourTable.COLUMN_COLOUR_ID,
            VehicleColourTable.COLUMN_COLOUR_NAME
    };

    /**
     * MakeID at index 0 and MakeName at 1, without Logo.
     */
    public static String[] vehicleMakesProjection = new String[]{
            VehicleMakeTable.COLUMN_MAKE_ID,
            VehicleMakeTable.COLUMN_MAKE_NAME
    };

    /**
     * ModelID at 0, ModelName at 1 and the parent MakeID at 2.
     */
    public static String[] vehicleModelProjection = new String[]{
            VehicleModelTable.COLUMN_MODEL_ID,
            VehicleModelTable.COLUMN_MODEL_NAME,
            VehicleModelTable.COLUMN_MAKE_ID
    };

    /**
     * VehicleTypeID at 0 and TypeName at 1.
     */
    public static String[] vehicleTypesProjection = new String[]{
            VehicleTypeTable.COLUMN_TYPE_ID,
            VehicleTypeTable.COLUMN_TYPE_NAME
    };

    /**
     * The first seven VehiclePhoto columns, with Photograph at index 3 and IsPrimary at 6.
     */
    public static String[] vehiclePhotoProjection = new String[]{
            VehiclePhotoTable.COLUMN_PHOTO_ID,
            VehiclePhotoTable.COLUMN_DATABASE_ID,
            VehiclePhotoTable.COLUMN_VEHICLE_ID,
            VehiclePhotoTable.COLUMN_PHOTOGRAPH,
            VehiclePhotoTable.COLUMN_DATE_MODIFIED,
            VehiclePhotoTable.COLUMN_FILE_NAME,
            VehiclePhotoTable.COLUMN_IS_PRIMARY
    };

    /**
     * All eight VehicleTag columns in declaration order, PlateNumber at index 6.
     */
    public static String[] vehicleTagsProjection = new String[]{
            VehicleTagTable.COLUMN_TAG_ID,
            VehicleTagTable.COLUMN_TAG_TEXT,
            VehicleTagTable.COLUMN_TAG_STATUS_ID,
            VehicleTagTable.COLUMN_TAG_TYPE_ID,
            VehicleTagTable.COLUMN_TARGET_ID,
            VehicleTagTable.COLUMN_TARGET_TYPE_ID,
            VehicleTagTable.COLUMN_PLATE_NUMBER,
            VehicleTagTable.COLUMN_IS_PRIMARY
    };

    /**
     * Nine entries that start at TagText and keep declaration order, so TagText is index 0 and
     * Timestamp index 8.
     */
    public static String[] vehicleTagForUploadProjection = new String[]{
            VehicleTagForUploadTable.COLUMN_TAG_TEXT,
            VehicleTagForUploadTable.COLUMN_TAG_STATUS_ID,
            VehicleTagForUploadTable.COLUMN_TAG_TYPE_ID,
            VehicleTagForUploadTable.COLUMN_TARGET_ID,
            VehicleTagForUploadTable.COLUMN_TARGET_TYPE_ID,
            VehicleTagForUploadTable.COLUMN_IS_PRIMARY,
            VehicleTagForUploadTable.COLUMN_DATE_MODIFIED,
            VehicleTagForUploadTable.COLUMN_CHANGE_STATE,
            VehicleTagForUploadTable.COLUMN_TIMESTAMP
    };

    /**
     * Id at 0, name at 1 and int_OrganisationID at 2; the localised name is not read.
     */
    public static String[] coloursProjection = new String[]{
            ColourTable.COLUMN_COLOUR_ID,
            ColourTable.COLUMN_COLOUR_NAME,
            ColourTable.COLUMN_ORGANISATION_ID
    };

    /**
     * The first seven contravention columns in declaration order, so nv_Cost is index 4 and
     * nv_Category index 5.
     */
    public static String[] contraventionsProjection = new String[]{
            ContraventionTable.COLUMN_CONTRAVENTION_ID,
            ContraventionTable.COLUMN_CONTRAVENTION_NAME,
            ContraventionTable.COLUMN_CONTRAVENTION_DISPLAYNAME,
            ContraventionTable.COLUMN_CONTRAVENTION_NAME_LOCALISED,
            ContraventionTable.COLUMN_COST,
            ContraventionTable.COLUMN_CATEGORY,
            ContraventionTable.COLUMN_MPARK_CHECK
    };

    /**
     * Twelve columns including bin_Photo at index 3; the file name, Timestamp and ChangeState are
     * not read.
     */
    public static String[] contactPhotosProjection = new String[]{
            ContactPhotoTable.COLUMN_PHOTO_ID,
            ContactPhotoTable.COLUMN_DATABASE_ID,
            ContactPhotoTable.COLUMN_DATE_MODIFIED,
            ContactPhotoTable.COLUMN_PHOTO_DATA,
            ContactPhotoTable.COLUMN_FIRST_NAME,
            ContactPhotoTable.COLUMN_LAST_NAME,
            ContactPhotoTable.COLUMN_DESCRIPTION,
            ContactPhotoTable.COLUMN_NFC_TAG,
            ContactPhotoTable.COLUMN_STATUS,
            ContactPhotoTable.COLUMN_USER_ROLE_ID,
            ContactPhotoTable.COLUMN_USER_STATUS_ID,
            ContactPhotoTable.COLUMN_PERSON_ID
    };

    /**
     * Seven columns without the photo data, so rows can be read without bin_Photo; the NFC tag
     * column is index 5 and PersonID index 6.
     */
    public static String[] contactPhotoInfoProjection = new String[]{
            ContactPhotoTable.COLUMN_PHOTO_ID,
            ContactPhotoTable.COLUMN_FIRST_NAME,
            ContactPhotoTable.COLUMN_LAST_NAME,
            ContactPhotoTable.COLUMN_USER_ROLE_ID,
            ContactPhotoTable.COLUMN_USER_STATUS_ID,
            ContactPhotoTable.COLUMN_NFC_TAG,
            ContactPhotoTable.COLUMN_PERSON_ID
    };

    /**
     * All nine ConferenceSession columns in declaration order, Capacity last at index 8.
     */
    public static String[] conferenceSessionsProjection = new String[]{
            ConferenceSessionTable.COLUMN_SESSION_ID,
            ConferenceSessionTable.COLUMN_EVENT_ID,
            ConferenceSessionTable.COLUMN_LOCATION_ID,
            ConferenceSessionTable.COLUMN_SESSION_NAME,
            ConferenceSessionTable.COLUMN_START_TIME,
            ConferenceSessionTable.COLUMN_END_TIME,
            ConferenceSessionTable.COLUMN_DESCRIPTION,
            ConferenceSessionTable.COLUMN_ACCESS_MODE,
            ConferenceSessionTable.COLUMN_CAPACITY
    };

    /**
     * Order differs from the DutyRoster declarations: StaffNumber at index 4 comes before the
     * shift times at 5 and 6, and CompanyID is last at 8.
     */
    public static String[] dutyRosterProjection = new String[]{
            DutyRosterTable.COLUMN_DUTY_ID,
            DutyRosterTable.COLUMN_EVENT_ID,
            DutyRosterTable.COLUMN_LOCATION_ID,
            DutyRosterTable.COLUMN_ROLE_TYPE_ID,
            DutyRosterTable.COLUMN_STAFF_NUMBER,
            DutyRosterTable.COLUMN_SHIFT_START_TIME,
            DutyRosterTable.COLUMN_SHIFT_END_TIME,
            DutyRosterTable.COLUMN_SESSION_ID,
            DutyRosterTable.COLUMN_COMPANY_ID
    };

    /**
     * Fourteen entries ending with Version at index 12 and DateModified at 13, the reverse of
     * their declaration order.
     */
    public static String[] dutyRosterIndividualProjection = new String[]{
            DutyRosterIndividualTable.COLUMN_INDIVIDUAL_ID,
            DutyRosterIndividualTable.COLUMN_DUTY_ID,
            DutyRosterIndividualTable.COLUMN_PERSON_ID,
            DutyRosterIndividualTable.COLUMN_LOCATION_ID,
            DutyRosterIndividualTable.COLUMN_EVENT_ID,
            DutyRosterIndividualTable.COLUMN_SHIFT_PLAN_START_TIME,
            DutyRosterIndividualTable.COLUMN_SHIFT_PLAN_END_TIME,
            DutyRosterIndividualTable.COLUMN_SHIFT_ACTUAL_START_TIME,
            DutyRosterIndividualTable.COLUMN_SHIFT_ACTUAL_END_TIME,
            DutyRosterIndividualTable.COLUMN_USER_ROLE_TYPE,
            DutyRosterIndividualTable.COLUMN_USER_STATUS,
            DutyRosterIndividualTable.COLUMN_ON_BREAK,
            DutyRosterIndividualTable.COLUMN_SERVER_ROW_VERSION,
            DutyRosterIndividualTable.COLUMN_DATE_MODIFIED
    };

    /**
     * Sixteen entries; unlike dutyRosterIndividualProjection, DateModified comes before Version
     * here (indexes 12 and 13), then ChangeState at 14 and TimeStamp at 15, so index offsets are
     * shared with that array only up to OnBreak at 11.
     */
    public static String[] dutyRosterIndividualUploadProjection = new String[]{
            DutyRosterIndividualUploadTable.COLUMN_INDIVIDUAL_ID,
            DutyRosterIndividualUploadTable.COLUMN_DUTY_ID,
            DutyRosterIndividualUploadTable.COLUMN_PERSON_ID,
            DutyRosterIndividualUploadTable.COLUMN_LOCATION_ID,
            DutyRosterIndividualUploadTable.COLUMN_EVENT_ID,
            DutyRosterIndividualUploadTable.COLUMN_SHIFT_PLAN_START_TIME,
            DutyRosterIndividualUploadTable.COLUMN_SHIFT_PLAN_END_TIME,
            DutyRosterIndividualUploadTable.COLUMN_SHIFT_ACTUAL_START_TIME,
            DutyRosterIndividualUploadTable.COLUMN_SHIFT_ACTUAL_END_TIME,
            DutyRosterIndividualUploadTable.COLUMN_USER_ROLE_TYPE,
            DutyRosterIndividualUploadTable.COLUMN_USER_STATUS,
            DutyRosterIndividualUploadTable.COLUMN_ON_BREAK,
            DutyRosterIndividualUploadTable.COLUMN_DATE_MODIFIED,
            DutyRosterIndividualUploadTable.COLUMN_SERVER_ROW_VERSION,
            DutyRosterIndividualUploadTable.COLUMN_CHANGE_STATE,
            DutyRosterIndividualUploadTable.COLUMN_TIMESTAMP
    };

    /**
     * LocationID at 0, LocationName at 1, EnforcementZoneID at 2 and Description at 3.
     */
    public static String[] enforcementLocationsProjection = new String[]{
            EnforcementLocationTable.COLUMN_LOCATION_ID,
            EnforcementLocationTable.COLUMN_LOCATION_NAME,
            EnforcementLocationTable.COLUMN_ENFORCEMENT_ZONE_ID,
            EnforcementLocationTable.COLUMN_DESCRIPTION
    };

    /**
     * StatusID, StatusName, QATypeID and TimeStamp at indexes 0 to 3, without PinColor.
     */
    public static String[] qaStatusprojection = new String[]{
            QAStatusTable.COLUMN_STATUS_ID,
            QAStatusTable.COLUMN_STATUS_NAME,
            QAStatusTable.COLUMN_QA_TYPE_ID,
            QAStatusTable.COLUMN_TIMESTAMP
    };

    /**
     * All four QAPhoto columns, with the Photo data at index 2.
     */
    public static String[] qaPhotoprojection = new String[]{
            QAPhotoTable.COLUMN_PHOTO_ID,
            QAPhotoTable.COLUMN_QAID,
            QAPhotoTable.COLUMN_PHOTO,
            QAPhotoTable.COLUMN_TIMESTAMP
    };

    /**
     * All three QAType columns, TimeStamp at index 2.
     */
    public static String[] qaTypeprojection = new String[]{
            QATypeTable.COLUMN_TYPE_ID,
            QATypeTable.COLUMN_TYPE_NAME,
            QATypeTable.COLUMN_TIMESTAMP
    };
    /**
     * CurrencyID at 0, OrganisationID at 1 and CurrencyName at 2.
     */
    public static String[] voucherCurrencyTypeprojection = new String[]{
            VoucherCurrencyTable.COLUMN_CURRENCY_ID,
            VoucherCurrencyTable.COLUMN_ORGANISATION_ID,
            VoucherCurrencyTable.COLUMN_CURRENCY_NAME
    };

    /**
     * Only QAID, StatusID and TimeStamp, at indexes 0 to 2.
     */
    public static String[] qaprojection = new String[]{
            QATable.COLUMN_QA_ID,
            QATable.COLUMN_QA_STATUS_ID,
            QATable.COLUMN_TIMESTAMP
    };

    // The first entry is the table name itself, used as a column of this table
    public static String[] enforcementLocationTagsProjection = new String[]{
            EnforcementLocationTagTable.TABLE_NAME,
            EnforcementLocationTagTable.COLUMN_LOCATION_ID,
            EnforcementLocationTagTable.COLUMN_TAG_NUMBER,
            EnforcementLocationTagTable.COLUMN_TAG_TYPE_ID,
            EnforcementLocationTagTable.COLUMN_TAG_STATUS_ID
    };

    /**
     * Every LocationPosition column but Version, with the IsCarPark, IsEntrance and IsExit columns
     * at indexes 3 to 5.
     */
    public static String[] locationPositionsProjection = new String[]{
            LocationPositionTable.COLUMN_POSITION_ID,
            LocationPositionTable.COLUMN_POSITION_NAME,
            LocationPositionTable.COLUMN_LOCATION_ID,
            LocationPositionTable.COLUMN_CAR_PARK,
            LocationPositionTable.COLUMN_IS_ENTRANCE,
            LocationPositionTable.COLUMN_IS_EXIT
    };

    /**
     * Every EnforcementZone column but TimeStamp, Description at index 3.
     */
    public static String[] enforcementZonesProjection = new String[]{
            EnforcementZoneTable.COLUMN_ZONE_ID,
            EnforcementZoneTable.COLUMN_ZONE_NAME,
            EnforcementZoneTable.COLUMN_ORGANISATION_ID,
            EnforcementZoneTable.COLUMN_DESCRIPTION
    };

    /**
     * Every Event column but TimeStamp, with HHConfigXml at index 5 and OrganisationID at 6.
     */
    public static String[] eventsProjection = new String[]{
            EventTable.COLUMN_EVENT_ID,
            EventTable.COLUMN_NAME,
            EventTable.COLUMN_DESCRIPTION,
            EventTable.COLUMN_START_DATE,
            EventTable.COLUMN_END_DATE,
            EventTable.COLUMN_HH_CONFIG_XML,
            EventTable.COLUMN_ORGANISATION_ID
    };

    /**
     * EventID at index 0 and ZoneID at 1.
     */
    public static String[] eventToVenuesProjection = new String[]{
            EventToVenueTable.COLUMN_EVENT_ID,
            EventToVenueTable.COLUMN_ZONE_ID
    };

    /**
     * Seven of the twenty-two tbl_GeoCode columns, not in declaration order: dt_DateTimeCaptured
     * is index 5 and int_AttendantID last at 6.
     */
    public static String[] geocodesProjection = new String[]{
            GeoCodeTable.COLUMN_GEOCODE_ID,
            GeoCodeTable.COLUMN_LATITUDE,
            GeoCodeTable.COLUMN_LONGITUDE,
            GeoCodeTable.COLUMN_ACCURACY,
            GeoCodeTable.COLUMN_SPEED,
            GeoCodeTable.COLUMN_DATETIME_CAPTURED,
            GeoCodeTable.COLUMN_ATTENDANT_ID
    };

    /**
     * Sixteen entries ending with LocationID at index 14 and EventAdditionalInfo at 15.
     */
    public static String[] handheldEventsProjection = new String[]{
            HandheldEventTable.COLUMN_HH_ID,
            HandheldEventTable.COLUMN_DEVICE_ID,
            HandheldEventTable.COLUMN_PERSON_ID,
            HandheldEventTable.COLUMN_ORGANISATION_ID,
            HandheldEventTable.COLUMN_APPLICATION_ID,
            HandheldEventTable.COLUMN_EVENT_ID,
            HandheldEventTable.COLUMN_EVENT_DATETIME,
            HandheldEventTable.COLUMN_EVENT_DESC_ID,
            HandheldEventTable.COLUMN_EVENT_TYPE_ID,
            HandheldEventTable.COLUMN_SECURITY_TAG,
            HandheldEventTable.COLUMN_SECURITY_TAG_TYPE_ID,
            HandheldEventTable.COLUMN_TARGET_ID,
            HandheldEventTable.COLUMN_TARGET_TYPE_ID,
            HandheldEventTable.COLUMN_CHANGE_STATE,
            HandheldEventTable.COLUMN_LOCATION_ID,
            HandheldEventTable.COLUMN_ADDITIONAL_INFO
    };

    /**
     * The key comes before Application, so LicenseKey is index 1, Application 2 and LicenseType 3.
     */
    public static String[] handheldLicensesProjection = new String[]{
            HandheldLicenseTable.COLUMN_HANDHELD_ID,
            HandheldLicenseTable.COLUMN_LICENSE_KEY,
            HandheldLicenseTable.COLUMN_APPLICATION,
            HandheldLicenseTable.COLUMN_LICENSE_TYPE
    };

    /**
     * int_MakeID at index 0 and nv_MakeName at 1; the localised name is not read.
     */
    public static String[] makesProjection = new String[]{
            MakeTable.COLUMN_MAKE_ID,
            MakeTable.COLUMN_MAKE_NAME
    };

    /**
     * Id at 0, name at 1 and the parent int_MakeID at 2.
     */
    public static String[] modelsProjection = new String[]{
            ModelTable.COLUMN_MODEL_ID,
            ModelTable.COLUMN_MODEL_NAME,
            ModelTable.COLUMN_MAKE_ID
    };

    /**
     * Nine entries; the observation start and end sit at indexes 5 and 6 and the contravention
     * name is last at 8.
     */
    public static String[] observationsProjection = new String[]{
            TicketsToUploadTable.COLUMN_UPLOADED_ID,
            TicketsToUploadTable.COLUMN_ORGANISATION_ID,
            TicketsToUploadTable.COLUMN_TICKET_NUMBER,
            TicketsToUploadTable.COLUMN_PLATE_NUMBER,
            TicketsToUploadTable.COLUMN_DATETIME_INSERTED,
            TicketsToUploadTable.COLUMN_OBSERVATION_START,
            TicketsToUploadTable.COLUMN_OBSERVATION_END,
            TicketsToUploadTable.COLUMN_LOCATION_NAME,
            TicketsToUploadTable.COLUMN_CONTRAVENTION_NAME
    };

    /**
     * All eight PasswordPolicy columns in declaration order, Duration last at index 7.
     */
    public static String[] passwordPoliciesProjection = new String[]{
            PasswordPolicyTable.COLUMN_POLICY_ID,
            PasswordPolicyTable.COLUMN_POLICY_NAME,
            PasswordPolicyTable.COLUMN_MIN_PASSWORD_LENGTH,
            PasswordPolicyTable.COLUMN_MAX_PASSWORD_LENGTH,
            PasswordPolicyTable.COLUMN_USE_UPPER_AND_LOWER,
            PasswordPolicyTable.COLUMN_USE_LETTERS_AND_NUMBERS,
            PasswordPolicyTable.COLUMN_CANNOT_REUSE_OLDER_PASSWORDS,
            PasswordPolicyTable.COLUMN_DURATION
    };

    /**
     * Eight Person columns without NameSuffix, so LastName is index 4 and GenderID index 5.
     */
    public static String[] personProjection = new String[]{
            PersonTable.COLUMN_PERSON_ID,
            PersonTable.COLUMN_TITLE_ID,
            PersonTable.COLUMN_FIRST_NAME,
            PersonTable.COLUMN_MIDDLE_NAME,
            PersonTable.COLUMN_LAST_NAME,
            PersonTable.COLUMN_GENDER,
            PersonTable.COLUMN_DATE_MODIFIED,
            PersonTable.COLUMN_SERVER_ROW_VERSION
    };

    /**
     * Ten upload columns without NameSuffix, so ChangeState is index 8 and TimeStamp index 9.
     */
    public static String[] personForUploadProjection = new String[]{
            PersonUploadTable.COLUMN_PERSON_ID,
            PersonUploadTable.COLUMN_TITLE_ID,
            PersonUploadTable.COLUMN_FIRST_NAME,
            PersonUploadTable.COLUMN_MIDDLE_NAME,
            PersonUploadTable.COLUMN_LAST_NAME,
            PersonUploadTable.COLUMN_GENDER,
            PersonUploadTable.COLUMN_DATE_MODIFIED,
            PersonUploadTable.COLUMN_SERVER_ROW_VERSION,
            PersonUploadTable.COLUMN_CHANGE_STATE,
            PersonUploadTable.COLUMN_TIMESTAMP
    };

    /**
     * All eight PersonCurrentStatus columns in declaration order, Version last at index 7.
     */
    public static String[] personCurrentStatusProjection = new String[]{
            PersonCurrentStatusTable.COLUMN_PERSON_ID,
            PersonCurrentStatusTable.COLUMN_INDIVIDUAL_ID,
            PersonCurrentStatusTable.COLUMN_CURRENT_ROLE,
            PersonCurrentStatusTable.COLUMN_CURRENT_STATUS,
            PersonCurrentStatusTable.COLUMN_CURRENT_LOCATION,
            PersonCurrentStatusTable.COLUMN_CURRENT_DUTY,
            PersonCurrentStatusTable.COLUMN_DATE_MODIFIED,
            PersonCurrentStatusTable.COLUMN_SERVER_ROW_VERSION
    };


    /**
     * All ten upload columns in declaration order, ChangeState at 8 and TimeStamp at 9.
     */
    public static String[] personCurrentStatusForUploadProjection = new String[]{
            PersonCurrentStatusUploadTable.COLUMN_PERSON_ID,
            PersonCurrentStatusUploadTable.COLUMN_INDIVIDUAL_ID,
            PersonCurrentStatusUploadTable.COLUMN_CURRENT_ROLE,
            PersonCurrentStatusUploadTable.COLUMN_CURRENT_STATUS,
            PersonCurrentStatusUploadTable.COLUMN_CURRENT_LOCATION,
            PersonCurrentStatusUploadTable.COLUMN_CURRENT_DUTY,
            PersonCurrentStatusUploadTable.COLUMN_DATE_MODIFIED,
            PersonCurrentStatusUploadTable.COLUMN_SERVER_ROW_VERSION,
            PersonCurrentStatusUploadTable.COLUMN_CHANGE_STATE,
            PersonCurrentStatusUploadTable.COLUMN_TIMESTAMP
    };


    /**
     * All four phone columns, IsPrimary last at index 3.
     */
    public static String[] personPhoneNumberProjection = new String[]{
            PersonPhoneNumberTable.COLUMN_PERSON_ID,
            PersonPhoneNumberTable.COLUMN_PHONE_NUMBER,
            PersonPhoneNumberTable.COLUMN_PHONE_TYPE,
            PersonPhoneNumberTable.COLUMN_IS_PRIMARY
    };

    /**
     * Seven PersonPhoto columns in declaration order, Photograph at index 3 and IsPrimary at 6.
     */
    public static String[] personPhotosProjection = new String[]{
            PersonPhotoTable.COLUMN_PHOTO_ID,
            PersonPhotoTable.COLUMN_DATABASE_ID,
            PersonPhotoTable.COLUMN_PERSON_ID,
            PersonPhotoTable.COLUMN_PHOTOGRAPH,
            PersonPhotoTable.COLUMN_DATE_MODIFIED,
            PersonPhotoTable.COLUMN_FILE_NAME,
            PersonPhotoTable.COLUMN_IS_PRIMARY
    };

    /**
     * All six RoleType columns in declaration order, TypeColour at index 2 and Prefix at 3.
     */
    public static String[] personRoleTypesProjection = new String[]{
            RoleTypeTable.COLUMN_TYPE_ID,
            RoleTypeTable.COLUMN_TYPE_NAME,
            RoleTypeTable.COLUMN_TYPE_COLOUR,
            RoleTypeTable.COLUMN_PREFIX,
            RoleTypeTable.COLUMN_DESCRIPTION,
            RoleTypeTable.COLUMN_ORGANISATION_ID
    };

    /**
     * The first four PersonAllowedRoles columns, without Timestamp and ChangeState.
     */
    public static String[] personAllowedRoleTypesProjection = new String[]{
            PersonAllowedRoleTable.COLUMN_PERSON_ID,
            PersonAllowedRoleTable.COLUMN_ROLE_TYPE,
            PersonAllowedRoleTable.COLUMN_IS_PRIMARY,
            PersonAllowedRoleTable.COLUMN_DATE_MODIFIED
    };

    /**
     * All six upload columns, ChangeState at index 4 and Timestamp at 5.
     */
    public static String[] personAllowedRoleTypesForUploadProjection = new String[]{
            PersonAllowedRoleForUploadTable.COLUMN_PERSON_ID,
            PersonAllowedRoleForUploadTable.COLUMN_ROLE_TYPE,
            PersonAllowedRoleForUploadTable.COLUMN_IS_PRIMARY,
            PersonAllowedRoleForUploadTable.COLUMN_DATE_MODIFIED,
            PersonAllowedRoleForUploadTable.COLUMN_CHANGE_STATE,
            PersonAllowedRoleForUploadTable.COLUMN_TIMESTAMP
    };

    /**
     * All five PersonStatus columns in declaration order, StatusColour at index 3.
     */
    public static String[] personStatusListProjection = new String[]{
            PersonStatusTable.COLUMN_STATUS_ID,
            PersonStatusTable.COLUMN_STATUS_NAME,
            PersonStatusTable.COLUMN_DESCRIPTION,
            PersonStatusTable.COLUMN_STATUS_COLOUR,
            PersonStatusTable.COLUMN_ORGANISATION_ID
    };

    /**
     * Order differs from the declarations: PersonID is index 0, TagID index 5 and
     * int_DeviceDatabaseID last at 6.
     */
    public static String[] personTagsProjection = new String[]{
            PersonTagTable.COLUMN_PERSON_ID,
            PersonTagTable.COLUMN_TAG_NUMBER,
            PersonTagTable.COLUMN_TAG_TYPE_ID,
            PersonTagTable.COLUMN_TAG_STATUS_ID,
            PersonTagTable.COLUMN_IS_PRIMARY,
            PersonTagTable.COLUMN_TAG_ID,
            PersonTagTable.COLUMN_DATABASE_ID
    };

    /**
     * OperationTypeID at 0, TypeName at 1 and AppMode at 2.
     */
    public static String[] personOperationTypeProjection = new String[]{
            PersonOperationTypeTable.COLUMN_OPERATION_TYPE_ID,
            PersonOperationTypeTable.COLUMN_TYPE_NAME,
            PersonOperationTypeTable.COLUMN_APP_MODE
    };

    /**
     * OperationID at 0 through OrganisationID at 3, without TimeStamp.
     */
    public static String[] personOperationListProjection = new String[]{
            PersonOperationListTable.COLUMN_OPERATION_ID,
            PersonOperationListTable.COLUMN_OPERATION_NAME,
            PersonOperationListTable.COLUMN_OPERATION_TYPE_ID,
            PersonOperationListTable.COLUMN_ORGANISATION_ID
    };

    /**
     * Six columns in declaration order, TagActionToTake last at index 5.
     */
    public static String[] personOperationTagStatusProjection = new String[]{
            PersonOperationTagStatusTable.COLUMN_ID,
            PersonOperationTagStatusTable.COLUMN_TAG_STATUS_ID,
            PersonOperationTagStatusTable.COLUMN_OPERATION_ID,
            PersonOperationTagStatusTable.COLUMN_ORGANISATION_ID,
            PersonOperationTagStatusTable.COLUMN_APP_MODE,
            PersonOperationTagStatusTable.COLUMN_TAG_ACTION_TO_TAKE
    };

    /**
     * Five columns in declaration order, with Is_Enabled at index 3 and Is_Default at 4.
     */
    public static String[] personOperationPersonStatusProjection = new String[]{
            PersonOperationPersonStatusTable.COLUMN_ID,
            PersonOperationPersonStatusTable.COLUMN_PERSON_STATUS_ID,
            PersonOperationPersonStatusTable.COLUMN_OPERATION_ID,
            PersonOperationPersonStatusTable.COLUMN_IS_ENABLED,
            PersonOperationPersonStatusTable.COLUMN_IS_DEFAULT
    };

    /**
     * Twelve columns, every one but TimeStamp, so Result is index 10 and Comment 11.
     */
    public static String[] personOperationActionsProjection = new String[]{
            PersonOperationActionsTable.COLUNN_ID,
            PersonOperationActionsTable.COLUNN_OPERATION_ID,
            PersonOperationActionsTable.COLUNN_IS_TAG_TOUCHED,
            PersonOperationActionsTable.COLUNN_PERSON_ROLE_TYPE_ID,
            PersonOperationActionsTable.COLUNN_IS_USER_LOCATION_SET,
            PersonOperationActionsTable.COLUNN_PERSON_STATUS_ID,
            PersonOperationActionsTable.COLUNN_NEW_ROLE_ACTION,
            PersonOperationActionsTable.COLUNN_NEW_LOCATION_ACTION,
            PersonOperationActionsTable.COLUNN_NEW_STATUS_ACTION,
            PersonOperationActionsTable.COLUNN_NEW_DUTY_ACTION,
            PersonOperationActionsTable.COLUMN_RESULT,
            PersonOperationActionsTable.COLUMN_COMMENT
    };

    /**
     * Twenty columns, every one but TimeStamp, in declaration order, so DRIResult is index 18 and
     * Comment 19.
     */
    public static String[] personOperationActionsDRIProjection = new String[]{
            PersonOperationActionsDRITable.COLUNN_ID,
            PersonOperationActionsDRITable.COLUMN_DUTY_ACTION,
            PersonOperationActionsDRITable.COLUMN_LOCATION_ACTION,
            PersonOperationActionsDRITable.COLUMN_ROLE_ACTION,
            PersonOperationActionsDRITable.COLUMN_DRI_DUTY,
            PersonOperationActionsDRITable.COLUMN_CALLING_EVENT,
            PersonOperationActionsDRITable.COLUMN_CALLING_LOCATION,
            PersonOperationActionsDRITable.COLUMN_ALLOW_OVERRIDE,
            PersonOperationActionsDRITable.COLUMN_CS_PERSON,
            PersonOperationActionsDRITable.COLUMN_CS_ROLE,
            PersonOperationActionsDRITable.COLUMN_CS_DUTY,
            PersonOperationActionsDRITable.COLUMN_CS_STATUS,
            PersonOperationActionsDRITable.COLUMN_DRI_ACTUAL_START,
            PersonOperationActionsDRITable.COLUMN_DRI_ACTUAL_END,
            PersonOperationActionsDRITable.COLUMN_NEW_LOCATION_ACTION,
            PersonOperationActionsDRITable.COLUMN_NEW_ROLE_ACTION,
            PersonOperationActionsDRITable.COLUMN_NEW_STATUS_ACTION,
            PersonOperationActionsDRITable.COLUMN_NEW_DUTY_ACTION,
            PersonOperationActionsDRITable.COLUMN_DRI_RESULT,
            PersonOperationActionsDRITable.COLUMN_COMMENT
    };

    /**
     * All six PersonOrganisations columns in declaration order, Version last at index 5.
     */
    public static String[] personOrganisationsProjection = new String[]{
            PersonOrganisationTable.COLUMN_PERSON_ID,
            PersonOrganisationTable.COLUMN_ORGANISATION_ID,
            PersonOrganisationTable.COLUMN_GROUP_ID,
            PersonOrganisationTable.COLUMN_IS_PRIMARY,
            PersonOrganisationTable.COLUMN_DATE_MODIFIED,
            PersonOrganisationTable.COLUMN_SERVER_ROW_VERSION
    };

    /**
     * All eight upload columns in declaration order, ChangeState at index 6 and TimeStamp at 7.
     */
    public static String[] personOrganisationsForUploadProjection = new String[]{
            PersonOrganisationForUploadTable.COLUMN_PERSON_ID,
            PersonOrganisationForUploadTable.COLUMN_ORGANISATION_ID,
            PersonOrganisationForUploadTable.COLUMN_GROUP_ID,
            PersonOrganisationForUploadTable.COLUMN_IS_PRIMARY,
            PersonOrganisationForUploadTable.COLUMN_DATE_MODIFIED,
            PersonOrganisationForUploadTable.COLUMN_SERVER_ROW_VERSION,
            PersonOrganisationForUploadTable.COLUMN_CHANGE_STATE,
            PersonOrganisationForUploadTable.COLUMN_TIMESTAMP
    };
}
