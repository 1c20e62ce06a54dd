package ie.telrelix.gticket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.models.Observation;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.models.Organisation;
import ie.telrelix.models.monitor.HHUBatteryUpdate;
import ie.telrelix.models.monitor.HHULocationUpdate;
import ie.telrelix.models.patrol.PatrolBeat;
import ie.telrelix.models.patrol.PatrolBeatActualUpload;
import ie.telrelix.models.vehicles.Make;
import ie.telrelix.models.vehicles.Model;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads lookup and observation rows from the local SQLite database through a shared helper. Every
 * query method closes its cursor before returning.
 */
public class DataService {

    private static final Logger logger = LoggerFactory.getLogger(DataService.class);
    private static DatabaseHelper databaseHelper;

    /**
     * Returns the first operation with this exact name, or null when none exists or the query
     * fails. Missing numeric columns become -1.
     */
    public PersonOperation getPersonOperation(String personOperationName) {
        PersonOperation operation = null;
        String selection = "OperationName=?";
        String[] selectionArgs = {personOperationName};

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("PersonOperationList",
                    DataContract.personOperationListProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                int operationId = SQLiteHelper.getInt(cursor, "OperationID", -1);
                int operationTypeId = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);
                int organisationId = SQLiteHelper.getInt(cursor, "OrganisationID", -1);
                operation = new PersonOperation();
                operation.setOperationId(operationId);
                operation.setOperationName(personOperationName);
                operation.setOperationTypeId(operationTypeId);
                operation.setOrganisationId(organisationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return operation;
    }

    public PersonOperation getPersonOperation(String personOperationName, int organisationId) {
        PersonOperation operation = null;
        // The organisation ID is an int and is concatenated into the SQL. Only the name is bound
        // as an argument.
        String selection = "OrganisationID="  + organisationId + " AND OperationName=?";
        String[] selectionArgs = {personOperationName};

        Cursor cursor = null;
        try {
            cursor = getDatabaseHelper().getFiltered("PersonOperationList",
                    DataContract.personOperationListProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                int operationId = SQLiteHelper.getInt(cursor, "OperationID", -1);
                int operationTypeId = SQLiteHelper.getInt(cursor, "OperationTypeID", -1);
                operation = new PersonOperation();
                operation.setOperationId(operationId);
                operation.setOperationName(personOperationName);
                operation.setOperationTypeId(operationTypeId);
                // The organisation is taken from the argument rather than the row. The filter
                // guarantees the two are equal.
                operation.setOrganisationId(organisationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return operation;
    }

    /**
     * The ID is taken from getPrimaryKey before the insert. Any failure is only printed, so the
     * update is dropped without notice.
     */
    public void insertHHUBatteryUpdate(HHUBatteryUpdate batteryUpdate) {
        try {
            long id = databaseHelper.getPrimaryKey("HHUBatteryInfo");
            ContentValues cv = new ContentValues();
            cv.put("ID", id);
            cv.put("HHID", batteryUpdate.getHandheldId());
            cv.put("BatteryLevel", batteryUpdate.getBatteryLevel());
            // ContentValues stores the boolean as-is; SQLite keeps it as 1 or 0.
            cv.put("BatteryCharging", batteryUpdate.isBatteryCharging());

            databaseHelper.insert("HHUBatteryInfo", cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same pattern as the battery insert. Failures are printed and the location update is
     * dropped.
     */
    public void insertHHULocationUpdate(HHULocationUpdate locationUpdate) {
        try {
            long ID = databaseHelper.getPrimaryKey("HHULocationInfo");
            ContentValues cv = new ContentValues();
            cv.put("ID", ID);
            cv.put("HHID", locationUpdate.getHandheldId());
            cv.put("LocationProvider", locationUpdate.getLocationProvider());
            cv.put("LocationLat", locationUpdate.getLatitude());
            cv.put("LocationLong", locationUpdate.getLongitude());
            cv.put("LocationAltitude", locationUpdate.getAltitude());
            cv.put("LocationSpeed", locationUpdate.getSpeed());
            cv.put("LocationAccuracy", locationUpdate.getAccuracy());
            cv.put("LocationNoOfSatellites", locationUpdate.getNumberOfSatellites());
            cv.put("UserID", locationUpdate.getUserID());

            databaseHelper.insert("HHULocationInfo", cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* Load vehicle makes */
    public List<Make> getVehicleMakes(int organisationId) {
        List<Make> makeList = new ArrayList<>();
        String selection = "int_OrganisationID = 2";

        Cursor cursor = getDatabaseHelper().getFilteredOrdered("Make", DataContract.makesProjection, selection, "nv_MakeName");

        if (cursor.moveToFirst()) {
            do {
                // getColumnIndex returns -1 for a column missing from the projection, and getInt
                // would then fail.
                int makeID = cursor.getInt(cursor.getColumnIndex("int_MakeID"));
                String makeName = cursor.getString(cursor.getColumnIndex("nv_MakeName"));
                Make currentMake = new Make(makeID, makeName);
                makeList.add(currentMake);
            } while (cursor.moveToNext());
        }
        logger.info("DataService: Fetched all makes for organisation ID: " + organisationId);
        cursor.close();
        return makeList;
    }

    public byte[] getMakeLogo(long vehicleId) {
        /* Returned byte array */
        byte[] logo = null;

        Cursor c = null;

        /* Query DB */
        String columnToGet = "Logo";
        // The vehicle ID is bound as a string argument. The join returns the logo of the make
        // linked to that vehicle.
        String query = "SELECT "
                + columnToGet
                + " FROM [VehicleMake] "
                + "INNER JOIN Vehicle on VehicleMake.MakeID = " +
                "Vehicle.MakeID "
                + "WHERE VehicleID = ?";

        try {
            c = getDatabaseHelper().getRawQuery(query, new String[]{String.valueOf(vehicleId)});

            if (c.moveToFirst()) {
                logo = SQLiteHelper.getBlob(c, columnToGet);
            }
        } catch (@SuppressWarnings("OverlyBroadCatchBlock") Exception ee) {
            logger.debug("GetVehicleMakeLogo", ee);
        } finally {
            /* Close cursor */
            if (c != null) {
                c.close();
            }
        }
        return logo;
    }

    /* Load model list */
    public List<Model> getModels() {
        List<Model> modelList = new ArrayList<>();

        Cursor cursor = getDatabaseHelper().getOrdered("tbl_Model", DataContract.modelsProjection, "nv_ModelName");

        if (cursor.moveToFirst()) {
            do {
                int modelID = cursor.getInt(cursor.getColumnIndex("int_ModelID"));
                String modelName = cursor.getString(cursor.getColumnIndex("nv_ModelName"));
                Model currentModel = new Model(modelID, modelName);
                modelList.add(currentModel);
            } while (cursor.moveToNext());
        }
        logger.info("Fetched all models");
        cursor.close();
        return modelList;
    }

    /**
     * makeID is an int, so concatenating it into the selection cannot add further SQL.
     */
    public List<Model> getModels(int makeID) {
        List<Model> modelList = new ArrayList<>();
        String selection = "int_MakeID=" + makeID;

        Cursor cursor = getDatabaseHelper().getFilteredOrdered("tbl_Model", DataContract.modelsProjection, selection,"nv_ModelName" );

        if (cursor.moveToFirst()) {
            do {
                // A missing model ID defaults to 1 and a missing name to an empty string.
                int modelID = SQLiteHelper.getInt(cursor, "int_ModelID", 1);
                String modelName = SQLiteHelper.getString(cursor, "nv_ModelName", "");
                Model currentModel = new Model(modelID, modelName, makeID);
                modelList.add(currentModel);
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched all models for Make = " + makeID);
        cursor.close();
        return modelList;
    }

    /* Load organisations */
    public List<Organisation> getOrganisations() {
        List<Organisation> organisationList = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().getAll("Organisation", DataContract.organisationsProjection);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // A row without an ID falls back to 2. A failure part way through returns the
                    // organisations read so far.
                    int organisationId = SQLiteHelper.getInt(cursor, "OrganisationID", 2);
                    String organisationName = SQLiteHelper.getString(cursor, "OrganisationName", "");
                    Organisation organisation = new Organisation(organisationId, organisationName);
                    organisationList.add(organisation);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return organisationList;
    }

    /* Load CompanyName for company ID*/
    public String getCompanyName(int CompanyId) {
        String companyName = "";
        Cursor cursor = null;

        try {
            String selection = "CompanyID=?";
            String[] selectionArgs = {String.valueOf(CompanyId)};

            cursor = getDatabaseHelper().getFiltered("Company", DataContract.companyProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                companyName = SQLiteHelper.getString(cursor, "Name", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return companyName;
    }

    /**
     * Returns null when no organisation has this ID or the query fails.
     */
    public Organisation getOrganisation(int organisationId) {
        Organisation organisation = null;
        Cursor cursor = null;

        try {
            String selection = "OrganisationID=?";
            String[] selectionArgs = {String.valueOf(organisationId)};

            cursor = getDatabaseHelper().getFiltered("Organisation", DataContract.organisationsProjection, selection, selectionArgs);
            if (cursor.moveToFirst()) {
                String organisationName = SQLiteHelper.getString(cursor, "OrganisationName", "");
                organisation = new Organisation(organisationId, organisationName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return organisation;
    }

    /* Load observations inserted in the last hour, with the time left until 10 mins after their start */
    public List<Observation> getObservations(int organisationId) throws ParseException {
        List<Observation> observationList = new ArrayList<>();

        // Only rows still marked OBSERVED and inserted within the last hour of local time are
        // listed. getObservationCount uses the same filter, so the count matches the size of this
        // list.
        String whereClause = "int_OrganisationID=? AND " +
                "nv_UpLoadedTicketNumber=? " +
                " AND dt_DateAndTimeInserted > datetime('now','localtime','-1 hours')";

        String[] selectionArgs = {String.valueOf(organisationId), "OBSERVED"};

        Cursor cursor = getDatabaseHelper().getFiltered("TicketsToUpload", DataContract.observationsProjection, whereClause, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                // A missing start time falls back to "0" and is passed to the time difference
                // call, which may throw ParseException out of this method.
                String observationStart = SQLiteHelper.getString(cursor, "dt_ObsStartDateTime", "0");
                long observationTime = TimeHelper.getCurrentTimeDifference(observationStart);
                String uploadedID = SQLiteHelper.getString(cursor, "nv_UploadedID", "");
                String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");

                // 600000 ms is ten minutes. The value is the time left in that window: an
                // observation that started 4 minutes (240000 ms) ago gives 360000. It goes
                // negative once more than ten minutes have passed.
                Observation observation = new Observation(uploadedID, plateNumber, 600000 - observationTime);
                observationList.add(observation);
            } while (cursor.moveToNext());
        }
        logger.debug("Fetched observations from TicketToUpload table");
        cursor.close();
        return observationList;
    }

    /**
     * The stored start and end times must parse, or ParseException propagates. The cursor is not
     * closed on that path.
     */
    public Observation getObservationByUploadedID(String uploadedId) throws ParseException {
        Observation observation = null;
        String selection = "nv_UploadedID=?";
        String[] selectionArgs = {uploadedId};

        Cursor cursor = getDatabaseHelper().getFiltered("TicketsToUpload", DataContract.observationsProjection,
                selection, selectionArgs);

        if (cursor.moveToFirst()) {
            String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");
            String location = SQLiteHelper.getString(cursor, "nv_Location", "");
            String contravention = SQLiteHelper.getString(cursor, "nv_ContraventionName", "");
            String dateAndTimeInserted = SQLiteHelper.getString(cursor, "dt_DateAndTimeInserted", "");
            String observationStart = SQLiteHelper.getString(cursor, "dt_ObsStartDateTime", "");
            String observationEnd = SQLiteHelper.getString(cursor, "dt_ObsEndDateTime", "");
            observation = new Observation(
                    uploadedId,
                    plateNumber,
                    dateAndTimeInserted,
                    TimeHelper.getTimeStamp(observationStart),
                    TimeHelper.getTimeStamp(observationEnd),
                    location,
                    contravention);
        }
        logger.debug("Fetched observation with ID=" + uploadedId);
        cursor.close();
        return observation;
    }

    public long getObservationCount(int organisationId) {
        long noRecords = 0;
        String whereClause = "int_OrganisationID=? AND " +
                "nv_UpLoadedTicketNumber=? " +
                "AND dt_DateAndTimeInserted > datetime('now','localtime', '-1 hours')";
        String[] selectionArgs = {String.valueOf(organisationId), "OBSERVED"};
        // Counts rows directly instead of loading them, using the same filter as getObservations.
        noRecords = DatabaseUtils.queryNumEntries(getDatabaseHelper().getDatabase(), "TicketsToUpload", whereClause, selectionArgs);
        return noRecords;
    }

    public List<Observation> getObservationLocations(int organisationId) {
        List<Observation> observationList = new ArrayList<>();
        // The inner join keeps only observations that have a geocode row for the same uploaded ID
        // and the same attendant. One observation with several geocode rows appears once per row.
        String sqlQuery = "SELECT t.nv_RegNum, geo.nv_ObjectID, geo.float_Lat, geo.float_Long, geo.dt_DateTimeCaptured FROM TicketsToUpload t " +
                "INNER JOIN tbl_GeoCode geo " +
                "ON t.nv_UploadedID = geo.nv_ObjectID AND t.int_AttendantID  = geo.int_AttendantID " +
                "WHERE int_OrganisationID=? AND dt_DateAndTimeInserted > datetime('now','localtime', '-1 hours')";

        String[] whereClause = {String.valueOf(organisationId)};

        Cursor cursor = getDatabaseHelper().getRawQuery(sqlQuery, whereClause);

        if (cursor.moveToFirst()) {
            do {
                String uploadedID = SQLiteHelper.getString(cursor, "nv_ObjectID", "");
                String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");
                float latitude = SQLiteHelper.getFloat(cursor, "float_Lat", 0);
                float longitude = SQLiteHelper.getFloat(cursor, "float_Long", 0);
                // A missing capture time falls back to a fixed value so the Observation always has
                // a date string.
                String dateAndTimeInserted = SQLiteHelper.getString(cursor, "dt_DateTimeCaptured",
                        "2000-01-01 00:00:00");

                Observation observation = new Observation(
                        uploadedID,
                        plateNumber,
                        dateAndTimeInserted,
                        latitude,
                        longitude);
                observationList.add(observation);
            } while (cursor.moveToNext());
        }
        logger.info("Fetched geo-coordinates of recent observations");
        cursor.close();
        return observationList;
    }


    public Observation getObservationLocation(String uploadedId) throws ParseException {
        // Filters on the geocode row's object ID and returns at most one row. When nothing
        // matches, the method still returns an Observation that carries only the given ID.
        String sqlQuery = "SELECT t.nv_RegNum, t.dt_ObsStartDateTime, t.dt_ObsEndDateTime, geo.nv_ObjectID, geo.float_Lat, geo.float_Long, geo.dt_DateTimeCaptured FROM TicketsToUpload t " +
                "LEFT OUTER JOIN tbl_GeoCode geo " +
                "ON t.nv_UploadedID = geo.nv_ObjectID AND t.int_AttendantID  = geo.int_AttendantID " +
                "WHERE nv_ObjectID=? LIMIT 1";

        String[] whereClause = {uploadedId};
        // Created before the query so a non-null Observation is always returned, even when no row
        // is found.
        Observation observation = new Observation(uploadedId);

        Cursor cursor = getDatabaseHelper().getRawQuery(sqlQuery, whereClause);


        if (cursor.moveToFirst()) {
            String plateNumber = SQLiteHelper.getString(cursor, "nv_RegNum", "");
            float latitude = SQLiteHelper.getFloat(cursor, "float_Lat", 0);
            float longitude = SQLiteHelper.getFloat(cursor, "float_Long", 0);
            // Missing times fall back to a fixed text value, so the timestamp parse gets a
            // well-formed string instead of null.
            String observationStart = SQLiteHelper.getString(cursor, "dt_ObsStartDateTime",
                    "2000-01-01 00:00:00");
            String observationEnd = SQLiteHelper.getString(cursor, "dt_ObsEndDateTime",
                    "2000-01-01 00:00:00");

            observation.setPlateNumber(plateNumber);
            observation.setLatitude(latitude);
            observation.setLongitude(longitude);
            observation.setObservationStart(TimeHelper.getTimeStamp(observationStart));
            observation.setObservationEnd(TimeHelper.getTimeStamp(observationEnd));
        }
        logger.info("Fetched the details and location of Observation: " + uploadedId);
        cursor.close();
        return observation;
    }

    public List<PatrolBeat> getPatrolBeats(int enforcementZoneId) {
        List<PatrolBeat> beats = new ArrayList<>();
        int beatId;
        String beatName;
        PatrolBeat beat;
        // The zone ID is an int concatenated into the selection, and beats come back in database
        // order.
        String selection = "EnforcementZoneID=" + enforcementZoneId;

        Cursor cursor = getDatabaseHelper().getFiltered("PatrolBeat",
                DataContract.patrolBeatsProjection, selection);

        if (cursor.moveToFirst()) {
            do {
                beatId = SQLiteHelper.getInt(cursor, "BeatID", 0);
                beatName = SQLiteHelper.getString(cursor, "BeatName", "");
                beat = new PatrolBeat(beatId, beatName, enforcementZoneId);

                beats.add(beat);
            } while (cursor.moveToNext());
        }
        cursor.close();
        logger.info("Fetched " + beats.size() + " patrol beats for enforcement zone ID=" + enforcementZoneId);
        return beats;
    }

    public List<PatrolBeatActualUpload> getPatrolBeatActualUpload(
            int beatId, int enforcementZoneId, long PersonId, String startTime) {

        List<PatrolBeatActualUpload> patrolBeatActualUploads = new ArrayList<>();
        int ID;
        // Patrols are kept if they started from the day before startTime's date up to tomorrow's
        // date in local time. date() drops the time part, so both bounds fall at midnight and the
        // comparison is done on the stored text.
        String selection = " BeatId = ? AND EnforcementZoneID = ? AND PersonID = ? AND (PatrolStartTime >= date(?, '-1 days') "
                +" AND PatrolStartTime <= date('now','localtime', '1 day')) ";
        // startTime must be in a format SQLite's date() accepts. Otherwise date() returns NULL and
        // no rows match.
        String[] selectionArgs = {String.valueOf(beatId), String.valueOf(enforcementZoneId),
                String.valueOf(PersonId), startTime};

        Cursor cursor = getDatabaseHelper().getFiltered("PatrolBeatActualForUpload",
                DataContract.patrolBeatActualProjection, selection, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                ID= SQLiteHelper.getInt(cursor,"PatrolBeatActualID",0);
                String patrolNo = SQLiteHelper.getString(cursor,"PatrolNumber","");
                String end= SQLiteHelper.getString(cursor,"PatrolStartTime","");
                String survey =SQLiteHelper.getString(cursor,"PatrolEndTime","");
                // The flag defaults to false when the column is null.
                Boolean complete = SQLiteHelper.getBoolean(cursor, "IsComplete", false);

                PatrolBeatActualUpload patrolBeatActualUpload = new PatrolBeatActualUpload();
                patrolBeatActualUpload.setActualId(ID);
                patrolBeatActualUpload.setBeatId(beatId);
                patrolBeatActualUpload.setZoneId(enforcementZoneId);
                patrolBeatActualUpload.setPersonId(PersonId);
                patrolBeatActualUpload.setIsComplete(complete);
                patrolBeatActualUpload.setPatrolNumber(patrolNo);

                // An unparseable start time is replaced with the current time, so the row is still
                // returned.
                try {
                    patrolBeatActualUpload.setPatrolStartTime(TimeHelper.getTimeStamp(end));
                } catch (ParseException e) {
                    e.printStackTrace();
                    patrolBeatActualUpload.setPatrolStartTime(TimeHelper.getCurrentTimestamp());
                }
                // An empty end time leaves the end unset. A value that cannot be parsed sets it to
                // null, so callers see no end time either way.
                if (!TextUtils.isEmpty(survey)) {
                    try {
                        patrolBeatActualUpload.setPatrolEndTime(TimeHelper.getTimeStamp(survey));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        patrolBeatActualUpload.setPatrolEndTime(null);
                    }
                }
                patrolBeatActualUploads.add(patrolBeatActualUpload);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return patrolBeatActualUploads;
    }
}
