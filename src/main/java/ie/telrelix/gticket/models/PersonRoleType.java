/*
 * Describes a role type by id, name, prefix, description, owning organisation and display colour;
 * two of its getters shape the stored value on the way out instead of returning it raw.
 */
package ie.telrelix.gticket.models;

public class PersonRoleType {

    private int typeId;
    private String typeName;
    private String typePrefix;
    private String description;
    private int organisationId;
    private String typeColour;

    public PersonRoleType() {
    }

    public PersonRoleType(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    /**
     * The colour is stored as given; a null here still reads back as the default from
     * getTypeColour.
     */
    public PersonRoleType(int typeId, String typeName, String typeColour) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.typeColour = typeColour;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        // Returns the name without leading or trailing whitespace, so the name must be set first;
        // a null name throws NullPointerException here.
        return typeName.trim();
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPrefix() {
        return typePrefix;
    }

    public void setPrefix(String prefix) {
        this.typePrefix = prefix;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public String getTypeColour() {
        // Falls back to the hex code for white when no colour was set, so callers always get a
        // non-null colour string.
        return (typeColour != null) ? typeColour : "#FFFFFF";
    }

    public void setTypeColour(String typeColour) {
        this.typeColour = typeColour;
    }

    @Override
    public String toString() {
        // Unlike getTypeName, returns the stored name untrimmed, and null if it was never set.
        return this.typeName;
    }
}
