/*
 * Holds a photo queued for upload. It carries the person's id, the image bytes, a file name and a
 * primary flag, each with a plain getter and setter.
 */
package ie.telrelix.gticket.models;

/**
 * A person photo taken on the handheld, waiting in PersonPhotoForUpload to be sent to the server.
 */
public class PersonPhotoUpload {

    private long personId;
    /**
     * The array is stored and returned by reference, so changes the caller makes to it afterwards
     * show through here.
     */
    private byte[] photo;
    private String fileName;
    private boolean isPrimary;

    public long getPersonId() {
        return personId;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Named getIsPrimary rather than isPrimary.
     */
    public boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }
}
