/*
 * Handles the 4K classic-card record, using the same JSON round trip as the 1K record but with its
 * own shared Gson and an added photo field. serialise copies the person ID, names, dri and pcs
 * into a fresh instance and writes it as JSON. deserialise parses bytes into another instance and
 * copies those five fields back. The photo is copied by neither method, so it lives only in memory
 * through its getter and setter.
 */
package ie.telrelix.gticket.models.offline;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import ie.telrelix.clientlib.enums.NfcCardType;
import ie.telrelix.common.gson.JsonDateDeserializer;
import ie.telrelix.common.gson.JsonDateSerializer;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;

import java.sql.Timestamp;

public class OfflineStatusRecordClassic4K extends OfflineStatusRecord
{
	/**
	 * Separate from the 1K class's Gson; created on first use by getGson and shared by every
	 * instance of this class.
	 */
	private static Gson gson;	
	
	/***
	 * This object can contain an image.
	 */
	private byte[] photo;
	
	/**
	 * cardType is transient and never restored from JSON, so the constructor is what sets it.
	 */
	public OfflineStatusRecordClassic4K(){
		this.cardType = NfcCardType.CLASSIC_4K;
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one Gson instance.
	 */
	public static synchronized Gson getGson(){
		if( gson == null ){
			GsonBuilder gsonBuilder = new GsonBuilder();
			
			gsonBuilder.registerTypeAdapter(Timestamp.class, new JsonDateSerializer());
			gsonBuilder.registerTypeAdapter(Timestamp.class, new JsonDateDeserializer());
			
			gson = gsonBuilder.create();
		}
		return gson;
	}

	@Override
	public DutyRosterIndividual getDri() {
		return dri;
	}

	@Override
	public void setDri(DutyRosterIndividual dri) {
		this.dri = dri;
	}

	@Override
	public PersonCurrentStatusInfo getPcs() {
		return pcs;
	}

	@Override
	public void setPcs(PersonCurrentStatusInfo pcs) {
		this.pcs = pcs;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	@Override
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	@Override
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}


	@Override
	public void deserialise(byte[] data) {
		if( data == null ){
			throw new IllegalArgumentException("data is NULL");
		}
		// Uses the platform default charset, matching json.getBytes() in serialise.
		String json = new String( data );
		
		try{		
			// Parsing into a separate instance leaves this object unchanged on failure; empty
			// input makes Gson return null, which ends the method early.
			OfflineStatusRecordClassic4K jsonObject = getGson().fromJson(json, OfflineStatusRecordClassic4K.class);
			if( jsonObject == null ){
				return;
			}
			// When the JSON held 0 for personId, getPersonId() takes the ID from the parsed dri.
			this.personId = jsonObject.getPersonId();
			this.firstName = jsonObject.getFirstName();
			this.lastName = jsonObject.getLastName();
			this.dri = jsonObject.getDri();
			this.pcs = jsonObject.getPcs();			
		}
		catch( JsonSyntaxException e ){
			// Syntax errors are only printed, and this object keeps its previous values.
			e.printStackTrace();
		}

	}

	@Override
	public byte[] serialise() {
		// The fresh instance's photo stays null, so the JSON carries no photo bytes.
		OfflineStatusRecordClassic4K jsonObject = new OfflineStatusRecordClassic4K(); 
		
		jsonObject.personId = this.personId;
		jsonObject.firstName = this.firstName;
		jsonObject.lastName = this.lastName;
		if( this.dri != null ){
			jsonObject.dri = this.dri;
		}
		if( this.pcs != null ){
			jsonObject.pcs = this.pcs;
		}
		String json = getGson().toJson( jsonObject, OfflineStatusRecordClassic4K.class );
		
		return json.getBytes();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder( "\n" );
		if( this.dri != null ){
			sb.append( "DRI is present.\n" );
		}
		if( this.pcs != null ){
			sb.append( "PCS is present.\n" );
		}
		
		// Appends the whole serialise output after the presence notes, so building the string runs
		// a full JSON encoding.
		sb.append( new String( this.serialise() ) );
		
		return sb.toString();
	}

}
