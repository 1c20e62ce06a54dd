/*
 * Every field starts at 0 or null and is set one at a time; no setter checks its argument, so name
 * may be null and startDate is not checked against endDate.
 */
package ie.telrelix.models;

import java.sql.Timestamp;

/**
 * An enforcement event of an organisation, running from startDate to endDate. hhConfigXml holds
 * the event's handheld configuration, if any.
 */
public class EnforcementEvent
{
    private int eventID;
    private int organisationID;
    private String name;
    /**
     * java.sql.Timestamp, which keeps nanoseconds on top of the millisecond time of
     * java.util.Date.
     */
    private Timestamp startDate;
    private Timestamp endDate;
    /**
     * Read and written through getHHConfigXml and setHHConfigXml, with that capitalisation.
     */
    private String hhConfigXml;

    public int getEventID()
    {
        return eventID;
    }

    public void setEventID(int eventID)
    {
        this.eventID = eventID;
    }

    public void setOrganisationID(int organisationID)
    {
        this.organisationID = organisationID;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setStartDate(Timestamp startDate)
    {
        this.startDate = startDate;
    }

    public void setEndDate(Timestamp endDate)
    {
        this.endDate = endDate;
    }

    public String getHHConfigXml()
    {
        return hhConfigXml;
    }

    public void setHHConfigXml(String hhConfigXml)
    {
        this.hhConfigXml = hhConfigXml;
    }

    /**
     * Returns the event name, which is what the events list shows.
     */
    @Override
    public String toString()
    {
        // Returns null when setName was never called.
        return name;
    }
}
