/*
 * Status details for the DIFFERENT_EVENT state, telling the user the permit belongs to another
 * event. Unlike its siblings the constructor is protected, so a subclass can extend it.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public class DifferentEventStatusDetails extends StatusDetails {

    protected DifferentEventStatusDetails(VehicleStatusController controller) {
        super(controller);
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails = new DifferentEventStatusDetails(controller);
        statusDetails.setMessage("Permit is valid for a different event");
        return statusDetails;
    }
}
