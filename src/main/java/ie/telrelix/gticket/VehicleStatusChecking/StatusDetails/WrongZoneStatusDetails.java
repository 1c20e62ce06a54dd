/*
 * Status details for the WRONG_ZONE state; newInstance builds the message from the enforcement
 * zone name held in preferences, read once at creation time.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;
import ie.telrelix.gticket.data.PreferencesHelper;

public class WrongZoneStatusDetails extends StatusDetails {
    private WrongZoneStatusDetails(VehicleStatusController controller) {
        super(controller);
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails = new WrongZoneStatusDetails(controller);
        // A null zone name would appear as the text null, because string concatenation converts
        // it.
        statusDetails.setMessage("Valid Permit for Zones: " + PreferencesHelper.getEnforcementZoneName());
        return statusDetails;
    }

}
