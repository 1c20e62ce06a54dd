/*
 * Holds one vehicle's current permit, schedule and status type, and writes it to the
 * VehicleCurrentStatusForUpload table rather than the table getTableName names. An instance comes
 * from getInstance, which asks the data source for the stored record, or from the public
 * constructor with default values. updateFromSchedule then copies a schedule's IDs and status onto
 * it before one of the two database methods is called. Both writes stamp DateModified with the
 * time of the write, not with the dateModified field.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import android.content.ContentValues;
import android.database.Cursor;

import ie.telrelix.clientlib.database.SQLiteHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataContract;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.objectmodels.InfoModelBase;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//custom class for handling vehicle data

public class VehicleCurrentStatus extends InfoModelBase {
    private static final Logger logger = LoggerFactory.getLogger(VehicleCurrentStatus.class);

    public static final String EXTRA_VEHICLE_ID = "VehicleID";
    public static final String EXTRA_PERMIT_ID = "PermitID";
    public static final String EXTRA_SCHEDULE_ID = "ScheduleID";

    private static final String TABLENAME = "VehicleCurrentStatus";

    private static final String COLUMN_VEHICLE_ID = "VehicleID";
    private static final String COLUMN_PERMIT_ID = "PermitID";
    private static final String COLUMN_CURRENT_SCHEDULE_ID = "CurrentScheduleID";
    private static final String COLUMN_STATUS_TYPE_ID = "StatusTypeID";
    private static final String COLUMN_DATE_MODIFIED = "DateModified";
    private static final String COLUMN_SERVER_ROW_VERSION = "Version";

    /**
     * Bound to this object's vehicleID in updateToDatabase, so the update matches the upload row
     * for this vehicle.
     */
    private static final String whereClause = COLUMN_VEHICLE_ID + " = ?";

    /**
     * The column list used by both writes has no location column, so currentLocationID is never
     * written.
     */
    private static String[] columnList = new String[] {
            COLUMN_VEHICLE_ID, COLUMN_PERMIT_ID, COLUMN_CURRENT_SCHEDULE_ID, COLUMN_STATUS_TYPE_ID,
            COLUMN_DATE_MODIFIED, COLUMN_SERVER_ROW_VERSION
    };

    public long getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(long vehicleID) {
        this.vehicleID = vehicleID;
    }
    public long getCurrentScheduleID() {
        return currentScheduleID;
    }

    public void setCurrentScheduleID(long currentScheduleID) {
        this.currentScheduleID = currentScheduleID;
    }
    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getStatusTypeID() {
        return statusTypeID;
    }

    public void setStatusTypeID(int statusTypeID) {
        this.statusTypeID = statusTypeID;
    }
    public long getPermitID() {
        return permitID;
    }

    public void setPermitID(long permitID) {
        this.permitID = permitID;
    }
    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }


//fields

    private long vehicleID;
    private long permitID;
    private long currentScheduleID;
    /**
     * Set to -1 by the public constructor, but neither read from the cursor nor put in either set
     * of ContentValues.
     */
    private int currentLocationID;
    private int statusTypeID;
    private Timestamp dateModified;
    private long version;

//constructors

    public VehicleCurrentStatus(long vehicleID) {
        // A fresh status: -1 means no permit, location or schedule yet, the status type starts at
        // 1 and the version at 0.
        this.vehicleID = vehicleID;
        this.permitID = -1;
        this.currentLocationID = -1;
        this.currentScheduleID = -1;
        this.statusTypeID = 1;
        this.dateModified = TimeHelper.getCurrentTimestamp();
        this.version = 0;
    }

    /**
     * Reads the cursor's current row; each read's last argument is its fallback, -1 for the IDs
     * and version and the current time for DateModified, so a row with an empty PermitID looks
     * like a new status.
     */
    private VehicleCurrentStatus(Cursor cursor) {
        this.vehicleID = SQLiteHelper.getLong(cursor, COLUMN_VEHICLE_ID, -1);
        this.permitID = SQLiteHelper.getLong(cursor, COLUMN_PERMIT_ID, -1);
        this.currentScheduleID = SQLiteHelper.getLong(cursor, COLUMN_CURRENT_SCHEDULE_ID, -1);
        this.statusTypeID = SQLiteHelper.getInt(cursor, COLUMN_STATUS_TYPE_ID, -1);
        this.dateModified = SQLiteHelper.getTimestamp(cursor, COLUMN_DATE_MODIFIED, SQLiteHelper.DateTimeDefault.NOW);
        this.version = SQLiteHelper.getLong(cursor, COLUMN_SERVER_ROW_VERSION, -1);
    }

    public static VehicleCurrentStatus getInstance(long vehicleID) {
        // IDs of zero or below skip the lookup and give an unsaved default status whose vehicleID
        // is -1, not the ID passed.
        if (vehicleID <= 0) {
            return new VehicleCurrentStatus(-1);
        }
        // Whatever the data source returns for the ID is handed straight back, with no checks
        // here.
        return GApplication.getDataSource().getVehicleCurrentStatus(vehicleID);
    }

