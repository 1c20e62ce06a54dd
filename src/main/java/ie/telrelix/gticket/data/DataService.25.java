package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.TimeUtils;
import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.VehicleTag;
import ie.telrelix.gticket.models.VehicleTagForUpload;
import ie.telrelix.gticket.models.WristBandFound;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleScheduleInfo;
import ie.telrelix.models.enums.VehicleStatusType;
import ie.telrelix.models.lists.DuoListViewItem;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);

    /**
     * Returns null, not an empty list, when nothing matches or the query throws, so callers must
     * check for null. plateOrPermitNumberFirst is put into the SQL as a column name and must be
     * PlateNumber or PermitNumber.
     */
    public List<DuoListViewItem> getScheduledVehicles(int eventId, Integer locationId, String plateOrPermitNumberFirst) {

        // DISTINCT is needed because the LEFT JOIN to PermitTypeToLocation can repeat a schedule
        // row once per linked location.
        String sqlSelect = "SELECT DISTINCT(v.VehicleID), v.PlateNumber, p.PermitNumber, ps.StatusTypeID, p.PermitID FROM PermitSchedule ps" +
                " INNER JOIN PermitPlan pp on ps.PlanID = pp.PlanID" +
                " LEFT JOIN PermitTypeToLocation PTL on PTL.PermitTypeID = pp.PermitTypeID" +
                " LEFT JOIN Permit p on p.PermitID = ps.PermitId" +
                " LEFT JOIN Vehicle v on v.VehicleID = ps.VehicleID ";

        // Each branch builds its own WHERE clause and argument array, so the number of arguments
        // always matches the number of ? placeholders.
        String[] values = null;

        if (locationId == null) {
            sqlSelect += "WHERE pp.EventID = ?";
            values = new String[]{String.valueOf(eventId)};

        } else {
            // A vehicle matches the location through either the plan's own location or a location
            // linked to the plan's permit type. That is why locationId is bound twice.
            sqlSelect += "WHERE pp.EventID = ? AND (pp.LocationId = ? OR PTL.LocationId = ?)";
            values = new String[]{String.valueOf(eventId), String.valueOf(locationId), String.valueOf(locationId)};
        }

        // The given column name is used directly as the sort column
        sqlSelect += " ORDER BY IFNULL(" + plateOrPermitNumberFirst + ",1) DESC," + plateOrPermitNumberFirst + " ASC ";

        Cursor cursor = null;
        List<DuoListViewItem> scheduledVehicles = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, values);

            if (cursor.moveToFirst()) {

                scheduledVehicles = new ArrayList<>();

                // Items show the plate number first when ordered by plate number
                do {
                    long vehicleId = SQLiteHelper.getLong(cursor, "VehicleID", -1);
                    long permitId = SQLiteHelper.getLong(cursor, "PermitID", -1);
                    String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                    String permitNumber = SQLiteHelper.getString(cursor, "PermitNumber", "");
                    // A row without a status falls back to UNKNOWN, which still maps to a colour
                    // below.
                    int vehicleStatus = SQLiteHelper.getInt(cursor, "StatusTypeID", VehicleStatusType.UNKNOWN.getValue());
                    // The comparison ignores case, so "platenumber" also makes the item show the
                    // plate number first.
                    boolean isOrderByPlateNumber = plateOrPermitNumberFirst.equalsIgnoreCase("PlateNumber");

                    DuoListViewItem duoListViewItem = new DuoListViewItem(
                            vehicleId,
                            plateNumber,
                            permitNumber,
                            permitId,
                            plateOrPermitNumberFirst,
                            isOrderByPlateNumber);

                    duoListViewItem.setStatusTypeId(vehicleStatus);

                    int color = ColourHelper.hexStringToColour(VehicleStatusType.getStatusColor(vehicleStatus));
                    duoListViewItem.setStatusColor(color);

                    scheduledVehicles.add(duoListViewItem);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());

        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return scheduledVehicles;
    }

    /**
     * Returns null for a scheduleId of zero or below without querying, and also when no row is
     * found or the query fails.
     */
    public static VehicleScheduleInfo getVehicleSchedule(long scheduleId) {
        VehicleScheduleInfo vehicleScheduleInfo = null;

        if(scheduleId > 0) {
            String sqlSelect =
                    "SELECT [ScheduleID],[VehicleID],[PlanID],[LocationID],[EventID],[PlanStartTime],[PlanEndTime]," +
                            "[ActualStartTime],[ActualEndTime],[StatusTypeID],[DateModified],[Version] " +
                            "FROM [VehicleSchedule] WHERE ScheduleID = ? ";

            Cursor cursor = null;
            try {
                GApplication.getDataSource();
                cursor = getDatabaseHelper().getRawQuery(sqlSelect, new String[]{String.valueOf(scheduleId)});

                if (cursor.moveToFirst()) {
                    vehicleScheduleInfo = buildVehicleScheduleInfo(cursor);
                    vehicleScheduleInfo.setCurrentPlan(null);
                }
            } catch (Exception ex) {
                logger.error("Error Loading Vehicle Schedule : " + ex.getMessage());
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        return vehicleScheduleInfo;
    }

    /**
     * A locationId of 0 means the query is not filtered by location.
     */
    public VehicleScheduleInfo getVehicleScheduleByVehicle(long vehicleId, int eventId) {
        return getVehicleScheduleByVehicle(vehicleId, eventId, 0);
    }

    /**
     * Any locationId of 0 or below skips the location filter. Without it the query has no ORDER
     * BY, so the row used is just the first one returned for the vehicle and event.
     */
    public VehicleScheduleInfo getVehicleScheduleByVehicle(long vehicleId, int eventId, int locationId) {

        String sqlSelect = "SELECT [ScheduleID],[PermitID],[VehicleID],[PlanID],[LocationID],[EventID],[PlanStartTime],[PlanEndTime]," +
                "[ActualStartTime],[ActualEndTime],[StatusTypeID],[DateModified],[Version] " +
                "FROM [VehicleSchedule] WHERE VehicleID  = ? AND EventID = ? ";

        String[] values = new String[] {String.valueOf(vehicleId), String.valueOf(eventId)};

        // With a location, take only the most recently modified schedule
        if (locationId > 0) {
            sqlSelect += "AND LocationID = ? ORDER BY DateModified DESC LIMIT 1";
            values = new String[] {String.valueOf(vehicleId), String.valueOf(eventId), String.valueOf(locationId)};
        }

        Cursor cursor = null;
        VehicleScheduleInfo vehicleScheduleInfo = null;

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, values);

            if (cursor.moveToFirst()) {
                vehicleScheduleInfo = buildVehicleScheduleInfo(cursor);
                vehicleScheduleInfo.setCurrentPlan(null);
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle Schedule : " + ex.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return vehicleScheduleInfo;
    }

    /**
     * The cursor must already be on a row. Numeric columns default to -1 when absent or null,
     * Version defaults to 0, and the four time columns default to null.
     */
    private static VehicleScheduleInfo buildVehicleScheduleInfo(Cursor cursor) {
        VehicleScheduleInfo vehicleSchedule = new VehicleScheduleInfo(false);

        long scheduleID = SQLiteHelper.getLong(cursor, "ScheduleID", -1);
        long vehicleID = SQLiteHelper.getLong(cursor, "VehicleID", -1);
        int statusTypeID= SQLiteHelper.getInt(cursor, "StatusTypeID", -1);
        long permitID= SQLiteHelper.getLong(cursor, "PermitID", -1);
        int planID = SQLiteHelper.getInt(cursor, "PlanID", -1);
        int eventID = SQLiteHelper.getInt(cursor, "EventID", -1);
        int locationId = SQLiteHelper.getInt(cursor, "LocationID", -1);

        Timestamp planStartTime = SQLiteHelper.getTimestamp(cursor, "PlanStartTime", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp planEndTime = SQLiteHelper.getTimestamp(cursor, "PlanEndTime", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp actualStartTime = SQLiteHelper.getTimestamp(cursor, "ActualStartTime", SQLiteHelper.DateTimeDefault.NULL);
        Timestamp actualEndTime = SQLiteHelper.getTimestamp(cursor, "ActualEndTime", SQLiteHelper.DateTimeDefault.NULL);
        SQLiteHelper.getTimestamp(cursor, "DateModified", SQLiteHelper.DateTimeDefault.NOW);

        long version = SQLiteHelper.getLong(cursor, "Version", 0);

        vehicleSchedule.setScheduleID(scheduleID);
        vehicleSchedule.setVehicleID(vehicleID);
        vehicleSchedule.setEventID(eventID);
        vehicleSchedule.setLocationID(locationId);

        vehicleSchedule.setStatusTypeID(statusTypeID);
        vehicleSchedule.setPermitID(permitID);
        vehicleSchedule.setPlanID(planID);
        vehicleSchedule.setPlanStartTime(planStartTime);
        vehicleSchedule.setPlanEndTime(planEndTime);
        vehicleSchedule.setActualStartTime(actualStartTime);
        vehicleSchedule.setActualEndTime(actualEndTime);
        vehicleSchedule.setVersion(version);


        // The current plan is always left null here. Callers that need it must set it themselves.
        vehicleSchedule.setCurrentPlan(null);

        return vehicleSchedule;
    }

    /*******
     *
     * Vehicle Tag
     *
     *******/
    public VehicleTag getVehicleTag(String tagNumber, int tagTypeId) {
        Cursor cursor = null;
        VehicleTag vehicleTag = null;

        String selectionClause =  "UPPER(TagText) = ? AND TagTypeID = ?";
        String[] selectionArgs = {tagNumber.toUpperCase(), String.valueOf(tagTypeId)};

        try {
            cursor = getDatabaseHelper().getFiltered("VehicleTag", DataContract.vehicleTagsProjection,
                    selectionClause, selectionArgs);

            // Extract vehicle tag
            if(cursor.moveToFirst()){

                long vehicleId = SQLiteHelper.getLong(cursor, "TargetID", -1);
                int tagStatusId = SQLiteHelper.getInt(cursor, "TagStatusID", -1);
                int tagId = SQLiteHelper.getInt(cursor, "TagID", -1);
                String plateNumber = SQLiteHelper.getString(cursor, "PlateNumber", "");
                boolean isPrimary = SQLiteHelper.getBoolean(cursor, "IsPrimary", false);

                vehicleTag = new VehicleTag();
                vehicleTag.setTagNumber(tagNumber);
                vehicleTag.setVehicleId(vehicleId);
                vehicleTag.setTagId(tagId);
                vehicleTag.setPlateNumber(plateNumber);
                vehicleTag.setIsPrimary(isPrimary);

                // An unknown TagStatusID is only printed. The tag is still returned, with its
                // status left unset.
                try {
                    vehicleTag.setTagStatus(TagStatus.fromInt(tagStatusId));
                } catch(Exception ex) {
                    ex.printStackTrace();
                }

                vehicleTag.setTagTypeId(tagTypeId);
                vehicleTag.setIsPrimary(isPrimary);
                vehicleTag.setTagId(tagId);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return vehicleTag;
    }

    /**
     * Matches regardless of case, because both the column and the argument are uppercased.
     */
    public boolean checkVehicleTagExists(String tagNumber) {
        String selectionClause =  "UPPER(tagNumber) = ?";
        String[] selectionArgs = {tagNumber.toUpperCase()};

        // Check if vehicle tag exists in the downloaded vehicle tags
        int itemsFound = getDatabaseHelper().getCount("VehicleTag", selectionClause, selectionArgs);
        return itemsFound > 0;
    }

    public boolean checkVehicleTagUploadExists(String tagNumber) {

        String selectionClause =  "UPPER(TagText) = ?";
        String[] selectionArgs = {tagNumber.toUpperCase()};

        int itemsFound = getDatabaseHelper().getCount("VehicleTagForUpload", selectionClause, selectionArgs);

        return itemsFound > 0;
    }

    /**
     * True if the tag is in either the downloaded tags or the tags queued for upload. Both tables
     * are always queried.
     */
    public boolean checkVehicleTagExistsDownoadOrUpload(String tagNumber) {
        boolean existsInLocationFile = checkVehicleTagExists(tagNumber);
        boolean existsInUploadFile = checkVehicleTagUploadExists(tagNumber);

        return existsInLocationFile || existsInUploadFile;
    }

    /**
     * Returns false if building the values or the insert throws. TargetTypeID is always VEHICLE.
     */
    public boolean insertVehicleTagForUpload(VehicleTagForUpload vehicleTagForUpload) {
        boolean isInserted = false;
        ContentValues values = new ContentValues();
        try {
            values.put("TagText", vehicleTagForUpload.getTagText());
            values.put("TagTypeID", vehicleTagForUpload.getTagTypeId());
            values.put("TagStatusID", vehicleTagForUpload.getTagStatusId());
            values.put("TargetID", vehicleTagForUpload.getVehicleId());
            values.put("TargetTypeID", SecurityTargetType.VEHICLE.getValue());

            // One captured value is used for both DateModified and Timestamp, so the two always
            // match on a new row.
            String currentDateTime = TimeUtils.getCurrentDateTimeStringUtc();
            values.put("IsPrimary", vehicleTagForUpload.isPrimary());
            // ChangeState is written as SQL NULL on purpose rather than being left out of the
            // values.
            values.putNull("ChangeState");
            values.put("DateModified", currentDateTime);
            values.put("Timestamp", currentDateTime);

            isInserted = insertNew("VehicleTagForUpload", DataContract.vehicleTagForUploadProjection, values);

        } catch (Exception ex) {
            logger.error("DataService: Error inserting/updating record in VehicleTagForUpload table. " + ex.getMessage());
        }
        return isInserted;
    }

    public boolean updateVehicleTagUpload(VehicleTagForUpload vehicleTagForUpload) {

        ContentValues values;

        Date now = new Date();
        TimeHelper.toString(now);

        values = new ContentValues();
        values.put("Timestamp", TimeHelper.getUtcTimeStampString());
        values.put("DateModified", TimeHelper.getUtcTimeStampString());

        return true;
    }

    /*******
     * WristBand
     *******/
    public String getWristNumber(long personId) {
        String buf = "";
        String sqlSelect = "SELECT LastName FROM Person WHERE PersonId =" + personId;
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, null);

            if (cursor.moveToNext()) {
                buf = cursor.getString(cursor.getColumnIndex("LastName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return buf;
        } finally {
            cursor.close();
        }
        return buf;
    }

    /**
     * The wristband number is matched as a substring of LastName because of the % on each side. A
     * companyId of 0 drops the company filter, and any other value keeps only persons employed by
     * that company. The first matching row wins.
     */
    public String getWristBandId(String wristbandId, int companyId) {

        String buf = "";
        String sqlSelect = "SELECT LastName FROM Person WHERE LastName LIKE ? AND ("+companyId+"=0 OR PersonID IN(SELECT PersonID from Employee WHERE CompanyID="+ companyId +" ))";
        // Wildcards inside wristbandId are not escaped, so a % or _ it contains also acts as a
        // wildcard.
        String[] values = new String[] { "%"+wristbandId+"%" };
        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, values);

            if (cursor.moveToNext()) {
                buf = cursor.getString(cursor.getColumnIndex("LastName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return buf;
        } finally {
            cursor.close();
        }
        return buf;
    }


    /**
     * Counts distinct persons with the same substring and company rules as getWristBandId. Returns
     * 0 when nothing matches or on error.
     */
    public int countWristBandById(String WristBandNumber, int companyId) {

        int wristBandCount = 0;
        Cursor cursor = null;

        String sqlSelect = "SELECT COUNT(DISTINCT PersonID) AS TotalCount FROM Person WHERE LastName LIKE ? AND ("+companyId+"=0 OR PersonID IN(SELECT PersonID from Employee WHERE CompanyID="+ companyId +" )) ";

        String[] values = new String[] {"%"+WristBandNumber+"%" };

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, values);
            if (cursor.moveToFirst()) {
                wristBandCount = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting wristband: " + ex.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return wristBandCount;
    }

    /**
     * Unlike countWristBandById, this needs an exact, whole LastName match and has no company
     * filter.
     */
    public int countWristBandById2(String WristBandNumber) {
        int wristBandCount = 0;
        Cursor cursor = null;

        String sqlSelect = "SELECT COUNT(DISTINCT PersonID) AS TotalCount FROM Person WHERE LastName = ? ";

        String[] values = new String[] {WristBandNumber };

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, values);
            if (cursor.moveToFirst()) {
                wristBandCount = SQLiteHelper.getInt(cursor, "TotalCount", 0);
            }
        } catch (Exception ex) {
            logger.error("Error counting wristband: " + ex.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return wristBandCount;
    }

    /**
     * Returns null rather than an empty list when nothing matches or on error. Results come in
     * descending LastName order, with the same substring and company rules as getWristBandId.
     */
    public List<WristBandFound> getWristBandList(String wristBandSearchBy, int companyId) {
        List<WristBandFound> wristBandFoundList = null;
        Cursor cursor = null;

        String sqlSelect = "SELECT DISTINCT PersonID, LastName FROM Person ";

        sqlSelect += " WHERE LastName LIKE ? AND ("+companyId+"=0 OR PersonID IN(SELECT PersonID from Employee WHERE CompanyID="+ companyId +" )) ORDER BY LastName DESC ";

        String[] values = new String[] { "%"+wristBandSearchBy+"%" };

        try {
            cursor = getDatabaseHelper().getRawQuery(sqlSelect, values);

            if (cursor.moveToFirst()) {

                wristBandFoundList = new ArrayList<>();

                do {
                    long PersonID = SQLiteHelper.getLong(cursor, "PersonID", -1);

                    String LastName = SQLiteHelper.getString(cursor, "LastName", "");

                    WristBandFound wristBandFound = new WristBandFound(PersonID, LastName);

                    wristBandFoundList.add(wristBandFound);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            logger.error("Error Loading Vehicle ID : " + ex.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return wristBandFoundList;
    }
}
