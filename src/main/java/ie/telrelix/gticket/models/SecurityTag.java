/*
 * Holds a tag's id, text, type, status and primary flag, together with the id and type of the
 * target it is attached to; every accessor reads or writes one field directly.
 */
package ie.telrelix.gticket.models;

public class SecurityTag {

    private int tagId;
    /**
     * Written by setTarget rather than a setTargetId, and read by getTargetId.
     */
    private long targetId;
    private int targeTypeId;
    private int tagTypeId;
    private int tagStatusId;
    private String tagText;         // Tag contents
    /**
     * Starts false, and only setIsPrimary changes it.
     */
    private boolean isPrimary;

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

    public long getTargetId(){
        return targetId;
    }

    public void setTarget(long targetId) {
        this.targetId = targetId;
    }

    public int getTargeType() {
        return targeTypeId;
    }

    public void setTargeType(int targetType) {
        this.targeTypeId = targetType;
    }

    public int getTagType() {
        return tagTypeId;
    }

    public void setTagType(int tagType) {
        this.tagTypeId = tagType;
    }

    public int getTagStatus() {
        return tagStatusId;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatusId = tagStatus;
    }

    public boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }
}
