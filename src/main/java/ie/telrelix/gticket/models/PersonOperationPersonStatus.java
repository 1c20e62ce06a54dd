/*
 * Links a person status id to an operation id with enabled and default flags, a record id and a
 * timestamp. It is a plain holder with no logic, so the ints are 0, both flags false and the
 * timestamp null until set.
 */
package ie.telrelix.gticket.models;

import java.security.Timestamp;

public class PersonOperationPersonStatus {
    private int id;
    private int personStatusId;
    private int operationId;
    private boolean isEnabed;
    /**
     * Primitive booleans, so an unset flag reads as false rather than null.
     */
    private boolean isDefault;
    /**
     * A java.security.Timestamp, not the java.sql.Timestamp of the roster models.
     */
    private Timestamp timestamp;

    public PersonOperationPersonStatus() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPersonStatusId() {
        return personStatusId;
    }

    public void setPersonStatusId(int personStatusId) {
        this.personStatusId = personStatusId;
    }

    public int getOperationId() {
        return operationId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public boolean getIsEnabed() {
        return isEnabed;
    }

    public void setIsEnabed(boolean enabed) {
        isEnabed = enabed;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}
