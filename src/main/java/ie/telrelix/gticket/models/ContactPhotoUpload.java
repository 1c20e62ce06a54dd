/*
 * Gives ContactPhoto a getPersonId accessor that simply returns the inherited getPersonID value.
 */
package ie.telrelix.gticket.models;

/**
 * A contact photo waiting in tbl_ContactPhotoForUpload to be sent to the server.
 */
public class ContactPhotoUpload extends ContactPhoto
{
	/**
	 * Gets person ID
	 * @return Returns the ID, 0 when no person is linked
	 */
	public long getPersonId()
	{
		return getPersonID();
	}
}
