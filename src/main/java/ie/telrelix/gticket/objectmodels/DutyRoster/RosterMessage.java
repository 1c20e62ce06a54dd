/*
 * Turns a duty roster record into display text for a chosen ScheduleMode, either as labelled
 * multi-line detail or as a short start-to-end line. Both public methods use getDuration, which
 * turns two timestamps into hours and zero-padded minutes and measures up to the current time when
 * no end is given. A null record gives the same fixed no-schedule message in both.
 */
package ie.telrelix.gticket.objectmodels.DutyRoster;

import ie.telrelix.common.TimeHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class RosterMessage {

	public static String getScheduleDetails(DutyRosterIndividualInfo rosterInfo, ScheduleMode mode) {
		// FIXME: Use formatting functions

		String text;
		if (rosterInfo == null) {
			text = "No schedule found for this person.";
		} else {
			// Formats use the device's default locale and time zone, so month names and clock
			// times follow the device settings.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM HH:mm");
			String duration;

			text = "";
			text += rosterInfo.getRolePrefix() + " " + rosterInfo.getRole() + "\n";
			text += rosterInfo.getLocationName() + "\n";

			// Scheduled/Planned durations
			if ((mode == ScheduleMode.PLANNED_DATES) || (mode == ScheduleMode.ALL_DATES)) {
				duration = "PLAN DURATION: ";
				Timestamp startShift = rosterInfo.getPlanShiftStart();
				Timestamp endShift = rosterInfo.getPlanShiftEnd();
				String startTime = dateFormat.format(startShift);
				String endTime = dateFormat.format(endShift);

				text += "PLAN START: " + startTime + "\n";
				text += "PLAN END: " + endTime + "\n";
				text += duration + getDuration(startShift, endShift);
			}

			// Actual durations
			if (((mode == ScheduleMode.ACTUAL_DATES) || (mode == ScheduleMode.ALL_DATES))
					&& rosterInfo.getActualShiftStart() != null) {
				duration = "ACTUAL DURATION: ";
				Timestamp startShift = rosterInfo.getActualShiftStart();
				Timestamp endShift = rosterInfo.getActualShiftEnd();
				// An actual start with no actual end means the shift is still running, so the
				// label changes and getDuration measures up to now.
				if (endShift == null) {
					duration = "CURRENT DURATION: ";
				}
				String startTime = "";
				if (startShift != null) {
					startTime = dateFormat.format(startShift);
				}
				String endTime = "";
				if (endShift != null) {
					endTime = dateFormat.format(endShift);
				}

				text += "\n";
				text += "ACTUAL START: " + startTime + "\n";
				// The end line is left out while the shift is open, rather than printed blank.
				if (endShift != null) {
					text += "ACTUAL END: " + endTime + "\n";
				}
				text += duration + getDuration(startShift, endShift);
			} else {
				// Reached whenever the actual block is skipped: in PLANNED_DATES mode, or in the
				// other two modes when no actual start is recorded.
				text += "\nNOT STARTED";
			}
		}

		return text;
	}

	public static String getCondensedScheduleDetails(DutyRosterIndividualInfo rosterInfo, ScheduleMode mode) {
		// FIXME: Use formatting functions
		// TODO: Use startStr, endStr in getDuration

		String text;
		if (rosterInfo == null) {
			text = "No schedule found for this person.";
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM HH:mm");
			Timestamp startShift = null;
			Timestamp endShift = null;
			String startStr = "";
			String endStr = "";

			text = "";

			// Scheduled/Planned durations
			if (mode == ScheduleMode.PLANNED_DATES) {
				startShift = rosterInfo.getPlanShiftStart();
				endShift = rosterInfo.getPlanShiftEnd();
				startStr = dateFormat.format(startShift);
				// Only the start carries the date, giving text such as 12-Mar 09:00 to 17:30.
				dateFormat = new SimpleDateFormat("HH:mm");
				endStr = dateFormat.format(endShift);
			}

			// Actual durations
			if (mode == ScheduleMode.ACTUAL_DATES) {
				startShift = rosterInfo.getActualShiftStart();
				endShift = rosterInfo.getActualShiftEnd();
				dateFormat = new SimpleDateFormat("dd-MMM HH:mm");
				if (startShift != null) {
					startStr = dateFormat.format(startShift);
				}
				dateFormat = new SimpleDateFormat("HH:mm");
				if (endShift == null) {
					// An open shift is shown as ending now, and that same value feeds the duration
					// below.
					endShift = TimeHelper.getCurrentTimestamp();
				}
				endStr = dateFormat.format(endShift);
			}
			text += startStr + " to " + endStr;

			if (mode == ScheduleMode.ACTUAL_DATES) {
				text += "\nDuration: " + getDuration(startShift, endShift);

			}
		}

		return text;
	}

	public enum ScheduleMode {
		PLANNED_DATES,
		ACTUAL_DATES,
		ALL_DATES;
	}

	private static String getDuration(Timestamp start, Timestamp end) {
		String duration = "UNKNOWN";
		if (start != null) {
			if (end == null) {
				end=TimeHelper.getCurrentTimestamp();
			}
			// Example: start 09:00 and end 11:05 give 7,500,000 ms, which is 125 minutes, so 2
			// hours and 5 minutes, printed as 2:05. Hours are not capped at 24, so 1500 minutes
			// prints 25:00, and partial minutes are dropped by the integer division.
			long totalMinutes = (end.getTime() - start.getTime()) / 60000L;
			int hours = (int) (totalMinutes / 60L);
			int minutes = (int) (totalMinutes % 60L);
			duration = String.valueOf(hours) + ":" + String.format("%02d", minutes);
		}
		return duration;
	}
}
