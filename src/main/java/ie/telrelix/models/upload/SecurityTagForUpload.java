/*
 * Mutable record for one tag change to upload, where the tag is tied to a target through a long
 * target id and an int target type id. It also holds tag type and status ids, a primary flag, a
 * one-character change state and two separate timestamps. Each accessor only reads or writes its
 * own field.
 */
package ie.telrelix.models.upload;

import java.sql.Timestamp;

public class SecurityTagForUpload {
    private int tagId;
    private String tagText;
    /**
     * Declared long, while tagId is an int, so target ids wider than int range fit here but not in
     * tagId.
     */
    private long targetId;
    private int targeTypeId;
    private int tagTypeId;
    private boolean isPrimary;
    private char changeState;

    private Timestamp timestamp;

    private int tagStatusId;

    /**
     * Kept apart from timestamp; setting one never changes the other, so a caller must set both
     * when both are needed.
     */
    private Timestamp dateModified;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    /**
     * Returns the stored long id, not an object; the accessor name drops the Id suffix.
     */
    public long getTarget() {
        return targetId;
    }

    public void setTarget(long targetId) {
        this.targetId = targetId;
    }

    public int getTargeType() {
        return targeTypeId;
    }

    public void setTargeType(int targeTypeId) {
        this.targeTypeId = targeTypeId;
    }

    public int getTagType() {
        return tagTypeId;
    }

    public void setTagType(int tagTypeId) {
        this.tagTypeId = tagTypeId;
    }

    public int getTagStatusId() {
        return tagStatusId;
    }

    public void setTagStatusId(int tagStatusId) {
        this.tagStatusId = tagStatusId;
    }

    /**
     * The is/set pair gives the bean property the name primary, unlike the getIsPrimary pair in
     * PersonTagUpload.
     */
    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }

    public char getChangeState() {
        return changeState;
    }

    public void setChangeState(char changeState) {
        this.changeState = changeState;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

}
