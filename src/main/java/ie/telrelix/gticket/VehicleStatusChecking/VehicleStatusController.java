/*
 * Looks up the permit that a plate or a permit number refers to for the current enforcement event.
 * It copies that permit's schedule, type, times, location and vehicle details into fields, which
 * the check screen reads through getters, and builds the shared details text. checkVehiclePermit2
 * must run first: before it, getCurrentSchedule returns null, so every schedule transition and
 * saveState does nothing. Each transition changes the schedule held by the VehicleStatus, copies
 * the new state here and into the VehicleStatus, and marks an upload pending. saveState or
 * completePendingUpload then writes the schedule and the vehicle's current status and requests
 * their upload.
 */
package ie.telrelix.gticket.VehicleStatusChecking;

import android.text.TextUtils;

import ie.telrelix.clientlib.exceptions.NotImplementedException;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.VehicleStatusChecking.StatusDetails.StatusDetails;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.VehicleShortInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.PermitScheduleInfo;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehicleCurrentStatus;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehiclePermit;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks one vehicle's permit for the vehicle check screen and moves its permit schedule on
 * (admitted, departed, admitted or turned away early/late). The state comes from VehicleStatus;
 * changes are written to PermitScheduleForUpload and VehicleCurrentStatusForUpload.
 */
public class VehicleStatusController {

	private static final Logger logger = LoggerFactory.getLogger(VehicleStatusController.class);

	/**
	 * Static, like VehicleStatus.status: the details text of the last check made by any
	 * controller.
	 */
	private static CharSequence vehicleInfoDetails = "";

	/**
	 * Show-dialog code of the last check: 1 when a slot permit arrives too soon, 2 when too late,
	 * 0 otherwise.
	 */
	public int status = 0;

	/**
	 * Set by checkVehiclePermit2 and null before the first check, which getCurrentSchedule guards
	 * against.
	 */
	private VehicleStatus vehicleStatus;
	private VehicleStatus.VehicleState vehicleState = VehicleStatus.VehicleState.UNKNOWN;
	/**
	 * Keeps the state VehicleStatus reported when the check ran; the transitions below change only
	 * vehicleState, so the two can differ after one.
	 */
	private VehicleStatus.VehicleState origVehicleState = VehicleStatus.VehicleState.UNKNOWN;
	/**
	 * -1 while no permit is known; the lookups by id further down run only when it is above 0.
	 */
	private long permitId = -1;
	private long permitTypeId = -1;
	private String permitNumber = "";
	private String permitTypeName = "";
	private String permitStartTime = "";
	private String permitEndTime = "";
	private boolean slotPermit = false;
	private String carParkLocation = "";
	private VehicleShortInfo vehicleShortInfo = emptyVehicleShortInfo();
	/**
	 * Set by scheduleChanged and cleared by saveState and by every new check.
	 */
	private boolean isUploadPending = false;

