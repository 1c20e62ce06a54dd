/*
 * All three fields are set once by the constructor, and there are no accessors or setters to
 * change them.
 */
package ie.telrelix.models.domain;

/**
 * A company of an organisation, as stored in the Company table.
 */
public class Company
{
    private int companyId;
    private String name;
    private int organisationId;

    public Company(int companyId, String name, int organisationId)
    {
        this.companyId = companyId;
        this.name = name;
        this.organisationId = organisationId;
    }
}
