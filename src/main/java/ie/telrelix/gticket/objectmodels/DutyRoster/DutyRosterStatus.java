package ie.telrelix.gticket.objectmodels.DutyRoster;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * Result of matching one person against the duty roster for an event and location: a RosterState
 * plus, when one schedule was chosen, its info.
 */
public class DutyRosterStatus {

	private DutyRosterIndividualInfo dutyRosterInfo;
	private RosterState state;

	public void setState(RosterState state) {
		this.state = state;
	}

	public DutyRosterIndividualInfo getDutyRosterInfo() {

		return dutyRosterInfo;
	}

	public void setDutyRosterInfo(DutyRosterIndividualInfo dutyRosterInfo) {
		this.dutyRosterInfo = dutyRosterInfo;
	}

	private DutyRosterStatus() {
		// blank
	}

	// If the exact eventID, personID and locationID are matched in the
	// database, then the state is SCHEDULED_HERE.
	// Matching is done in order of precedence:
	// 1. EventId and LocationId - best option
	// 2. EventId. Not using the same locationId
	// 3. Cross event
	public static DutyRosterStatus newInstance(long personId, int eventId, int locationId) {
		DutyRosterStatus instance = new DutyRosterStatus();
		DutyRosterIndividual dri = null;
		DutyRosterIndividual previousDRI = null;
		List<DutyRosterIndividual> driList = null;
		instance.state = null;
		// Keeps only schedules whose planned span overlaps today, from midnight to 23:59:59 on the
		// database's current date.
		String dateFilter= " AND PlanStartTime <= datetime(date('now'), time('23:59:59')) AND PlanEndTime >= datetime(date('now'), time('00:00:00'))";
		

		// Order matters: later queries trim this array, keeping eventId and personId for the
		// second search and only personId for the third.
		String[] whereArgs = new String[] { String.valueOf(eventId), String.valueOf(personId), String.valueOf(locationId) };

		PersonCurrentStatusInfo personStatus = GApplication.getDataSource().getPersonCurrentStatusInfo(personId);
		// Test if last schedule is still active
		if (personStatus != null && personStatus.getIndividualId() != -1) {
			dri = GApplication.getDataSource().getDutyRosterIndividual(personStatus.getIndividualId());
			// Remember the last schedule of this person for this event, so it is preferred when matching
			if (dri != null && dri.getEventId() == eventId && dri.getPersonID() == personId) {
				previousDRI = dri;
			}
			if (dri != null && !isCurrentEvent(dri.getPlanStartTime(), dri.getPlanEndTime())) { // If the schedule is not for today, ignore
				dri = null;
			}
			if (dri != null && dri.getPersonID() != personId) {
				// Mismatched scheduleID and personID
				dri = null;
				// Clears the stale link only on this in-memory status object; nothing here writes
				// it back.
				personStatus.setIndividualId(-1);
			}
		}

		String whereClause = "EventID = ? AND PersonID = ? AND LocationID = ?";
		whereClause += dateFilter;

		// Get a schedule in which the
		// person is located and at the
		// correct location
		if (dri == null) {
			driList = GApplication.getDataSource().getDutyRosterIndividualListGeneric(whereClause, whereArgs, "");
			if (driList == null) {
				dri = null;
			} else {
				// A first schedule found here or from the stored link skips the broader searches,
				// and its state comes from comparing its event and location.
				dri = driList.get(0);
			}
		}
		// Get a scheduled dri at any location
		if (dri == null) {
			whereClause = "EventID = ? AND PersonID = ?";
			whereClause += dateFilter;
			// Drops locationId, leaving eventId and personId for the two remaining placeholders.
			whereArgs = Arrays.copyOf(whereArgs, 2);
			driList = GApplication.getDataSource().getDutyRosterIndividualListGeneric(whereClause, whereArgs, "");
			dri = getMatchingDRI(driList, previousDRI);
		} else if (instance.state == null) {
			// found, and locations match. We are happy.
			if (dri.getEventId() == eventId && dri.getLocationId() == locationId) {
				instance.state = RosterState.SCHEDULED_HERE;
			}
			// found at another location
			else if (dri.getEventId() == eventId) {
				instance.state = RosterState.SCHEDULED_OTHER_LOCATION;
			}
			// found for another event
			else {
				instance.state = RosterState.SCHEDULED_OTHER_EVENT;
			}
		}
		// Get a scheduled item for the same person
		if (dri == null) {
			whereClause = "PersonID = ?";
			whereClause += dateFilter;
			// Keeps only personId, at index 1, for the single placeholder.
			String[] whereArgs1=Arrays.copyOfRange(whereArgs, 1, 2);
			driList = GApplication.getDataSource().getDutyRosterIndividualListGeneric(whereClause, whereArgs1, "");
			dri = getMatchingDRI(driList, previousDRI);
		} else if (instance.state == null) {
			// Reached when the event-wide search found a schedule, so it belongs to this event at
			// some other location.
			instance.state = RosterState.SCHEDULED_OTHER_LOCATION;

		}

		if (dri == null) {
			instance.state = RosterState.NOT_SCHEDULED;
		} else if (instance.state == null) {
			// Only the person-wide search found a schedule, so it is for a different event.
			instance.state = RosterState.SCHEDULED_OTHER_EVENT;
		}

		// More than one schedule found; none is selected
		if (driList != null && driList.size() > 1) {
			instance.state = RosterState.SCHEDULED_MULTI;
			dri = null;
		}

		if (dri != null)
			instance.setDutyRosterInfo(DutyRosterIndividualInfoFactory.getDutyRosterIndividualInfo(dri));
		// Without a status record there is no schedule info to show.
		if (instance.state == RosterState.NOT_SCHEDULED && personStatus == null)
			instance.dutyRosterInfo = null;
		return instance;
	}

