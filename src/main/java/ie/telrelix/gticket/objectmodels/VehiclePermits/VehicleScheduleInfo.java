/*
 * Holds one vehicle schedule row: the vehicle, plan, permit, event and location it covers, its
 * planned and actual start and end times, a status and a version. Instances come either from the
 * constructors, which can draw a new schedule ID, or from the getInstance lookups through the
 * application's DataService. The vehicle-based lookups also attach a VehiclePlan when the row
 * names one. startActualNow, restartActualNow and finishActualNow move the actual times and status
 * along, and updateToDatabase then writes the fields as one row to a separate upload table.
 * Planned times fall back to the attached plan when the row has none of its own.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import android.content.ContentValues;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.objectmodels.InfoModelBase;
import ie.telrelix.gticket.schedule.ISchedule;
import ie.telrelix.models.VehiclePlan;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements ISchedule, so the event, location and planned and actual times can be read through
 * that interface; the database hooks override members of InfoModelBase.
 */
public class VehicleScheduleInfo extends InfoModelBase implements ISchedule {
    private static final Logger logger = LoggerFactory.getLogger(VehicleScheduleInfo.class);
    /**
     * Used for primary key generation and by getTableName, but updateToDatabase writes to a
     * different table.
     */
    private static final String TABLENAME = "VehicleSchedule";

    /**
     * Column names serve as keys in getContentValues and as the entries of columnList, so each
     * must match the table's column name exactly.
     */
    private static final String SCHEDULE_ID = "ScheduleID";
    private static final String VEHICLE_ID = "VehicleID";
    private static final String PLAN_ID = "PlanID";
    private static final String EVENT_ID = "EventID";
    private static final String LOCATION_ID = "LocationID";
    private static final String PLAN_START_TIME = "PlanStartTime";
    private static final String PLAN_END_TIME = "PlanEndTime";
    private static final String ACTUAL_START_TIME = "ActualStartTime";
    private static final String ACTUAL_END_TIME = "ActualEndTime";
    private static final String DATE_MODIFIED = "DateModified";
    private static final String VERSION = "Version";
    private static final String PERMIT_ID = "PermitID";
    private static final String STATUS_TYPE_ID = "StatusTypeID";

    /**
     * Set to -1 by the constructors when no vehicle is given; the vehicle-based getInstance
     * lookups reject any value of 0 or below.
     */
    private long vehicleID;  // identifies the vehicle to schedule
    private long scheduleID;
    /**
     * Set to -1 by the constructors; a VehiclePlan is loaded for it only when it is above 0.
     */
    private int planID;  // identifies the plan to be executed
    private long permitID;
    private int eventID; //for the multievent;
    private int locationID;
    private int statusTypeID;  // identifies the type of status for this entity, e.g. scheduled, in use, etc
    private Timestamp planStartTime; // plan starting date/time
    private Timestamp planEndTime; // plan finish date/time
    private Timestamp actualStartTime; // actual starting date/time
    private Timestamp actualEndTime; // actual finish date/time
    private Timestamp dateModified;

    /**
     * Filled only by the vehicle-based getInstance lookups or setCurrentPlan. It is never written
     * to the database and serves only as the source of plan times when the row's own are null.
     */
    private VehiclePlan currentPlan;


    public long getVehicleID() { return vehicleID; }
    public long getScheduleID() { return scheduleID; }
    public int getPlanID() { return planID; }
    public long getPermitID() { return permitID; }
    public int getEventID() { return eventID; }
    public Timestamp getDateModified() { return dateModified; }
    public int getLocationID() { return  locationID; }

    public void setVehicleID(long vehicleID) { this.vehicleID = vehicleID; }
    public void setScheduleID(long scheduleID) { this.scheduleID = scheduleID; }
    public void setPlanID(int PlanID) { this.planID = PlanID; }
    public void setPermitID(long PermitID) { this.permitID = PermitID; }
    public void setEventID(int eventID) { this.eventID = eventID; }
    public void setLocationID(int locationID) { this.locationID = locationID; }
    public void setDateModified(Timestamp dateModified) { this.dateModified = dateModified; }

    /**
     * getContentValues writes the version unchanged; nothing in this class increments it.
     */
    public void setVersion(long version) { this.version = version; }
    public long getVersion() { return version; }

