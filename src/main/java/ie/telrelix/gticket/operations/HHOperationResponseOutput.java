/*
 * A response for an operation that starts from a neutral state: Success, error message NONE, and
 * every action field set to NO CHANGE. The new location, status, role and DRI values stay null
 * until set. Callers overwrite only what the operation alters, and error text accumulates through
 * setErrorMessage instead of being replaced.
 */
package ie.telrelix.gticket.operations;

import android.text.TextUtils;

public class HHOperationResponseOutput {
    /**
     * Sentinel meaning no error; setErrorMessage both compares against it and falls back to it.
     */
    public static final String NO_ERROR_MESSAGE = "NONE";
    private HHOperationResult result;
    private String newRoleAction;
    private String newLocationAction;
    private String newStatusAction;
    private String newDutyAction;
    private String errorMessage;
    private String newLocation;
    private String newStatus;
    private String newRole;
    private String newDRI;

    public HHOperationResponseOutput() {
        this.newRoleAction = "NO CHANGE";
        this.newLocationAction = "NO CHANGE";
        this.newStatusAction = "NO CHANGE";
        this.newDutyAction = "NO CHANGE";
        this.errorMessage = NO_ERROR_MESSAGE;
        this.result = HHOperationResult.Success;
    }

    public HHOperationResult getResult() {
        return this.result;
    }

    public void setResult(HHOperationResult operationResult) {
        this.result = operationResult;
    }

    public String getNewRoleAction() {
        return this.newRoleAction;
    }

    public void setNewRoleAction(String newRoleAction) {
        this.newRoleAction = newRoleAction;
    }

    public String getNewLocationAction() {
        return this.newLocationAction;
    }

    public void setNewLocationAction(String newLocationAction) {
        this.newLocationAction = newLocationAction;
    }

    public String getNewStatusAction() {
        return this.newStatusAction;
    }

    public void setNewStatusAction(String newStatusAction) {
        this.newStatusAction = newStatusAction;
    }

    public String getNewDutyAction() {
        return this.newDutyAction;
    }

    public void setNewDutyAction(String newDutyAction) {
        this.newDutyAction = newDutyAction;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * An empty or null argument resets the message to NONE, discarding anything collected. The
     * first real message replaces NONE, and each later one is appended followed by a newline.
     * Setting a message does not change the result, which stays Success unless setResult is
     * called.
     */
    public void setErrorMessage(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            this.errorMessage = NO_ERROR_MESSAGE;
        } else if (this.errorMessage.equals(NO_ERROR_MESSAGE)) {
            this.errorMessage = errorMessage;
        } else {
            this.errorMessage += errorMessage + "\n";
        }
    }

    public String getNewLocation() {
        return this.newLocation;
    }

    public void setNewLocation(String newLocation) {
        this.newLocation = newLocation;
    }

    public String getNewStatus() {
        return this.newStatus;
    }

    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    public String getNewRole() {
        return this.newRole;
    }

    public void setNewRole(String newRole) {
        this.newRole = newRole;
    }

    public String getNewDRI() {
        return this.newDRI;
    }

    public void setNewDRI(String newDRI) {
        this.newDRI = newDRI;
    }
}
