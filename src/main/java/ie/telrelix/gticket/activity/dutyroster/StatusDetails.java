/*
 * Builds the dialog and short status text that the duty roster screens show for one person, based
 * on the controller's status key and roster state. A static factory creates an instance around a
 * DutyRosterController and calls a private builder chosen by DialogMode. The builder reads the
 * controller, may fill `message` and `isDialogRequired`, and returns a fragment or null, which the
 * factory stores in `dialog` for callers to read through the getters. The single-touch path also
 * writes the default schedule back into the controller, so building that instance changes
 * controller state.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.app.DialogFragment;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.fragments.dialogs.OneButtonDialogFragment;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus;
import ie.telrelix.gticket.objectmodels.DutyRoster.RosterMessage;
import ie.telrelix.models.enums.AlertDialogType;

import java.util.List;

public class StatusDetails {
    /**
     * Stays null whenever the chosen mode, status key or roster state has no branch that builds a
     * fragment, so callers must check it before showing anything.
     */
    private DialogFragment dialog;
    /**
     * Condensed status text for the screen, separate from the dialog body; only some builder
     * branches set it, and otherwise it stays null.
     */
    private String message;
    /**
     * Set to true only by the NOT_SCHEDULED branches of the on-shift, on-break and finished-shift
     * builders, the ones that offer a RESET button.
     */
    private boolean isDialogRequired;
    private DutyRosterController controller;
    private DialogMode mode;


    public DialogFragment getDialog(){
        return this.dialog;
    }

    public String  getMessage(){
        return this.message;
    }

    public boolean isDialogRequired(){
        return this.isDialogRequired;
    }

    /**
     * Every output starts empty, so the dialog, message and flag reflect only what the factory's
     * builder sets afterwards.
     */
    private StatusDetails(DialogMode mode, DutyRosterController controller){
        this.mode = mode;
        this.controller = controller;
        this.dialog = null;
        this.message = null;
        this.isDialogRequired = false;
    }

    /**
     * Used by buildEndShiftStatusDetails, which needs no mode, so `mode` is left null here.
     */
    private StatusDetails(DutyRosterController controller){
        this.controller = controller;
        this.dialog = null;
        this.message = null;
        this.isDialogRequired = false;
    }


    /**
     * Only two modes produce a dialog here; any other mode returns an instance with a null dialog.
     * The builder runs on the new instance, so it can set `message` and `isDialogRequired` before
     * the result is assigned.
     */
    public static StatusDetails newInstance(DialogMode mode, DutyRosterController controller) {
        StatusDetails statusDetails = new StatusDetails(mode, controller);
        DialogFragment dialog = null;

        switch(mode){
            case DISPLAY_PRE_ALLOCATION_DIALOG: dialog = statusDetails.getPreAllocationDialog();
                break;
            case DISPLAY_PRE_SINGLE_TOUCH_DIALOG: dialog = statusDetails.getConfirmDefaultActionDialog();
                break;
            default:break;
        }

        statusDetails.dialog = dialog;

        return statusDetails;
    }

    /**
     * Only DISPLAY_CONFIRM_UPDATE is handled. With CONFIRM_ONLY it goes through
     * buildConfirmDialog, which returns null as shown, and SELECT_CANCEL also gives null, so this
     * path currently yields no dialog.
     */
    public static StatusDetails newInstance(DialogMode mode, DutyRosterController controller, DialogType dialogType, String acceptButtonName) {
        StatusDetails statusDetails = new StatusDetails(mode, controller);
        DialogFragment dialog = null;

        switch(mode){
            case DISPLAY_CONFIRM_UPDATE:
                dialog = statusDetails.getConfirmUpdateDialog(dialogType, acceptButtonName);
                break;
            default:break;
        }

        statusDetails.dialog = dialog;

        return statusDetails;
    }

//*************************************************
// Preallocation dialog
//*************************************************

    private DialogFragment getPreAllocationDialog() {
        DialogFragment dialog = null;
        String handheldLocation = this.controller.getHandheldLocationName();

        // The key is matched exactly and case-sensitively. "NOT STARTED", "NOT SCHEDULED" and
        // "UNKNOWN" share one builder, and any other key yields null. A null key would throw
        // NullPointerException, as switching on a null String does in Java.
        switch (this.controller.getPersonStatusKey()) {
            case "NOT STARTED":
            case "NOT SCHEDULED":
            case "UNKNOWN": dialog = getNotStartedDialog(handheldLocation);
                break;
            case "ON SHIFT": dialog = getOnShiftDialog(handheldLocation);
                break;
            case "ON BREAK": dialog = getOnBreakDialog(handheldLocation);
                break;
            case "END SHIFT":dialog = getFinishedShiftDialog(handheldLocation);
                break;
            default:break;
        }
        return dialog;
    }

