/*
 * Base type for a person's status record tied to an NFC card, carrying names, a person ID, a duty
 * roster entry, a current-status object and the card's tag number, type and platform Tag.
 * Subclasses supply the name, dri and pcs accessors and the serialise/deserialise pair that turns
 * a record into bytes and back. cardType and tag are transient, so Gson output carries neither of
 * them.
 */
package ie.telrelix.gticket.models.offline;

import android.nfc.Tag;

import ie.telrelix.clientlib.enums.NfcCardType;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;

public abstract class OfflineStatusRecord
{
	protected String firstName;
	protected String lastName;
	protected long personId;
	protected DutyRosterIndividual dri;
	protected PersonCurrentStatusInfo pcs;
	private String tagNumber;
	/**
	 * Being transient, it never comes back from JSON, which is why each subclass constructor sets
	 * it.
	 */
	protected transient NfcCardType cardType;
	/**
	 * The card at hand, not part of the record: transient, so Gson never reflects into the
	 * platform's Tag.
	 */
	private transient Tag tag;
	
	public abstract String getFirstName();
	public abstract void setFirstName(String firstName);
	public abstract String getLastName();
	public abstract void setLastName(String lastName);
	
	public NfcCardType getCardType(){
		return this.cardType;
	}
	public void setCardType(NfcCardType cardType){
		this.cardType = cardType;
	}
	
	/**
	 * Fills personId lazily from the duty roster entry when it is still 0 and dri is set, and
	 * keeps that value; with personId 0 and dri reporting 42 it returns and stores 42, while with
	 * personId 0 and no dri it returns 0.
	 */
	public long getPersonId() {
		if( this.personId == 0 ){
			if( dri != null ){
				this.personId = dri.getPersonID();
			}
		}
		return personId;
	}
	public void setPersonId(long personId) {
		this.personId = personId;
	}

	public abstract DutyRosterIndividual getDri();
	public abstract void setDri(DutyRosterIndividual dri);

	public abstract PersonCurrentStatusInfo getPcs();
	public abstract void setPcs(PersonCurrentStatusInfo pcs);

	public abstract byte[] serialise();
	public abstract void deserialise(byte[] data);

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}
	
	public String getTagNumber() {
		return tagNumber;
	}
	public void setTagNumber(String tagNumber) {
		this.tagNumber = tagNumber;
	}
}