	public static DutyRosterStatus getInstance() {
		return new DutyRosterStatus();
	}

	// From a list of DutyRosterIndividuals, extract one in the following order
	// of preference:
	// 1. the same DRI as the one provided in "currDRI"
	// 2. the first DRI of that list if no match is found
	private static DutyRosterIndividual getMatchingDRI(List<DutyRosterIndividual> driList, DutyRosterIndividual currDRI) {
		DutyRosterIndividual dri = null;
		if (driList != null && !driList.isEmpty()) {
			dri = driList.get(0);
			if (currDRI != null) {
				for (DutyRosterIndividual listDRI : driList) {
					if (listDRI.getIndividualId() == currDRI.getIndividualId()) {
						dri = listDRI;
						break;
					}
				}
			}
		}
		return dri;
	}

	/**
	 * A null start or end counts as open on that side. The day window runs from midnight to 23:58
	 * in local time, with seconds left at the current value.
	 */
	private static boolean isCurrentEvent(Timestamp planStartTime, Timestamp planEndTime) {
		// Return current event only if today is within the scheduled duration
		Calendar todayStart = GregorianCalendar.getInstance();
		todayStart.set(Calendar.HOUR_OF_DAY, 00);
		todayStart.set(Calendar.MINUTE, 00);
						
		Calendar todayEnd = GregorianCalendar.getInstance();
		todayEnd.set(Calendar.HOUR_OF_DAY, 23);
		todayEnd.set(Calendar.MINUTE, 58);
		
			
		boolean isStartedToday = true;
		if (planStartTime != null) {
			isStartedToday = (planStartTime.before(todayEnd.getTime()));
		}
		
		boolean isNotEnded = true;
		if (planEndTime != null) {
			isNotEnded = (planEndTime.after(todayStart.getTime()));
		}
		
		return isStartedToday && isNotEnded;
	}

	public enum RosterState {
		SCHEDULED_HERE, // Found in list with matching location
		SCHEDULED_OTHER_LOCATION_AUTO, // Multiple scheduled locations (auto select)
		SCHEDULED_OTHER_LOCATION, // Person is scheduled at another location
		SCHEDULED_OTHER_EVENT, // Scheduled for another event
		NOT_SCHEDULED, // Person is not scheduled at all
		SCHEDULED_MULTI, // Multiple scheduled items exist for this event and location		
		SESSION_SCHEDULED, // Retrieved from the web server
		SESSION_ALLOWED, // Retrieved from the web server
		SESSION_NOT_ALLOWED; // Retrieved from the web server
	}

	public RosterState getState() {
		return state;
	}
}
