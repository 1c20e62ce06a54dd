/*
 * Status details for the UNKNOWN vehicle state, whose message says no valid permit matches this
 * vehicle for the enforced event or location. Only newInstance creates it, through the private
 * constructor.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public class StateUnknownStatusDetails extends StatusDetails {
    private StateUnknownStatusDetails(VehicleStatusController controller) {
        super(controller);
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails = new StateUnknownStatusDetails(controller);
        statusDetails.setMessage("No valid permit found for this vehicle for this event or location.");
        return statusDetails;
    }
}
