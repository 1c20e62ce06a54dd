/*
 * Base type for the details shown after a vehicle status check, holding a message, a flag for
 * whether a dialog is needed, and the dialog itself. The static newInstance asks the controller
 * for its vehicle state and hands off to the matching subclass factory, which sets that subclass's
 * message. Subclasses change these fields only through the protected setters.
 */
package ie.telrelix.gticket.VehicleStatusChecking.StatusDetails;

import android.app.DialogFragment;

import ie.telrelix.clientlib.exceptions.NotImplementedException;
import ie.telrelix.gticket.VehicleStatusChecking.VehicleStatusController;

public abstract class StatusDetails {
    private String message;
    public String getMessage() {
        return message;
    }
    protected void setMessage(String message) {
        this.message = message;
    }

    private boolean isDialogRequired;
    public boolean isDialogRequired() { return isDialogRequired; }
    protected void setDialogRequired(boolean value) {
        isDialogRequired = value;
    }

    private DialogFragment dialog;
    public DialogFragment getDialog() {
        return dialog;
    }
    protected void setDialog(DialogFragment dialog) {
        this.dialog = dialog;
    }


    private VehicleStatusController controller;

    /**
     * Starts every instance with no message, no dialog and the dialog flag false; the subclass
     * factories then set the message.
     */
    protected StatusDetails(VehicleStatusController controller) {
        this.controller = controller;
        dialog = null;
        message = null;
        isDialogRequired = false;
    }

    public static StatusDetails newInstance(VehicleStatusController controller) {
        StatusDetails statusDetails;
        // Each of the seven handled states maps to exactly one subclass; any other state value
        // falls through to the default branch.
        switch (controller.getVehicleState()) {
            case NOT_FOUND:
                statusDetails = VehicleNotFoundStatusDetails.newInstance(controller);
                break;
            case UNKNOWN:
                statusDetails = StateUnknownStatusDetails.newInstance(controller);
                break;
            case BOOKED:
                statusDetails = PreBookedStatusDetails.newInstance(controller);
                break;
            case ADMITTED:
                statusDetails = AdmittedStatusDetails.newInstance(controller);
                break;
            case DEPARTED:
                statusDetails = DepartedStatusDetails.newInstance(controller);
                break;
            case DIFFERENT_EVENT:
                statusDetails = DifferentEventStatusDetails.newInstance(controller);
                break;
            case WRONG_ZONE:
                statusDetails = WrongZoneStatusDetails.newInstance(controller);
                break;
            default:
                // A vehicle state with no case here makes this factory throw instead of returning
                // details.
                throw new NotImplementedException("Status Details not implemented for Vehicle State.");
        }
        return statusDetails;
    }

}
