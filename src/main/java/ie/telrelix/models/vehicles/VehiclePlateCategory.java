/*
 * Mutable entry for a plate category, with a name, a localised name, a sort order, a country id,
 * an organisation id and a further string, mParkPlateCountry. The class overrides neither equals
 * nor hashCode, so instances compare by reference even when their ids match. Constructors set only
 * the id, the name and, when given, the country id; the other fields come from setters.
 */
package ie.telrelix.models.vehicles;

public class VehiclePlateCategory {
		
	private int categoryID;
	private String categoryName;
	private String localisedCategoryName;

	private int categoryOrder;
	
	private int countryID;
	private int organisationID;
	private String mParkPlateCountry;

	/**
	 * The only constructor that takes a country id; the others leave it at 0.
	 */
	public VehiclePlateCategory(int categoryID, String categoryName, int countryID)
	{
		this.categoryID = categoryID;
		this.countryID = countryID;
		this.categoryName = categoryName;
	
		
	}

	
	public VehiclePlateCategory(int categoryID, String categoryName)
	{
		this.categoryID = categoryID;
		
		this.categoryName = categoryName;
		// Sets 0 explicitly, the same value the no-argument constructor leaves by default.
		this.countryID = 0;
	    		    
	}
	
	
	/**
	 * Leaves categoryName null, so toString returns null until setCategoryName is called.
	 */
	public VehiclePlateCategory()
	{}

	
	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}


	public int getCountryID() {
		return countryID;
	}


	public void setCountryID(int countryID) {
		this.countryID = countryID;
	}	

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}


	public int getOrganisationID() {
		return organisationID;
	}

	public String getLocalisedCategoryName() {
		return localisedCategoryName;
	}

	public void setLocalisedCategoryName(String localisedcategoryName) {
		this.localisedCategoryName = localisedcategoryName;
	}

	/**
	 * Returns 0 unless set, so categories never given an order all share the same value.
	 */
	public int getCategoryOrder() {
	return categoryOrder;
}

	public void setCategoryOrder(int categoryOrder) {
		this.categoryOrder = categoryOrder;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;		
	}	
	
	/**
	 * The lowercase m after get is part of the accessor name as written, and callers must use it
	 * in that form.
	 */
	public String getmParkPlateCountry() {
		return mParkPlateCountry;
	}

	public void setmParkPlateCountry(String mParkPlateCountry) {
		this.mParkPlateCountry = mParkPlateCountry;
	}

	public String toString()
	{
		return categoryName;
	}
	
	
}
