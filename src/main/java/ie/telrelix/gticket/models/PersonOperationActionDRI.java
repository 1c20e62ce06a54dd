/*
 * Holds the settings and outcome of one DRI action for a person operation as plain fields. These
 * are the duty, location and role actions, calling location and event, an override flag, the cs
 * person, role, duty and status values, the new role, location, status and duty actions, actual
 * start and end, a result, a comment and a timestamp. Only a no-argument constructor exists, so
 * each field is null or 0 until its setter runs. Nothing checks that the values agree with one
 * another.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.gticket.operations.HHOperationResult;

import java.security.Timestamp;

public class PersonOperationActionDRI {
    private int actionId;
    /**
     * The plain action fields and the new-prefixed ones below are separate; no method here copies
     * one into the other.
     */
    private String dutyAction;
    private String locationAction;
    private String roleAction;
    private String driDuty;
    private String callingLocation;
    private String callingEvent;
    /**
     * A Boolean wrapper, so null means not set; unboxing it into a boolean while null throws
     * NullPointerException.
     */
    private Boolean allowOverride;

    private String csPerson;
    private String csRole;
    private String csDuty;
    private String csStatus;



    private String newRoleAction;
    private String newLocationAction;
    /**
     * Unlike role, location and duty, status has no plain action field here, only this
     * new-prefixed one.
     */
    private String newStatusAction;
    private String newDutyAction;
    /**
     * Actual start and end are kept as strings, not timestamps, so parsing and ordering them is
     * left to callers.
     */
    private String driActualStart;
    private String driActualEnd;
    /**
     * Holds the outcome as an HHOperationResult object, where PersonOperationAction uses an int.
     */
    private HHOperationResult driResult;
    private String comment;
    /**
     * A java.security.Timestamp, as in the other person-operation models, not java.sql.Timestamp;
     * it stays null until setTimestamp runs.
     */
    private Timestamp timestamp;

    public PersonOperationActionDRI() {}

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getDutyAction() {
        return dutyAction;
    }

    public void setDutyAction(String dutyAction) {
        this.dutyAction = dutyAction;
    }

    public String getLocationAction() {
        return locationAction;
    }

    public void setLocationAction(String locationAction) {
        this.locationAction = locationAction;
    }

    public String getRoleAction() {
        return roleAction;
    }

    public void setRoleAction(String roleAction) {
        this.roleAction = roleAction;
    }

    public String getDriDuty() {
        return driDuty;
    }

    public void setDriDuty(String driDuty) {
        this.driDuty = driDuty;
    }

    public String getCallingEvent() {
        return callingEvent;
    }

    public void setCallingEvent(String callingEvent) {
        this.callingEvent = callingEvent;
    }

    public String getCallingLocation() {
        return callingLocation;
    }

    public void setCallingLocation(String callingLocation) {
        this.callingLocation = callingLocation;
    }

    public Boolean getAllowOverride() {
        return allowOverride;
    }

    public void setAllowOverride(Boolean allowOverride) {
        this.allowOverride = allowOverride;
    }

    public String getCsPerson() {
        return csPerson;
    }

    public void setCsPerson(String csPerson) {
        this.csPerson = csPerson;
    }

    public String getCsRole() {
        return csRole;
    }

    public void setCsRole(String csRole) {
        this.csRole = csRole;
    }

    public String getCsDuty() {
        return csDuty;
    }

    public void setCsDuty(String csDuty) {
        this.csDuty = csDuty;
    }

    public String getCsStatus() {
        return csStatus;
    }

    public void setCsStatus(String csStatus) {
        this.csStatus = csStatus;
    }

    public String getDriActualStart() {
        return driActualStart;
    }

    public void setDriActualStart(String driActualStart) {
        this.driActualStart = driActualStart;
    }

    public String getDriActualEnd() {
        return driActualEnd;
    }

    public void setDriActualEnd(String driActualEnd) {
        this.driActualEnd = driActualEnd;
    }

    public String getNewLocationAction() {
        return newLocationAction;
    }

    public void setNewLocationAction(String newLocationAction) {
        this.newLocationAction = newLocationAction;
    }

    public String getNewRoleAction() {
        return newRoleAction;
    }

    public void setNewRoleAction(String newRoleAction) {
        this.newRoleAction = newRoleAction;
    }

    public String getNewStatusAction() {
        return newStatusAction;
    }

    public void setNewStatusAction(String newStatusAction) {
        this.newStatusAction = newStatusAction;
    }

    public String getNewDutyAction() {
        return newDutyAction;
    }

    public void setNewDutyAction(String newDutyAction) {
        this.newDutyAction = newDutyAction;
    }

    public HHOperationResult getDriResult() {
        return driResult;
    }

    public void setDriResult(HHOperationResult driResult) {
        this.driResult = driResult;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}