//implementation
    public void updateFromSchedule(VehicleScheduleInfo schedule) {
        // Only schedule, permit and status type are copied; vehicleID and version stay as they
        // are, and nothing is saved until insertToDatabase or updateToDatabase runs.
        this.currentScheduleID = schedule.getScheduleID();
        this.permitID = schedule.getPermitID();
        this.statusTypeID = schedule.getStatusTypeID();
            // dateModified could be set here
    }

    /**
     * Same copy as the overload above, taken from a PermitScheduleInfo.
     */
    public void updateFromSchedule(PermitScheduleInfo schedule) {
        this.currentScheduleID = schedule.getScheduleID();
        this.permitID = schedule.getPermitID();
        this.statusTypeID = schedule.getStatusTypeID();
        // dateModified could be set here
    }

    /**
     * Adds a new upload row built by getContentValues2, where the schedule and permit IDs go
     * through putNullableLong instead of a plain put.
     */
    @Override
    public boolean insertToDatabase() {
        // Get content values and insert new vehicle status record to the upload table
        boolean result = GApplication.getDataSource().insertNew("VehicleCurrentStatusForUpload",
                columnList, getContentValues2());

        return result;
    }

    @Override
    public boolean updateToDatabase() {
        // updateOrInsert is keyed on VehicleID through whereClause, so it updates this vehicle's
        // upload row or inserts one, with the values from getContentValues.
        String uploadTableName = "VehicleCurrentStatusForUpload";

        // Get content values and update or insert vehicle status record for uploading
        boolean result = GApplication.getDataSource().updateOrInsert(uploadTableName,
                columnList, getContentValues(), whereClause,
                new String[]{String.valueOf(vehicleID)});

        return result;

    }

    @Override
    public String getTableName() {
        // Names VehicleCurrentStatus, though both writes in this class go to
        // VehicleCurrentStatusForUpload.
        return TABLENAME;
    }


    // This method returns database record as a ContentValues, to insert to for uploading list
    private ContentValues getContentValues2() {
        ContentValues values = new ContentValues();

        values.put(COLUMN_VEHICLE_ID, vehicleID);
        DataService.putNullableLong(COLUMN_CURRENT_SCHEDULE_ID, currentScheduleID, values);
        DataService.putNullableLong(COLUMN_PERMIT_ID, permitID, values);
        values.put(COLUMN_STATUS_TYPE_ID, statusTypeID);
        // The timestamp is taken at the moment of the write; the dateModified field is not used.
        DataService.putNullableTimestamp(COLUMN_DATE_MODIFIED, TimeHelper.getCurrentTimestamp(), values);
        values.put(COLUMN_SERVER_ROW_VERSION, version);

        return values;
    }

    // This method returns database record as a ContentValues, to updating
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put(COLUMN_VEHICLE_ID, vehicleID);
        // Unlike getContentValues2, schedule and permit IDs are put as plain longs here, so a -1
        // placeholder is stored as the number -1.
        values.put(COLUMN_CURRENT_SCHEDULE_ID, currentScheduleID);
        values.put(COLUMN_PERMIT_ID, permitID);
        values.put(COLUMN_STATUS_TYPE_ID, statusTypeID);

        DataService.putNullableTimestamp(COLUMN_DATE_MODIFIED, TimeHelper.getCurrentTimestamp(), values);
        values.put(COLUMN_SERVER_ROW_VERSION, version);

        return values;
    }
}