//*************************************************
// Confirm Default action single touch dialog
//*************************************************

    private DialogFragment getConfirmDefaultActionDialog() {
        DialogFragment dialog = null;

        // SCHEDULED_HERE leaves the controller's default schedule unchanged and shows nothing;
        // every other state looks up candidate schedules.
        switch (this.controller.getRosterState()) {
            case SCHEDULED_HERE:
                break;
            default: List<DutyRosterInfo> scheduleList;
                // A new registration has no person record yet, so the lookup uses the role id
                // instead of the person id, with the same event and handheld location.
                if (this.controller.isNewPersonRegistration()) {
                    scheduleList = (GApplication.getDataSource().getPossibleSchedules(this.controller.getPersonRoleId(), this.controller.getEventId(), this.controller.getHandheldLocationId()));
                }
                else{
                    scheduleList = (GApplication.getDataSource().getPossibleSchedules(this.controller.getPersonId(), this.controller.getEventId(), this.controller.getHandheldLocationId()));
                }
                // The first candidate becomes the default with no dialog; with three schedules,
                // index 0 is taken. A null or empty list clears the default and resets the role
                // before the text is built, so the CANCEL/ADMIT prompt shows the role as it is
                // after the reset.
                if (scheduleList != null && !scheduleList.isEmpty()) {
                    this.controller.setDefaultSchedule(scheduleList.get(0));
                    break;
                } else {
                    this.controller.setDefaultSchedule(null);
                    this.controller.resetPersonRole();
                    String message = this.controller.getPersonRole() + " is not scheduled for " + this.controller.getHandheldLocationName() + "\nClick ADMIT to allow in anyway.";
                    dialog = TwoButtonsDialogFragment.newInstance(this.controller.getPersonFullName(), message, "CANCEL", "ADMIT", AlertDialogType.REVERSE);
                }
        }

        return dialog;
    }


//*************************************************
// Confirm Update dialog
//*************************************************

    private DialogFragment getConfirmUpdateDialog(DialogType dialogType, String acceptButtonName) {
        DialogFragment dialog = null;

        // Only CONFIRM_ONLY reaches a builder; SELECT_CANCEL is built separately through
        // buildSelectCancelDialog.
        switch (dialogType) {
            case CONFIRM_ONLY:dialog = buildConfirmDialog(this.controller);
                break;
            case SELECT_CANCEL:
                break;
            default:break;
        }

        return dialog;
    }

