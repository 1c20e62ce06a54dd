package ie.telrelix.gticket.operations;

import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Operation lists for a conference; START SHIFT is offered even when the person is scheduled
 * elsewhere or not scheduled.
 */
public class ConferenceOperations extends HHOperations {

    public static List<PersonOperation> getConferenceOperations(DutyRosterController dutyRosterController,
                                                                DutyRosterStatus.RosterState rosterState) {
        List<PersonOperation> operations;
        final String  personStatusKey = dutyRosterController.getPersonStatusKey();

        // Any status besides the not-started ones, ON SHIFT included, gets the on-shift list.
        switch (personStatusKey) {
            case "NOT STARTED":
            case "NOT SCHEDULED":
            case "UNKNOWN":
                operations = getNotStartedOperations(rosterState);
                break;

            case "ON SHIFT":
                operations = getOnShiftOperations(rosterState);
                break;

            default:
                operations = getOnShiftOperations(rosterState);
        }
        return operations;
    }

    /**
     * Operations for a person who has not started the duty: start duty or choose a duty, plus set photo/tag.
     */
    private static List<PersonOperation> getNotStartedOperations(DutyRosterStatus.RosterState rosterState) {
        List<PersonOperation> operations =  new ArrayList<>();
        // Roster states not listed get only SET TAG/PHOTO.
        switch (rosterState) {
            case SCHEDULED_HERE:  //start duty - normal case
                addOperation(operations, "START SHIFT");
                break;

            case SCHEDULED_OTHER_LOCATION:  //start duty - but it is different location
            case SCHEDULED_OTHER_EVENT:
            case NOT_SCHEDULED:
                addOperation(operations, "START SHIFT");
                break;

            case SCHEDULED_MULTI:   //need to pick a duty first
                addOperation(operations, "CHOOSE SCHEDULE");
        }

        // always allow set photo/tag
        addOperation(operations, "SET TAG/PHOTO");
        return operations;
    }

    /**
     * Operations for a person on duty: only setting photo/tag is offered.
     */
    private static List<PersonOperation> getOnShiftOperations(DutyRosterStatus.RosterState rosterState) {
        List<PersonOperation> operations =  new ArrayList<>();

        // always allow set photo/tag
        addOperation(operations, "SET TAG/PHOTO");
        return operations;
    }
}
