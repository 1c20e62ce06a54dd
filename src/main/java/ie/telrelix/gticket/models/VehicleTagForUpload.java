/*
 * Holds a tag's text, vehicle, type, status, two timestamps, primary flag and change state, built
 * empty and filled through setters. Unlike VehicleTag, the status is held as a plain int ID.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

public class VehicleTagForUpload 
{
	private int tagId;
	private String tagText;
	private long vehicleId;
	private int tagTypeId;
	private int targetTypeId = 3;
	private int tagStatusId;
	/**
	 * Neither timestamp is filled automatically; both stay null until their setters are called,
	 * and nothing links one to the other.
	 */
	private Timestamp timestamp;
	private Timestamp dateModified;
	private boolean isPrimary;
	private char changeState;
	
	public VehicleTagForUpload(){}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getTagText() {
		return tagText;
	}

	public void setTagText(String tagText) {
		this.tagText = tagText;
	}

	public long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(long vehicleId) {
		this.vehicleId = vehicleId;
	}

	public int getTagTypeId() {
		return tagTypeId;
	}

	/**
	 * Writes tagTypeId, the value that getTagTypeId returns.
	 */
	public void setTagType( int tagTypeId) {
		this.tagTypeId = tagTypeId;
	}

	public int getTagStatusId() {
		return tagStatusId;
	}

	public void setTagStatusId(int tagStatusId) {
		this.tagStatusId = tagStatusId;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public Timestamp getDateModified() {
		return dateModified;
	}

	public void setDateModified(Timestamp dateModified) {
		this.dateModified = dateModified;
	}

	public boolean isPrimary() {
		return isPrimary;
	}

	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public char getChangeState() {
		return changeState;
	}

	public void setChangeState(char changeState) {
		this.changeState = changeState;
	}
	

}
