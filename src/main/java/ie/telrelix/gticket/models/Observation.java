/*
 * Records one observation of a vehicle plate: its upload id, the inserted date as text, an
 * optional observation window, location and contravention names, GPS position with accuracy, and a
 * remaining-time value. Each constructor fills a different subset for a different amount of known
 * data. The rest keep Java defaults (null, 0, 0f) until a setter runs.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

public class Observation {
    private String uploadedID;
    private String plateNumber;
    /**
     * Kept as a string, not a Timestamp, so any formatting or parsing is left to callers.
     */
    private String dateAndTimeInserted;
    private Timestamp observationStart;
    private Timestamp observationEnd;
    private String location;
    private String contraventionName;
    /**
     * A float keeps about seven significant digits, so a coordinate such as 53.349805 is held to
     * roughly five decimal places.
     */
    private float latitude;
    private float longitude;
    /**
     * Set only through setAccuracy; no constructor takes it.
     */
    private int accuracy;
    /**
     * The explicit 0 matches the Java default; only the three-argument constructor and setTimeLeft
     * change it.
     */
    private long timeLeft = 0;

    public Observation(String uploadedID) {
        this.uploadedID = uploadedID;
    }

    public Observation(String uploadedID, String plateNumber, long timeLeft) {
        this.uploadedID = uploadedID;
        this.plateNumber = plateNumber;
        this.timeLeft = timeLeft;
    }

    /**
     * Leaves the observation window, location, contravention name, accuracy and timeLeft unset.
     */
    public Observation(String uploadedID, String plateNumber, String dateAndTimeInserted, float latitude, float longitude) {
        this.uploadedID = uploadedID;
        this.plateNumber = plateNumber;
        this.dateAndTimeInserted = dateAndTimeInserted;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Takes start before end in its parameters; latitude, longitude, accuracy and timeLeft keep
     * their defaults here.
     */
    public Observation(String uploadedID, String plateNumber, String dateAndTimeInserted, Timestamp observationStart, Timestamp observationEnd, String location, String contraventionName) {
        this.uploadedID = uploadedID;
        this.plateNumber = plateNumber;
        this.dateAndTimeInserted = dateAndTimeInserted;
        this.observationEnd = observationEnd;
        this.observationStart = observationStart;
        this.location = location;
        this.contraventionName = contraventionName;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public Timestamp getObservationEnd() {
        return observationEnd;
    }

    public void setObservationEnd(Timestamp observationEnd) {
        this.observationEnd = observationEnd;
    }

    public Timestamp getObservationStart() {
        return observationStart;
    }

    public void setObservationStart(Timestamp observationStart) {
        this.observationStart = observationStart;
    }

    public String getDateAndTimeInserted() {
        return dateAndTimeInserted;
    }

    public void setDateAndTimeInserted(String dateAndTimeInserted) {
        this.dateAndTimeInserted = dateAndTimeInserted;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContraventionName() {
        return contraventionName;
    }

    public void setContraventionName(String contraventionName) {
        this.contraventionName = contraventionName;
    }

    public String getUploadedID() {
        return uploadedID;
    }

    public void setUploadedID(String uploadedID) {
        this.uploadedID = uploadedID;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }
}
