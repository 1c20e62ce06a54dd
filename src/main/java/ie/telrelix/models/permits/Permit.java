/*
 * Holds one permit's data: ids for the permit, its type, zone, stage and event, plus the creator,
 * three cost amounts, several timestamps and a version number. Every member is a plain accessor
 * pair with no derived values or checks. This class therefore does not keep cost balance, stage
 * dates or version consistent with each other; whoever sets them must do so.
 */
package ie.telrelix.models.permits;

import java.sql.Timestamp;

public class Permit {

	/**
	 * A long, while the type, zone and stage ids are ints.
	 */
	private long createdBy;
	
	private Timestamp dateModified;
	
	private int eventID;
	
	/**
	 * The Timestamp fields start as null, and the getters return the stored object itself, so
	 * changing it through a getter changes this permit.
	 */
	private Timestamp	issuedDate;
	
	private Timestamp nextStageDate;
	
	/**
	 * The cost fields have no unit in this class, and permitCostBalance is not computed from
	 * permitCost and permitCostExtra, so setting one leaves the others unchanged.
	 */
	private int permitCost;
	
	private int permitCostBalance;
	
	private int permitCostExtra;
	
	private long permitId;
	
	private String permitNumber;
	
	private int permitTypeId;
	
	private int permitZoneId;
	
	private int stageId;
	
	private Timestamp validUntilDate;
	
	/**
	 * Only stored here; nothing in this class increments it when other fields change.
	 */
	private long version;
	
	
	public long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(long createdBy) {
		this.createdBy = createdBy;
	}

	public Timestamp  getDateModified() {
		return dateModified;
	}

	public void setDateModified(Timestamp dateModified) {
		this.dateModified = dateModified;
	}

	public int getEventID() {
		return eventID;
	}

	public void setEventID(int eventID) {
		this.eventID = eventID;
	}

	public Timestamp  getIssuedDate() {
		return issuedDate;
	}

	public void setIssuedDate(Timestamp  issuedDate) {
		this.issuedDate = issuedDate;
	}

	public Timestamp  getNextStageDate() {
		return nextStageDate;
	}

	public void setNextStageDate(Timestamp  nextStageDate) {
		this.nextStageDate = nextStageDate;
	}

	public int getPermitCost() {
		return permitCost;
	}

	public void setPermitCost(int permitCost) {
		this.permitCost = permitCost;
	}

	public int getPermitCostBalance() {
		return permitCostBalance;
	}

	public void setPermitCostBalance(int permitCostBalance) {
		this.permitCostBalance = permitCostBalance;
	}

	public int getPermitCostExtra() {
		return permitCostExtra;
	}

	public void setPermitCostExtra(int permitCostExtra) {
		this.permitCostExtra = permitCostExtra;
	}

	public long getPermitId() {
		return permitId;
	}

	public void setPermitId(long permitId) {
		this.permitId = permitId;
	}

	public String getPermitNumber() {
		return permitNumber;
	}

	public void setPermitNumber(String permitNumber) {
		this.permitNumber = permitNumber;
	}

	public int getPermitTypeId() {
		return permitTypeId;
	}

	public void setPermitTypeId(int permitTypeId) {
		this.permitTypeId = permitTypeId;
	}

	public int getPermitZoneId() {
		return permitZoneId;
	}

	public void setPermitZoneId(int permitZoneId) {
		this.permitZoneId = permitZoneId;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public Timestamp getValidUntilDate() {
		return validUntilDate;
	}

	public void setValidUntilDate(Timestamp validUntilDate) {
		this.validUntilDate = validUntilDate;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

}
