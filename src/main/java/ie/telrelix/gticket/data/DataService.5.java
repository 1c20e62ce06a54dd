package ie.telrelix.gticket.data;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.PersonInfo;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    public List<PersonInfo> getCurrentStaffListByEventId(int eventId) {
        List<PersonInfo> rtnData = new ArrayList<PersonInfo>();
        String SQL = "";
        Cursor cursor = null;
        // People come from the subquery: anyone with at least one DutyRosterIndividual row for
        // this event, each listed once. The LEFT JOINs keep people with no PersonCurrentStatus
        // row, and their StatusID falls to 9.
        SQL = "SELECT p.PersonID," +
                "p.FirstName," +
                "p.LastName, " +
                "CASE WHEN dri.IndividualID = pcs.IndividualID AND dri.EventID = " + eventId + " THEN dri.UserStatusID ELSE 9 END AS StatusID " +
                " FROM Person p " +
                "LEFT JOIN PersonCurrentStatus pcs ON p.PersonID = pcs.PersonID " +
                " LEFT JOIN DutyRosterIndividual dri ON dri.IndividualID = pcs.IndividualID " +
                " WHERE p.PersonID IN " +
                "  ( SELECT DISTINCT dri.PersonID FROM Person p INNER JOIN DutyRosterIndividual dri ON p.PersonID = dri.PersonID " +
                "  WHERE dri.EventID = " + eventId + " ) ORDER BY p.FirstName COLLATE NOCASE,p.LastName COLLATE NOCASE ";

        try {
            cursor = getDatabaseHelper().getRawQuery(SQL, null);
            if (cursor.moveToFirst()) {
                do {
                    long personID = SQLiteHelper.getLong(cursor, "PersonID", -1);
                    String firstName = SQLiteHelper.getString(cursor, "FirstName", "");
                    String lastName = SQLiteHelper.getString(cursor, "LastName", "");
                    int currentStatusId = SQLiteHelper.getInt(cursor, "StatusID", -1);
                    PersonInfo person = new PersonInfo();
                    person.setPersonId(personID);
                    person.setFirstName(firstName);
                    person.setLastName(lastName);
                    person.setPersonStatusId(currentStatusId);
                    rtnData.add(person);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure is only printed, so the caller gets whatever rows were read before it,
            // possibly an empty list and never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rtnData;
    }

    /**
     * The window is half-open: a roster counts only if it starts at or after dayStart and ends
     * strictly before dayEnd. The times are compared as stored text, so the arguments must use the
     * same format as the columns.
     */
    public int countDutyRosters(int eventId, int locationId, String dayStart, String dayEnd) {
        String selection =
                "EventID" + " = ? AND " +
                "LocationID" + " = ? AND " +
                "StartTime" + " >= ? AND " +
                "EndTime" + " < ?";

        String[] selectionArgs = {
                String.valueOf(eventId),
                String.valueOf(locationId),
                dayStart,
                dayEnd};

        return getDatabaseHelper().getCount("DutyRoster", selection, selectionArgs);
    }

    public List<DutyRosterIndividual> getDutyRosterIndividuals(int locationId, int eventId, String timeFrom, String timeTo) {
        List<DutyRosterIndividual> rosters = new ArrayList<DutyRosterIndividual>();
        // A NULL ActualEndTime keeps a row in range, so duties that have started and not yet ended
        // are included.
        String selection =
                "EventID" + " = ? AND " +
                        "LocationID" + " = ? AND "
                        + "(" + "ActualStartTime" + " >= ? AND "
                        + "(" + "ActualEndTime" + " IS NULL OR "
                        + "ActualEndTime" + " <= ?))";

        String[] selectionArgs = {
                String.valueOf(eventId),
                String.valueOf(locationId),
                timeFrom,
                timeTo};

        // This cursor is opened outside any try, so a query failure propagates to the caller.
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                int dutyID = SQLiteHelper.getInt(cursor, "DutyID", 0);
                DutyRosterIndividual dri = new DutyRosterIndividual();
                dri.setDutyID(dutyID);
                rosters.add(dri);
            } while (cursor.moveToNext());
            // The log line is written only when at least one row matched.
            logger.debug("Fetched data from DutyRosterIndividual for Location ID=" + locationId + " from " + timeFrom + " to " + timeTo);
        }
        cursor.close();
        return rosters;
    }

    /**
     * Only the first row the filter returns is read. The caller owns the meaning and order of
     * selection and selectionArgs. Returns null on no match or on any error.
     */
    public DutyRosterIndividual getDutyRosterIndividual(String selection, String[] selectionArgs) {
        logger.debug("get DRI from DB");
        Cursor cursor = null;
        DutyRosterIndividual dri = null;
        try {
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                long individualID = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                dri = buildDutyRosterIndividual(cursor, individualID);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch(Exception e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dri;
    }

    /**
     * Matches one person on one duty. Returns null when there is no row or a time fails to parse.
     */
    public DutyRosterIndividual getDutyRosterIndividual(int dutyId, long personId) {
        String selection = "DutyID" + " = ? AND " +
                "PersonID" + " = ?";
        String[] selectionArgs = {
                String.valueOf(dutyId),
                String.valueOf(personId)
        };
        DutyRosterIndividual individual = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                // This empty object is replaced by the builder's result, which can itself be null.
                individual = new DutyRosterIndividual();
                long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                individual = buildDutyRosterIndividual(cursor, individualId);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return individual;
    }

    /**
     * Returns null when individualID is -1, the default used when the IndividualID column was
     * missing or unreadable. Callers that loop over rows can therefore add null entries.
     */
    private DutyRosterIndividual buildDutyRosterIndividual(Cursor cursor, long individualID) throws ParseException{
        DutyRosterIndividual dri = null;
        if (individualID != -1) {
            dri = new DutyRosterIndividual();
            try {
                long personID = SQLiteHelper.getLong(cursor, "PersonID", -1);
                String planStartTime = SQLiteHelper.getString(cursor, "PlanStartTime", "");
                String planEndTime = SQLiteHelper.getString(cursor, "PlanEndTime", "");
                int locationID = SQLiteHelper.getInt(cursor, "LocationID", -1);
                int eventID = SQLiteHelper.getInt(cursor, "EventID", -1);
                String actualStartTime = SQLiteHelper.getString(cursor, "ActualStartTime", "");
                String actualEndTime = SQLiteHelper.getString(cursor, "ActualEndTime", "");
                boolean isOnBreak = SQLiteHelper.getBoolean(cursor, "OnBreak", false);
                int userRoleID = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
                int userStatusID = SQLiteHelper.getInt(cursor, "UserStatusID", -1);
                long version = SQLiteHelper.getLong(cursor, "Version", -1);
                int dutyID = SQLiteHelper.getInt(cursor, "DutyID", -1);
                String dateModified = SQLiteHelper.getString(cursor, "DateModified", "");
                dri.setIndividualId(individualID);
                dri.setDutyID(dutyID);
                dri.setPersonID(personID);
                dri.setLocationId(locationID);
                dri.setEventId(eventID);
                dri.setRoleTypeId(userRoleID);
                dri.setUserStatusId(userStatusID);
                dri.setIsOnBreak(isOnBreak);
                dri.setVersion(version);
                // Plan times are always parsed. A ParseException here is rethrown to the caller,
                // so the caller's catch decides whether the row is dropped.
                dri.setPlanStartTime(TimeHelper.getTimeStamp(planStartTime));
                dri.setPlanEndTime(TimeHelper.getTimeStamp(planEndTime));
                // Actual start, actual end and modified times are set only when the column is
                // non-empty. For an open duty, ActualEndTime stays unset.
                if (!TextUtils.isEmpty(actualStartTime)) {
                    dri.setActualStartTime(TimeHelper.getTimeStamp(actualStartTime));
                }
                if (!TextUtils.isEmpty(actualEndTime)) {
                    dri.setActualEndTime(TimeHelper.getTimeStamp(actualEndTime));
                }
                if (!TextUtils.isEmpty(dateModified)) {
                    dri.setDateModified(TimeHelper.getTimeStamp(dateModified));
                }
            } catch (ParseException pe) {
                throw pe;
            }
        }
        return dri;
    }

    /**
     * Reads the main table first, then lets the upload table override the result (see below).
     */
    public DutyRosterIndividual getDutyRosterIndividual(long individualID) {
        //first see if it can be fetched normally with current data
        Cursor cursor = null;
        DutyRosterIndividual dri = null;
        String selection = "IndividualID" + " = ?";
        String[] selectionArgs = {
                String.valueOf(individualID)
        };
        try {
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                dri = buildDutyRosterIndividual(cursor, individualID);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        //Also check the upload table; a match there takes precedence.
        if (dri != null) {
            selection = "IndividualID" + " = ? AND " +
                    "Version" + " = ?";
            selectionArgs = new String[]{
                    String.valueOf(individualID),
                    String.valueOf(dri.getVersion())
            };
        }
        try {
            // This reassigns cursor after the first one was closed in the finally above, so the
            // check below also tests isClosed before closing.
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividualForUpload", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                dri = buildDutyRosterIndividual(cursor, individualID);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return dri;
    }

    /**
     * getSingle receives orderBy, so the caller decides which row counts as first.
     */
    public DutyRosterIndividual getDutyRosterIndividualGeneric(String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        DutyRosterIndividual dri = null;
        try {
            cursor = getDatabaseHelper().getSingle("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs, orderBy);
            if (cursor.moveToFirst()) {
                long individualID = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                dri = buildDutyRosterIndividual(cursor, individualID);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dri;
    }

    /**
     * Returns null, not an empty list, when nothing matches or the query fails. Rows with no
     * IndividualID add null elements.
     */
    public List<DutyRosterIndividual> getDutyRosterIndividualListGeneric(String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        List<DutyRosterIndividual> dutyRosters = null;
        try {
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if(cursor.moveToFirst()) {
                do {
                    long individualID = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                    DutyRosterIndividual dri = buildDutyRosterIndividual(cursor, individualID);
                    if(dutyRosters == null) {
                        dutyRosters = new ArrayList<DutyRosterIndividual>();
                    }
                    dutyRosters.add(dri);
                } while(cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dutyRosters;
    }

    /**
     * Only roster rows with no duty and no location assigned match. The plan window is inclusive
     * at both ends.
     */
    public DutyRosterIndividual getUnassignedDutyRosterIndividual(int eventID, long personID, String planStartTime, String planEndTime) {
        DutyRosterIndividual driResult = null;
        String selection = "DutyID" + " IS NULL AND " +
                "LocationID" + " IS NULL AND " +
                "EventID" + " = ? AND " +
                "PersonID" + " = ? AND " +
                "(" + "PlanStartTime" + " >= ? AND " +
                "PlanEndTime" + " <= ?)";

        String[] selectionArgs = {
                String.valueOf(eventID),
                String.valueOf(personID),
                planStartTime,
                planEndTime
        };
        // Only the first matching row is read, and no ordering is given.
        Cursor cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
        if (cursor.moveToFirst()) {
            driResult = new DutyRosterIndividual();
            // Only the first matching row is used.
            long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
            int dutyId = SQLiteHelper.getInt(cursor, "DutyID", -1);
            int userRoleId = SQLiteHelper.getInt(cursor, "UserRoleID", -1);
            int userStatusId = SQLiteHelper.getInt(cursor, "UserStatusID", -1);
            boolean isOnBreak = SQLiteHelper.getBoolean(cursor, "OnBreak", false);
            long driVersion = SQLiteHelper.getLong(cursor, "Version", -1);
            String actualStartTime = SQLiteHelper.getString(cursor, "DateModified", "");
            driResult.setIndividualId(individualId);
            driResult.setDutyID(dutyId);
            // PersonID and EventID come from the arguments, not the row. Both are equal to the
            // row's values, because the filter required it.
            driResult.setPersonID(personID);
            driResult.setEventId(eventID);
            driResult.setRoleTypeId(userRoleId);
            driResult.setUserStatusId(userStatusId);
            driResult.setIsOnBreak(isOnBreak);
            driResult.setVersion(driVersion);
            try {
                // Plan times are parsed from the arguments, not from the row's columns.
                driResult.setPlanStartTime(TimeHelper.getTimeStamp(planStartTime));
                driResult.setPlanEndTime(TimeHelper.getTimeStamp(planEndTime));
                if (!TextUtils.isEmpty(actualStartTime)) {
                    driResult.setActualEndTime(TimeHelper.getTimeStamp(actualStartTime));
                }
            } catch (ParseException e) {
                e.printStackTrace();
                logger.error(e.getMessage());
            }
        }
        cursor.close();
        return driResult;
    }

    /**
     * The day is fixed by SQLite's date('now','localtime'): it runs from local midnight today up
     * to, but not including, local midnight tomorrow. For example, on a given day it matches
     * PlanStartTime from "YYYY-MM-DD" of that day up to that of the next day. This depends on the
     * stored text sorting like ISO dates.
     */
    public DutyRosterIndividual getUnassignedDutyRosterIndividual(int eventID, long personID, String dateTocheck) {
        String selection = "DutyID" + " IS NULL AND " +
                "LocationID" + " IS NULL AND " +
                "EventID" + " = ? AND " +
                "PersonID" + " = ? AND " +
                "PlanStartTime" + " >= date('now','localtime') AND " +
                "PlanStartTime" + " < date('now','localtime','1 day')";

        String[] selectionArgs = {
                String.valueOf(eventID),
                String.valueOf(personID)
        };
        DutyRosterIndividual driResult = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                driResult = new DutyRosterIndividual();
                // Only the first matching row is used.
                long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                driResult = buildDutyRosterIndividual(cursor, individualId);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return driResult;
    }

    /**
     * Only duties still open (no ActualEndTime) whose actual start lies in the inclusive range
     * match, at any location.
     */
    public DutyRosterIndividual getDutyRosterIndividualAnyLocation(int eventID, long personID, String selectedDateStart, String selectedDateEnd) {
        String selection = "EventID" + " = ? AND " +
                "PersonID" + " = ? AND " +
                "((" + "ActualStartTime" + " >= ? AND " +
                "ActualStartTime" + " <= ?) AND " +
                "ActualEndTime" + " IS NULL)";
        String[] selectionArgs = {
                String.valueOf(eventID),
                String.valueOf(personID),
                selectedDateStart,
                selectedDateEnd
        };
        DutyRosterIndividual dri = null;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("DutyRosterIndividual", DataContract.dutyRosterIndividualProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                dri = new DutyRosterIndividual();
                // Only the first matching row is used.
                long individualId = SQLiteHelper.getLong(cursor, "IndividualID", -1);
                dri = buildDutyRosterIndividual(cursor, individualId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This is logged whether or not a row was found.
        logger.debug("Fetched data from Duty Roster Individual Person ID " + personID + ", any locations,  from " + selectedDateStart + " to " + selectedDateEnd);
        cursor.close();
        return dri;
    }

}
