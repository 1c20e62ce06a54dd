/*
 * Holds one vehicle permit's data: its ID, number and type; the vehicle and plate; location and
 * event; issue, validity and planned times; stage; cost figures; and four free-text custom fields.
 * Apart from getPermitTypeName, which may query the data source, each accessor only reads or
 * writes its field. getInstance loads a permit by ID by handing the lookup to the data source. The
 * class has no database code of its own.
 */
package ie.telrelix.gticket.objectmodels.VehiclePermits;

import android.text.TextUtils;

import ie.telrelix.gticket.application.GApplication;

import java.sql.Timestamp;

/**
 * This class represents vehicle permit data.
 */

public class VehiclePermit {
    private long permitId;
    private int permitTypeId;
    private String permitNumber;
    private long vehicleId;
    private int locationID;
    private int eventID;
    private String plateNumber;
    private Timestamp issuedDate;
    private long createdBy;
    /**
     * Nothing here checks that validFromDate comes before validUntilDate.
     */
    private Timestamp validFromDate;
    private Timestamp validUntilDate;
    /**
     * An int flag, not a boolean; its getter and setter use the field name as it stands.
     */
    private int Is_slot_permit;
    /**
     * Kept apart from the validity dates; nothing here relates the two pairs.
     */
    private Timestamp PlanStartTime;
    private Timestamp PlanEndTime;

    private String CustomField1;
    private String CustomField2;
    private String CustomField3;
    private String CustomField4;


    private Timestamp nextStageDate;
    private int stageId;

    /**
     * Plain ints set by callers; nothing here derives the balance from cost and extra.
     */
    private int permitCost;
    private int permitCostExtra;
    private int permitCostBalance;

    /**
     * Cache for getPermitTypeName, empty until it is set or fetched.
     */
    private String permitTypeName;

    public Timestamp getPlanEndTime() {
        return PlanEndTime;
    }

    public void setPlanEndTime(Timestamp planEndTime) {
        PlanEndTime = planEndTime;
    }

    public Timestamp getPlanStartTime() {
        return PlanStartTime;
    }

    public void setPlanStartTime(Timestamp planStartTime) {
        PlanStartTime = planStartTime;
    }

    /**
     * setPermitId and setPermitID both write permitId.
     */
    public void setPermitId(long permitId) {
        this.permitId = permitId;
    }

    /**
     * setPermitTypeId and setPermitTypeID likewise both write permitTypeId.
     */
    public void setPermitTypeId(int permitTypeId) {
        this.permitTypeId = permitTypeId;
    }
    public String getCustomField1() {
        return CustomField1;
    }

    public void setCustomField1(String customField1) {
        CustomField1 = customField1;
    }

    public String getCustomField2() {
        return CustomField2;
    }

    public void setCustomField2(String customField2) {
        CustomField2 = customField2;
    }

    public String getCustomField3() {
        return CustomField3;
    }

    public void setCustomField3(String customField3) {
        CustomField3 = customField3;
    }

    public String getCustomField4() {
        return CustomField4;
    }

    public void setCustomField4(String customField4) {
        CustomField4 = customField4;
    }

    public int getIs_slot_permit() {
        return Is_slot_permit;
    }

    public void setIs_slot_permit(int is_slot_permit) {
        Is_slot_permit = is_slot_permit;
    }

    public Timestamp getValidFromDate() {
        return validFromDate;
    }

    public void setValidFromDate(Timestamp validFromDate) {
        this.validFromDate = validFromDate;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public int getEventID() {
        return eventID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public long getPermitId() {
        return permitId;
    }

    public void setPermitID(long permitID) {
        this.permitId = permitID;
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

    public String getPermitNumber() {
        return permitNumber;
    }

    public void setPermitNumber(String permitNumber) {
        this.permitNumber = permitNumber;
    }

    public int getPermitTypeId() {
        return permitTypeId;
    }

    public void setPermitTypeID(int permitTypeID) {
        this.permitTypeId = permitTypeID;
    }

    public String getPermitTypeName() {
        // The lookup runs only while the cached name is null or empty; if it returns null or "",
        // nothing is cached and the next call queries again. A name cached before permitTypeId
        // changes is not refreshed.
        if (TextUtils.isEmpty(permitTypeName)) {
            permitTypeName = GApplication.getDataSource().getPermitTypeName(this.permitTypeId);
        }
        return permitTypeName;
    }

    public void setPermitTypeName(String permitTypeName) {
        this.permitTypeName = permitTypeName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Timestamp getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(Timestamp issuedDate) {
        this.issuedDate = issuedDate;
    }

    public Timestamp getNextStageDate() {
        return nextStageDate;
    }

    public void setNextStageDate(Timestamp nextStageDate) {
        this.nextStageDate = nextStageDate;
    }

    public Timestamp getValidUntilDate() {
        return validUntilDate;
    }

    public void setValidUntilDate(Timestamp validUntilDate) {
        this.validUntilDate = validUntilDate;
    }


    public static VehiclePermit getInstance(long permitID) {
        // Whatever the data source returns for the ID, including any null, is passed straight
        // back.
        VehiclePermit vehiclePermit = GApplication.getDataSource().getVehiclePermitById(permitID);

        return vehiclePermit;
    }

}
