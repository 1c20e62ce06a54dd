/*
 * One row filled through setters; make, model and colour are held as int ids, and getVehicleTypeID
 * returns null for a vehicle with no type, so unboxing it straight into an int would throw
 * NullPointerException.
 */
package ie.telrelix.models.vehicles;

import java.sql.Timestamp;

/**
 * A vehicle as stored in the Vehicle table. vehicleTypeID is an Integer, as in VehicleInfo, so a
 * vehicle may have no type.
 */
public class Vehicle {

	private long vehicleID;
	private Integer vehicleTypeID;
	private String plateNumber;
	private int makeID;
	private int modelID;
	private int colourID;
	/**
	 * dateAdded can be read back, while dateModified can only be set.
	 */
	private Timestamp dateAdded;
	private Timestamp dateModified;
	/**
	 * Has a getter but no setter, so within this class it stays null.
	 */
	private String xmlParams;
	private long version;

	public void setVehicleID(long vehicleID) {
		this.vehicleID = vehicleID;
	}

	public Integer getVehicleTypeID() {
		return vehicleTypeID;
	}

	public void setVehicleTypeID(Integer vehicleTypeID) {
		this.vehicleTypeID = vehicleTypeID;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public int getMakeID() {
		return makeID;
	}

	public void setMakeID(int makeID) {
		this.makeID = makeID;
	}

	public int getModelID() {
		return modelID;
	}

	public void setModelID(int modelID) {
		this.modelID = modelID;
	}

	public int getColourID() {
		return colourID;
	}

	public void setColourID(int colourID) {
		this.colourID = colourID;
	}

	public Timestamp getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(Timestamp dateAdded) {
		this.dateAdded = dateAdded;
	}

	public void setDateModified(Timestamp dateModified) {
		this.dateModified = dateModified;
	}

	public String getXmlParams() {
		return xmlParams;
	}

	public void setVersion(long version) {
		this.version = version;
	}
}
