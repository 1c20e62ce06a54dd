/*
 * Holds one vehicle permit schedule and moves it between the local data source and the upload
 * table. The static getInstance methods load a schedule through GApplication's DataService. When
 * its planID is positive, most of them attach a PermitPlan built from that ID, and
 * getPlanStartTime and getPlanEndTime fall back to that plan when the schedule's own times are
 * null. The status methods only set statusTypeID in memory; updateToDatabase then writes the
 * fields, with fresh UTC modification stamps, into PermitScheduleForUpload. getInstance2 also
 * overlays the status from a pending upload, so callers see the latest local change.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import android.content.ContentValues;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataContract;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.objectmodels.InfoModelBase;
import ie.telrelix.gticket.schedule.ISchedule;
import ie.telrelix.models.PermitPlan;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermitScheduleInfo extends InfoModelBase implements ISchedule {

	private static final String VERSION = "Version";
	private long scheduleID;
	private long vehicleID;
	private int planID;
	private long permitID;
	private Timestamp planStartTime;
	private Timestamp planEndTime;
	private int statusTypeID;
	private Timestamp dateModified;
	/**
	 * Is_slot_permit, permitTypeID and eventID are kept only in memory here: getContentValues
	 * writes none of them.
	 */
	private int Is_slot_permit;
	private int permitTypeID;
	private PermitPlan currentPlan;

	public int getPermitTypeID() {
		return permitTypeID;
	}
	public void setPermitTypeID(int permitTypeID) {
		this.permitTypeID = permitTypeID;
	}
	public int getIs_slot_permit() {
		return Is_slot_permit;
	}
	public void setIs_slot_permit(int is_slot_permit) {
		Is_slot_permit = is_slot_permit;
	}
	public PermitPlan getCurrentPlan() {
		return currentPlan;
	}
	public void setCurrentPlan(PermitPlan currentPlan) {
		this.currentPlan = currentPlan;
	}
	public Timestamp getDateModified() {
		return dateModified;
	}
	public void setDateModified(Timestamp dateModified) {
		this.dateModified = dateModified;
	}
	public long getPermitID() {
		return permitID;
	}
	public void setPermitID(long permitID) {
		this.permitID = permitID;
	}
	public void setPlanEndTime(Timestamp planEndTime) {
		this.planEndTime = planEndTime;
	}
	public int getPlanID() {
		return planID;
	}
	public void setPlanID(int planID) {
		this.planID = planID;
	}
	public void setPlanStartTime(Timestamp planStartTime) {
		this.planStartTime = planStartTime;
	}
	public long getScheduleID() {
		return scheduleID;
	}
	public void setScheduleID(long scheduleID) {
		this.scheduleID = scheduleID;
	}
	public int getStatusTypeID() {
		return statusTypeID;
	}
	public void setStatusTypeID(int statusTypeID) {
		this.statusTypeID = statusTypeID;
	}
	public long getVehicleID() {
		return vehicleID;
	}
	public void setVehicleID(long vehicleID) {
		this.vehicleID = vehicleID;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	private long version;

	public int getEventID() {
		return eventID;
	}

	public void setEventID(int eventID) {
		this.eventID = eventID;
	}

	private int eventID;


	private static final Logger logger = LoggerFactory.getLogger(PermitScheduleInfo.class);
	
	
	public PermitScheduleInfo(boolean generateSchedule) {
		if(generateSchedule){
			// Only a new schedule asks the base class for a key on the PermitSchedule table;
			// otherwise scheduleID stays 0 until setScheduleID is called.
			this.scheduleID = getPrimaryKey("PermitSchedule");
		}
		// -1 marks vehicle, plan and permit as not yet assigned, while version and eventID keep
		// their default 0.
		this.vehicleID = -1;
		this.planID = -1;
		this.permitID = -1;
		this.planStartTime = null;
		this.planEndTime = null;
		this.statusTypeID = 0;
		this.dateModified = null;
		this.currentPlan = null;


	}

	public static PermitScheduleInfo getInstance(long scheduleId) {
		DataService ds = GApplication.getDataSource();
		// Plain lookup by schedule ID: unlike the other getInstance methods, no PermitPlan is
		// attached, so plan times come only from the stored fields.
		PermitScheduleInfo schedule = ds.getPermitScheduleInfo(scheduleId);
		
		return schedule;
	}
	
	public static PermitScheduleInfo getInstance2(long permitID,int eventId,boolean checkLocation) {
		DataService ds = GApplication.getDataSource();
		PermitScheduleInfo schedule = ds.getPermitScheduleInfo2(permitID,eventId,checkLocation);
		
		if (schedule != null){
			// A status saved for upload is newer than the downloaded one until the server sends
			// it back.
			PermitScheduleInfo latest = ds.getPermitScheduleInfoFromUploadAndLocal(schedule.vehicleID, permitID, eventId);
			// The overlay applies only when both rows are the same schedule; another schedule for
			// the same vehicle and permit leaves the downloaded status alone.
			if (latest != null && latest.scheduleID == schedule.scheduleID) {
				schedule.statusTypeID = latest.statusTypeID;
			}
			// A planID of 0 or -1 means no plan, so currentPlan stays null and the plan-time
			// getters return the stored values as they are.
			if (schedule.planID > 0){

				PermitPlan plan = new PermitPlan(schedule.planID);
				schedule.currentPlan = plan;
				
			}
		}

		return schedule;
	}

	
	public static PermitScheduleInfo getInstance(long vehicleId,int eventId) {
		PermitScheduleInfo schedule = null;
		// A vehicle ID of 0 or less, including the -1 default, returns null without querying the
		// data source.
		if(vehicleId <= 0) return schedule;
		DataService ds = GApplication.getDataSource();
		schedule = ds.getPermitScheduleInfo(vehicleId,eventId);
		
		if (schedule != null){
			if (schedule.planID > 0){

				PermitPlan plan = new PermitPlan(schedule.planID);
				schedule.currentPlan = plan;
				
			}
		}

		return schedule;
	}

	
	public static PermitScheduleInfo getInstance(long vehicleId,int eventId,int locationid) {
		PermitScheduleInfo schedule = null;
		if(vehicleId <= 0) return schedule;
		DataService ds = GApplication.getDataSource();
		schedule = ds.getPermitScheduleInfo(vehicleId,eventId,locationid);
		
		if (schedule != null){
			if (schedule.planID > 0){

				PermitPlan plan = new PermitPlan(schedule.planID);
				schedule.currentPlan = plan;
				
			}
		}
		
		return schedule;
	}
	

	@Override
	public int getEventId() {
		return 0;
	}


	@Override
	public int getLocationId() {
		return 0;
	}


	@Override
	public Timestamp getPlanStartTime() {
		// The stored time wins, and the plan's start is used only when no time was stored: a
		// schedule loaded with a null PlanStartTime and planID 7 reports the start of plan 7.
		if((this.planStartTime == null) && (this.currentPlan != null)){
			return this.currentPlan.getStartTime();
		}
		return this.planStartTime;
	}
	@Override
	public Timestamp getPlanEndTime() {
		if((this.planEndTime == null) && (this.currentPlan != null)){
			return this.currentPlan.getEndTime();
		}
		return this.planEndTime;
	}
	@Override
	public Timestamp getActualStartTime() {
		return null;
	}
	@Override
	public Timestamp getActualEndTime() {
		return null;
	}

	public void startActualNow() {
		this.statusTypeID = 3;//Admitted

	}
	
	public void admittedEarly() {
		this.statusTypeID = 20;//Admitted Early
	}


	
	public void admittedLate() {
		this.statusTypeID = 22;//Admitted Late
	}
	
	public void turnedAwayTooLate() {
		this.statusTypeID = 23;//Turned Away Too Late
	}
	
	public void turnedAwayTooEarly() {
		this.statusTypeID = 21;//Turned Away Too Early
	}
		
	
	

	public void finishActualNow() {
		this.statusTypeID = 4;//Finished

	}

	/**
	 * Sets the same status as startActualNow, so a finished schedule can be marked admitted again;
	 * nothing else is reset.
	 */
	public void restartActualNow() {
		this.statusTypeID = 3;//Admitted

	}

	@Override
	public boolean insertToDatabase() {

		System.out.println("TODO: PermitScheduleInfo.insertToDatabase()");
		
		return false;
	}

	@Override
	public boolean updateToDatabase() {

		boolean result = false;
		
		
		String uploadTableName = "PermitScheduleForUpload";
		
		// Written to the upload table, not PermitSchedule, with ScheduleID as the match clause;
		// the result is whatever the data source returns for that call.
		result = GApplication.getDataSource().updateOrInsert(uploadTableName, DataContract.permitSchedulesColumnList, getContentValues(), "ScheduleID = ?", new String[] { String.valueOf(this.scheduleID)});		
		
		return result;
	}

	@Override
	public String getTableName() {		
		return "PermitSchedule";
	}

	private ContentValues getContentValues() {
		ContentValues values = new ContentValues();

		values.put("ScheduleID", this.scheduleID);
		
		// PlanID and the plan times go through the nullable helpers, so their stored form depends
		// on DataService, while PermitID and StatusTypeID are written as plain values.
		DataService.putNullableInt("PlanID", this.planID, values);
		DataService.putNullableTimestamp("PlanStartTime", this.planStartTime, values);
		DataService.putNullableTimestamp("PlanEndTime", this.planEndTime, values);
	
		
		// Both stamps take the current UTC time at each write; the dateModified field is neither
		// read nor updated here.
		values.put("DateModified", TimeHelper.getUtcTimeStampString());
		values.put("TimeStamp",  TimeHelper.getUtcTimeStampString());
		
		values.put("StatusTypeID", this.statusTypeID);
		
		DataService.putNullableLong("VehicleID", vehicleID, values);		
		values.put("PermitID", this.permitID);
		values.put("Version", this.version);
		
		return values;
	}

}
