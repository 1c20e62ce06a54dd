/*
 * Holds one operation's ids, its key, its name and its type and organisation ids. The key and the
 * name can be read back, while the numeric ids have only setters. The name is also the display
 * text used in lists.
 */
package ie.telrelix.gticket.models;

/**
 * An operation a handheld user can run on a person (start shift, start break, ...), identified by
 * its operation key.
 */
public class PersonOperation {

    private int operationId;
    private String operationKey;
    private String operationName;
    private int operationTypeId;
    private int organisationId;

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    /**
     * The key is the operation's identity, as opposed to the operation id or the name.
     */
    public String getOperationKey() {
        return operationKey;
    }

    public void setOperationKey(String operationKey) {
        this.operationKey = operationKey;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public void setOperationTypeId(int operationTypeId) {
        this.operationTypeId = operationTypeId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    /**
     * Returns the operation name, which is what the operations list shows.
     */
    @Override
    public String toString() {
        // Returns null while no name has been set.
        return operationName;
    }
}
