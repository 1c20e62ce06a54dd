/*
 * Gives a schedule's planned and actual start and end times, plus its event and location IDs.
 */
package ie.telrelix.gticket.schedule;

import java.sql.Timestamp;

public interface ISchedule {
	
	Timestamp getPlanStartTime();
	
	Timestamp getPlanEndTime();
	
	Timestamp getActualStartTime();
	
	Timestamp getActualEndTime();
	
	int getEventId();
	
	int getLocationId();
}
