/*
 * Mutable record of one patrol run on a beat: who walked it, in which zone, when it started and
 * ended, and whether it finished. Each field is stored and returned as set, with no checks.
 * toString gives the patrol number, so the object can appear in a list under that label.
 */
package ie.telrelix.models.patrol;

import java.sql.Timestamp;

public class PatrolBeatActual {
	
	/**
	 * The int and boolean fields start at 0 or false, and the Timestamps and patrolNumber start as
	 * null, until their setters are called.
	 */
	private int id;
	
	public int getId(){
		return id;
		
	}
	
	public void setId(int id){
		this.id = id;
		
	}
	
	private int beatId;
	
	public int getBeatId(){
		return beatId;
		
	}

	public void setBeatId(int i_BeatId){
		this.beatId = i_BeatId;
		
	}

	private String patrolNumber;
	
	public String getPatrolNumber(){
		return patrolNumber;
		
	}
	public void setPatrolNumber(String _patrolNumber){
		this.patrolNumber = _patrolNumber;
		
	}

	private int zoneId;
	
	public int getZoneId(){
		return zoneId;
		
	}
	public void setZoneId(int _zoneId){
		this.zoneId = _zoneId;
	}

	private int personId;
	
	public int getPersonId(){
			return personId;
	
	}
	public void setPersonId(int i_PersonId){
			this.personId = i_PersonId;

	}

	private Timestamp patrolStartTime;
	
	public Timestamp getPatrolStartTime(){
		return patrolStartTime;
	
	}
	public void setPatrolStartTime(Timestamp i_PatrolStartTime){
		this.patrolStartTime = i_PatrolStartTime;
	
	}	
	
	private Timestamp patrolEndTime;	
	
	public Timestamp getPatrolEndTime(){
		return patrolEndTime;
	}
	public void setPatrolEndTime(Timestamp i_PatrolEndTime){
		this.patrolEndTime = i_PatrolEndTime;
	}
	
	private boolean isComplete;
	
	public boolean getIsComplete(){
		return isComplete;
		
	}
	public void setIsComplete(boolean isCompelte){
		this.isComplete = isCompelte;
		
	}
	
	@Override
	public String toString(){
		
		// Returns null when no patrol number has been set.
		return this.patrolNumber;
	}
}
