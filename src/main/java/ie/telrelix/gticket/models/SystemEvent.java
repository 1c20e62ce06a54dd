/*
 * Holds one system event record: its id, an event description id and type id, the person and
 * object it concerns, extra free text, a source type and two timestamps. Every accessor reads or
 * writes one field directly, with no checks.
 */
package ie.telrelix.gticket.models;

import java.sql.Timestamp;

public class SystemEvent {

    private long eventId;
    /**
     * Kept apart from eventDateTime; this class sets neither, so both stay null until their
     * setters run.
     */
    private Timestamp insertDateTime;
    private Timestamp eventDateTime;
    private int eventDescId;
    private int eventTypeId;
    private long personId;
    private long objectId;
    private String additionalInfo;
    /**
     * Plain int code whose meaning this class does not fix.
     */
    private int sourceType;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public Timestamp getInsertDateTime() {
        return insertDateTime;
    }

    public void setInsertDateTime(Timestamp insertDateTime) {
        this.insertDateTime = insertDateTime;
    }

    public Timestamp getEventDateTime() {
        return eventDateTime;
    }

    public void setEventDateTime(Timestamp eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    public int getEventDescId() {
        return eventDescId;
    }

    public void setEventDescId(int eventDescId) {
        this.eventDescId = eventDescId;
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }
}
