package ie.telrelix.models.domain;

import java.sql.Timestamp;

/**
 * Photo record for a vehicle holding either the image bytes, a file path, or both.
 */
public class VehiclePhoto
{
    private Timestamp dateModified;
    private int deviceDatabaseId;
    private String filePath;
    private boolean isPrimary;
    /**
     * The byte array is stored and returned by reference, so changes to it made by a caller show
     * through here.
     */
    private byte[] photo;
    private int photoId;
    private long vehicleId;

    /**
     * @return the dateModified
     */
    public Timestamp getDateModified() {
        return dateModified;
    }
    /**
     * @param dateModified the dateModified to set
     */
    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }
    /**
     * @return the deviceDatabaseId
     */
    public int getDeviceDatabaseId() {
        return deviceDatabaseId;
    }
    /**
     * @param deviceDatabaseId the deviceDatabaseId to set
     */
    public void setDeviceDatabaseId(int deviceDatabaseId) {
        this.deviceDatabaseId = deviceDatabaseId;
    }
    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }
    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    /**
     * @return the isPrimary
     */
    public boolean getIsPrimary() {
        return isPrimary;
    }
    /**
     * @param isPrimary the isPrimary to set
     */
    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }
    /**
     * @return the photo
     */
    public byte[] getPhoto() {
        return photo;
    }
    /**
     * @param photo the photo to set
     */
    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }
    /**
     * @return the photoId
     */
    public int getPhotoId()
    {
        return photoId;
    }
    /**
     * @param photoId the photoId to set
     */
    public void setPhotoId(int photoId)
    {
        this.photoId = photoId;
    }
    /**
     * @return the vehicleId
     */
    public long getVehicleId() {
        return vehicleId;
    }
    /**
     * @param vehicleId the vehicleId to set
     */
    public void setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
    }

}