	/**
	 * Finds the permit of the vehicle for the enforcement event (by permit number when one is
	 * given, otherwise the vehicle's most recently modified schedule) and works out its state.
	 * With useLocation the permit must be planned for the enforcement location.
	 */
	public void checkVehiclePermit2(String plateNumber, String permitNumber, boolean useLocation) {

		DataService dataService = GApplication.getDataSource();
		int eventId = PreferencesHelper.getEnforcementEventId();

		// -1 marks an unknown vehicle; an empty plate skips the lookup.
		int vehicleId = TextUtils.isEmpty(plateNumber) ? -1 : dataService.getVehicleIdByPlateNumber(plateNumber);

		// Stays 0 when there is neither a permit number nor a known vehicle, or when the vehicle
		// has no schedule; VehicleStatus.getInstance2 receives it as is.
		long foundPermitId = 0;
		if (!TextUtils.isEmpty(permitNumber)) {
			// A permit number takes precedence, and the vehicle's latest schedule is then not
			// consulted.
			foundPermitId = dataService.getPermitId(eventId, permitNumber, useLocation);
		} else if (vehicleId != -1) {
			PermitScheduleInfo latestSchedule = dataService.getPermitScheduleInfo(vehicleId, eventId,
					useLocation ? PreferencesHelper.getEnforcementLocationId() : 0);
			if (latestSchedule != null) {
				foundPermitId = latestSchedule.getPermitID();
			}
		}

		vehicleStatus = VehicleStatus.getInstance2(eventId, vehicleId, foundPermitId, useLocation);
		vehicleState = vehicleStatus.getCurrentVehicleState();
		// VehicleStatus leaves the original state null when no schedule was found.
		origVehicleState = vehicleStatus.getOrigVehicleState() != null ? vehicleStatus.getOrigVehicleState()
				: VehicleStatus.VehicleState.UNKNOWN;
		// A new check drops any change left unsaved by the previous one, so completePendingUpload
		// has to run before the controller is reused.
		isUploadPending = false;

		PermitScheduleInfo schedule = vehicleStatus.getPermitSchedule();
		VehiclePermit permit = null;
		if (schedule != null) {
			permitId = schedule.getPermitID();
			permitTypeId = schedule.getPermitTypeID();
			// Only the value 1 counts as a slot permit.
			slotPermit = schedule.getIs_slot_permit() == 1;
			permitStartTime = formatTime(schedule.getPlanStartTime());
			permitEndTime = formatTime(schedule.getPlanEndTime());
		} else {
			// Without a schedule, a permit found by number keeps its id so its record and location
			// can still be read; for example, found id 57 gives permitId 57, and found id 0 gives
			// -1.
			permitId = foundPermitId > 0 ? foundPermitId : -1;
			permitTypeId = -1;
			slotPermit = false;
			permitStartTime = "";
			permitEndTime = "";
		}
		if (permitId > 0) {
			// The permit record supplies the stored permit number and, when the schedule gave
			// none, the type id.
			permit = dataService.getVehiclePermitById(permitId, useLocation);
		}
		if (permit != null) {
			this.permitNumber = permit.getPermitNumber();
			// A type id of 0 or less, or no schedule at all, falls back to the permit's own type.
			if (permitTypeId <= 0) {
				permitTypeId = permit.getPermitTypeId();
			}
		} else {
			// Without a permit record, the number the caller passed is kept, and null becomes
			// empty so the getter and the details text never see null.
			this.permitNumber = permitNumber == null ? "" : permitNumber;
		}
		// No type name is looked up for an unknown type.
		permitTypeName = permitTypeId > 0 ? dataService.getPermitTypeName((int) permitTypeId) : "";

		// VehicleStatus.getShowDialog is shared and only set while judging a slot permit, so
		// other results would read a code left by an earlier check.
		status = slotPermit ? VehicleStatus.getShowDialog() : 0;

		// Runs for -1 as well; buildVehicleInfoDetails prints the location only when permitId is
		// above 0.
		carParkLocation = DataService.getEnforcementLocationByPermit(permitId);

		VehicleShortInfo shortInfo = TextUtils.isEmpty(plateNumber) ? null : dataService.getVehicleShortInfo(plateNumber);
		vehicleShortInfo = shortInfo != null ? shortInfo : emptyVehicleShortInfo();

		// Built last because it is given this controller and prints the fields set above, so they
		// must already hold this check's values.
		vehicleInfoDetails = buildVehicleInfoDetails(plateNumber, permit);

		logger.debug("Vehicle " + plateNumber + " permit " + this.permitNumber + ": " + vehicleState
				+ " (stored " + origVehicleState + ")");
	}

	public static CharSequence getVehicleInfoDetails() {
		return vehicleInfoDetails;
	}

	public VehicleStatus.VehicleState getVehicleState() {
		return vehicleState;
	}

	public VehicleStatus.VehicleState getOrigVehicleState() {
		return origVehicleState;
	}

	public long getPermitId() {
		return permitId;
	}

	public long getPermitTypeId() {
		return permitTypeId;
	}

	public String getPermitNumber() {
		return permitNumber;
	}

	public String getPermitTypeName() {
		return permitTypeName;
	}

	public String getPermitStartTime() {
		return permitStartTime;
	}

	public String getPermitEndTime() {
		return permitEndTime;
	}

	public boolean Is_slotPermit() {
		return slotPermit;
	}

	/**
	 * Returns the code stored at the last check or by setshowDialog, not the shared VehicleStatus
	 * value.
	 */
	public int getShowDialog() {
		return status;
	}

	/**
	 * Holds only until the next checkVehiclePermit2 overwrites it.
	 */
	public void setshowDialog(int page) {
		status = page;
	}

	/**
	 * Name of the location the permit is planned for; "NOT FOUND" when it has none.
	 */
	public String getCarParkLocation() {
		return carParkLocation;
	}

	/**
	 * Never null: a vehicle without make, model and colour gets an empty one with make id -1.
	 */
	public VehicleShortInfo getVehicleShortInfo() {
		return vehicleShortInfo;
	}

	public boolean isUploadPending() {
		return isUploadPending;
	}

	/**
	 * This and each transition below do nothing before a check or when no schedule was found, and
	 * none of them saves; saveState has to follow.
	 */
	public void startCurrentSchedule() {
		PermitScheduleInfo schedule = getCurrentSchedule();
		if (schedule != null) {
			schedule.startActualNow();
			scheduleChanged(schedule);
		}
	}

	public void completeCurrentSchedule() {
		PermitScheduleInfo schedule = getCurrentSchedule();
		if (schedule != null) {
			schedule.finishActualNow();
			scheduleChanged(schedule);
		}
	}

	public void restartCurrentSchedule() {
		PermitScheduleInfo schedule = getCurrentSchedule();
		if (schedule != null) {
			schedule.restartActualNow();
			scheduleChanged(schedule);
		}
	}

	public void updateAdmittedEarlyStatus() {
		PermitScheduleInfo schedule = getCurrentSchedule();
		if (schedule != null) {
			schedule.admittedEarly();
			scheduleChanged(schedule);
		}
	}

