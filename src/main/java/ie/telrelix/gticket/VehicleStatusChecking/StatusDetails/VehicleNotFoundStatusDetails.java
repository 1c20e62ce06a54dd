/*
 * Status details for the NOT_FOUND state, carrying a message that the vehicle has no record in the
 * system. Built only through newInstance, as its constructor is private.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public class VehicleNotFoundStatusDetails extends StatusDetails {
    private VehicleNotFoundStatusDetails(VehicleStatusController controller) {
        super(controller);
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails = new VehicleNotFoundStatusDetails(controller);
        statusDetails.setMessage("No record of this vehicle in the system.");
        return statusDetails;
    }
}
