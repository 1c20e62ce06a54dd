/*
 * A plain mutable bean describing an operation request: which operation, the person, event,
 * location and role it targets, the tag state, whether override is allowed, and a set of original*
 * values. Setters store whatever they are given without checks, and nothing here ties the fields
 * to one another. Unset fields keep Java defaults: 0 for numbers, false for the flags and null for
 * the strings.
 */
package ie.telrelix.gticket.operations;

public class HHOperationResponseInput {
    private int operationId;
    private String operationName;
    private int tagStatusId;
    private boolean tagTouched;
    private long personId;
    private int eventId;
    private int locationId;
    private int roleId;
    private boolean allowOverride;
    /**
     * Kept separate from personId; both are longs and each can be set independently.
     */
    private long individualID;
    /**
     * These original* strings share their suffixes with the new* fields of
     * HHOperationResponseOutput, while originalIndividualID stays a long like individualID.
     */
    private String originalOperation;
    private String originalLocation;
    private String originalRole;
    private String originalStatus;
    private String originalDRI;
    private long originalIndividualID;

    public int getOperationId() {
        return this.operationId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public String getOperationName() {
        return this.operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public int getTagStatusId() {
        return this.tagStatusId;
    }

    public void setTagStatusId(int tagStatusId) {
        this.tagStatusId = tagStatusId;
    }

    /**
     * Boolean accessors here use the get prefix rather than is, as getAllowOverride does too.
     */
    public boolean getTagTouched() {
        return this.tagTouched;
    }

    public void setTagTouched(boolean tagTouched) {
        this.tagTouched = tagTouched;
    }

    public long getPersonId() {
        return this.personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public int getEventId() {
        return this.eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getLocationId() {
        return this.locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getRoleId() {
        return this.roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public boolean getAllowOverride() {
        return this.allowOverride;
    }

    public void setAllowOverride(boolean allowOverride) {
        this.allowOverride = allowOverride;
    }

    public long getIndividualID() {
        return this.individualID;
    }

    public void setIndividualID(long individualID) {
        this.individualID = individualID;
    }

    public String getOriginalOperation() {
        return this.originalOperation;
    }

    public void setOriginalOperation(String originalOperation) {
        this.originalOperation = originalOperation;
    }

    public String getOriginalLocation() {
        return this.originalLocation;
    }

    public void setOriginalLocation(String originalLocation) {
        this.originalLocation = originalLocation;
    }

    public String getOriginalRole() {
        return this.originalRole;
    }

    public void setOriginalRole(String originalRole) {
        this.originalRole = originalRole;
    }

    public String getOriginalStatus() {
        return this.originalStatus;
    }

    public void setOriginalStatus(String originalStatus) {
        this.originalStatus = originalStatus;
    }

    public String getOriginalDRI() {
        return this.originalDRI;
    }

    public void setOriginalDRI(String originalDRI) {
        this.originalDRI = originalDRI;
    }

    public long getOriginalIndividualID() {
        return this.originalIndividualID;
    }

    public void setOriginalIndividualID(long originalIndividualID) {
        this.originalIndividualID = originalIndividualID;
    }
}
