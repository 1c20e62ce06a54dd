package ie.telrelix.gticket.models;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.models.IEquatable;

/**
 * Contravention class
 */
public class Contravention implements IEquatable
{
	private int contraventionID;
	private int organisationID;
	private String contraventionName;
	private String description;
	private String displayName;
	private String category;
	private float contraventionCost;
	private int displayOrder;
	private boolean isEnabled;
	private String localisedDescription;
	private boolean isActive;
	private boolean mParkCheck;


	/**
	 * @param contraventionID raw DB storage value, eg 1 or 20016
	 * @param contraventionName name to show in the app
	 * @param displayName to show on ticket
	 * @param contraventionCost as a float, eg 66 or 66.66
	 */
	public Contravention(int contraventionID, String contraventionName, String displayName, float contraventionCost, boolean mParkCheck)
	{
		this.contraventionID = contraventionID;
		this.contraventionCost = Consts.MONEY_SCALING_FACTOR * contraventionCost;
		// the cost is stored scaled by Consts.MONEY_SCALING_FACTOR
		this.contraventionName = contraventionName;
		this.displayName = displayName;
		this.mParkCheck = mParkCheck;
	}

	/**
	 * @param contraventionID raw DB storage value, eg 1 or 20016
	 * @param contraventionName name to show in the app
	 * @param displayName to show on ticket
	 * @param contraventionCost as a float, eg 66 or 66.66
	 */
	public Contravention(int contraventionID, String contraventionName, String displayName, float contraventionCost)
	{
		this.contraventionID = contraventionID;
		this.contraventionName = contraventionName;
		this.displayName = displayName;
		this.category = "DOT";
		this.contraventionCost = Consts.MONEY_SCALING_FACTOR * contraventionCost;
		// the cost is stored scaled by Consts.MONEY_SCALING_FACTOR
	}

	public boolean getMParkCheck() {
		return mParkCheck;
	}

	public void setMParkCheck(boolean mParkCheck) {
		this.mParkCheck = mParkCheck;
	}

	/**
	 * Contravention ID
	 * @return Returns the ID
	 */
	public int getContraventionID() {
		return contraventionID;
	}

	/**
	 * Contravention ID
	 * @param contraventionID       Contravention ID to set
	 */
	public void setContraventionID(int contraventionID) {
		this.contraventionID = contraventionID;
	}

	public int getOrganisationID() {
		return organisationID;
	}
	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}
	public String getContraventionName() {
		return contraventionName;
	}

	/**
	 * Contravention Name
	 * @param contraventionName       Contravention Name to set
	 */
	public void setContraventionName(String contraventionName) {
		this.contraventionName = contraventionName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Display Name
	 * @param displayName       Display Name to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public float getContraventionCost() {
		return contraventionCost / Consts.MONEY_SCALING_FACTOR;
	}
	public void setContraventionCost(float contraventionCost) {
		this.contraventionCost = (Consts.MONEY_SCALING_FACTOR * contraventionCost);
		// the cost is stored scaled by Consts.MONEY_SCALING_FACTOR
	}
	public int getDisplayOrder() {
		return displayOrder;
	}
	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
	public boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * is Enabled
	 * @param enabled        Enabled to set
	 */
	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}
	public String getLocalisedDescription() {
		return localisedDescription;
	}
	public void setLocalisedDescription(String localisedDescription) {
		this.localisedDescription = localisedDescription;
	}
	public boolean isActive() {
		return isActive;
	}
	public void setActive(boolean active) {
		isActive = active;
	}

	/**
	 * Bay contravention
	 * @return Returns if contravention is in bay or not
	 */
	public boolean isBayContravention() {
		// Bay contraventions are IDs 201 to 205 inclusive. IDs up to 200 are neither bay nor
		// non-bay.
		return contraventionID >= 201 && contraventionID <= 205;
	}

	public boolean isNonBayContravention() {
		return contraventionID >= 206;
	}

	@Override
	public String toString() {
		// This throws if displayName is null. Display names longer than 80 characters are
		// shortened by the ellipsize helper.
		String str = TextHelper.ellipsize(displayName.toString(), 80);
		return str;
	}

	/**
	 * Equality depends only on contraventionID, so two objects with different costs or names but
	 * the same ID are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		// equals() and hashCode() methods must match!
		boolean result;

		if (this == obj) {
			result = true;
		}
		else if ((obj instanceof Contravention))
		{
			Contravention temp = (Contravention) obj;
			if (temp.contraventionID == this.contraventionID)
				result = true;
			else
				result = false;
		}
		else
		{
			result = false;
		}
		return result;
	}

	@Override
	public int hashCode() {
		// equals() and hashCode() methods must match!
		final int magicNumber = 17; // must be prime
		final int factor = 31;      // must be prime
		// The hash is 527 + contraventionID. It depends only on the ID, which keeps it consistent
		// with equals().
		return ( factor * magicNumber + contraventionID);
	}
}
