/*
 * Two ways in: the no-argument constructor for filling every field through setters, and a
 * three-argument one that sets id, name and organisation, leaving key, description and colour
 * null.
 */
package ie.telrelix.models;

/**
 * A status a person can be in (not started, on shift, on break, ...). statusKey is the fixed key
 * the code matches on, statusName the display name and statusColour a hex colour string such as
 * "#ffffff".
 */
public class PersonStatus
{
    private int statusId;
    private String statusKey;
    private String statusName;
    private String description;
    /**
     * Stored as given; nothing here parses or checks the string.
     */
    private String statusColour;
    private int organisationId;

    /**
     * All fields stay 0 or null until their setters run.
     */
    public PersonStatus()
    {

    }

    /**
     * statusKey stays null after this constructor, so a caller comparing getStatusKey must handle
     * null, for example by putting the constant on the left of equals.
     */
    public PersonStatus(int statusId, String statusName, int organisationId)
    {
        this.statusId = statusId;
        this.statusName = statusName;
        this.organisationId = organisationId;
    }

    public int getStatusId()
    {
        return statusId;
    }

    public void setStatusId(int statusId)
    {
        this.statusId = statusId;
    }

    public String getStatusKey()
    {
        return statusKey;
    }

    public void setStatusKey(String statusKey)
    {
        this.statusKey = statusKey;
    }

    public String getStatusName()
    {
        return statusName;
    }

    public void setStatusName(String statusName)
    {
        this.statusName = statusName;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getStatusColour()
    {
        return statusColour;
    }

    public void setStatusColour(String statusColour)
    {
        this.statusColour = statusColour;
    }
}
