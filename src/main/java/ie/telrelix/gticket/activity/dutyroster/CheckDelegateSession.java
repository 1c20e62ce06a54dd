/*
 * Both display hooks do the same thing. Each hides the operation layout, loads the person's status
 * into the controller and closes any open status dialog. It then runs the first conference
 * operation for the current roster state right away and shows the outcome. currentOperationResult
 * holds that outcome only while saveState and updateDisplay run, and is then cleared.
 */
package ie.telrelix.gticket.activity.dutyroster;

import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.RosterMessage;
import ie.telrelix.gticket.operations.ConferenceOperations;
import ie.telrelix.models.enums.ActiveDialogType;

/**
 * This class can be used to change the details of a delegate's session.
 *
 */
public class CheckDelegateSession extends CheckPersonBase {


    @Override
    protected void manualDisplayDetails(PersonInfo person) {
        controller.setOperationLayoutVisible(false);
        controller.loadPersonStatus(personId, person.getFullName(), person.getLastName());

        // Closes and drops a dialog left from an earlier display, so it does not stay on screen
        // over this person's details.
        if (driDialog != null) {
            driDialog.dismiss();
            driDialog = null;
        }

        if (driDialog != null) {
            textDriDetails.setText(RosterMessage.getScheduleDetails(controller.getInitialDutyRosterInfo(), RosterMessage.ScheduleMode.PLANNED_DATES));
            dialogType = ActiveDialogType.PRE_DISPLAY;
            driDialog.show(getFragmentManager(), "DutyStatusFragment");
        }

        // run the first available conference operation straight away
        operations = ConferenceOperations.getConferenceOperations(controller, controller.getRosterState());
        // get(0) needs getConferenceOperations to return at least one operation for the current
        // roster state; an empty list throws IndexOutOfBoundsException here.
        selectedOperation = operations.get(0);
        currentOperationResult = controller.executeOperation(selectedOperation);
        // saveState runs only after the operation has executed, when currentOperationResult
        // already holds its outcome.
        saveState();

        controller.setOperationLayoutVisible(false);
        updateDisplay();
        // Cleared after the display call, so this result is not carried into the next display.
        currentOperationResult = null;
    }

    /**
     * Same steps in the same order as manualDisplayDetails; both paths end by running the first
     * conference operation.
     */
    @Override
    protected void oneTouchDisplayDetails(PersonInfo person) {
        controller.setOperationLayoutVisible(false);
        controller.loadPersonStatus(personId, person.getFullName(), person.getLastName());

        if (driDialog != null) {
            driDialog.dismiss();
            driDialog = null;
        }

        if (driDialog != null) {
            textDriDetails.setText(RosterMessage.getScheduleDetails(controller.getInitialDutyRosterInfo(), RosterMessage.ScheduleMode.PLANNED_DATES));
            dialogType = ActiveDialogType.PRE_DISPLAY;
            driDialog.show(getFragmentManager(), "DutyStatusFragment");
        }

        // run the first available conference operation straight away
        operations = ConferenceOperations.getConferenceOperations(controller, controller.getRosterState());
        selectedOperation = operations.get(0);
        currentOperationResult = controller.executeOperation(selectedOperation);
        saveState();

        controller.setOperationLayoutVisible(false);
        updateDisplay();
        currentOperationResult = null;
    }
}
