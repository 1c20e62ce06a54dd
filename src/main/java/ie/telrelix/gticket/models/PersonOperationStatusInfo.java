/*
 * Holds one row linking a person operation to a status. It carries the operation's id, name and
 * type, a separate allowed-operation id, and enabled and default flags. Every member is a setter,
 * and the class derives nothing from these values.
 */
package ie.telrelix.gticket.models;

/**
 * An operation allowed for a person status, with whether it is enabled and whether it is the
 * default choice.
 */
public class PersonOperationStatusInfo {

    private int operationId;
    private String operationName;
    private int operationTypeId;
    /**
     * This is a separate value from operationId, and the two are set independently.
     */
    private int allowedOperationId;
    private boolean isEnabled;
    private boolean isDefault;

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public void setOperationTypeId(int operationTypeId) {
        this.operationTypeId = operationTypeId;
    }

    public void setAllowedOperationId(int allowedOperationId) {
        this.allowedOperationId = allowedOperationId;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
