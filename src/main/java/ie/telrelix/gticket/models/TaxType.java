/*
 * Holds a tax type id with an optional organisation id and name.
 */
package ie.telrelix.gticket.models;

/**
 * Has no no-argument constructor, so every instance needs at least a tax type id; fields a
 * constructor leaves out stay 0 or null.
 */
public class TaxType {

    private int taxTypeID;
    private int organisationID;
    private String taxTypeName;

    /**
     * Leaves the organisation at 0 and the name null.
     */
    public TaxType(int taxTypeID) {
        this.taxTypeID = taxTypeID;
    }

    /**
     * The name stays null until setTaxTypeName is called.
     */
    public TaxType(int taxTypeID, int organisationID) {
        this.taxTypeID = taxTypeID;
        this.organisationID = organisationID;
    }

    public TaxType(int taxTypeID, int organisationID, String taxTypeName) {
        this.taxTypeID = taxTypeID;
        this.organisationID = organisationID;
        this.taxTypeName = taxTypeName;
    }

    public int getTaxTypeID() {
        return taxTypeID;
    }

    public void setTaxTypeID(int taxTypeID) {
        this.taxTypeID = taxTypeID;
    }

    public int getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    public String getTaxTypeName() {
        return taxTypeName;
    }

    public void setTaxTypeName(String taxTypeName) {
        this.taxTypeName = taxTypeName;
    }
}
