/*
 * Handles the 1K classic-card record, turning itself into JSON bytes and back through one shared
 * Gson that has Timestamp adapters registered. serialise copies the person ID, names, dri and pcs
 * into a fresh instance and writes it out. deserialise parses bytes into another instance and
 * copies the same five fields onto this object. The tag number is carried in neither direction.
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

public class OfflineStatusRecordClassic extends OfflineStatusRecord
{
	/**
	 * A single instance shared by every object of this class, created on first use by getGson.
	 */
	private static Gson gson;	
	
	public OfflineStatusRecordClassic(){
		this.cardType = NfcCardType.CLASSIC_1K;
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one Gson; every later call returns
	 * the cached instance.
	 */
	public static synchronized Gson getGson(){
		if( gson == null ){
			GsonBuilder gsonBuilder = new GsonBuilder();
			
			// Registering the serializer and the deserializer separately for Timestamp gives Gson
			// custom handling of that type in both directions.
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

	@Override
	public void deserialise(byte[] data) {
		if( data == null ){
			throw new IllegalArgumentException("data is NULL");
		}
		// Decodes with the platform default charset, the same one json.getBytes() uses in
		// serialise, so a round trip on one device matches.
		String json = new String( data );
		
		try{		
			// Parses into a separate instance so this object is changed only after parsing
			// succeeds; empty input makes Gson return null, which the early return below handles.
			OfflineStatusRecordClassic jsonObject = getGson().fromJson(json, OfflineStatusRecordClassic.class);
			if( jsonObject == null ){
				return;
			}
			// getPersonId() falls back to the parsed dri's person ID when the JSON held 0 for
			// personId.
			this.personId = jsonObject.getPersonId();
			this.firstName = jsonObject.getFirstName();
			this.lastName = jsonObject.getLastName();
			this.dri = jsonObject.getDri();
			this.pcs = jsonObject.getPcs();			
		}
		catch( JsonSyntaxException e ){
			// Malformed JSON is only printed; the caller gets no signal, and this object keeps its
			// previous values.
			e.printStackTrace();
		}
	}

	@Override
	public byte[] serialise() {
		// Copying into a fresh instance limits the JSON to the five copied fields.
		OfflineStatusRecordClassic jsonObject = new OfflineStatusRecordClassic(); 
		
		jsonObject.personId = this.personId;
		jsonObject.firstName = this.firstName;
		jsonObject.lastName = this.lastName;
		if( this.dri != null ){
			jsonObject.dri = this.dri;
		}
		if( this.pcs != null ){
			jsonObject.pcs = this.pcs;
		}
		String json = getGson().toJson( jsonObject, OfflineStatusRecordClassic.class );
		
		return json.getBytes();
	}

	@Override
	public String toString() {
		// Starts with a newline, notes whether dri and pcs are present, then appends the full
		// serialise output, so the result grows with the record.
		StringBuilder sb = new StringBuilder( "\n" );
		if( this.dri != null ){
			sb.append( "DRI is present.\n" );
		}
		if( this.pcs != null ){
			sb.append( "PCS is present.\n" );
		}
		sb.append( new String( this.serialise() ) );
		
		return sb.toString();
	}

}
