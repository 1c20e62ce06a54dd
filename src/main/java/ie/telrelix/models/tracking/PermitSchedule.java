/*
 * Mutable holder for one schedule record that links permit, plan, vehicle and status ids with a
 * planned start and end time. Each getter returns its field and each setter stores its argument as
 * given, with no validation and no state shared with other classes, so callers can fill the fields
 * in any order.
 */
package ie.telrelix.models.tracking;

import java.sql.Timestamp;

public class PermitSchedule {
    private long permitID;
    /**
     * Stays null until set; nothing compares it with planStartTime, so an end before the start is
     * stored as given.
     */
    private Timestamp planEndTime;
    private int planID;
    private Timestamp planStartTime;
    /**
     * Primitive ids start at 0 on a new instance, so an id that was never set looks the same as a
     * real id of 0.
     */
    private long scheduleID;
    private int statusTypeID;
    private long vehicleID;

    public long getPermitID() {
        return permitID;
    }

    public void setPermitID(long permitID) {
        this.permitID = permitID;
    }

    public Timestamp getPlanEndTime() {
        return planEndTime;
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

    public Timestamp getPlanStartTime() {
        return planStartTime;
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
}
