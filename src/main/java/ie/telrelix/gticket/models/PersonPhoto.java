/*
 * Holds one stored photo row: its ids, the owning person's long id, the image bytes, a
 * modification time and a primary flag. Only the image bytes can be read back out. The other
 * fields have only setters.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

/**
 * A photo of a person as stored in the PersonPhoto table.
 */
public class PersonPhoto {

    private int photoId;
    /**
     * Kept apart from photoId, so one photo carries both ids.
     */
    private int deviceDatabaseId;
    private long personId;
    /**
     * The byte array is stored and returned by reference.
     */
    private byte[] photo;
    /**
     * The Timestamp is kept by reference, in the same way as the photo bytes.
     */
    private Timestamp dateModified;
    private boolean isPrimary;

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setDeviceDatabaseId(int deviceDatabaseId) {
        this.deviceDatabaseId = deviceDatabaseId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }
}