//********************************************
//   PRE-ALLOCATION DIALOGS
//********************************************

    private DialogFragment getNotStartedDialog(String handheldLocation) {
        // Each branch produces a one-button dialog and also sets the screen summary in the
        // `message` field. The local `message` declared in the first case is reused by the later
        // cases because a switch body is one block; each case assigns it before reading it.
        OneButtonDialogFragment dialog = null;
        DutyRosterStatus.RosterState state = this.controller.getRosterState();

        switch(state) {
            case SCHEDULED_HERE:
                // The screen summary uses the condensed planned schedule, while the dialog body
                // below carries the full planned schedule details.
                this.message = "NOT STARTED\nPLAN: \n" + this.controller.getPersonRole()  + "\n" + handheldLocation + "\n" + RosterMessage.getCondensedScheduleDetails(this.controller.getDutyRosterInfo(), RosterMessage.ScheduleMode.PLANNED_DATES);
                String message = RosterMessage.getScheduleDetails(this.controller.getDutyRosterInfo(), RosterMessage.ScheduleMode.PLANNED_DATES);
                dialog = OneButtonDialogFragment.newInstance(this.controller.getPersonFullName() + "\nPlanned Schedule:", message, "OK", AlertDialogType.AC_CONFIRM);
                break;

            case SCHEDULED_OTHER_LOCATION:
                // Other-location and other-event text comes from the initial duty roster info, not
                // the current one.
                String locationName = this.controller.getInitialDutyRosterInfo().getLocationName();
                message = "is scheduled for " + locationName + ". \nYour location is " + handheldLocation + "\n\n";
                message += "Use 'Choose Schedule' to change if needed.";
                dialog = OneButtonDialogFragment.newInstance(this.controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                this.message = "NOT STARTED\nIs scheduled for " + locationName + ". \nUse CHOOSE SCHEDULE to start in your location.";
                break;

            case SCHEDULED_OTHER_EVENT:
                String eventName = this.controller.getInitialDutyRosterInfo().getEventName();
                message = "is scheduled for: \n" + eventName + "\n\n";
                message += "Use 'Choose Schedule' to change if needed.";
                dialog = OneButtonDialogFragment.newInstance(this.controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                this.message = "NOT STARTED\nIs scheduled for " + eventName + ". \nUse CHOOSE SCHEDULE to start in your location.";
                break;

            case NOT_SCHEDULED:
                message = "is not scheduled. \n\nUse 'Choose Schedule' to select an appropriate one.";
                dialog = OneButtonDialogFragment.newInstance(this.controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                this.message = "NOT STARTED\nIs not scheduled. \nUse CHOOSE SCHEDULE to start in your location.";
                break;

            case SCHEDULED_MULTI: message = "is assigned to multiple schedules here today. \n\nUse CHOOSE SCHEDULE to select the appropriate one.";
                dialog = OneButtonDialogFragment.newInstance(this.controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                this.message = "NOT STARTED\nis assigned to multiple schedules here today. \nUse CHOOSE SCHEDULE to select one.";
                break;

            default:break;

        }
        return dialog;
    }

    /**
     * SCHEDULED_HERE gives no dialog and no message. The other-location branch calls toUpperCase
     * on the handheld location, which throws if that name is null.
     */
    private DialogFragment getOnShiftDialog(String handheldLocation) {
        DialogFragment dialog = null;
        DutyRosterStatus.RosterState state = this.controller.getRosterState();

        switch(state) {
            case SCHEDULED_HERE: break;

            case SCHEDULED_OTHER_LOCATION:
                String locationName = this.controller.getInitialDutyRosterInfo().getLocationName();
                String message = "is on shift in " + locationName + ". \nyour location is " + handheldLocation.toUpperCase() + "\n\n";
                message += "Use 'Switch Schedule' to start the person at your location\n\n";

                dialog = OneButtonDialogFragment.newInstance(this.controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                this.message = "STARTED\nOn shift at " + locationName + ". \nUse SWITCH SCHEDULE to start in your location";
                break;

            case SCHEDULED_OTHER_EVENT:
                String eventName = this.controller.getInitialDutyRosterInfo().getEventName();

                message = "is on shift at: \n" + eventName + "\n\n";
                message += "Use 'Switch Schedule' to start the person at your location\n\n";

                dialog = OneButtonDialogFragment.newInstance(this.controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                // For another event, the screen summary is the same text as the dialog body.
                this.message = message;
                break;

            case NOT_SCHEDULED:
                message = "NOTE: An error has occurred  " + this.controller.getPersonFullName() + " has status = PRESENT but is not linked to a proper schedule.\n\n";
                message += "Press RESET to set status to NOT STARTED";
                // This overload takes no AlertDialogType, unlike the other dialogs in this class,
                // and the flag below marks the RESET prompt as required.
                dialog = TwoButtonsDialogFragment.newInstance(this.controller.getPersonFullName(), message, "CANCEL", "RESET");
                this.isDialogRequired = true;
                break;
            default:break;
        }
        return dialog;
    }

    /**
     * Same branching as the on-shift builder, using break wording; the NOT_SCHEDULED branch again
     * sets the required flag for its RESET prompt.
     */
    private DialogFragment getOnBreakDialog(String handheldLocation) {
        DialogFragment dialog = null;
        DutyRosterStatus.RosterState state = this.controller.getRosterState();
        String message;

        switch(state) {
            case SCHEDULED_HERE: break;
            case SCHEDULED_OTHER_LOCATION:
                String locationName = this.controller.getInitialDutyRosterInfo().getLocationName();
                message = "is on break in " + locationName + ". \nyour location is " + handheldLocation.toUpperCase() + "\n\n";
                message += "Use 'SWITCH SCHEDULE' to start the person at your location\n\n";

                dialog = OneButtonDialogFragment.newInstance(this.controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                this.message = "STARTED\nOn shift at " + locationName + ". \nUse SWITCH SCHEDULE to start in your location";
                break;

            case SCHEDULED_OTHER_EVENT:
                String eventName = this.controller.getInitialDutyRosterInfo().getEventName();

                message = "NOTE: This person is on break from a different event today: \n" + eventName + "\n\n";
                message += "Use 'SWITCH SCHEDULE' to start the person at your location\n\n";

                dialog = OneButtonDialogFragment.newInstance(this.controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                this.message = message;
                break;

            case NOT_SCHEDULED:
                String s = "NOTE: An error has occurred  " + this.controller.getPersonFullName() + " has status = ON BREAK but is not linked to a proper schedule.\n\n";
                message = s + "Press RESET to set status to NOT STARTED";
                dialog = TwoButtonsDialogFragment.newInstance(this.controller.getPersonFullName(), message, "CANCEL", "RESET");
                this.isDialogRequired = true;
                break;

            default: break;
        }
        return dialog;
    }

    /**
     * No branch here sets `message`, so a finished shift always leaves the screen summary null;
     * only NOT_SCHEDULED sets the required flag.
     */
    private DialogFragment getFinishedShiftDialog(String handheldLocation) {
        DialogFragment dialog = null;
        DutyRosterStatus.RosterState state = this.controller.getRosterState();

        switch(state) {
            case SCHEDULED_HERE: dialog = null;
                break;
            case SCHEDULED_OTHER_LOCATION:
                String locationName = this.controller.getInitialDutyRosterInfo().getLocationName();
                String message = "is scheduled for " + locationName + ". \nyour location is " + handheldLocation.toUpperCase() + "\n\n";
                message += "Use SWITCH SCHEDULE to start the person at your location\n\n";

                dialog = OneButtonDialogFragment.newInstance(this.controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                break;

            case SCHEDULED_OTHER_EVENT:
                String eventName = this.controller.getInitialDutyRosterInfo().getEventName();

                message = "NOTE: This person is scheduled for a different event today: \n" + eventName + "\n\n";
                message += "Use SWITCH SCHEDULE to start the person at your location\n\n";

                dialog = OneButtonDialogFragment.newInstance(this.controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                break;

            case NOT_SCHEDULED:
                message = "NOTE: An error has occurred  " + this.controller.getPersonFullName() + " has status = FINISHED but is not linked to a proper schedule.\n\n";
                message += "Press RESET to set status to NOT STARTED";
                dialog = TwoButtonsDialogFragment.newInstance(this.controller.getPersonFullName(), message, "CANCEL", "RESET");
                this.isDialogRequired = true;
                break;

            default: break;
        }
        return dialog;
    }

//********************************************
//   CONFIRM DIALOG
//********************************************

    private DialogFragment buildConfirmDialog(DutyRosterController controller) {
        // Returns null as written, so CONFIRM_ONLY produces no dialog.
        DialogFragment dialog = null;
        return dialog;
    }

    /**
     * Reads no instance state; it builds a CANCEL/SELECT prompt from the given roster info using
     * planned dates.
     */
    public DialogFragment buildSelectCancelDialog(String personName, DutyRosterIndividualInfo dutyRosterInfo){
        String scheduleDetails = RosterMessage.getScheduleDetails(dutyRosterInfo, RosterMessage.ScheduleMode.PLANNED_DATES);
        return TwoButtonsDialogFragment.newInstance(personName, scheduleDetails, "CANCEL", "SELECT", AlertDialogType.REVERSE);
    }

    /**
     * Unlike the other builders, this one uses actual dates and the controller's roster location
     * rather than the handheld location. It always produces an END SHIFT dialog and leaves
     * `isDialogRequired` false.
     */
    public static StatusDetails buildEndShiftStatusDetails(DutyRosterController controller){
        StatusDetails statusDetails = new StatusDetails(controller);
        DutyRosterIndividualInfo rosterInfo = controller.getDutyRosterInfo();

        String schedule = RosterMessage.getScheduleDetails(rosterInfo, RosterMessage.ScheduleMode.ACTUAL_DATES);
        DialogFragment dialog =  TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), schedule, "CANCEL", "END SHIFT", AlertDialogType.REVERSE);
        statusDetails.dialog = dialog;

        statusDetails.message = "Actual Shift Details\n" +  controller.getPersonRole() + "\n" + controller.getRosterLocation() + "\n" + RosterMessage.getCondensedScheduleDetails(controller.getDutyRosterInfo(), RosterMessage.ScheduleMode.ACTUAL_DATES);

        return statusDetails;
    }

    /**
     * Read only by getConfirmUpdateDialog.
     */
    public enum DialogType{
        CONFIRM_ONLY,
        SELECT_CANCEL
    }

    /**
     * DISPLAY_CONFIRM_SELECT has no branch in either factory, so it yields a null dialog.
     */
    public enum DialogMode{
        DISPLAY_PRE_ALLOCATION_DIALOG,
        DISPLAY_CONFIRM_UPDATE,
        DISPLAY_CONFIRM_SELECT,
        DISPLAY_PRE_SINGLE_TOUCH_DIALOG
    }
}