    public void setStatusTypeID(int statusTypeID) { this.statusTypeID =statusTypeID; }
    public int getStatusTypeID() { return  statusTypeID; }

    public VehiclePlan getCurrentPlan() { return currentPlan; }
    public void setCurrentPlan(VehiclePlan currentPlan) { this.currentPlan = currentPlan; }


    private long version;


    public void setPlanStartTime(Timestamp planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setPlanEndTime(Timestamp planEndTime) {
        this.planEndTime = planEndTime;
    }

    public void setActualStartTime(Timestamp actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public void setActualEndTime(Timestamp actualEndTime) {
        this.actualEndTime = actualEndTime;
    }


    /**
     * Names the thirteen columns that getContentValues fills, passed to updateOrInsert along with
     * the values.
     */
    private static String[] columnList = new String[] { SCHEDULE_ID, VEHICLE_ID,EVENT_ID, PLAN_ID, PERMIT_ID, STATUS_TYPE_ID,
            LOCATION_ID, PLAN_START_TIME , PLAN_END_TIME, ACTUAL_START_TIME, ACTUAL_END_TIME, DATE_MODIFIED, VERSION};


    /**
     * Its single placeholder is bound to scheduleID in updateToDatabase, so an update matches
     * exactly one schedule row.
     */
    private static final String whereClause = SCHEDULE_ID + " = ?";


    /**
     * When generateSchedule is false, scheduleID keeps its default of 0. eventID, locationID,
     * statusTypeID and version are not touched here and stay 0.
     */
    public VehicleScheduleInfo(final boolean generateSchedule) {
        if (generateSchedule) {
            // getPrimaryKey is inherited from InfoModelBase and is asked for a key of the
            // VehicleSchedule table.
            scheduleID = getPrimaryKey(TABLENAME);
        }

        // The -1 values are the "none" markers that getInstance and the plan lookup test against.
        vehicleID = -1L;
        planID = -1;
        permitID = -1L;
        planStartTime = null;
        planEndTime = null;
        actualStartTime = null;
        actualEndTime = null;
        dateModified = null;
        currentPlan = null;
    }

    /**
     * Always draws a new schedule ID, so it is meant for creating a schedule rather than loading
     * one.
     */
    public VehicleScheduleInfo(long vehicleId) {
        this(true);
        vehicleID = vehicleId;
    }

    public VehicleScheduleInfo(long vehicleId, int eventID) {
        this(true);
        vehicleID = vehicleId;
        this.eventID = eventID;
    }

    /**
     * Unlike the vehicle-based lookups, attaches no VehiclePlan, so the planned times come only
     * from the row itself.
     */
    public static VehicleScheduleInfo getInstance(long scheduleID) {
        final DataService ds = GApplication.getDataSource();
        final VehicleScheduleInfo vehicleScheduleInfo = ds.getVehicleSchedule(scheduleID);
        return vehicleScheduleInfo;
    }

    public static VehicleScheduleInfo getInstance(final long vehicleID, final int eventID) {
        // A vehicle ID of 0, or the -1 the constructors set, returns null without querying the
        // data source.
        if (vehicleID <= 0) {  //cannot do much if vehicle is unknown
            return null;
        }

        final DataService ds = GApplication.getDataSource();
        final VehicleScheduleInfo vehicleScheduleInfo = ds.getVehicleScheduleByVehicle(vehicleID, eventID);
        if (vehicleScheduleInfo != null) {
            // retrieve optional plan associated with this schedule
            if (vehicleScheduleInfo.planID > 0) {
                // Only a positive planID loads a plan; the -1 default leaves currentPlan null and
                // the row's own times in use.
                VehiclePlan planInfo = new VehiclePlan(vehicleScheduleInfo.planID);
                vehicleScheduleInfo.setCurrentPlan(planInfo);
            }
        }
        return vehicleScheduleInfo;
    }

    /**
     * Same as the two-argument lookup, with locationID also passed to the data source query.
     */
    public static VehicleScheduleInfo getInstance(long vehicleID, int eventID, int locationID) {
        if (vehicleID <= 0) {  //cannot do much if vehicle is unknown
            return null;
        }

        final DataService ds = GApplication.getDataSource();
        final VehicleScheduleInfo vehicleScheduleInfo = ds.getVehicleScheduleByVehicle(vehicleID, eventID, locationID);
        if (vehicleScheduleInfo != null) {
            // retrieve optional plan associated with this schedule
            if (vehicleScheduleInfo.planID > 0) {
                VehiclePlan planInfo = new VehiclePlan(vehicleScheduleInfo.planID);
                vehicleScheduleInfo.setCurrentPlan(planInfo);
            }
        }
        return vehicleScheduleInfo;
    }

    /**
     * Clears any earlier end time, so the schedule reads as running again even after a finish, and
     * sets status 3.
     */
    public void startActualNow() {
        actualStartTime = TimeHelper.getCurrentTimestamp();
        actualEndTime = null;
        statusTypeID = 3;
    }

    /**
     * Keeps the actual start time and sets status 4.
     */
    public void finishActualNow() {
        actualEndTime = TimeHelper.getCurrentTimestamp();
        statusTypeID = 4;
    }

    @Override
    public int getEventId() { return eventID; }
    @Override
    public int getLocationId() {return locationID;}
    /**
     * Unlike startActualNow, keeps the original actual start time; it only clears the end time and
     * sets status 3 again.
     */
    public void restartActualNow() {
        actualEndTime = null;
        statusTypeID = 3;
    }

    @Override
    public Timestamp getPlanStartTime() {

        // Example: with planStartTime null and a plan attached, the plan's start time is returned;
        // with both null, the result is null.
        if (planStartTime == null) {
            if (currentPlan != null) {
                return currentPlan.getStartTime();
            }
        }
        return planStartTime;
    }

    @Override
    public Timestamp getPlanEndTime() {

        // Same fallback as getPlanStartTime, using the plan's end time.
        if (planEndTime == null) {
            if (currentPlan != null) {
                return currentPlan.getEndTime();
            }
        }
        return planEndTime;
    }

    @Override
    public Timestamp getActualStartTime() { return actualStartTime;}
    @Override
    public Timestamp getActualEndTime() { return actualEndTime; }

    /**
     * Returns false without writing; new and existing rows are both saved through
     * updateToDatabase, whose updateOrInsert covers either case.
     */
    @Override
    public boolean insertToDatabase() { return false; }

    @Override
    public boolean updateToDatabase() {
        // Writes go to this upload table, not to the TABLENAME table that supplied the primary
        // key.
        final String uploadTableName = "VehicleScheduleForUpload";
        final DataService ds = GApplication.getDataSource();
        // Example: scheduleID 42 binds "42" to the "ScheduleID = ?" clause, so the call updates
        // that row or inserts one.
        final boolean result = ds.updateOrInsert(uploadTableName, columnList, getContentValues(), whereClause, new String[] { String.valueOf(scheduleID)});
        return result;
    }

    @Override
    public String getTableName() {
        return TABLENAME;
    }

    private ContentValues getContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(SCHEDULE_ID, scheduleID);
        contentValues.put(VEHICLE_ID, vehicleID);
        // Plan and location IDs go through the DataService nullable helper, while the other IDs
        // are put directly.
        DataService.putNullableInt(PLAN_ID, planID, contentValues);
        contentValues.put(PERMIT_ID, permitID);
        contentValues.put(EVENT_ID, eventID);
        DataService.putNullableInt(LOCATION_ID, locationID, contentValues);
        contentValues.put(STATUS_TYPE_ID, statusTypeID);
        // Stores the raw fields, not the getters, so times taken from the attached plan are not
        // saved.
        DataService.putNullableTimestamp(PLAN_START_TIME, planStartTime, contentValues);
        DataService.putNullableTimestamp(PLAN_END_TIME, planEndTime, contentValues);
        DataService.putNullableTimestamp(ACTUAL_START_TIME, actualStartTime, contentValues);
        DataService.putNullableTimestamp(ACTUAL_END_TIME, actualEndTime, contentValues);
        // DateModified is always stamped with the current time at write; the dateModified field is
        // not used here.
        DataService.putNullableTimestamp(DATE_MODIFIED, TimeHelper.getCurrentTimestamp(), contentValues);
        contentValues.put(VERSION, version);
        return contentValues;
    }

}
