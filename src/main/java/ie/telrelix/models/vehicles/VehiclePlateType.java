/*
 * Mutable entry for a plate type with a name, a localised name, an organisation id, the id of its
 * category and a sort order. Without equals or hashCode overrides, two instances with the same
 * typeID are still different objects to collections and comparisons.
 */
package ie.telrelix.models.vehicles;

public class VehiclePlateType {
	private int typeID;
	private String typeName;
	private String localisedTypeName;
	private int organisationID;
	
	private int categoryID;

	private int typeOrder;
	
	public VehiclePlateType() {

	}

    /**
     * Leaves categoryID at 0; use the three-argument constructor to attach the type to a category.
     */
    public VehiclePlateType(int typeID, String typeName)
    {
    	this.typeID = typeID;
    	this.typeName = typeName;
    }
	
	public VehiclePlateType(int typeID, String typeName, int categoryID)
	{		
		this.typeID = typeID;
		this.typeName = typeName;
		this.categoryID = categoryID;
	}	

	public int getTypeID() {
		return typeID;
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getOrganisationID() {
		return organisationID;
	}

	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public int getTypeOrder() {
		return typeOrder;
	}

	public void setTypeOrder(int typeOrder) {
		this.typeOrder = typeOrder;
	}

	/**
	 * Accessor names start with a lowercase l after get and set, so callers must spell them in
	 * exactly that form.
	 */
	public String getlocalisedTypeName() {
		return localisedTypeName;
	}

	public void setlocalisedTypeName(String localisedTypeName) {
		this.localisedTypeName = localisedTypeName;
	}

	/**
	 * Returns typeName, or null for an instance made with the no-argument constructor whose name
	 * was never set.
	 */
	public String toString()
	{
		return typeName;
	}	
}
