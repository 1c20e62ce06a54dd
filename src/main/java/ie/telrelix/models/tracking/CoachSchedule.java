/*
 * Filled through setters; vehicle, plate and route have getters, while scheduleID and the planned
 * times can only be set. It carries both the vehicle and the route ids, so one chosen schedule
 * tells the caller both the coach and the route.
 */
package ie.telrelix.models.tracking;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One planned run of a coach (vehicle) on a route, from planStart to planEnd. Serializable so that
 * a chosen coach can be passed back in an Intent extra.
 */
public class CoachSchedule implements Serializable {
    /**
     * An explicit version id keeps the serialized form sent in Intent extras stable across builds
     * that keep the same fields.
     */
    private static final long serialVersionUID = 1L;

    private long scheduleID;
    private long vehicleID;
    private String plateNumber;
    private int routeID;
    private String routeName;
    /**
     * java.sql.Timestamp is Serializable, so these fields travel with the object in an extra.
     */
    private Timestamp planStart;
    private Timestamp planEnd;

    public void setScheduleID(long scheduleID) {
        this.scheduleID = scheduleID;
    }

    public long getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(long vehicleID) {
        this.vehicleID = vehicleID;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public int getRouteID() {
        return routeID;
    }

    public void setRouteID(int routeID) {
        this.routeID = routeID;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setPlanStart(Timestamp planStart) {
        this.planStart = planStart;
    }

    public void setPlanEnd(Timestamp planEnd) {
        this.planEnd = planEnd;
    }

    /**
     * Returns the plate number, which is what a picker list of these shows.
     */
    @Override
    public String toString() {
        return plateNumber;
    }
}
