/*
 * Links a vehicle ID to a tag number, together with the tag's type, ID, status and a primary flag,
 * all open to change through setters. Each constructor sets only a subset of fields; the rest keep
 * Java defaults until set.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.clientlib.enums.TagStatus;

public class VehicleTag 
{
	private long vehicleId;
	private String plateNumber;
	private String tagNumber;
	private int tagTypeId;
	private int tagId;
	private boolean isPrimary;
	private TagStatus tagStatus;
	
	public VehicleTag() { }
	
	/**
	 * plateNumber, tagTypeId, tagId, isPrimary and tagStatus are left at 0, false or null.
	 */
	public VehicleTag(long vehicleId, String tagNumber ){
		this.vehicleId = vehicleId;
		this.tagNumber = tagNumber;
	}
	
	/**
	 * The parameter named tagStatusId is a TagStatus value stored in tagStatus; tagId, plateNumber
	 * and isPrimary still keep their defaults of 0, null and false.
	 */
	public VehicleTag(long vehicleId, String tagNumber, int tagTypeId, TagStatus tagStatusId ){
		this.vehicleId = vehicleId;
		this.tagNumber = tagNumber;
		this.tagTypeId = tagTypeId;
		this.tagStatus = tagStatusId;
	}
	
	public long getVehicleId() {
		return vehicleId;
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
	public String getTagNumber() {
		return tagNumber;
	}
	public void setTagNumber(String tagNumber) {
		this.tagNumber = tagNumber;
	}
	public int getTagTypeId() {
		return tagTypeId;
	}
	public void setTagTypeId(int tagTypeId) {
		this.tagTypeId = tagTypeId;
	}
	public TagStatus getTagStatus() {
		return tagStatus;
	}
	public void setTagStatus(TagStatus tagStatus) {
		this.tagStatus = tagStatus;
	}
	public int getTagId() {
		return tagId;
	}
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	public boolean getIsPrimary() {
		return isPrimary;
	}
	public void setIsPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}
	

}
