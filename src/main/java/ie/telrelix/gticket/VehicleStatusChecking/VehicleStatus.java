/*
 * Works out a vehicle's state for an event from its permit schedule. The two factory methods load
 * the schedule, by vehicle or by permit id, and compute two states from it. The current state
 * combines slot time-window, event, day and location checks with the schedule's status type id.
 * The original state comes from the status type id alone. A static early/late dialog code is
 * shared by all instances and is overwritten on every state calculation.
 */
package ie.telrelix.gticket.VehicleStatusChecking;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.VehiclePermits.PermitScheduleInfo;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VehicleStatus{

	private static final Logger logger = LoggerFactory.getLogger(VehicleStatus.class);
	/**
	 * Dialog code shared across all instances: 1 after an early slot check, 2 after a late one,
	 * reset to 0 whenever the location check is reached; other early returns leave it unchanged.
	 */
	private static int status = 0;
	private PermitScheduleInfo permitSchedule;
	private VehicleState currentVehicleState;
	/**
	 * State from the raw status type id only; null when no schedule was found.
	 */
	private VehicleState origVehicleState;

	public VehicleState getCurrentVehicleState() {
		return currentVehicleState;
	}
	public void setCurrentVehicleState(VehicleState value) {
		currentVehicleState = value;
	}
	
	public VehicleState getOrigVehicleState() {
		return origVehicleState;
	}
	public void setOrigVehicleState(VehicleState value) {
		origVehicleState = value;
	}

	public PermitScheduleInfo getPermitSchedule() {
		return permitSchedule;
	}

	public void setPermitSchedule(PermitScheduleInfo permitSchedule) {
		this.permitSchedule = permitSchedule;
	}

	private VehicleStatus(PermitScheduleInfo permitSchedule, VehicleState currentVehicleState, VehicleState origVehicleState) {

		this.permitSchedule = permitSchedule;
		this.currentVehicleState = currentVehicleState;
		this.origVehicleState = origVehicleState;
	}

	public static VehicleStatus getInstance(int eventId, int vehicleId, boolean checkLocation){

		VehicleStatus returnValue;

		if (vehicleId == -1) {
			returnValue = new VehicleStatus(null, VehicleState.NOT_FOUND, VehicleState.NOT_FOUND);
		}
		else {
			// When checkLocation is false, location id 0 is passed instead of the enforcement
			// location.
			PermitScheduleInfo permitSchedule = PermitScheduleInfo.getInstance(vehicleId, eventId, checkLocation ? PreferencesHelper.getEnforcementLocationId() : 0);
			
			// A null schedule makes this UNKNOWN, while the original state stays null.
			final VehicleState vehicleState = determineVehicleState(permitSchedule, eventId);
			VehicleState origVehicleState = null;
			if (permitSchedule != null) {
				origVehicleState = determineVehicleState2(permitSchedule);
			}
			
			returnValue = new VehicleStatus(permitSchedule, vehicleState, origVehicleState);
		}

		return returnValue;
	}

	// Same as getInstance, but the schedule is looked up by permit id
	public static VehicleStatus getInstance2(int eventId, int vehicleId, long permitId, boolean checkLocation)  {

		VehicleStatus returnValue;

		if (vehicleId == -1) {
			returnValue = new VehicleStatus(null, VehicleState.NOT_FOUND, VehicleState.NOT_FOUND);
		}
		else {
			PermitScheduleInfo permitSchedule = PermitScheduleInfo.getInstance2(permitId, eventId, checkLocation);
			
			final VehicleState vehicleState = determineVehicleState(permitSchedule, eventId);
			VehicleState origVehicleState = null;
			if (permitSchedule != null) {
				origVehicleState = determineVehicleState2(permitSchedule);
			}
			
			returnValue = new VehicleStatus(permitSchedule, vehicleState, origVehicleState);
		}

		return returnValue;
	}

	public static void setshowDialog(int page) {
	}

	public static int getShowDialog() {
		return status;
	}

	/**
	 * Slot permits outside their window return early or late for the listed status types. Non-slot
	 * permits return on an event mismatch or when the plan doesn't overlap today. Anything else
	 * goes to the location check and then the status-type mapping.
	 */
	private static VehicleState determineVehicleState(PermitScheduleInfo schedule, int eventId) {

		VehicleState returnValue = VehicleState.UNKNOWN;

		if (schedule == null) {
			logger.debug("No vehicle schedule found");
		} else {

			if (schedule.getIs_slot_permit() == 1) {

				// The window test is strict at both ends. If now equals the start time, it is
				// neither inside the window nor early, and not late either when end is after
				// start, so control falls through to the location check.
				if (Is_ValidForAdmit(schedule.getPlanStartTime(),
						schedule.getPlanEndTime())) {
					logger.debug("permit belong in this section");
				} else {
					// Status types 3, 20, 22 and any unlisted type skip the early/late test and
					// fall through to the location check.
					switch (schedule.getStatusTypeID()) {
					case 1:
					case 2:
					case 4:
					case 23:
					case 21:
					case 30:
					case 31:
					case 32:
						if (Is_Early(schedule.getPlanStartTime())) {

							status = 1;

							logger.debug("set show dialog: 1");

							returnValue = VehicleState.ADMITTED_EARLY;
							return returnValue;
						}
						// Early is tested before late, so a plan whose end precedes its start can
						// report ADMITTED_EARLY.
						if (Is_Late(schedule.getPlanEndTime())) {
							status = 2;
							logger.debug("set show dialog: 2");
							returnValue = VehicleState.ADMITTED_LATE;
							return returnValue;
						}
						break;

					case 20:
					case 22:
						break;
					}
				}

			} else {

				if (schedule.getEventID() != eventId) {
					returnValue = VehicleState.DIFFERENT_EVENT;
					return returnValue;
				}

				if (!isCurrentDay(schedule.getPlanStartTime(),
						schedule.getPlanEndTime())) {
					returnValue = VehicleState.WRONG_TIME_ZONE;
					return returnValue;
				}
			}
			status = 0;
			@SuppressWarnings("static-access")
			int vehicleLocation = GApplication.getDataSource().getEnforcementLocationByPermit2(schedule.getPermitID());

			@SuppressWarnings("static-access")
			List<Integer> permitTypeLocations = GApplication.getDataSource().getLocationsByPermitType(schedule.getPermitTypeID());
			int enforcementLocation = PreferencesHelper.getEnforcementLocationId();

			// The zone is wrong only if neither the permit's own location nor any location allowed
			// for its permit type matches. For example, permit location 5, type locations [7, 9]
			// and enforcement location 7 pass.
			if (vehicleLocation != enforcementLocation && !permitTypeLocations.contains(enforcementLocation)) {

				returnValue = VehicleState.WRONG_ZONE;
			} else {

				// Codes with no case here, such as 8 or 11, leave the state as UNKNOWN.
				switch (schedule.getStatusTypeID()) {

				case 1:
					returnValue = VehicleState.NOT_STARTED;
					break;
				case 2:
					returnValue = VehicleState.BOOKED;
					break;
				case 3:
					returnValue = VehicleState.ADMITTED;
					break;
				case 4:
					returnValue = VehicleState.DEPARTED;
					break;
				case 5:
					returnValue = VehicleState.NOT_FOUND;
					break;
				case 6:
					returnValue = VehicleState.WRONG_ZONE;
					break;
				case 7:
					returnValue = VehicleState.DIFFERENT_EVENT;
					break;
				case 20:
					returnValue = VehicleState.ADMITTED_EARLY;
					break;
				case 21:
					returnValue = VehicleState.TURNED_AWAY_TOO_EARLY;
					break;
				case 22:
					returnValue = VehicleState.ADMITTED_LATE;
					break;
				case 23:
					returnValue = VehicleState.TURNED_AWAY_TOO_LATE;
					break;
				case 30:
					returnValue = VehicleState.LOST;
					break;
				case 31:
					returnValue = VehicleState.STOLEN;
					break;
				case 32:
					returnValue = VehicleState.DAMAGED;
					break;
				}
			}
		}
		return returnValue;
	}

	/**
	 * The same code-to-state table as the final switch above, but without the time, event or
	 * location checks.
	 */
	private static VehicleState determineVehicleState2(PermitScheduleInfo schedule) {

		VehicleState returnValue = VehicleState.UNKNOWN;

		if (schedule == null) {
			System.out.println("No vehicle schedule found");
		} else {

			switch (schedule.getStatusTypeID()) {

			case 1:
				returnValue = VehicleState.NOT_STARTED;
				break;
			case 2:
				returnValue = VehicleState.BOOKED;
				break;
			case 3:
				returnValue = VehicleState.ADMITTED;
				break;
			case 4:
				returnValue = VehicleState.DEPARTED;
				break;
			case 5:
				returnValue = VehicleState.NOT_FOUND;
				break;
			case 6:
				returnValue = VehicleState.WRONG_ZONE;
				break;
			case 7:
				returnValue = VehicleState.DIFFERENT_EVENT;
				break;
			case 20:
				returnValue = VehicleState.ADMITTED_EARLY;
				break;
			case 21:
				returnValue = VehicleState.TURNED_AWAY_TOO_EARLY;
				break;
			case 22:
				returnValue = VehicleState.ADMITTED_LATE;
				break;
			case 23:
				returnValue = VehicleState.TURNED_AWAY_TOO_LATE;
				break;
			case 30:
				returnValue = VehicleState.LOST;
				break;
			case 31:
				returnValue = VehicleState.STOLEN;
				break;
			case 32:
				returnValue = VehicleState.DAMAGED;
				break;
			}
		}
		return returnValue;
	}

	public long getCurrentPermitId() {

		// -1 signals that no schedule was loaded.
		return permitSchedule != null ? permitSchedule.getPermitID() : -1;
	}

	private static boolean Is_Early(Timestamp startDate) {

		Timestamp currentDate = TimeHelper.getCurrentTimestamp();
		return currentDate.before(startDate);

	}

	private static boolean Is_ValidForAdmit(Timestamp startDate,
			Timestamp endDate) {

		Timestamp currentDate = TimeHelper.getCurrentTimestamp();

		return currentDate.after(startDate) && currentDate.before(endDate);
	}

	private static boolean Is_Late(Timestamp endDate) {

		Timestamp currentDate = TimeHelper.getCurrentTimestamp();
		return currentDate.after(endDate);

	}

	/**
	 * Only hour and minute are set, so today's bounds keep the current seconds and milliseconds,
	 * such as 00:00:ss to 23:58:ss. A plan from 22:00 yesterday to 01:00 today overlaps and
	 * returns true. A null start or end counts as matching that side.
	 */
	private static boolean isCurrentDay(Timestamp startDate, Timestamp endDate) {

		Calendar currentStartDate = GregorianCalendar.getInstance();
		currentStartDate.set(Calendar.HOUR_OF_DAY, 00);
		currentStartDate.set(Calendar.MINUTE, 00);

		Calendar currentEndDate = GregorianCalendar.getInstance();
		currentEndDate.set(Calendar.HOUR_OF_DAY, 23);
		currentEndDate.set(Calendar.MINUTE, 58);

		boolean startsThisDay = true;
		if (startDate != null) {
			startsThisDay = startDate.before(currentEndDate.getTime());
		}

		boolean endsThisDay = true;
		if (endDate != null) {
			endsThisDay = endDate.after(currentStartDate.getTime());
		}

		return (startsThisDay && endsThisDay);
	}

	/**
	 * The numeric codes don't follow declaration order (WRONG_TIME_ZONE is 8 but is declared
	 * before 7), so ordinal() must not be used in place of getValue().
	 */
	public enum VehicleState {

		NOT_STARTED(1),
		BOOKED(2),
		ADMITTED(3),
		DEPARTED(4),
		NOT_FOUND(5),
		WRONG_ZONE(6),
		WRONG_TIME_ZONE(8),
		DIFFERENT_EVENT(7),
		ROUTE_STARTED(11),
		ROUTE_FINISHED(12),
		ADMITTED_EARLY(20),
		TURNED_AWAY_TOO_EARLY(21),
		ADMITTED_LATE(22),
		TURNED_AWAY_TOO_LATE(23),
		LOST(30),
		STOLEN(31),
		DAMAGED(32),
		UNKNOWN(9999);

		private int value;
		private static final Map<Integer, VehicleState> map = new HashMap<Integer, VehicleState>();

		static {

			// The static block runs after all constants are constructed, so every code is in the
			// map. A duplicate code would let the later constant overwrite the earlier one.
			for (VehicleState type : VehicleState.values()) {
				map.put(type.getValue(), type);
			}
		}

		private VehicleState(int value) {

			this.value = value;
		}

		public int getValue() {

			return value;
		}

		public static VehicleState valueOf(int type) {

			// Returns null for a code with no constant, such as 9 or 10.
			return map.get(type);
		}

		/**
		 * Display text uses spaces instead of underscores. UNKNOWN is produced through the default
		 * branch.
		 */
		public String toString() {

			String returnValue;

			switch (this) {
			case NOT_STARTED:
				returnValue = "NOT STARTED";
				break;
			case BOOKED:
				returnValue = "BOOKED";
				break;
			case ADMITTED:
				returnValue = "ADMITTED";
				break;
			case DEPARTED:
				returnValue = "DEPARTED";
				break;
			case NOT_FOUND:
				returnValue = "NOT FOUND";
				break;
			case WRONG_ZONE:
				returnValue = "WRONG ZONE";
				break;
			case DIFFERENT_EVENT:
				returnValue = "DIFFERENT EVENT";
				break;
			case ROUTE_STARTED:
				returnValue = "ROUTE STARTED";
				break;
			case ROUTE_FINISHED:
				returnValue = "ROUTE FINISHED";
				break;
			case ADMITTED_EARLY:
				returnValue = "ADMITTED EARLY";
				break;
			case TURNED_AWAY_TOO_EARLY:
				returnValue = "TURNED AWAY TOO EARLY";
				break;
			case ADMITTED_LATE:
				returnValue = "ADMITTED LATE";
				break;
			case TURNED_AWAY_TOO_LATE:
				returnValue = "TURNED AWAY TOO LATE";
				break;
			case LOST:
				returnValue = "LOST";
				break;
			case STOLEN:
				returnValue = "STOLEN";
				break;
			case DAMAGED:
				returnValue = "DAMAGED";
				break;
			case WRONG_TIME_ZONE:
				returnValue = "WRONG TIME ZONE";
				break;
			default:
				returnValue = "UNKNOWN";
			}

			return returnValue;
		}
	}
}
