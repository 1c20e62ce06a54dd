/*
 * Base for checks that classify a schedule for an event and location. Its helpers test whether a
 * schedule's time span overlaps today or a window around the current time.
 */
package ie.telrelix.gticket.schedule;

import ie.telrelix.common.TimeHelper;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class ScheduleCheck {
    public static final int HOURS_OFFSET = 8;
    public static final int MILLISECONDS_PER_HOUR = 1000 * 60 * 60;

    public abstract ScheduleState checkSchedule(ISchedule schedule, int eventId, int locationId);

    public abstract boolean isValid(ISchedule schedule, int eventId, int locationId);

    /**
     * Today's window runs from 00:00 to 23:58 local time; its seconds and milliseconds keep their
     * current values. A null start or end leaves that side open, so two nulls count as current.
     */
    protected static boolean isCurrentDay(Timestamp startDate, Timestamp endDate) {
        Calendar todayStart = GregorianCalendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);

		Calendar todayEnd = GregorianCalendar.getInstance();
		todayEnd.set(Calendar.HOUR_OF_DAY, 23);
		todayEnd.set(Calendar.MINUTE, 58);

		boolean isStartedToday = (startDate != null) ? startDate.before(todayEnd.getTime()) : true;
		boolean isNotEnded = (endDate != null) ? endDate.after(todayStart.getTime()) : true;

		return isStartedToday && isNotEnded;
	}
	
	/**
	 * The window runs from now minus hours to now plus hours. With hours 2 at 12:00 the window is
	 * 10:00 to 14:00, so a schedule from 13:30 to 18:00 overlaps it and counts as current.
	 */
	protected static boolean isCurrentPeriod(Timestamp startDate, Timestamp endDate, int hours) {
        Timestamp now = TimeHelper.getCurrentTimestamp();
        long currentMillis = now.getTime();
        Timestamp start = new Timestamp(currentMillis - (hours * MILLISECONDS_PER_HOUR));
        Timestamp end = new Timestamp(currentMillis + (hours * MILLISECONDS_PER_HOUR));
		boolean isStartedForPeriod = (startDate != null) ? startDate.before(end) : true;
		boolean isNotEnded = (endDate != null) ? endDate.after(start) : true;
		
		return isStartedForPeriod && isNotEnded;
	}
	
	public enum ScheduleState {
		UNKNOWN,
		DIFFERENT_EVENT,
		NOT_STARTED,
        STARTED,
		FINISHED,
	}
	
}
