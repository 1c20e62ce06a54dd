/*
 * Status details for the DEPARTED vehicle state; the static newInstance is the only way to build
 * one, since the constructor is private, and it sets an empty message.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public class DepartedStatusDetails extends StatusDetails {
    private DepartedStatusDetails(VehicleStatusController controller) {
        super(controller);
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails = new DepartedStatusDetails(controller);
        statusDetails.setMessage("");
        return statusDetails;
    }
}
