package ie.telrelix.gticket.data;
import android.database.Cursor;
import android.graphics.Color;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.DutyRoster;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonRoleType;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Returns every duty for the event at the location ordered by staff number, or an empty list
     * when there are none.
     */
    public List<DutyRosterInfo> getLocationSchedules(int eventId, int locationId) {

        List<DutyRosterInfo> scheduleList = new ArrayList<DutyRosterInfo>();
        String sql = "SELECT DutyID, EventID, LocationID, UserRoleID, [StaffNumber], [StartTime], [EndTime], " +
                "RT.Prefix AS RoleTypePrefix, RT.TypeName AS RoleTypeName " +
                "FROM [DutyRoster] D " +
                "INNER JOIN [RoleType] RT ON D.UserRoleID = RT.RoleTypeID " +
                "WHERE EventID = ? AND LocationID = ? " +
                "ORDER BY StaffNumber";
        String[] selectionArgs = {String.valueOf(eventId), String.valueOf(locationId)};

        Cursor cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                // get duties columns and create temporary variables for each
                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                String roleTypeName = SQLiteHelper.getString(cursor, "RoleTypeName", "");
                String roleTypePrefix = SQLiteHelper.getString(cursor, "RoleTypePrefix", "");
                String _dutyStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String _dutyEndTime = SQLiteHelper.getString(cursor, "EndTime", "");

                // update the DutyRosterInfo object, skipping the duty if its times can't be read
                DutyRosterInfo roster = new DutyRosterInfo();
                // If either time fails to parse, the duty is left out of the list rather than
                // returned with missing times.
                try {
                    roster.setDutyId(dutyId);
                    roster.setRoleTypeID(roleTypeID);
                    roster.setRoleType(roleTypeName);
                    roster.setRoleTypePrefix(roleTypePrefix);
                    roster.setStaffNumber(staffNumber);
                    roster.setLocationId(locationId);
                    roster.setEventId(eventId);
                    roster.setShiftStartTime(TimeHelper.getTimeStamp(_dutyStartTime));
                    roster.setShiftEndTime(TimeHelper.getTimeStamp(_dutyEndTime));
                } catch (Exception ex) {
                    // The id is read from the roster because it was set before the times were
                    // parsed.
                    logger.error("Error fetching details of Duty ID = " + roster.getDutyId() + " Error: " + ex.getMessage());
                    continue;
                }

                scheduleList.add(roster);
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched duties for EventId = " + eventId + " at LocationId = " + locationId);

        cursor.close();
        return scheduleList;
    }

    /* returns staff on duty for this event whose first name starts with the search text */
    public List<PersonInfo> getCurrentStaffListByFirstName(int eventId, String searchText, int companyId) {

        List<PersonInfo> people = new ArrayList<PersonInfo>();
        Cursor cursor = null;

        String sql = "SELECT p.PersonID,p.FirstName,p.LastName FROM Person p " +
                " WHERE p.PersonID IN " +
                "  (SELECT DISTINCT dri.PersonID FROM Person p INNER JOIN DutyRosterIndividual dri ON p.PersonID = dri.PersonID " +
                " WHERE dri.EventID = " + eventId + " AND (" + companyId + "=0 OR dri.PersonID IN " +
                "(SELECT PersonID from Employee WHERE CompanyID=" + companyId + " ))) " +
                " AND  p.FirstName LIKE ? " +
                " ORDER BY p.FirstName COLLATE NOCASE,p.LastName COLLATE NOCASE " ;
        // The trailing % makes LIKE a prefix match, so an empty search text matches every first
        // name. SQLite's LIKE ignores ASCII case by default.
        String[] selectionArgs = {searchText + "%"};

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                    String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                    String lastName = SQLiteHelper.getString(cursor, "LastName", "");

                    // update the PersonInfo object
                    PersonInfo person = new PersonInfo();
                    person.setPersonId(personId);
                    person.setFirstName(firstName);
                    person.setLastName(lastName);
                    people.add(person);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return people;
    }

    /**
     * startTime and endTime only appear in the log; the rows are limited to the current day by the
     * SQL instead. The location must belong to the given zone or no rows come back.
     */
    public List<DutyRosterInfo> getDutyRosterInfo(int eventId, int zoneId, int locationId, String startTime, String endTime) {

        List<DutyRosterInfo> duties = new ArrayList<DutyRosterInfo>();
        Cursor cursor = null;
        Timestamp dutyStartTime = null;
        Timestamp dutyEndTime = null;

        // only duties overlapping today
        String whereClause = " AND StartTime <= datetime(date('now'), time('23:59:59')) AND EndTime >= datetime(date('now'), time('00:00:00'))";
        String sql = "SELECT DISTINCT dr.DutyID, dr.StaffNumber,dr.UserRoleID, ur.TypeName, ur.Prefix, StartTime, EndTime  " +
                "FROM DutyRoster dr " +
                "INNER JOIN EnforcementLocation el on dr.LocationId = el.LocationID " +
                "AND el.LocationId = ? " +
                "AND el.EnforcementZoneID = ? " +
                "LEFT OUTER JOIN RoleType ur ON ur.RoleTypeID = dr.UserRoleID " +
                "WHERE dr.EventID = ? " +
                whereClause + "ORDER BY ur.TypeName";
        String[] selectionArgs = {String.valueOf(locationId), String.valueOf(zoneId), String.valueOf(eventId)};

        cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                // get duties columns and create temporary variables for each
                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                String roleTypePrefix = SQLiteHelper.getString(cursor, "Prefix", "");
                String roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");

                // When a timestamp can't be read the duty is still added, and it keeps the times
                // from the previous row, or null on the first row, because the variables are
                // declared outside the loop.
                try {
                    dutyStartTime = SQLiteHelper.getTimestamp(cursor, "StartTime");
                    dutyEndTime = SQLiteHelper.getTimestamp(cursor, "EndTime");
                } catch (Exception ex) {
                    logger.error("Duty Roster: Failed to read timestamp.");
                }

                // update the DutyRosterInfo object
                DutyRosterInfo info = new DutyRosterInfo();
                info.setDutyId(dutyId);
                info.setRoleTypeID(roleTypeID);
                info.setRoleType(roleTypeName);
                info.setRoleTypePrefix(roleTypePrefix);
                info.setStaffNumber(staffNumber);
                info.setShiftStartTime(dutyStartTime);
                info.setShiftEndTime(dutyEndTime);

                duties.add(info);
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched duties for Location ID=" + locationId + " from " + startTime + " to " + endTime);

        if (cursor != null)
            cursor.close();
        return duties;
    }

    /**
     * A locationId of -1 skips the query and gives "NO LOCATION"; an id with no row also gives "NO
     * LOCATION", while a row with a null name gives an empty string.
     */
    private String getLocationName(int locationId) {

        Cursor cursor = null;
        String locName = "NO LOCATION";

        if (locationId != -1) {

            String sql = "SELECT LocationName FROM EnforcementLocation WHERE LocationID = ?";
            String[] selectionArgs = {String.valueOf(locationId)};

            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);

            if (cursor.moveToFirst()) {
                try {
                    locName = SQLiteHelper.getString(cursor, "LocationName", "");
                } catch (Exception ex) {
                    logger.error("Error loading Location Name for " + locationId + " Message: " + ex.getMessage());
                } finally {
                    // The cursor is closed on both branches so it is released whether or not a row
                    // was found.
                    if (cursor != null)
                        cursor.close();
                }
            } else {
                cursor.close();
            }
        }

        return locName;
    }

    /**
     * Returns null when the event has no duties, when a time fails to parse, or when the query
     * throws.
     */
    public DutyRoster getTopDutyRoster(int eventId) {

        DutyRoster rec = null;
        Cursor cursor = null;

        try {
            // Rows are ordered by StartTime ascending, so the first row is the earliest duty for
            // the event.
            cursor = getDatabaseHelper().getFilteredOrdered("DutyRoster", DataContract.dutyRosterProjection, "EventID=" + eventId, "StartTime", true);

            if (cursor.moveToFirst()) {
                rec = new DutyRoster();
                rec.setDutyID(SQLiteHelper.getInt(cursor, "DutyID", -1));
                rec.setEventID(eventId);
                rec.setLocationID(SQLiteHelper.getInt(cursor, "LocationID", -1));
                rec.setUserRoleID(SQLiteHelper.getInt(cursor, "UserRoleID", -1));
                rec.setStaffNumber(SQLiteHelper.getInt(cursor, "StaffNumber", 0));

                String _dutyStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String _dutyEndTime = SQLiteHelper.getString(cursor, "EndTime", "");
                rec.setSessionID(SQLiteHelper.getInt(cursor, "SessionID", -1));

                // convert times
                try {
                    rec.setShiftStartTime(TimeHelper.getTimeStamp(_dutyStartTime));
                    rec.setShiftEndTime(TimeHelper.getTimeStamp(_dutyEndTime));
                } catch (ParseException e) {
                    ThrowableExtension.printStackTrace(e);
                    // A record with unparseable times is dropped entirely rather than returned
                    // half filled.
                    rec = null;
                }
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return rec;
    }

    /**
     * Returns null when nothing matches or when either stored time cannot be parsed.
     */
    public DutyRoster getDutyRoster(int eventId, int locationId, int userRoleId, String startTime, String endTime) {

        DutyRoster rec = null;
        Cursor cursor = null;

        // Same window rule as the role lookup: start at or after startTime and end strictly before
        // endTime. Only the first matching row is used.
        String whereClause = "EventID = ? AND LocationID = ? AND UserRoleID = ? AND (StartTime >= ? AND EndTime < ?)";
        String[] whereArgs = {String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId), startTime, endTime};

        cursor = getDatabaseHelper().getFiltered("DutyRoster", DataContract.dutyRosterProjection, whereClause, whereArgs);

        if (cursor.moveToFirst()) {
            // we have a record returned

            rec = new DutyRoster();
            int id = SQLiteHelper.getInt(cursor, "DutyID", 0);
            int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
            String _dutyStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
            String _dutyEndTime = SQLiteHelper.getString(cursor, "EndTime", "");

            rec.setDutyID(id);
            rec.setEventID(eventId);
            rec.setLocationID(locationId);
            rec.setUserRoleID(userRoleId);
            rec.setStaffNumber(staffNumber);
            try {
                rec.setShiftStartTime(TimeHelper.getTimeStamp(_dutyStartTime));
                rec.setShiftEndTime(TimeHelper.getTimeStamp(_dutyEndTime));
                logger.info("Fetched details of Duty ID=" + rec.getDutyID());
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
                rec = null;
            }
        }
        if (cursor != null)
            cursor.close();

        return rec;
    }

    public List<PersonRoleType> getDutyRosterRoleTypes(int eventId, int locationId, String startTime, String endTime) {

        // Stays null when no duty matches, so callers get null rather than an empty list from this
        // overload.
        List<PersonRoleType> personRoleTypes = null;
        Cursor cursor = null;
        String sql = "SELECT UserRoleID, ur.TypeName, ur.TypeColour " +
                "FROM DutyRoster dr " +
                "INNER JOIN RoleType ur ON ur.RoleTypeID = dr.UserRoleID " +
                "WHERE dr.EventID = ? AND dr.LocationID = ? AND (StartTime >= ? AND EndTime < ?) " +
                "ORDER BY ur.TypeName";
        String[] selectionArgs = {String.valueOf(eventId), String.valueOf(locationId), startTime, endTime};

        cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            personRoleTypes = new ArrayList<PersonRoleType>();
            do {
                //get roles columns and create temporary variables for each
                int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                String roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");
                // A role with no colour stored falls back to red.
                String roleTypeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FF0000");

                // update the PersonRoleType object
                personRoleTypes.add(new PersonRoleType(roleTypeID, roleTypeName, roleTypeColour));
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched duties for Location ID=" + locationId + " from " + startTime + " to " + endTime);

        if (cursor != null)
            cursor.close();

        return personRoleTypes;
    }

    /**
     * Returns an empty list when no role is on duty in that window or the query fails.
     */
    public List<PersonRoleType> getDutyRosterRoleTypes(int eventId) {

        List<PersonRoleType> personRoleTypes = new ArrayList<PersonRoleType>();
        Cursor cursor = null;

        // Picks duties starting between the start of today and one hour from now in local time
        // that have not yet ended, with one row per role because of the GROUP BY.
        String sql = "SELECT UserRoleID, ur.TypeName, ur.TypeColour FROM DutyRoster dr INNER JOIN RoleType ur ON ur.RoleTypeID = dr.UserRoleID " +
                "WHERE dr.EventID = ? AND (StartTime >= date('now','localtime') AND StartTime <= datetime('now','localtime','+1 hours') " +
                "AND (EndTime >= datetime('now','localtime'))) GROUP BY UserRoleID " +
                "ORDER BY ur.TypeName";
        String[] selectionArgs = {String.valueOf(eventId)};

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    // get roles columns and create temporary variables for each
                    int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                    String roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");
                    String roleTypeColour = SQLiteHelper.getString(cursor, "TypeColour", "#FF0000");

                    // update the PersonRoleType object
                    personRoleTypes.add(new PersonRoleType(roleTypeID, roleTypeName, roleTypeColour));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return personRoleTypes;
    }

    /**
     * Returns everyone rostered for the event sorted by name; failures are printed and a partial
     * or empty list is returned.
     */
    public List<PersonInfo> getStaffListByEventId(int eventId) {

        List<PersonInfo> people = new ArrayList<PersonInfo>();
        Cursor cursor = null;

          // The status join gives a null StatusID, read as -1, when the roster row's UserStatusID
          // matches no PersonStatus row. Grouping by person keeps one row each even if they are
          // rostered more than once.
          String sql = "SELECT DISTINCT dri.PersonID,p.FirstName,p.LastName,stat.StatusID FROM DutyRosterIndividual dri " +
                       "INNER JOIN Person p ON p.PersonID = dri.PersonID " +
                       "LEFT OUTER JOIN PersonStatus stat ON stat.StatusID = dri.UserStatusID " +
                       "WHERE dri.EventID = ? " +
                       "GROUP BY dri.PersonID, p.FirstName,p.LastName ORDER BY p.FirstName,p.LastName";

        String[] selectionArgs = {String.valueOf(eventId)};

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                    String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                    String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                    int statusId = SQLiteHelper.getInt(cursor, "StatusID", -1);

                    // update the PersonInfo object
                    PersonInfo person = new PersonInfo();
                    person.setPersonId(personId);
                    person.setFirstName(firstName);
                    person.setLastName(lastName);
                    person.setPersonStatusId(statusId);
                    people.add(person);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return people;
    }

    /**
     * Lists each person on the roster for the event, optionally at one location, sorted by first
     * then last name ignoring case, with a colour for their current status. companyId is not used
     * in the query. Any failure is printed and whatever rows were read so far are returned.
     */
    public List<PersonInfo> getCurrentStaffListByEventAndCompany(int eventId, Integer locationId, int companyId) {

        List<PersonInfo> people = new ArrayList<PersonInfo>();
        Cursor cursor = null;

        // a current status last modified before today is reported as 9999
        String sql = "SELECT DISTINCT p.PersonID,p.FirstName,p.LastName, " +
                "(CASE WHEN pcs.DateModified IS NULL OR pcs.DateModified >= date('now', 'localtime') THEN pcs.CurrentStatusID ELSE 9999 END) as CurrentStatusID " +
                "FROM Person p " +
                "INNER JOIN DutyRosterIndividual dri ON p.PersonID = dri.PersonID " +
                "LEFT OUTER JOIN PersonCurrentStatus pcs ON p.PersonID = pcs.PersonID " +
                "WHERE dri.EventID = " + eventId ;

        // A null locationId means every location for the event; otherwise only rows at that
        // location are kept.
        if (locationId != null)
            sql += " AND dri.LocationID = " + locationId;

        sql += " ORDER BY p.FirstName COLLATE NOCASE, p.LastName COLLATE NOCASE ";


        try {
            cursor = getDatabaseHelper().getRawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                    String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                    String lastName = SQLiteHelper.getString(cursor, "LastName", "");

                    // update the PersonInfo object
                    PersonInfo person = new PersonInfo();
                    person.setPersonId(personId);
                    person.setFirstName(firstName);
                    person.setLastName(lastName);

                    // A missing CurrentStatusID column value reads as 9, which is not 10 or 11, so
                    // it shows red like the 9999 stale marker.
                    int currentStatus = SQLiteHelper.getInt(cursor, "CurrentStatusID", 9);
                    // Only statuses 10 and 11 get their own colour; every other value, including 9
                    // and 9999, shows red.
                    switch (currentStatus) {

                        case 10:
                            person.setStatusColour(Color.rgb(0, 178, 52));      // GREEN
                            break;
                        case 11:
                            person.setStatusColour(Color.rgb(59, 72, 255)); // BLUE
                            break;
                        default:
                            person.setStatusColour(Color.rgb(139, 0, 0));       // RED
                            break;
                    }

                    people.add(person);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return people;
    }

    /**
     * Returns people rostered for the event at the location, optionally limited to one company,
     * sorted by name ignoring case. An error is printed and the rows read before it are returned.
     */
    public List<PersonInfo> getCurrentStaffListByEventIdAndLocationId(int eventId, int locationId, int companyId) {

        List<PersonInfo> people = new ArrayList<PersonInfo>();
        Cursor cursor = null;

        // The status comes from the roster row linked through the person's current status, but
        // only when that row belongs to this event; otherwise status 9 is reported. A companyId of
        // 0 turns off the company filter because the literal test 0=0 is true.
        String sql = "SELECT p.PersonID,p.FirstName,p.LastName, " +
                "CASE WHEN dri.IndividualID = pcs.IndividualID AND dri.EventID = " + eventId + " THEN dri.UserStatusID ELSE 9 END AS StatusID " +
                " FROM Person p " +
                " LEFT JOIN PersonCurrentStatus pcs ON p.PersonID = pcs.PersonID " +
                " LEFT JOIN DutyRosterIndividual dri ON dri.IndividualID = pcs.IndividualID " +
                " WHERE p.PersonID IN " +
                "  (SELECT DISTINCT dri.PersonID FROM Person p INNER JOIN DutyRosterIndividual dri ON p.PersonID = dri.PersonID " +
                " WHERE dri.EventID = " + eventId + " AND dri.LocationID=" + locationId + " AND (" + companyId + "=0 OR dri.PersonID IN" +
                "(SELECT PersonID from Employee WHERE CompanyID=" + companyId + " ))) " +
                " ORDER BY p.FirstName COLLATE NOCASE,p.LastName COLLATE NOCASE ";

        try {
            cursor = getDatabaseHelper().getRawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    long personId = SQLiteHelper.getLong(cursor, "PersonID", -1);
                    String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                    String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                    int statusId = SQLiteHelper.getInt(cursor, "StatusID", -1);

                    // update the PersonInfo object
                    PersonInfo person = new PersonInfo();
                    person.setPersonId(personId);
                    person.setFirstName(firstName);
                    person.setLastName(lastName);
                    person.setPersonStatusId(statusId);
                    people.add(person);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return people;
    }


}
