package ie.telrelix.gticket.operations;

import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the operations offered to a person from their current status and the session's roster
 * state.
 */
public class DutyRosterOperations extends HHOperations {

    /**
     * Returns list of operations that are valid for a person in a session,
     *  taking into account roster state for a given session and current person status.
     *  Returns null for an unrecognised person status.
     */
    public static List<PersonOperation> getDutyRosterOperations(DutyRosterController dutyRosterController,
                                                                                DutyRosterStatus.RosterState rosterState) {
        List<PersonOperation> operations = null;
        final String  personStatusKey = dutyRosterController.getPersonStatusKey();

        // Null comes back for any other status key, so callers must check for it.
        switch (personStatusKey) {
            case "NOT STARTED":
            case "NOT SCHEDULED":
            case "UNKNOWN":
                operations = getNotStartedOperations(rosterState);
                break;

            case "ON SHIFT":
                operations = getOnShiftOperations(rosterState);
                break;

            case "ON BREAK":
                operations = getOnBreakOperations(rosterState);
                break;

            case "END SHIFT":
                operations = getFinishedShiftOperations(rosterState);
        }
        return operations;
    }

    /**
     * Returns only the start shift operation.
     */
    public static List<PersonOperation> getSingleTouchOperations(DutyRosterController dutyRosterController,
                                                                                    DutyRosterStatus.RosterState rosterState) {
        List<PersonOperation> operations =  new ArrayList<>();
        addOperation(operations, "START SHIFT");

        return operations;
    }

    private static List<PersonOperation> getNotStartedOperations(DutyRosterStatus.RosterState rosterState) {
        List<PersonOperation> operations =  new ArrayList<>();
        // SCHEDULED_HERE offers both START SHIFT and CHOOSE SCHEDULE; the other scheduled states
        // must choose first.
        switch (rosterState) {
            case SCHEDULED_HERE:  //start duty - normal case
                addOperation(operations, "START SHIFT");
                // allow to choose another schedule
                addOperation(operations, "CHOOSE SCHEDULE");
                break;

            case SCHEDULED_OTHER_LOCATION:  //start duty - but it is different location
            case SCHEDULED_OTHER_EVENT:
            case NOT_SCHEDULED:
                addOperation(operations, "CHOOSE SCHEDULE");
                break;

            case SCHEDULED_MULTI:   //need to pick a duty first
                addOperation(operations, "CHOOSE SCHEDULE");
        }
        // always allow set photo/tag
        addOperation(operations, "SET TAG/PHOTO");
        return operations;
    }

    private static List<PersonOperation> getOnShiftOperations(DutyRosterStatus.RosterState rosterState) {
        List<PersonOperation> operations =  new ArrayList<>();
        // NOT_SCHEDULED and SCHEDULED_MULTI add nothing here, leaving only SET TAG/PHOTO.
        switch (rosterState) {
            case SCHEDULED_HERE:  //start duty - normal case
                addOperation(operations, "END SHIFT");
                addOperation(operations, "START BREAK");
                addOperation(operations, "SWITCH SCHEDULE");
                break;

            // Same operations as SCHEDULED_HERE but with SWITCH SCHEDULE first, which changes the
            // order on screen.
            case SCHEDULED_OTHER_LOCATION:
                //if has shift in another location - allow to end it and start another one
                addOperation(operations, "SWITCH SCHEDULE");
                addOperation(operations, "END SHIFT");
                addOperation(operations, "START BREAK");
                break;

            case SCHEDULED_OTHER_EVENT:
                // should change event in this case
                addOperation(operations, "SWITCH SCHEDULE");
                break;
        }

        // always allow set photo/tag
        addOperation(operations, "SET TAG/PHOTO");
        return operations;
    }

    private static List<PersonOperation> getOnBreakOperations(DutyRosterStatus.RosterState rosterState) {
        List<PersonOperation> operations =  new ArrayList<>();
        // States not listed get only SET TAG/PHOTO.
        switch (rosterState) {
            case SCHEDULED_HERE:
            case SCHEDULED_OTHER_LOCATION:
            case SCHEDULED_OTHER_EVENT:
                addOperation(operations, "END BREAK");
                addOperation(operations, "END SHIFT");
                addOperation(operations, "SWITCH SCHEDULE");
        }

        // always allow set photo/tag
        addOperation(operations, "SET TAG/PHOTO");
        return operations;
    }

    private static List<PersonOperation> getFinishedShiftOperations(DutyRosterStatus.RosterState rosterState) {
        List<PersonOperation> operations =  new ArrayList<>();
        // RESTART SHIFT is offered only when the shift is scheduled here.
        switch (rosterState) {
            case SCHEDULED_HERE:
                addOperation(operations, "RESTART SHIFT");
                addOperation(operations, "CHOOSE SCHEDULE");
                break;

            case SCHEDULED_OTHER_LOCATION:
            case SCHEDULED_OTHER_EVENT:
                addOperation(operations, "CHOOSE SCHEDULE");
        }

        // always allow set photo/tag
        addOperation(operations, "SET TAG/PHOTO");
        return operations;
    }
}
