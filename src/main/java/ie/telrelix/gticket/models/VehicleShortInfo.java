/*
 * Mutable holder filled field by field through setters; nothing checks the values, so a field left
 * unset stays null, or 0 for makeID.
 */
package ie.telrelix.gticket.models;

/**
 * Make, model and colour names of a vehicle, looked up by plate number.
 */
public class VehicleShortInfo {

    private String model;
    private String color;
    private String make;
    /**
     * Numeric id of the make, held beside the make name; 0 until setMakeID is called.
     */
    private long makeID;

    public void setModel(String model) {
        this.model = model;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public long getMakeID() {
        return makeID;
    }

    public void setMakeID(long makeID) {
        this.makeID = makeID;
    }
}
