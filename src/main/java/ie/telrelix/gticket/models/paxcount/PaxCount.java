/*
 * Mutable record of one count: the constructor fixes the id and the total, and the location,
 * vehicle, plate and route fields are filled afterwards through setters, staying 0 or null until
 * then. id is final with no setter, so a count edited through setTotalPax keeps the same identity.
 */
package ie.telrelix.gticket.models.paxcount;

import java.util.UUID;

/**
 * A manually entered passenger count, kept in the pax count history. Each count gets a random
 * UUID when it is made, which identifies it to the server when it is edited or deleted.
 */
public class PaxCount {

    private final UUID id;
    private int totalPax;
    private int locationId;
    private String locationName;
    private long vehicleId;
    private String plateNumber;
    private int routeId;
    private String routeName;

    public PaxCount(int totalPax) {
        // A fresh random id per instance, so two counts with equal totals and places still differ;
        // an object rebuilt through this constructor gets a new id, not the one it had before.
        this.id = UUID.randomUUID();
        this.totalPax = totalPax;
    }

    public UUID getId() {
        return id;
    }

    public int getTotalPax() {
        return totalPax;
    }

    public void setTotalPax(int totalPax) {
        this.totalPax = totalPax;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }
}
