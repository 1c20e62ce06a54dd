/*
 * Represents a tag number held by a person, with its type, status and primary flag, and can save
 * itself as an upload record. The four-argument constructor asks the shared data source how many
 * tags the person already has, so the data source must be ready before it runs. saveTagUpdates
 * copies the tag fields into a PersonTagUpload and then either updates an existing upload or
 * inserts a new one.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.models.upload.PersonTagUpload;

public class PersonTag {

    private int databaseId;
    private int tagId;
    private long personId;
    private String tagNumber;
    private int tagTypeId;
    private int tagStatusId;
    private boolean isPrimary;

    public PersonTag() {
    }

    public PersonTag(long personId, String tagNumber, int tagType, int tagStatus) {
        this.personId = personId;
        this.tagNumber = tagNumber;
        this.tagTypeId = tagType;
        this.tagStatusId = tagStatus;
        // The tag is marked primary only when the person has no tags yet: a count of 0 gives true,
        // and a count of 1 or more gives false.
        this.isPrimary = (GApplication.getDataSource().countPersonTags(personId)==0);
    }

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

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int id) {
        this.databaseId = id;
    }

    @Override
    public String toString() {
        return this.tagNumber;
    }

    /**
     * Only the person id, tag number, type and status are copied; the tag id, database id and
     * primary flag are not part of the upload. Returns whatever the update or insert call reports.
     */
    public boolean saveTagUpdates() {
        PersonTagUpload ptu = new PersonTagUpload();
        ptu.setPersonId(this.personId);
        ptu.setTagNumber(this.tagNumber);
        ptu.setTagType(this.tagTypeId);
        ptu.setTagStatus(this.tagStatusId);

        boolean exists = GApplication.getDataSource().checkPersonTagUploadExists(ptu);

        if (exists)
            return GApplication.getDataSource().updatePersonTagUpload(ptu);
        else
            return GApplication.getDataSource().insertPersonTagUpload(ptu);
    }
}
