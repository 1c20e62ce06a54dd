/*
 * One checkpoint on a beat: the location and its tag, its place in the beat's order, and whether
 * it has been scanned. toString returns the location name for list display.
 */
package ie.telrelix.models.patrol;

public class PatrolBeatSequence {

	
	private int beatId;
	public int getBeatId(){
		return beatId;
		
	}
	
	public void setBeatId(int i_BeatId){
		this.beatId = i_BeatId;
		
	}
	
	private int locationId;
	public int getLocationId(){
		return locationId;
		
	}
	public void setLocationId(int i_LocationId){
		this.locationId = i_LocationId;
		
	}

	private String locationName;
	public String getLocationName(){
		return locationName;
		
	}
	public void setLocationName(String i_LocationName){
		this.locationName = i_LocationName;
		
	}

	/**
	 * Stored as given; this class does not check ordering or uniqueness across a beat's entries.
	 */
	private int sequenceOrder;

	public int getSequenceOrder(){
		return sequenceOrder;
		
	}
	public void setSequenceOrder(int i_sequenceOrder){
		this.sequenceOrder = i_sequenceOrder;
		
	}

	private String locationTag;	
	
	public String getLocationTag(){
		return this.locationTag;
	}
	public void setLocationTag(String i_Location_Tag){
		this.locationTag = i_Location_Tag;
	}
	
	/**
	 * Stays false until setLocationScanned(true) is called.
	 */
	private boolean locationScanned;

	public boolean getLocationScanned(){
		return this.locationScanned;
	}
	public void setLocationScanned(boolean i_is_scanned){
		this.locationScanned = i_is_scanned;
	}	

	@Override
	public String  toString(){
		
		return this.locationName;
	}
	
}
