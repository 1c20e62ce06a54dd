/*
 * Carries one row of a duty-roster listing: a person's id, name and photo bytes, a numeric role
 * type, and both the planned and actual shift start and end. It has no logic; fields are filled
 * through the two-argument constructor or setters, and unset timestamps and photo stay null.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

public class DutyRosterListingItem {
    private long personId;
    private String fullName;
    private byte[] photo;
    /**
     * Stored as an int code, unlike the text role type held by DutyRosterInfo.
     */
    private int roleType;
    private Timestamp shiftPlanStart;
    private Timestamp shiftPlanEnd;
    private Timestamp shiftActualStart;
    private Timestamp shiftActualEnd;

    public DutyRosterListingItem() {

    }

    public DutyRosterListingItem(long personId, String fullName){
        this.personId = personId;
        this.fullName = fullName;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public byte[] getPhoto() {
        return photo;
    }

    /**
     * The array is kept by reference, so later changes to the caller's array show through
     * getPhoto.
     */
    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public Timestamp getShiftPlanStart() {
        return shiftPlanStart;
    }

    public void setShiftPlanStart(Timestamp shiftPlanStart) {
        this.shiftPlanStart = shiftPlanStart;
    }

    public Timestamp getShiftPlanEnd() {
        return shiftPlanEnd;
    }

    public void setShiftPlanEnd(Timestamp shiftPlanEnd) {
        this.shiftPlanEnd = shiftPlanEnd;
    }

    public Timestamp getShiftActualStart() {
        return shiftActualStart;
    }

    public void setShiftActualStart(Timestamp shiftActualStart) {
        this.shiftActualStart = shiftActualStart;
    }

    public Timestamp getShiftActualEnd() {
        return shiftActualEnd;
    }

    public void setShiftActualEnd(Timestamp shiftActualEnd) {
        this.shiftActualEnd = shiftActualEnd;
    }

    @Override
    public String toString(){
        return "DutyRosterListingItem";
    }
}
