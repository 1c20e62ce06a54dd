/*
 * Holds one action rule for a person operation: operation and action ids, whether a tag was
 * touched and a user location set, role type and status ids, text for new role, location, status
 * and duty actions, a numeric result, a comment and a timestamp. It has only a no-argument
 * constructor and plain accessors, so each field is null or 0 until its setter runs.
 */
package ie.telrelix.gticket.models;

import java.security.Timestamp;

public class PersonOperationAction {
    private int actionId;
    private int operationId;
    /**
     * Boolean wrappers start as null, giving three states; unboxing a null one into boolean throws
     * NullPointerException.
     */
    private Boolean isTagTouched;
    private Boolean isUserLocationSet;
    private int personRoleTypeId;
    private int personStatusId;
    private String newRoleAction;
    private String newLocationAction;
    private String newStatusAction;
    private String newDutyAction;
    /**
     * An int code here, where PersonOperationActionDRI holds an HHOperationResult object.
     */
    private int result;
    private String comment;
    /**
     * This is java.security.Timestamp, a date bound to a signer's certificate path, not the
     * java.sql.Timestamp used by the roster and observation models; callers must supply that type.
     */
    private Timestamp timestamp;

    public PersonOperationAction() {}

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getOperationId() {
        return operationId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public Boolean getTagTouched() {
        return isTagTouched;
    }

    public void setTagTouched(Boolean tagTouched) {
        isTagTouched = tagTouched;
    }

    public Boolean getIsUserLocationSet() {
        return isUserLocationSet;
    }

    public void setUserLocationSet(Boolean userLocationSet) {
        isUserLocationSet = userLocationSet;
    }

    public int getPersonRoleTypeId() {
        return personRoleTypeId;
    }

    public void setPersonRoleTypeId(int personRoleTypeId) {
        this.personRoleTypeId = personRoleTypeId;
    }

    public int getPersonStatusId() {
        return personStatusId;
    }

    public void setPersonStatusId(int personStatusId) {
        this.personStatusId = personStatusId;
    }

    public String getNewRoleAction() {
        return newRoleAction;
    }

    public void setNewRoleAction(String newRoleAction) {
        this.newRoleAction = newRoleAction;
    }

    public String getNewLocationAction() {
        return newLocationAction;
    }

    public void setNewLocationAction(String newLocationAction) {
        this.newLocationAction = newLocationAction;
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

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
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
