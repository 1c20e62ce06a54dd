/*
 * Records one tag scan made during a patrol run. It holds the run (by id and by patrol number),
 * the location, the person, the scan time, and the tag's number and type. It has plain getters and
 * setters with no validation and no toString override, so printing it shows Object's default text.
 */
package ie.telrelix.models.patrol;

import java.sql.Timestamp;

public class PatrolBeatSequenceActual {

	/**
	 * actualId and patrolBeatActualId are separate int fields, and nothing here ties one to the
	 * other.
	 */
	private int actualId;
	
	public int getActualId(){
		return actualId;
		
	}
	
	public void setActualId(int i_ActualId){
		this.actualId = i_ActualId;
		
	}
	
	
	private String patrolNumber;
	
	public String getPatrolNumber(){
		return patrolNumber;
		
	}
	
	public void setPatrolNumber(String i_PatrolNumber){
		this.patrolNumber = i_PatrolNumber;
		
	}
	
	private int patrolBeatActualId;
	
	public int getPatrolBeatActualId(){
		return patrolBeatActualId;
		
	}
	
	public void setPatrolBeatActualId(int i_PatrolBeatActualId){
		this.patrolBeatActualId = i_PatrolBeatActualId;
		
	}
	

	private int locationId;
	
	public int getLocationId(){
		return locationId;
		
	}
	
	public void setLocationId(int i_Location_id){
		this.locationId = i_Location_id;
	}

	
	/**
	 * This is a long here, while PatrolBeatActual holds the person id as an int.
	 */
	private long personId;
	
	public long getPersonId(){
		return personId;
		
	}
	
	public void setPersonId(long i_PersonId){
		this.personId = i_PersonId;
		
	}
	private Timestamp scanDateTime;
	
	public Timestamp getScanDateTime(){
		return scanDateTime;
		
	}
	
	public void setScanDateTime(Timestamp st){
		this.scanDateTime = st;
		
	}
	
	private String tagNumber;
	
	public String getTagNumber(){
		
		return tagNumber;
	}
	public void setTagNumber(String i_TagNumber){
		this.tagNumber = i_TagNumber;
		
	}

	/**
	 * A raw int; nothing in this class maps its values to meanings.
	 */
	private int tagType;
	
	public int getTagType(){

		return tagType;
	
	}

	public void setTagType(int i_TagType){
		this.tagType = i_TagType;
	}

	private String locationName;
	
	public String getLocationName()	{
		return locationName;
		
	}
	public void setLocationName(String i_LocationName){
		this.locationName = i_LocationName;
	}
	
}
