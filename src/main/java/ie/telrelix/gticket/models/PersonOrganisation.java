/*
 * Holds one link between a person and an organisation, with the organisation's name, a group id
 * and a primary flag; it only stores what its constructors and setters are given.
 */
package ie.telrelix.gticket.models;

public class PersonOrganisation {

    private long personId;
    private int organisationId;
    private String organisationName;
    private int groupId;
    private boolean isPrimary;

    /**
     * Leaves every field at its Java default: both ids and the group at 0, the name null and
     * primary false.
     */
    public PersonOrganisation() {}

    public PersonOrganisation(long personId, int organisationId) {
        this.personId = personId;
        this.organisationId = organisationId;
        // Same value as the field default; a new link starts non-primary, while the name and group
        // stay unset until their setters run.
        this.isPrimary = false;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }
}
