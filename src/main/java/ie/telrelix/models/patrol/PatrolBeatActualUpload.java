/*
 * Carries the same patrol-run fields as PatrolBeatActual, plus a one-character changeState. The
 * run id and person id here are long rather than int. All members are plain getters and setters
 * with no checks, and there is no toString override.
 */
package ie.telrelix.models.patrol;

import java.sql.Timestamp;

public class PatrolBeatActualUpload {

	/**
	 * This is a long, while PatrolBeatActual uses an int id, so copying a value into that class
	 * needs an explicit cast and can lose the high bits.
	 */
	private long actualId;
	
	public long getActualId(){
		return actualId;
		
	}
	
	public void setActualId(long id){
		actualId = id;
		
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

	/**
	 * This is a long here but an int in PatrolBeatActual; the same narrowing applies when copying
	 * across.
	 */
	private long personId;
	
	public long getPersonId(){
			return personId;
	
	}
	public void setPersonId(long i_PersonId){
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
	public void setIsComplete(boolean isComplete){
		this.isComplete = isComplete;
		
	}
	
	private char changeState;

	/**
	 * @return the changeState
	 */
	public char getChangeState() {
		return changeState;
	}

	/**
	 * @param changeState the changeState to set
	 */
	public void setChangeState(char changeState) {
		this.changeState = changeState;
	}
	
	
}
