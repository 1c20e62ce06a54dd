/*
 * The constructor sets both fields and nothing changes them; the id is held but has no getter, so
 * callers read only the name.
 */
package ie.telrelix.models;

/**
 * Organisation id and name pair; toString returns the name, which the menus show.
 */
public class Organisation
{
    private int organisationId;
    private String organisationName;

    public Organisation(int organisationId, String organisationName)
    {
        this.organisationId = organisationId;
        this.organisationName = organisationName;
    }

    public String getOrganisationName()
    {
        return organisationName;
    }

    @Override
    public String toString()
    {
        return organisationName;
    }
}
