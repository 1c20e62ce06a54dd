package ie.telrelix.gticket.models;

import android.graphics.Color;

/**
 * Lightweight contact photo information
 */
public class ContactPhotoInfo
{
	private long photoId;
	private String firstName;
	private String lastName;
	private String nfcTag;
	private int userRoleId;
	private int userStatusId;
	private long personID;
	private int backgroundColour;

	/**
	 * Gets photo ID
	 * @return Returns the ID
	 */
	public long getPhotoId()
	{
		return photoId;
	}

	/**
	 * Sets photo ID
	 * @param photoId Photo ID
	 */
	public void setPhotoId(long photoId)
	{
		this.photoId = photoId;
	}

	/**
	 * Gets first name
	 * @return Returns the first name
	 */
	public String getFirstName()
	{
		return firstName;
	}

	/**
	 * Sets first name
	 * @param firstName First name
	 */
	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	/**
	 * Gets last name
	 * @return Returns the last name
	 */
	public String getLastName()
	{
		return lastName;
	}

	/**
	 * Sets last name
	 * @param lastName Last name
	 */
	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	/**
	 * Gets NFC tag
	 * @return Returns the NFC Tag
	 */
	public String getNfcTag()
	{
		return nfcTag;
	}

	/**
	 * Sets NFC tag
	 * @param nfcTag NFC tag
	 */
	public void setNfcTag(String nfcTag)
	{
		this.nfcTag = nfcTag;
	}

	/**
	 * Gets user role
	 * @return Returns the user role id
	 */
	public int getUserRole()
	{
		return userRoleId;
	}

	/**
	 * Sets user role
	 * @param userRoleId     User role id
	 */
	public void setUserRole(int userRoleId)
	{
		this.userRoleId = userRoleId;
	}

	/**
	 * Gets user status
	 * @return Returns the user status id
	 */
	public int getUserStatus()
	{
		return userStatusId;
	}

	/**
	 * Sets user status
	 * @param userStatusId User status id
	 */
	public void setUserStatus(int userStatusId)
	{
		this.userStatusId = userStatusId;
	}

	/**
	 * Gets person ID
	 * @return Returns the ID
	 */
	public long getPersonID()
	{
		return personID;
	}

	/**
	 * Sets person ID
	 * @param personID Person ID
	 */
	public void setPersonID(long personID)
	{
		this.personID = personID;
	}

	/**
	 * This gives the same result as toString(), so a missing name part appears as "null".
	 */
	public String getFullName()
	{
		return this.toString();
	}

	/**
	 * Gets background colour
	 * @return Returns the background colour
	 */
	public int getBackgroundColour()
	{
		return backgroundColour == 0 ? Color.rgb(139, 0, 0) : backgroundColour;
	}

	/**
	 * Sets background colour
	 * @param backgroundColour Background colour
	 */
	public void setBackgroundColour(int backgroundColour)
	{
		this.backgroundColour = backgroundColour;
	}

	@Override
	public String toString()
	{
		return getFirstName() + " " + getLastName();
	}
}
