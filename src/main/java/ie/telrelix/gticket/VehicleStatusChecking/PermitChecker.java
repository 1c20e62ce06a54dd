/*
 * Looks up the permits a vehicle holds for an event and records a status describing what the
 * lookup found. A plate number is first resolved to a vehicle id. Permits are then searched in the
 * enforcement zone read from preferences when the checker is built, and if none match there, in
 * any zone. The status is kept in a field, so getPermitStatus reflects the most recent lookup and
 * is null before the first one.
 */
package ie.telrelix.gticket.VehicleStatusChecking;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.VehiclePermits.VehiclePermit;

import java.util.LinkedList;
import java.util.List;

public class PermitChecker {

	private PermitStatus permitStatus;
	private String currentZoneList = "";
	private int currentEventId, currentLocationId;
	
	public PermitChecker(int eventId, int locationID) {
		
		this.currentEventId = eventId;
		this.currentLocationId = locationID;
		
		// The zone list is one enforcement zone id as a string, fixed for this checker's lifetime;
		// later preference changes are not picked up.
		this.currentZoneList = String.valueOf(PreferencesHelper.getEnforcementZoneId());
	}
	
	public PermitStatus getPermitStatus() {
		return permitStatus;
	}

	public List<VehiclePermit> getValidPermitList(int eventId, String plateNumber) {
		
		final int vehicleId = GApplication.getDataSource().getVehicleIdByPlateNumber(plateNumber);
		List<VehiclePermit> returnValue;

		// A vehicle id of -1 means no vehicle matches the plate, so no permit query is made and an
		// empty list is returned.
		if (vehicleId == -1) {			
			permitStatus = PermitStatus.VEHICLE_NOT_FOUND;
			returnValue = new LinkedList<VehiclePermit>();
		}
		else {
			returnValue = getValidPermitList(eventId, vehicleId);
		}
		
		return returnValue;		
	}

	@SuppressWarnings("static-access")
	public List<VehiclePermit> getValidPermitList(int eventId, int vehicleId) {

		List<VehiclePermit> returnValue = GApplication.getDataSource().getValidPermits(eventId, vehicleId, currentZoneList);
		
		// The count of zone matches picks the status. For example, two in-zone permits give
		// MULTIPLE_PERMITS, while none in-zone but one elsewhere gives DIFFERENT_ZONE and returns
		// that out-of-zone list instead.
		switch (returnValue.size()) {
			case 0:
				
				// Nothing in the current zone: fall back to permits in any zone
				returnValue = GApplication.getDataSource().getValidPermits(eventId, vehicleId);
				
				if (returnValue.size() == 0) {
					permitStatus = PermitStatus.NO_PERMIT_FOUND;
				}
				else {
					permitStatus = PermitStatus.DIFFERENT_ZONE;
				}
				
				break;
			case 1:
				permitStatus = PermitStatus.VALID_PERMIT;
				break;
			default:
				permitStatus = PermitStatus.MULTIPLE_PERMITS;
				break;			
		}
		
		return returnValue;
	}
	
	public enum PermitStatus {
		VEHICLE_NOT_FOUND,
		NO_PERMIT_FOUND,
		VALID_PERMIT,
		MULTIPLE_PERMITS,
		DIFFERENT_ZONE
	}
}
