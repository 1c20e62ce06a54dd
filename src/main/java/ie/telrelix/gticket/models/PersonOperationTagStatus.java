/*
 * Ties a tag status id to an operation and an organisation, with an app mode and the tag action to
 * take, both as free text. It is a plain holder with only a no-argument constructor, so ids are 0
 * and the strings and timestamp null until set.
 */
package ie.telrelix.gticket.models;

import java.security.Timestamp;

public class PersonOperationTagStatus {
    private int id;
    private int tagStatusId;
    private int operationId;
    private int organisationId;
    private String appMode;
    /**
     * Stored as text with no check against a fixed set of actions; interpreting it is left to
     * callers.
     */
    private String tagActionToTake;
    private Timestamp timestamp;

    public PersonOperationTagStatus() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTagStatusId() {
        return tagStatusId;
    }

    public void setTagStatusId(int tagStatusId) {
        this.tagStatusId = tagStatusId;
    }

    public int getOperationId() {
        return operationId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public String getAppMode() {
        return appMode;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    public String getTagActionToTake() {
        return tagActionToTake;
    }

    public void setTagActionToTake(String tagActionToTake) {
        this.tagActionToTake = tagActionToTake;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}
