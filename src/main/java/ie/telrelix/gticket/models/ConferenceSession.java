/*
 * Carries one conference session as plain fields: its ids, its name and description, its time
 * window, an access mode and a capacity. Values go in through setters. Of its members, only the
 * session id, the access mode and the display text can be read back out.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

/**
 * One session of a conference event, held at a location between a start and an end time.
 */
public class ConferenceSession {

    private int sessionId;
    private int eventId;
    private int locationId;
    private String sessionName;
    private String description;
    /**
     * Both times are java.sql.Timestamp objects kept by reference, so later changes to the
     * caller's instance show through here. No check is made that the start comes before the end.
     */
    private Timestamp startTime;
    private Timestamp endTime;
    /**
     * A raw int code that is stored as given, with no range check.
     */
    private int accessMode;
    private int capacity;

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    public int getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(int accessMode) {
        this.accessMode = accessMode;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Returns the session name, which is what the sessions list shows.
     */
    @Override
    public String toString() {
        // Returns null while no name has been set, since the field starts as null.
        return sessionName;
    }
}
