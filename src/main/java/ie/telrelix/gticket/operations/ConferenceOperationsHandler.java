package ie.telrelix.gticket.operations;

import android.content.Intent;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.activity.dutyroster.UpdatePersonPhotoTagDutyRoster;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles conference operations: START SHIFT, and SET TAG/PHOTO, which opens the tag and photo screen.
 */
public class ConferenceOperationsHandler extends OperationsHandler {
    private static final Logger logger = LoggerFactory.getLogger(DutyRosterOperationsHandler.class);

    /**
     * Perform operation on method specific to a chosen duty roster operation
     * @return OperationResult object with execution result
     */
    @Override
    public OperationResult executeOperation(final PersonOperation selectedOperation, final DutyRosterController dutyRosterController) {
        final OperationResult operationResult = new OperationResult();
        operationResult.errorMessage = null;

        Intent manualInputIntent = null;
        int activityRequestCode = 0;

        // Every other key returns a NOT IMPLEMENTED error message, and the event is still logged.
        switch (selectedOperation.getOperationKey()) {
            case "START SHIFT":
                startShift(dutyRosterController);
                break;

            case "SET TAG/PHOTO":
                manualInputIntent = setTagPhoto(dutyRosterController);
                activityRequestCode = UpdatePersonPhotoTagDutyRoster.REQUEST_CODE;
                break;

            default:
                operationResult.errorMessage = selectedOperation.toString() + ": NOT IMPLEMENTED YET";
                break;
        }
        operationResult.event = logEvent(selectedOperation, dutyRosterController);

        // in case manual input activity needed to launch
        operationResult.nextActivity = manualInputIntent;
        operationResult.activityRequestCode = activityRequestCode;
        return  operationResult;
    }

    /**
     *  A person starts duty for a given session.
     */
    private void startShift(final DutyRosterController dutyRosterController) {
        logger.debug("--> In START SHIFT OPERATION");

        // Any other roster state does nothing and leaves the command incomplete.
        switch (dutyRosterController.getRosterState()) {
            case SESSION_SCHEDULED:  //continue on the session, same role
            case SESSION_ALLOWED:  //start new session
            case SCHEDULED_HERE:  //admitted to the session by single touch
            case SCHEDULED_OTHER_LOCATION:  //START SHIFT is offered for these too
            case SCHEDULED_OTHER_EVENT:
            case NOT_SCHEDULED:
                startDutyRoster(dutyRosterController);
                dutyRosterController.setOperationLayoutVisible(false);
                dutyRosterController.setCommandComplete(true);
                break;

            case SESSION_NOT_ALLOWED:
                // Every access mode ends up in the default branch: the command is closed without
                // starting the duty.
                switch (dutyRosterController.getCurrentSession().getAccessMode()) {
                    default:
                        dutyRosterController.setOperationLayoutVisible(false);
                        dutyRosterController.setCommandComplete(true);
                }
                break;
        }
    }

    private void startDutyRoster(final DutyRosterController dutyRosterController) {
        final DutyRosterIndividualInfo dutyRosterInfo = dutyRosterController.getDutyRosterInfo();
        final PersonCurrentStatusInfo personStatusInfo = dutyRosterController.getPersonStatusInfo();

        // set shift start time now
        if (dutyRosterInfo.getActualShiftStart() == null)
            dutyRosterInfo.setActualShiftStart(TimeHelper.getCurrentTimestamp());
        dutyRosterInfo.setActualShiftEnd(null);

        // set ON SHIFT status in agent duty roster
        final int personStatusId = PersonCurrentStatusInfo.getStatusId("ON SHIFT");
        dutyRosterInfo.setStatusId(personStatusId);

        // unknown location: use the handheld's location
        if (dutyRosterInfo.getLocationId() == -1) {
            dutyRosterInfo.setLocationId(dutyRosterController.getHandheldLocationId());
        }

        // set ON SHIFT status in person current status
        personStatusInfo.setStatusId(personStatusId);
        // The current status always takes the handheld's location, even when the roster already
        // has a location.
        personStatusInfo.setLocationId(dutyRosterController.getHandheldLocationId());
        personStatusInfo.setIndividualId(dutyRosterInfo.getIndividualId());
        personStatusInfo.setRoleId(dutyRosterInfo.getRoleId());

        dutyRosterController.setOperationLayoutVisible(false);
        dutyRosterController.setCommandComplete(true);
    }

    /**
     *  A person ends duty for a given session.
     */
    private void endShift(final DutyRosterController dutyRosterController) {
        logger.debug("--> In END SHIFT OPERATION");
        final DutyRosterIndividualInfo dutyRosterInfo = dutyRosterController.getDutyRosterInfo();
        final PersonCurrentStatusInfo personStatusInfo = dutyRosterController.getPersonStatusInfo();

        // set end of shift now
        dutyRosterInfo.setActualShiftEnd(TimeHelper.getCurrentTimestamp());

        // set END SHIFT status in agent duty roster
        final int personStatusId = PersonCurrentStatusInfo.getStatusId("END SHIFT");
        dutyRosterInfo.setStatusId(personStatusId);

        // set END SHIFT status in person current status
        personStatusInfo.setStatusId(personStatusId);

        dutyRosterController.setOperationLayoutVisible(false);
        dutyRosterController.setCommandComplete(true);
    }

    /**
     *  A person restarts a finished duty.
     */
    private void restartShift(final DutyRosterController dutyRosterController) {
        logger.debug("--> In RESTART SHIFT OPERATION");
        final DutyRosterIndividualInfo dutyRosterInfo = dutyRosterController.getDutyRosterInfo();
        final PersonCurrentStatusInfo personStatusInfo = dutyRosterController.getPersonStatusInfo();

        // clear shift end time
        dutyRosterInfo.setActualShiftEnd(null);

        // set ON SHIFT status in agent duty roster
        final int personStatusId = PersonCurrentStatusInfo.getStatusId("ON SHIFT");
        dutyRosterInfo.setStatusId(personStatusId);

        // set ON SHIFT status in person current status
        personStatusInfo.setStatusId(personStatusId);

        dutyRosterController.setOperationLayoutVisible(false);
        dutyRosterController.setCommandComplete(true);
    }

    /**
     * Returns an intent for the caller to launch; the command is marked incomplete until that
     * activity is done.
     */
    private Intent setTagPhoto(final DutyRosterController dutyRosterController) {
        // start manual activity for entering photo tag associated with an person
        final Intent assignTagIntent = new Intent(GApplication.getContext(), UpdatePersonPhotoTagDutyRoster.class);
        assignTagIntent.putExtra("PersonID", dutyRosterController.getPersonId());
        dutyRosterController.setCommandComplete(false);
        return assignTagIntent;
    }
}