	public void updateAdmittedLateStatus() {
		PermitScheduleInfo schedule = getCurrentSchedule();
		if (schedule != null) {
			schedule.admittedLate();
			scheduleChanged(schedule);
		}
	}

	public void updateTurnedAwayEarlyStatus() {
		PermitScheduleInfo schedule = getCurrentSchedule();
		if (schedule != null) {
			schedule.turnedAwayTooEarly();
			scheduleChanged(schedule);
		}
	}

	public void updateTurnedAwayLateStatus() {
		PermitScheduleInfo schedule = getCurrentSchedule();
		if (schedule != null) {
			schedule.turnedAwayTooLate();
			scheduleChanged(schedule);
		}
	}

	/**
	 * Writes a changed schedule and the vehicle's current status to their upload tables and
	 * requests their upload. Does nothing when no change is waiting.
	 */
	public void saveState() {
		PermitScheduleInfo schedule = getCurrentSchedule();
		if (!isUploadPending || schedule == null) {
			return;
		}

		// The current status below is still written when the schedule save fails.
		if (schedule.updateToDatabase()) {
			schedule.requestReplicationUpload();
		} else {
			logger.error("Failed to save the schedule " + schedule.getScheduleID() + " of permit " + permitNumber);
		}

		// A schedule without a vehicle has no current status row to update.
		if (schedule.getVehicleID() > 0) {
			// Its status is taken from the schedule just saved.
			VehicleCurrentStatus currentStatus = VehicleCurrentStatus.getInstance(schedule.getVehicleID());
			currentStatus.updateFromSchedule(schedule);
			if (currentStatus.updateToDatabase()) {
				currentStatus.requestReplicationUpload();
			} else {
				logger.error("Failed to save the current status of vehicle " + schedule.getVehicleID());
			}
		}

		// Cleared whether or not the writes succeeded; a later saveState then does nothing until
		// another transition.
		isUploadPending = false;
	}

	/**
	 * Saves a schedule change that was made but not saved yet, before the controller is reused
	 * or the screen is left.
	 */
	public void completePendingUpload() {
		saveState();
	}

	private PermitScheduleInfo getCurrentSchedule() {
		return vehicleStatus != null ? vehicleStatus.getPermitSchedule() : null;
	}

	private void scheduleChanged(PermitScheduleInfo schedule) {
		// Maps the schedule's status type id to a state. When there is no match (null), the old
		// state is kept but the change is still marked for upload.
		VehicleStatus.VehicleState newState = VehicleStatus.VehicleState.valueOf(schedule.getStatusTypeID());
		if (newState != null) {
			vehicleState = newState;
			// Keeps the VehicleStatus and this controller reporting the same current state.
			vehicleStatus.setCurrentVehicleState(newState);
		}
		isUploadPending = true;
	}

	/**
	 * The state's StatusDetails message followed by the plate and the permit's details, one per
	 * line.
	 */
	private CharSequence buildVehicleInfoDetails(String plateNumber, VehiclePermit permit) {
		StringBuilder details = new StringBuilder();

		try {
			String message = StatusDetails.newInstance(this).getMessage();
			if (!TextUtils.isEmpty(message)) {
				details.append(message).append("\n\n");
			}
		} catch (NotImplementedException ex) {
			// States without a StatusDetails subclass (early, late, lost, ...) have no message.
		}

		appendLine(details, "Plate Number", plateNumber);
		appendLine(details, "Permit Number", permitNumber);
		appendLine(details, "Permit Type", permitTypeName);
		// The location line is left out when no permit id is known.
		if (permitId > 0) {
			appendLine(details, "Location", carParkLocation);
		}
		appendLine(details, "Valid From", permitStartTime);
		appendLine(details, "Valid To", permitEndTime);
		if (permit != null) {
			// Custom fields are printed without a label, each on its own line, and only when not
			// empty.
			appendLine(details, null, permit.getCustomField1());
			appendLine(details, null, permit.getCustomField2());
			appendLine(details, null, permit.getCustomField3());
			appendLine(details, null, permit.getCustomField4());
		}

		// trim removes the last line's trailing newline; for example, with no message and only
		// plate ABC1 the result is "Plate Number: ABC1".
		return details.toString().trim();
	}

	/**
	 * Empty or null values add nothing, so a missing field leaves no blank line.
	 */
	private static void appendLine(StringBuilder details, String label, String value) {
		if (!TextUtils.isEmpty(value)) {
			if (label != null) {
				details.append(label).append(": ");
			}
			details.append(value).append("\n");
		}
	}

	private static String formatTime(Timestamp time) {
		// A null time becomes empty, which appendLine then leaves out.
		return time == null ? "" : TimeHelper.toString(time);
	}

	private static VehicleShortInfo emptyVehicleShortInfo() {
		VehicleShortInfo shortInfo = new VehicleShortInfo();
		shortInfo.setMakeID(-1);
		return shortInfo;
	}
}
