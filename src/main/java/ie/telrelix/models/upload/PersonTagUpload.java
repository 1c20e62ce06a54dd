/*
 * Mutable record for one person-tag change to upload, holding the person id, the tag text, numeric
 * type and status ids, a primary flag, a one-character change state and a timestamp. The accessors
 * only read and write their fields and apply no checks or defaults.
 */
package ie.telrelix.models.upload;

import java.sql.Timestamp;

public class PersonTagUpload {
    private long personId;
    private String tagNumber;
    private int tagTypeId;
    private int tagStatusId;
    private boolean isPrimary;
    private char changeState;
    /**
     * Null until a caller sets it; nothing in this class fills it automatically.
     */
    private Timestamp timestamp;

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    /**
     * The accessor pair drops the Id suffix but still reads and writes the raw int tagTypeId, not
     * a lookup object.
     */
    public int getTagType() {
        return tagTypeId;
    }

    public void setTagType(int tagTypeId) {
        this.tagTypeId = tagTypeId;
    }

    public int getTagStatus() {
        return tagStatusId;
    }

    public void setTagStatus(int tagStatusId) {
        this.tagStatusId = tagStatusId;
    }

    /**
     * Because of the get prefix, bean introspection names this property isPrimary rather than
     * primary.
     */
    public boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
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
}
