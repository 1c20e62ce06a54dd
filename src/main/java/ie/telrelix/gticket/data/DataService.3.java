package ie.telrelix.gticket.data;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.models.Contravention;
import ie.telrelix.gticket.models.DutyRoster;
import ie.telrelix.gticket.models.DutyRosterInfo;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {
    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /* ************************************************************
     * PUBLIC Non-Bay Contravention Methods
     * ************************************************************/


    public List<Contravention> getNonBayContraventions(int organisationId) {
        // The list is filled in cursor order, and no ORDER BY is applied.
        List<Contravention> contraventions = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getFiltered(
                "tbl_MasterListContravention",
                DataContract.contraventionsProjection,
                "int_ContraventionID >= 206 AND "
                        + "int_OrganisationID = " + organisationId
        );
        // moveToFirst() returns false on an empty result, so no rows gives an empty list and not
        // null.
        if (cursor.moveToFirst()) {
            do {
                int contraventionID = cursor.getInt(cursor.getColumnIndex("int_ContraventionID"));
                String contraventionName = cursor.getString(cursor.getColumnIndex("nv_Name"));
                String displayName = cursor.getString(cursor.getColumnIndex("nv_DisplayName"));
                // Cost is stored as text and parsed here. A null or non-numeric value throws out
                // of this method before the cursor is closed.
                float contraventionCost = Float.parseFloat(cursor.getString(cursor.getColumnIndex("nv_Cost")));
                Contravention contravention = new Contravention(contraventionID, contraventionName, displayName, contraventionCost);
                contraventions.add(contravention);
            } while (cursor.moveToNext());
        }
        logger.info("Fetched non-Bay contraventions");
        cursor.close();
        return contraventions;
    }

    /* ********************************************************************************
     * PUBLIC Duty Roster methods
     * ********************************************************************************/

    public DutyRoster getDutyRoster(int dutyId) {
        // The result is null both when no row has this DutyID and when a stored time fails to
        // parse.
        DutyRoster dutyRoster = null;
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRoster", DataContract.dutyRosterProjection,
                "DutyID=" + dutyId);
        if (cursor.moveToFirst()) {
            dutyRoster = new DutyRoster();
            // The missing-value default here is 0, unlike the -1 used by the lookup methods
            // further down.
            int eventId = SQLiteHelper.getInt(cursor, "EventID", 0);
            int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
            int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
            int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
            String shiftStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
            String shiftEndTime = SQLiteHelper.getString(cursor, "EndTime", "");
            dutyRoster.setDutyID(dutyId);
            dutyRoster.setEventID(eventId);
            dutyRoster.setLocationID(locationId);
            dutyRoster.setUserRoleID(roleTypeID);
            dutyRoster.setStaffNumber(staffNumber);
            try {
                dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(shiftStartTime));
                dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(shiftEndTime));
            } catch (ParseException e) {
                e.printStackTrace();
                // A time parse failure discards the whole roster, so callers never get one with
                // half-set times.
                dutyRoster = null;
            }
        }
        logger.info("Fetched Duty Roster details for DutyID=" + dutyId);
        cursor.close();
        return dutyRoster;
    }



    public DutyRoster getCurrentDutyRoster(int dutyId) {
        DutyRoster dutyRoster = null;
        // The inner join on PersonAllowedRoles drops duties whose role has no allowed-role row.
        // DISTINCT collapses the duplicates that several PersonAllowedRoles rows for one role
        // would otherwise produce.
        String sql = "SELECT DISTINCT DutyID, EventID, LocationID, UserRoleID, StaffNumber,[StartTime],[EndTime], RT.Prefix AS RoleTypePrefix, RT.TypeName AS RoleTypeName "
                + "FROM [DutyRoster] D INNER JOIN [PersonAllowedRoles] R ON D.UserRoleID = R.RoleTypeID INNER JOIN [RoleType] RT ON R.RoleTypeID = RT.RoleTypeID "
                + "WHERE DutyID = ? AND StartTime <= datetime(date('now'), time('23:59:59')) AND EndTime >= datetime(date('now'), time('00:00:00'))";
        String[] whereArgs = new String[]{String.valueOf(dutyId)};
        Cursor cursor = getDatabaseHelper().getRawQuery(sql, whereArgs);
        if (cursor.moveToFirst()) {
            dutyRoster = new DutyRoster();
            int eventId = SQLiteHelper.getInt(cursor, "EventID", 0);
            int locationId = SQLiteHelper.getInt(cursor, "LocationID", 0);
            int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
            int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
            String shiftStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
            String shiftEndTime = SQLiteHelper.getString(cursor, "EndTime", "");
            dutyRoster.setDutyID(dutyId);
            dutyRoster.setEventID(eventId);
            dutyRoster.setLocationID(locationId);
            dutyRoster.setUserRoleID(roleTypeID);
            dutyRoster.setStaffNumber(staffNumber);
            try {
                dutyRoster.setShiftStartTime(TimeHelper.getTimeStamp(shiftStartTime));
                dutyRoster.setShiftEndTime(TimeHelper.getTimeStamp(shiftEndTime));
            } catch (ParseException e) {
                e.printStackTrace();
                dutyRoster = null;
            }
        }
        logger.info("Fetched Duty Roster details for DutyID=" + dutyId);
        cursor.close();
        return dutyRoster;
    }

    /**
     * This always returns a DutyRosterInfo and never null. When nothing matches or a read fails,
     * the caller gets a default object, so callers must check its fields rather than test for
     * null.
     */
    public DutyRosterInfo getClosestDutyRoster2(int eventId, int locationId, int userRoleId) {
        DutyRosterInfo roster = new DutyRosterInfo();
        Cursor cursor = null;
        String today = TimeHelper.nowToShortDateString();

        logger.debug("eventId: " + eventId + " locationId: " + locationId + " userRoleId: " + userRoleId);
        // The date bounds select shifts that overlap the current calendar day, with "now" taken by
        // SQLite. A shift running 22:00 yesterday to 06:00 today matches, because it starts before
        // 23:59:59 today and ends after 00:00:00 today. A shift that ended yesterday at 23:00 does
        // not match.
        String whereClause =
                " EventID = ? " +
                        "AND LocationID = ? " +
                        "AND UserRoleID = ? " +
                        "AND StartTime <= datetime(date('now'), time('23:59:59'))" +
                        " AND EndTime >= datetime(date('now'), time('00:00:00')) ";
        String[] whereArgs = new String[]{String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId)};

        String sql = "SELECT * FROM DutyRoster WHERE" + whereClause;
        try {

            cursor = getDatabaseHelper().getRawQuery(sql, whereArgs);
            // Only the first matching row is read, and the query has no ORDER BY. When several
            // shifts overlap today, which one is returned is up to SQLite.
            if (cursor.moveToFirst()) {

                // A -1 DutyID or StaffNumber means the column was missing or null in the row.
                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", -1);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                String shiftStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String shiftEndTime = SQLiteHelper.getString(cursor, "EndTime", "");

                roster.setDutyId(dutyId);
                roster.setEventId(eventId);
                roster.setLocationId(locationId);
                roster.setRoleTypeID(userRoleId);
                roster.setStaffNumber(staffNumber);
                // A parse failure here lands in the outer catch after the IDs have already been
                // set. The caller can then receive a partly filled roster.
                roster.setShiftStartTime(TimeHelper.getTimeStamp(shiftStartTime));
                roster.setShiftEndTime(TimeHelper.getTimeStamp(shiftEndTime));

            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return roster;
    }

    /**
     * The orderBy argument is passed straight through as SQL text. Only the first row under that
     * ordering is mapped, and the result is null when no row matches or a read fails.
     */
    public DutyRoster getDutyRoster(int eventId, int locationId, int userRoleId, String orderBy) {
        DutyRoster dutyRoster = null;
        Cursor cursor = null;
        String whereClause = "EventID = ? AND LocationID = ? AND UserRoleID = ?";
        String[] whereArgs = new String[]{String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId)};

        try {
            cursor = getDatabaseHelper().getSingle("DutyRoster", DataContract.dutyRosterProjection, whereClause, whereArgs, orderBy);
            if (cursor.moveToFirst()) {
                dutyRoster = new DutyRoster();
                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", -1);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                // The timestamps come directly from SQLiteHelper here, not through TimeHelper. A
                // bad value surfaces through the generic catch, leaving the roster as built so
                // far.
                Timestamp shiftStartTime = SQLiteHelper.getTimestamp(cursor, "StartTime");
                Timestamp shiftEndTime = SQLiteHelper.getTimestamp(cursor, "EndTime");

                dutyRoster.setDutyID(dutyId);
                dutyRoster.setEventID(eventId);
                dutyRoster.setLocationID(locationId);
                dutyRoster.setUserRoleID(userRoleId);
                dutyRoster.setStaffNumber(staffNumber);
                dutyRoster.setShiftStartTime(shiftStartTime);
                dutyRoster.setShiftEndTime(shiftEndTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dutyRoster;
    }

    public DutyRoster getClosestDutyRoster(int eventId, int locationId, int userRoleId) {
        DutyRoster dutyRoster = null;
        Cursor cursor = null;
        // Only shifts that have already started, by SQLite's CURRENT_TIMESTAMP, are considered.
        String whereClause = "EventID = ? AND LocationID = ? AND UserRoleID = ? AND StartTime <= CURRENT_TIMESTAMP";
        String[] whereArgs = new String[]{String.valueOf(eventId), String.valueOf(locationId), String.valueOf(userRoleId)};
        // The LIMIT rides on the orderBy string because it is appended after ORDER BY. Rows sort
        // by StartTime ascending and then DutyID descending. If two shifts start at 09:00, the one
        // with the higher DutyID wins.
        String orderBy = "StartTime, DutyID DeSC LIMIT 1";

        try {
            cursor = getDatabaseHelper().getSingle("DutyRoster", DataContract.dutyRosterProjection, whereClause, whereArgs, orderBy);
            if (cursor.moveToFirst()) {
                dutyRoster = new DutyRoster();
                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", -1);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", -1);
                Timestamp shiftStartTime = SQLiteHelper.getTimestamp(cursor, "StartTime");
                Timestamp shiftEndTime = SQLiteHelper.getTimestamp(cursor, "EndTime");

                dutyRoster.setDutyID(dutyId);
                dutyRoster.setEventID(eventId);
                dutyRoster.setLocationID(locationId);
                dutyRoster.setUserRoleID(userRoleId);
                dutyRoster.setStaffNumber(staffNumber);
                dutyRoster.setShiftStartTime(shiftStartTime);
                dutyRoster.setShiftEndTime(shiftEndTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dutyRoster;
    }

    public List<DutyRoster> getDutyRosterBySession(int sessionId) {
        List<DutyRoster> duties = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRoster", DataContract.dutyRosterProjection,
                "SessionID=" + sessionId);
        if (cursor.moveToFirst()) {
            do {
                DutyRoster roster = new DutyRoster();
                roster.setDutyID(SQLiteHelper.getInt(cursor, "DutyID", -1));
                roster.setEventID(SQLiteHelper.getInt(cursor, "EventID", -1));
                roster.setLocationID(SQLiteHelper.getInt(cursor, "LocationID", -1));
                roster.setUserRoleID(SQLiteHelper.getInt(cursor, "UserRoleID", -1));
                // StaffNumber defaults to 0 while the ID columns default to -1. A missing ID is
                // therefore -1, not 0.
                roster.setStaffNumber(SQLiteHelper.getInt(cursor, "StaffNumber", 0));
                String shiftStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String shiftEndTime = SQLiteHelper.getString(cursor, "EndTime", "");
                roster.setSessionID(SQLiteHelper.getInt(cursor, "SessionID", -1));
                try {
                    roster.setShiftStartTime(TimeHelper.getTimeStamp(shiftStartTime));
                    roster.setShiftEndTime(TimeHelper.getTimeStamp(shiftEndTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    // When the times fail to parse, roster becomes null and is still added.
                    // Callers of this list can therefore see null entries, one per bad row.
                    roster = null;
                }
                duties.add(roster);
            } while (cursor.moveToNext());
        }
        // This cursor came from getFiltered and is used above without a null check, so reaching
        // this line already implies it is non-null.
        if (cursor != null) {
            cursor.close();
        }
        return duties;
    }

    public List<DutyRosterInfo> getPossibleSchedules(long personId, int eventId, int locationId, int companyId) {

        List<DutyRosterInfo> scheduleList = new ArrayList<>();
        Cursor cursor = null;
        String sql =
                "SELECT DRI.IndividualId AS DRIID, " +
                        "DRI.DutyID, " +
                        "D.StaffNumber, " +
                        "DRI.UserRoleID, " +
                        "RT.Prefix, " +
                        "RT.TypeName, " +
                        "PlanStartTime, " +
                        "PlanEndTime " +
                        "FROM " + "[DutyRoster] D " +
                        "LEFT OUTER JOIN [RoleType] RT ON D.UserRoleID = RT.RoleTypeID " +
                        "INNER JOIN [DutyRosterIndividual] DRI ON D.DutyID = DRI.DutyID ";

        // The SQL below hard-codes its own window bounds.
        int scheduleListThresholdHours = Consts.SCHEDULE_LIST_THRESHOLD_HOURS;

        //Get all schedules for the given person
        sql = sql +
                "WHERE D.EventID=? AND D.LocationID=? AND DRI.PersonID = ? AND " +
                "(PlanEndTime >= datetime(CURRENT_TIMESTAMP, 'localtime', '-15 minute') AND PlanStartTime <= datetime(CURRENT_TIMESTAMP, 'localtime', '6 hour')) " +
                "ORDER BY PlanStartTime";

        String[] whereArgs = new String[]{String.valueOf(eventId), String.valueOf(locationId), String.valueOf(personId)};


        try {

            // The parameters bind in order: event, location, then person.
            cursor = getDatabaseHelper().getRawQuery(sql, whereArgs);
            if (cursor.moveToFirst()) {
                do {
                    int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                    long driId = SQLiteHelper.getLong(cursor, "DRIID", 0L);
                    int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                    int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                    String roleTypeName = SQLiteHelper.getString(cursor, "TypeName", "");
                    String roleTypePrefix = SQLiteHelper.getString(cursor, "Prefix", "");
                    String shiftStartTime = SQLiteHelper.getString(cursor, "PlanStartTime", "");
                    String shiftEndTime = SQLiteHelper.getString(cursor, "PlanEndTime", "");

                    DutyRosterInfo roster = new DutyRosterInfo();
                    try {
                        roster.setDutyId(dutyId);
                        roster.setIndividualId(driId);
                        roster.setRoleTypeID(roleTypeID);
                        roster.setRoleType(roleTypeName);
                        roster.setRoleTypePrefix(roleTypePrefix);
                        roster.setLocationId(locationId);
                        roster.setEventId(eventId);
                        roster.setStaffNumber(staffNumber);
                        roster.setShiftStartTime(TimeHelper.getTimeStamp(shiftStartTime));
                        roster.setShiftEndTime(TimeHelper.getTimeStamp(shiftEndTime));
                    } catch (Exception ex) {
                        logger.error("Error fetching details of Duty ID = " + roster.getDutyId() + " Error: " + ex.getMessage());
                        // In a do-while, continue jumps to the moveToNext() condition. The bad row
                        // is skipped and the loop carries on with the next one instead of
                        // stopping.
                        continue;
                    }
                    scheduleList.add(roster);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure reading the cursor ends the loop, and the rows collected so far are
            // still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return scheduleList;
    }

    /**
     * This passes 0 for companyId and shares the person-based query.
     */
    public List<DutyRosterInfo> getPossibleSchedules(long personId, int eventId, int locationId) {
        return getPossibleSchedules(personId, eventId, locationId, 0);

    }

    /**
     * Get possible schedules for a given role.
     * The function searches all rosters in the given Event & Location that match the role.
     *
     * @param roleId     Role ID of the person.
     * @param eventId    Current Event ID.
     * @param locationId Current Location ID.
     * @return A List of matching entries (sorted by StartTime, EndTime).
     */
    public List<DutyRosterInfo> getPossibleSchedules(int roleId, int eventId, int locationId) {
        List<DutyRosterInfo> scheduleList = new ArrayList<>();
        String sql =
                "SELECT DutyID," +
                        "EventID," +
                        "LocationID, " +
                        "UserRoleID, " +
                        "[StaffNumber]," +
                        "[StartTime]," +
                        "[EndTime], " +
                        "RT.Prefix AS RoleTypePrefix, " +
                        "RT.TypeName AS RoleTypeName " +
                        "FROM [DutyRoster] D " +
                        "INNER JOIN [RoleType] RT ON D.UserRoleID = RT.RoleTypeID " +
                        "WHERE EventID = ? AND LocationID = ? AND UserRoleID = ? " +
                        "ORDER BY StartTime, EndTime";

        String[] whereArgs = new String[]{String.valueOf(eventId), String.valueOf(locationId), String.valueOf(roleId)};
        // The parameters bind as event, location, then role, matching the placeholder order in the
        // WHERE clause.
        Cursor cursor = getDatabaseHelper().getRawQuery(sql, whereArgs);
        if (cursor.moveToFirst()) {
            do {
                int dutyId = SQLiteHelper.getInt(cursor, "DutyID", 0);
                int staffNumber = SQLiteHelper.getInt(cursor, "StaffNumber", 0);
                int roleTypeID = SQLiteHelper.getInt(cursor, "UserRoleID", 0);
                String roleTypeName = SQLiteHelper.getString(cursor, "RoleTypeName", "");
                String roleTypePrefix = SQLiteHelper.getString(cursor, "Prefix", "");
                String shiftStartTime = SQLiteHelper.getString(cursor, "StartTime", "");
                String shiftEndTime = SQLiteHelper.getString(cursor, "EndTime", "");

                DutyRosterInfo roster = new DutyRosterInfo();
                try {
                    roster.setDutyId(dutyId);
                    roster.setRoleTypeID(roleTypeID);
                    roster.setRoleType(roleTypeName);
                    roster.setRoleTypePrefix(roleTypePrefix);
                    roster.setStaffNumber(staffNumber);
                    roster.setLocationId(locationId);
                    roster.setEventId(eventId);
                    roster.setShiftStartTime(TimeHelper.getTimeStamp(shiftStartTime));
                    roster.setShiftEndTime(TimeHelper.getTimeStamp(shiftEndTime));
                } catch (Exception e) {
                    logger.error("Error fetching details of Duty ID = " + roster.getDutyId() + " Error: " + e.getMessage());
                    // As above, continue still advances the cursor, so one unparsable row does not
                    // end the list.
                    continue; //Skip this entry
                }
                scheduleList.add(roster);
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched duties for RoleId = " + roleId + " at LocationId = " + locationId);

        cursor.close();
        return scheduleList;
    }
}
