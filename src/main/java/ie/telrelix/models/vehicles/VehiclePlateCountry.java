/*
 * The constructor sets id and name once; there are no getters, setters or toString override.
 */
package ie.telrelix.models.vehicles;

/**
 * A country whose plate numbers the handheld knows, an id and name pair.
 */
public class VehiclePlateCountry {

	private int countryID;
	private String countryName;

	public VehiclePlateCountry(int countryID, String countryName)
	{
		this.countryID = countryID;
		this.countryName = countryName;
	}
}
