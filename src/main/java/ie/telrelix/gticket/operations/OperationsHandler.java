/*
 * Base for operation handlers, which return an OperationResult and can build an event record of
 * the operation through logEvent. The event combines the handheld id from preferences, the
 * controller's event, organisation, location and person, and the signed-in user. It also carries
 * an XML note of the roster record before and after the operation. Nothing here sends or stores
 * the event; it is only returned.
 */
package ie.telrelix.gticket.operations;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.MobileEventType;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.PersonOperation;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;

public abstract class OperationsHandler {

    public abstract OperationResult executeOperation(PersonOperation selectedOperation, DutyRosterController controller);

    protected HandheldEventInfo logEvent(PersonOperation selectedOperation, DutyRosterController controller) {
        HandheldEventInfo event = new HandheldEventInfo();
        event.setHandheldId(PreferencesHelper.getHandheldID());
        event.setEventId(controller.getEventId());
        event.setPersonId(GApplication.getCurrentUser().getUserId());
        event.setOrganisationId(controller.getOrganisationId());
        event.setLocationId(controller.getHandheldLocationId());
        event.setTargetID(controller.getPersonId());
        event.setTargetTypeId(SecurityTargetType.PERSON.getValue());
        // Stays NOT STARTED for any key not listed below, and such a key also gets the UNKNOWN
        // description id.
        String personStatus = "NOT STARTED";

        // These status names match the ones DutyRosterOperationsHandler sets for the same keys,
        // but they are written separately here, so both places must change together.
        switch (selectedOperation.getOperationKey()) {
            case HHOperations.START_SHIFT:
                event.setEventDescId(MobileEventDesc.ROSTER_START_SHIFT.getValue());
                personStatus = "ON SHIFT";
                break;
            case HHOperations.END_SHIFT:
                event.setEventDescId(MobileEventDesc.ROSTER_END_SHIFT.getValue());
                personStatus = "END SHIFT";
                break;
            case HHOperations.RESTART_SHIFT:
                event.setEventDescId(MobileEventDesc.ROSTER_RESTART_SHIFT.getValue());
                personStatus = "ON SHIFT";
                break;
            case HHOperations.START_BREAK:
                event.setEventDescId(MobileEventDesc.ROSTER_START_BREAK.getValue());
                personStatus = "ON BREAK";
                break;
            case HHOperations.END_BREAK:
                event.setEventDescId(MobileEventDesc.ROSTER_END_BREAK.getValue());
                personStatus = "ON SHIFT";
                break;
            default:
                event.setEventDescId(MobileEventDesc.UNKNOWN.getValue());
                break;
        }
        event.setEventTypeId(MobileEventType.ROSTER.getValue());

        String eventDescription = "Operation \""
                + selectedOperation.toString() + " on Person ID="
                + controller.getPersonId();

        event.setEventDescription(eventDescription);
        try {
            HandheldEventAdditionalNotes hhaNotes = new HandheldEventAdditionalNotes(selectedOperation.getOperationName(), true);

            // The before section is included only when the controller holds an initial roster
            // record, and it captures only location and role.
            if (controller.getInitialDutyRosterInfo() != null) {

                DutyRosterIndividualInfo driInfo = controller.getInitialDutyRosterInfo();
                HandheldEventAdditionalNotes.BeforeOperation dro = hhaNotes.new BeforeOperation();
                dro.Location = driInfo.getLocationName();
                dro.Role = driInfo.getRole();
                hhaNotes.setBeforeOperation(dro);
            }

            HandheldEventAdditionalNotes.AfterOperation dri = hhaNotes.new AfterOperation();
            // The after section is attached only when a current roster record exists. It reads
            // that record at call time, so it shows whatever the operation has already changed.
            if (controller.getDutyRosterInfo() != null) {

                DutyRosterIndividualInfo driInfo = controller.getDutyRosterInfo();
                dri.Location = driInfo.getLocationName();
                dri.Role = driInfo.getRole();
                dri.DriId = driInfo.getIndividualId();
                dri.DR = driInfo.getDri().toString();
                dri.Status = personStatus;
                hhaNotes.setAfterOperation(dri);
            }
            event.setAdditionalNotes(hhaNotes.toXmlString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return event;
    }
}
