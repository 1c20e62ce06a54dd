/*
 * Status details for a vehicle in the ADMITTED state; newInstance builds one through the private
 * constructor and sets an empty message, leaving no dialog required.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public class AdmittedStatusDetails extends StatusDetails {

    private AdmittedStatusDetails(VehicleStatusController controller) {
        super(controller);
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails = new AdmittedStatusDetails(controller);
        statusDetails.setMessage("");
        return statusDetails;
    }
}
