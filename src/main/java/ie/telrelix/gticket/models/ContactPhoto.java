package ie.telrelix.gticket.models;

import android.graphics.Color;

import ie.telrelix.clientlib.enums.NfcTagStatus;

import java.sql.Timestamp;

/**
 * Contact photo class
 * Represents a contact photo
 */
public class ContactPhoto
{
	private long photoId;
	private int databaseId;
	private byte[] photo;
	private String fileName;
	private Timestamp dateModified;
	private String firstName;
	private String lastName;
	private String nfcTag;
	private NfcTagStatus nfcTagStatus;
	private char changeState;
	private int userRoleId;
	private int userStatusId;
	private long personID;

	/**
	 * Default Constructor
	 */
	public ContactPhoto()
	{

	}

	/**
	 * Constructs a ContactPhoto from a ContactPhotoUpload object
	 * @param contact      ContactPhotoUpload object to copy
	 */
	public ContactPhoto(ContactPhotoUpload contact)
	{
		photoId = contact.getPhotoId();
		dateModified = contact.getDateModified();
		firstName = contact.getFirstName();
		lastName = contact.getLastName();
		nfcTag = contact.getNfcTag();
		nfcTagStatus = contact.getNfcTagStatus();
		// This shares the same array reference as the source, so changes made through either
		// object are seen by both.
		photo = contact.getPhoto();
	}

	/**
	 * Gets NFC tag
	 * @return Returns the tag
	 */
	public String getNfcTag()
	{
		return nfcTag;
	}

	/**
	 * Sets NFC tag
	 * @param nfcTag      NFC tag
	 */
	public void setNfcTag(String nfcTag)
	{
		this.nfcTag = nfcTag;
	}

	/**
	 * Gets Photo ID
	 * @return Returns the ID
	 */
	public long getPhotoId()
	{
		return photoId;
	}

	/**
	 * Sets Photo ID
	 * @param photoId      Photo ID
	 */
	public void setPhotoId(long photoId)
	{
		this.photoId = photoId;
	}

	/**
	 * Gets photo
	 * @return Returns the photo
	 */
	public byte[] getPhoto()
	{
		return photo;
	}

	/**
	 * Sets photo
	 * @param photo      Photo to set
	 */
	public void setPhoto(byte[] photo)
	{
		this.photo = photo;
	}

	/**
	 * Gets date/time stamp of when record was last modified
	 * @return Returns the date/time stamp
	 */
	public Timestamp getDateModified()
	{
		return dateModified;
	}

	/**
	 * Sets date/time stamp of when record was last modified
	 * @param dateModified      Date/time stamp to set
	 */
	public void setDateModified(Timestamp dateModified)
	{
		this.dateModified = dateModified;
	}

	/**
	 * Gets Database ID
	 * @return Returns database ID
	 */
	public int getDatabaseId()
	{
		return databaseId;
	}

	/**
	 * Sets Database ID
	 * @param databaseId Database ID to set
	 */
	public void setDatabaseId(int databaseId)
	{
		this.databaseId = databaseId;
	}

	/**
	 * Gets FileName
	 * @return Returns filename
	 */
	public String getFileName()
	{
		return fileName;
	}

	/**
	 * Sets filename
	 * @param fileName      Filename to set
	 */
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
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
	 * @param firstName      First name
	 */
	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	/**
	 * Gets last name
	 * @return Returns last Name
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
	 * Gets NFC tag status
	 * @return Returns NFC tag status
	 */
	public NfcTagStatus getNfcTagStatus() { return nfcTagStatus;}

	/**
	 * Sets NFC tag status
	 * @param nfcTagStatus NFC tag status
	 */
	public void setNfcTagStatus(NfcTagStatus nfcTagStatus)
	{
			this.nfcTagStatus = nfcTagStatus;
	}

	/**
	 * Gets the change state
	 * @return Returns the change state
	 */
	public char getChangeState()
	{
		return changeState;
	}

	/**
	 * Sets the change state
	 * @param changeState Change state
	 */
	public void setChangeState(char changeState)
	{
		this.changeState = changeState;
	}

	/**
	 * Get User Role ID
	 * @return Returns the ID
	 */
	public int getUserRoleId()
	{
		return userRoleId;
	}

	/**
	 * Set User Role ID
	 * @param userRoleId User Role ID
	 */
	public void setUserRole(int userRoleId)
	{
		this.userRoleId = userRoleId;
	}

	/**
	 * Gets User Status ID
	 * @return Returns the ID
	 */
	public int getUserStatusId()
	{
		return userStatusId;
	}

	/**
	 * Sets User Status ID
	 * @param userStatusId User Status ID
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
	 * @param personID     Person ID
	 */
	public void setPersonId(long personID)
	{
		this.personID = personID;
	}

	/**
	 * This is the first and last name joined by a space. A missing part appears as "null".
	 */
	public String getFullName()
	{
		return this.toString();
	}

	/**
	 * Gets Background Colour
	 * @return Returns the colour
	 */
	public int getBackgroundColor()
	{
		return Color.RED;
	}

	@Override
	public String toString()
	{
		return getFirstName() + " " + getLastName();
	}
}
