/*
 * Maps a permit schedule's status type to a ScheduleState. Schedules that do not fall on today, or
 * that belong to another event, are first reported as DIFFERENT_EVENT.
 */
package ie.telrelix.gticket.schedule;

import ie.telrelix.gticket.objectmodels.VehiclePermits.PermitScheduleInfo;

public class PermitScheduleCheck extends ScheduleCheck {

	@Override
	public ScheduleState checkSchedule(ISchedule schedule, int eventId, int locationId) {
		if (schedule == null)
			return ScheduleState.UNKNOWN;

		// Any ISchedule that is not a PermitScheduleInfo throws ClassCastException here.
		PermitScheduleInfo permitSchedule = (PermitScheduleInfo) schedule;
		ScheduleCheck.ScheduleState result;
		if (!(isCurrentDay(permitSchedule.getPlanStartTime(), permitSchedule.getPlanEndTime()))
				|| permitSchedule.getEventID() != eventId)
			result = ScheduleState.DIFFERENT_EVENT;
		else
			switch (permitSchedule.getStatusTypeID()) {
			case 1:
			case 2:
				result = ScheduleState.NOT_STARTED;
				break;
			case 3:
				result = ScheduleState.STARTED;
				break;
			case 4:
				result = ScheduleState.FINISHED;
				break;
			case 5:
				result = ScheduleState.UNKNOWN;
				break;
			case 6:
				result = ScheduleState.DIFFERENT_EVENT;
				break;
			// Status types outside 1 to 6 count as NOT_STARTED, the same as 1 and 2.
			default:
				result = ScheduleState.NOT_STARTED;
			}

		return result;
	}

    @Override
    public boolean isValid(ISchedule schedule, int eventId, int locationId) {
        // Only the day is checked; eventId and locationId are ignored.
        return isCurrentDay(schedule.getPlanStartTime(), schedule.getPlanEndTime());
    }

}
