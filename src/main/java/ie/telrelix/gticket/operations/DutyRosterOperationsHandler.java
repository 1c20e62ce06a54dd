/*
 * Carries out a person's duty roster operation chosen on the handheld, keyed by the operation's
 * key string. Shift and break operations write the new status straight into the controller's duty
 * roster record and person status record, then hide the operation layout and mark the command
 * complete. Schedule and tag/photo operations change no status; they return an Intent and a
 * request code for the caller to start an activity. Every path, unrecognised keys included, ends
 * by building an event record through the inherited logEvent.
 */
package ie.telrelix.gticket.operations;

import android.content.Intent;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.activity.dutyroster.SelectDutyActivity;
import ie.telrelix.gticket.activity.dutyroster.StatusDetails;
import ie.telrelix.gticket.activity.dutyroster.UpdatePersonPhotoTagDutyRoster2;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DutyRosterOperationsHandler extends OperationsHandler {

    private static final Logger logger = LoggerFactory.getLogger(DutyRosterOperationsHandler.class);

    /**
     * Returns a fresh result on each call. errorMessage stays null unless the key is unrecognised.
     * For every operation that opens no activity, activityRequestCode stays 0 and nextActivity
     * stays null. A null operation key makes the string switch throw NullPointerException.
     */
    @Override
    public OperationResult executeOperation(PersonOperation selectedOperation, DutyRosterController controller) {
        OperationResult result = new OperationResult();
        result.errorMessage = null;
        Intent nextIntent = null;
        int activityRequestCode = 0;

        switch (selectedOperation.getOperationKey()) {
            case HHOperations.START_SHIFT:
                startShift(controller);
                break;
            case HHOperations.END_SHIFT:
                endShift(controller);
                // Built after endShift, so the controller it reads already holds the end timestamp
                // and the END SHIFT status.
                StatusDetails statusDetails = StatusDetails.buildEndShiftStatusDetails(controller);
                result.dialog = statusDetails.getDialog();
                result.statusMessage = statusDetails.getMessage();
                break;
            case HHOperations.RESTART_SHIFT:
                restartShift(controller);
                break;
            case HHOperations.START_BREAK:
                startBreak(controller);
                break;
            case HHOperations.END_BREAK:
                endBreak(controller);
                break;
            case HHOperations.ATTEND_SESSION:
                attendSession(controller);
                break;
            case HHOperations.CHOOSE_SCHEDULE:
            // Choosing and switching a schedule take the same path into the duty selection
            // activity.
            case HHOperations.SWITCH_SCHEDULE:
                nextIntent = selectSchedule(controller);
                activityRequestCode = SelectDutyActivity.REQUEST_CODE;
                break;
            case HHOperations.SET_TAG_PHOTO:
                nextIntent = setTagPhoto(controller);
                activityRequestCode = UpdatePersonPhotoTagDutyRoster2.REQUEST_CODE;
                break;
            default:
                // The event is still built below for an unknown key, with an UNKNOWN description
                // id.
                result.errorMessage = selectedOperation.toString() + ": NOT IMPLEMENTED YET";
                break;
        }
        // Built after the operation has run, so the after-state recorded in the event's notes
        // includes the changes made above.
        result.event = logEvent(selectedOperation, controller);
        result.nextActivity = nextIntent;
        result.activityRequestCode = activityRequestCode;
        return result;
    }

    /**
     * Acts only when the roster state is one of the four listed. For any other state it changes
     * nothing and does not mark the command complete, though executeOperation still builds an
     * event.
     */
    private void startShift(DutyRosterController controller) {
        logger.debug("--> In START SHIFT OPERATION");

        DutyRosterIndividualInfo dutyRosterInfo = controller.getDutyRosterInfo();
        PersonCurrentStatusInfo personStatusInfo = controller.getPersonStatusInfo();

        switch (controller.getRosterState()) {
            case SCHEDULED_HERE:
            case SCHEDULED_OTHER_EVENT:
            case SCHEDULED_OTHER_LOCATION:
            case NOT_SCHEDULED:
                // An existing start time is kept, so starting again after an end keeps the first
                // start; only a missing start is stamped now.
                if (dutyRosterInfo.getActualShiftStart() == null)
                    dutyRosterInfo.setActualShiftStart(TimeHelper.getCurrentTimestamp());

                // Clearing the end time lets this serve both shift start and shift restart
                dutyRosterInfo.setActualShiftEnd(null);

                // Status ids are looked up by name; the same names appear as personStatus in
                // logEvent.
                int statusId = PersonCurrentStatusInfo.getStatusId("ON SHIFT");
                dutyRosterInfo.setStatusId(statusId);

                // No location yet: allocate the current handheld location
                if (dutyRosterInfo.getLocationId() == -1)
                    dutyRosterInfo.setLocationId(controller.getHandheldLocationId());

                // Unlike the roster record, the person's status location is always overwritten
                // with the handheld's location, even when the roster record already had one.
                personStatusInfo.setDutyId(dutyRosterInfo.getDutyId());
                personStatusInfo.setStatusId(statusId);
                personStatusInfo.setLocationId(controller.getHandheldLocationId());
                personStatusInfo.setIndividualId(dutyRosterInfo.getIndividualId());
                personStatusInfo.setRoleId(dutyRosterInfo.getRoleId());

                controller.setOperationLayoutVisible(false);
                controller.setCommandComplete(true);
                break;
        }
    }

    /**
     * Stamps the end time on every call, so a repeated end shift moves the end to the latest call;
     * start time and location are left as they are.
     */
    private void endShift(DutyRosterController controller) {
        logger.debug("--> In END SHIFT OPERATION");
        DutyRosterIndividualInfo dutyRosterInfo = controller.getDutyRosterInfo();
        PersonCurrentStatusInfo personStatusInfo = controller.getPersonStatusInfo();
        dutyRosterInfo.setActualShiftEnd(TimeHelper.getCurrentTimestamp());
        int statusId = PersonCurrentStatusInfo.getStatusId("END SHIFT");
        dutyRosterInfo.setStatusId(statusId);
        personStatusInfo.setStatusId(statusId);
        controller.setOperationLayoutVisible(false);
        controller.setCommandComplete(true);
    }

    /**
     * Only clears the end time and sets ON SHIFT. Unlike startShift, it ignores the roster state
     * and leaves start time, location, duty and role untouched.
     */
    private void restartShift(DutyRosterController controller) {
        logger.debug("--> In RESTART SHIFT OPERATION");
        DutyRosterIndividualInfo dutyRosterInfo = controller.getDutyRosterInfo();
        dutyRosterInfo.setActualShiftEnd(null);
        int statusId = PersonCurrentStatusInfo.getStatusId("ON SHIFT");
        dutyRosterInfo.setStatusId(statusId);
        PersonCurrentStatusInfo currentInfo = controller.getPersonStatusInfo();
        currentInfo.setStatusId(statusId);

        controller.setOperationLayoutVisible(false);
        controller.setCommandComplete(true);
    }

    /**
     * A break changes only the status id on both records; times and location stay as they are.
     */
    private void startBreak(DutyRosterController controller) {
        logger.debug("--> In START BREAK OPERATION");
        DutyRosterIndividualInfo dutyRosterInfo = controller.getDutyRosterInfo();
        PersonCurrentStatusInfo personStatusInfo = controller.getPersonStatusInfo();
        int statusId = PersonCurrentStatusInfo.getStatusId("ON BREAK");
        dutyRosterInfo.setStatusId(statusId);
        personStatusInfo.setStatusId(statusId);
        controller.setOperationLayoutVisible(false);
        controller.setCommandComplete(true);
    }

    private void endBreak(DutyRosterController controller) {
        logger.debug("--> In END BREAK OPERATION");
        DutyRosterIndividualInfo dutyRosterInfo = controller.getDutyRosterInfo();
        PersonCurrentStatusInfo personStatusInfo = controller.getPersonStatusInfo();
        // Ending a break returns both records to ON SHIFT, the same status that start and restart
        // use.
        int statusId = PersonCurrentStatusInfo.getStatusId("ON SHIFT");
        dutyRosterInfo.setStatusId(statusId);
        personStatusInfo.setStatusId(statusId);
        controller.setOperationLayoutVisible(false);
        controller.setCommandComplete(true);
    }

    /**
     * The extra names form the input SelectDutyActivity is given. Unlike the status operations,
     * this keeps the layout visible and flags the command incomplete, leaving the outcome to that
     * activity.
     */
    private Intent selectSchedule(DutyRosterController controller) {
        Intent startIntent = new Intent(GApplication.getContext(), SelectDutyActivity.class);
        startIntent.putExtra("EventID", controller.getEventId());
        startIntent.putExtra("EnforcementLocationID", controller.getHandheldLocationId());
        startIntent.putExtra("PersonID", controller.getPersonId());
        startIntent.putExtra("PersonName", controller.getPersonFullName());
        startIntent.putExtra("EnforcementLocationName", controller.getHandheldLocationName());
        startIntent.putExtra("CurrentDuty", controller.getDutyId());

        controller.setOperationLayoutVisible(true);
        controller.setCommandComplete(false);

        return startIntent;
    }

    /**
     * Passes only the person id to the tag/photo activity. Unlike selectSchedule, it leaves the
     * layout visibility as it was.
     */
    private Intent setTagPhoto(DutyRosterController controller) {
        Intent assignTagIntent = new Intent(GApplication.getContext(), UpdatePersonPhotoTagDutyRoster2.class);
        assignTagIntent.putExtra("PersonID", controller.getPersonId());
        controller.setCommandComplete(false);
        return assignTagIntent;
    }

    private void attendSession(DutyRosterController controller) {
    }
}
