package ie.telrelix.models;

import java.sql.Timestamp;

/**
 * Mutable holder for one handheld event record; every field starts at Java defaults, so unset ids
 * read as 0 and strings as null.
 */
public class HandheldEvent
{

    private String  additionalInfo;
    /**
     * java.sql.Timestamp is mutable and is stored and returned by reference, so a caller changing
     * it changes this event.
     */
    private Timestamp eventDateTime;
    private int     eventDescId;
    private String  eventDescription;
    private int     eventId;
    private int     eventTypeId;
    private String  handheldId;
    private int     id;
    private int     locationId;
    private int     organisationId;
    /**
     * personId and targetID are long while the other ids are int, so values copied between them
     * can differ in range.
     */
    private long    personId;
    private String  securityTag;
    private int     securityTagTypeId;
    private long    targetID;
    private int     targetTypeId;
    /**
     * @return the id
     */
    public int getId()
    {
        return id;
    }
    /**
     * @param id the id to set
     */
    public void setId(int id)
    {
        this.id = id;
    }
    /**
     * @return the handheldId
     */
    public String getHandheldId()
    {
        return handheldId;
    }
    /**
     * @param deviceId the handheldId to set
     */
    public void setHandheldId(String deviceId)
    {
        this.handheldId = deviceId;
    }
    
    /**
     * @return the personId
     */
    public long getPersonId() {
        return personId;
    }
    /**
     * @param personId the personId to set
     */
    public void setPersonId(long personId) {
        this.personId = personId;
    }
    /**
     * @return the organisationId
     */
    public int getOrganisationId()
    {
        return organisationId;
    }
    /**
     * @param organisationId the organisationId to set
     */
    public void setOrganisationId(int organisationId)
    {
        this.organisationId = organisationId;
    }
    /**
     * @return the eventId
     */
    public int getEventId()
    {
        return eventId;
    }
    /**
     * @param eventId the eventId to set
     */
    public void setEventId(int eventId)
    {
        this.eventId = eventId;
    }
    /**
     * @return the eventDateTime
     */
    public Timestamp getEventDateTime()
    {
        return eventDateTime;
    }
    /**
     * @param eventDateTime the eventDateTime to set
     */
    public void setEventDateTime(Timestamp eventDateTime)
    {
        this.eventDateTime = eventDateTime;
    }
    /**
     * @return the eventDescId
     */
    public int getEventDescId()
    {
        return eventDescId;
    }
    /**
     * @param eventDescId the eventDescId to set
     */
    public void setEventDescId(int eventDescId)
    {
        this.eventDescId = eventDescId;
    }
    /**
     * @return the eventTypeId
     */
    public int getEventTypeId()
    {
        return eventTypeId;
    }
    /**
     * @param eventTypeId the eventTypeId to set
     */
    public void setEventTypeId(int eventTypeId)
    {
        this.eventTypeId = eventTypeId;
    }
    /**
     * @return the eventDescription
     */
    public String getEventDescription()
    {
        return eventDescription;
    }
    /**
     * @param eventDescription the eventDescription to set
     */
    public void setEventDescription(String eventDescription)
    {
        this.eventDescription = eventDescription;
    }
    
    /**
     * @return the locationId
     */
    public int getLocationId()
    {
        return locationId;
    }
    /**
     * @param locationId the locationId to set
     */
    public void setLocationId(int locationId)
    {
        this.locationId = locationId;
    }
    /**
     * @return the additionalInfo
     */
    public String getAdditionalInfo()
    {
        return additionalInfo;
    }
    /**
     * @param additionalInfo the additionalInfo to set
     */
    public void setAdditionalInfo(String additionalInfo)
    {
        this.additionalInfo = additionalInfo;
    }

    /**
     * @param targetID the targetID to set
     */
    public void setTargetID(long targetID) {
        this.targetID = targetID;
    }

    /**
     * @param targetTypeId the targetTypeId to set
     */
    public void setTargetTypeId(int targetTypeId)
    {
        this.targetTypeId = targetTypeId;
    }
    
    /**
     * @return the targetID
     */
    public long getTargetID() {
        return targetID;
    }
    /**
     * @return the targetTypeId
     */
    public int getTargetTypeId()
    {
        return targetTypeId;
    }

    /**
     * @return the securityTag
     */
    public String getSecurityTag() {
        return securityTag;
    }
    /**
     * @param securityTag the securityTag to set
     */
    public void setSecurityTag(String securityTag) {
        this.securityTag = securityTag;
    }
    /**
     * @return the securityTagTypeId
     */
    public int getSecurityTagTypeId() {
        return securityTagTypeId;
    }
    /**
     * @param securityTagTypeId the securityTagTypeId to set
     */
    public void setSecurityTagTypeId(int securityTagTypeId) {
        this.securityTagTypeId = securityTagTypeId;
    }


}
