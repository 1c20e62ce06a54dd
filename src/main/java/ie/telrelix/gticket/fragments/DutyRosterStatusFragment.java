/*
 * Builds the alert dialogs shown for a person's duty roster status as one- or two-button dialog
 * fragments; no instance of this class itself is created by its factories. A newInstance overload
 * stores the mode and controller in static fields, then switches on the mode to a private builder.
 * These builders read the shared controller for the person's status key, roster state, names and
 * schedules, and pick the message from them. When no dialog applies they return null, so callers
 * must check for null before showing anything. The public select, end-shift and tag builders take
 * their data as arguments instead of reading the static controller.
 */
package ie.telrelix.gticket.fragments;

import android.app.DialogFragment;

import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.controller.DutyRosterController;
import ie.telrelix.gticket.fragments.dialogs.OneButtonDialogFragment;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterIndividualInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus.RosterState;
import ie.telrelix.gticket.objectmodels.DutyRoster.RosterMessage;
import ie.telrelix.models.enums.AlertDialogType;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class DutyRosterStatusFragment extends DialogFragment {
    private static DialogMode mode;
    /**
     * Shared with every private builder below, which read it instead of taking it as a parameter;
     * each newInstance call overwrites it, so those builders work on the controller from the most
     * recent call.
     */
    private static DutyRosterController controller;

    public enum ScheduleMode {PLANNED_DATES, ACTUAL_DATES, ALL_DATES}

    /**
     * Selects the builder in getConfirmUpdateDialog: CONFIRM_ONLY goes to buildConfirmDialog and
     * SELECT_CANCEL goes to buildSelectCancelDialog.
     */
    public enum DialogType {CONFIRM_ONLY, SELECT_CANCEL}

    /**
     * Each value is handled by at most one newInstance overload; a mode that an overload does not
     * switch on leaves its result null.
     */
    public enum DialogMode {DISPLAY_PRE_ALLOCATION_DIALOG, DISPLAY_CONFIRM_UPDATE, DISPLAY_CONFIRM_SELECT, DISPLAY_PRE_SINGLE_TOUCH_DIALOG}

    /**
     * Handles the pre-allocation and single-touch modes; the static fields are set before the
     * switch because the builders it reaches read controller directly.
     */
    public static DialogFragment newInstance(DialogMode mode, DutyRosterController controller) {
        DialogFragment dialog = null;
        DutyRosterStatusFragment.mode = mode;
        DutyRosterStatusFragment.controller = controller;
        switch (mode) {
            case DISPLAY_PRE_ALLOCATION_DIALOG:
                dialog = getPreAllocationDialog();
                break;
            case DISPLAY_PRE_SINGLE_TOUCH_DIALOG:
                dialog = getConfirmDefaultActionDialog();
                break;
        }
        return dialog;
    }

    /**
     * Handles only DISPLAY_CONFIRM_UPDATE and passes the dialog type and accept-button caption
     * through; any other mode returns null but still replaces the static mode and controller.
     */
    public static DialogFragment newInstance(DialogMode mode, DutyRosterController controller, DialogType dialogType, String acceptButtonName) {
        DialogFragment dialog = null;
        DutyRosterStatusFragment.mode = mode;
        DutyRosterStatusFragment.controller = controller;
        switch (mode) {
            case DISPLAY_CONFIRM_UPDATE:
                dialog = getConfirmUpdateDialog(dialogType, acceptButtonName);
                break;
        }
        return dialog;
    }

    private static DialogFragment getPreAllocationDialog() {
        DialogFragment dialog = null;

        //Allocate dialog based on user status
        String handheldLocation = controller.getHandheldLocationName();
        // Chooses by status key first, and each status builder then chooses by roster state, so
        // the message depends on both. The key must not be null, since a switch on a String throws
        // NullPointerException, and a key not listed here returns null.
        switch (controller.getPersonStatusKey()) {
            case "NOT STARTED":
            case "NOT SCHEDULED":
            case "UNKNOWN":
                // Three keys share this builder, so an unknown or unscheduled person gets the same
                // planned-schedule or location messages as one who has not started.
                dialog = getNotStartedDialog(handheldLocation);
                break;
            case "ON SHIFT":
                dialog = getOnShiftDialog(handheldLocation);
                break;
            case "ON BREAK":
                dialog = getOnBreakDialog(handheldLocation);
                break;
            case "END SHIFT":
                dialog = getFinishedShiftDialog(handheldLocation);
                break;
        }
        return dialog;
    }


    /**
     * Returns null when no confirmation is needed: when the person is scheduled here, or when the
     * state is SCHEDULED_OTHER_LOCATION_AUTO and a schedule exists. In that second case, the first
     * possible schedule is made the default as a side effect.
     */
    private static DialogFragment getConfirmDefaultActionDialog() {
        DialogFragment dialog = null;
        //if scheduled here there is no need to show a dialog
        if (controller.getRosterState().equals(RosterState.SCHEDULED_HERE)) {
            dialog = null;
        } else {
            List<DutyRosterInfo> scheduleList;
            if (controller.isNewPersonRegistration()) {
                //new registrations look up schedules by role, others by person
                scheduleList = GApplication.getDataSource().getPossibleSchedules(controller.getPersonRoleId(), controller.getEventId(),
                        controller.getHandheldLocationId());
            } else {
                scheduleList = GApplication.getDataSource().getPossibleSchedules(controller.getPersonId(), controller.getEventId(),
                        controller.getHandheldLocationId());
            }

            // A null list and an empty list are treated alike; the default schedule is cleared and
            // the role reset before the message is built, so the message names the role as it
            // stands after resetPersonRole.
            if (scheduleList == null || scheduleList.isEmpty()) {
                //no schedule found
                controller.setDefaultSchedule(null);
                controller.resetPersonRole();
                String message = controller.getPersonRole() + " is not scheduled for "
                        + controller.getHandheldLocationName()
                        + "\nClick ADMIT to allow in anyway.";
                dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), message, "CANCEL", "ADMIT", AlertDialogType.REVERSE);
            } else {
                // If we need to transfer to the correct schedule do it now
                if (controller.getRosterState().equals(RosterState.SCHEDULED_HERE) ||
                        controller.getRosterState().equals(RosterState.SCHEDULED_OTHER_LOCATION_AUTO)) {
                    // Only the first match is taken; with several possible schedules, the order
                    // returned by getPossibleSchedules decides which one becomes the default.
                    controller.setDefaultSchedule(scheduleList.get(0));
                } else {
                    //person is known but not scheduled here - ask whether to admit anyway
                    String message = controller.getPersonFullName() + " is not scheduled for "
                            + controller.getHandheldLocationName()
                            + "\nClick ADMIT to allow in anyway.";
                    // Reached for any other state, such as SCHEDULED_OTHER_LOCATION or
                    // NOT_SCHEDULED, even though possible schedules exist; unlike the empty-list
                    // message, this one names the person rather than the role.
                    dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), message, "CANCEL", "ADMIT", AlertDialogType.REVERSE);
                }
            }
        }
        return dialog;
    }

    private static DialogFragment getConfirmUpdateDialog(DialogType dialogType, String acceptButtonName) {
        DialogFragment dialog = null;
        switch (dialogType) {
            case CONFIRM_ONLY:
                dialog = buildConfirmDialog(controller);
                break;
            case SELECT_CANCEL:
                dialog = buildSelectCancelDialog(controller, acceptButtonName);
                break;
        }
        return dialog;
    }

    private static DialogFragment buildSelectCancelDialog(DutyRosterController controller, String acceptButtonName) {
        TwoButtonsDialogFragment dialog = null;
        controller.getRosterState();
        return dialog;
    }


    /**
     * Most messages start with "is" because the dialog title is the person's full name, so title
     * and message read as one sentence; SCHEDULED_HERE instead adds "Planned Schedule:" to the
     * title and shows the planned times.
     */
    private static DialogFragment getNotStartedDialog(String handheldLocation) {
        OneButtonDialogFragment dialog = null;
        RosterState state = controller.getRosterState();
        switch (state) {
            case SCHEDULED_HERE:
                String message = getScheduleDetails();
                dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName() + "\nPlanned Schedule:",
                        message, "OK", AlertDialogType.AC_CONFIRM);
                break;

            case SCHEDULED_OTHER_LOCATION:
                // getInitialDutyRosterInfo must be non-null in the other-location and other-event
                // states, since its location or event name is read from it directly.
                String locationName = controller.getInitialDutyRosterInfo().getLocationName();
                message = "is scheduled for " + locationName + ". "
                        + "\nYour location is " + handheldLocation + "\n\n";
                message += "Use 'Choose Schedule' to change if needed.";
                dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                break;

            case SCHEDULED_OTHER_EVENT:
                String eventName = controller.getInitialDutyRosterInfo().getEventName();
                message = "is scheduled for: \n" + eventName + "\n\n";
                message += "Use 'Choose Schedule' to change if needed.";
                dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                break;

            case NOT_SCHEDULED:
                message = "is not scheduled. \n\nUse 'Choose Schedule' to select an appropriate one.";
                dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                break;

            case SCHEDULED_MULTI:
                message = "is assigned to multiple schedules here today. \n\n" +
                        "Use CHOOSE SCHEDULE to select the appropriate one.";
                dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                break;

            // No dialog is built for the automatic other-location case; this builder returns null
            // for it and for any state not listed.
            case SCHEDULED_OTHER_LOCATION_AUTO:
                break;
        }
        return dialog;
    }

    /**
     * For a person already on shift, only a mismatch needs a dialog: being scheduled here or
     * auto-moved elsewhere returns null, while another location or event suggests 'Switch
     * Schedule'.
     */
    private static DialogFragment getOnShiftDialog(String handheldLocation) {
        DialogFragment dialog = null;
        RosterState state = controller.getRosterState();
        String locationName;
        String eventName;
        String message;
        switch (state) {
            case SCHEDULED_HERE:
                dialog = null;
                break;
            case SCHEDULED_OTHER_LOCATION:
                locationName = controller.getInitialDutyRosterInfo().getLocationName();
                message = "is on shift in " + locationName + ". "
                        + "\nyour location is " + handheldLocation.toUpperCase() + "\n\n";
                message += "Use 'Switch Schedule' to start the person at your location\n\n";
                dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                break;
            case SCHEDULED_OTHER_EVENT:
                eventName = controller.getInitialDutyRosterInfo().getEventName();
                message = "is on shift at: \n" + eventName + "\n\n";
                message += "Use 'Switch Schedule' to start the person at your location\n\n";
                dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                break;
            case SCHEDULED_OTHER_LOCATION_AUTO:
                dialog = null;
                break;
            // The message reports an on-shift person with no schedule as an error and offers
            // RESET, using the two-button overload that takes no AlertDialogType.
            case NOT_SCHEDULED:
                message = "NOTE: An error has occurred  " + controller.getPersonFullName() + " has status = " +
                        "PRESENT but is not linked to a proper schedule.\n\n";
                message += "Press RESET to set status to NOT STARTED";
                dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), message, "CANCEL", "RESET");
                break;
        }
        return dialog;
    }

    /**
     * Mirrors getOnShiftDialog state for state; only the wording changes to "on break", and the
     * other-event message starts with "NOTE:" instead of "is".
     */
    private static DialogFragment getOnBreakDialog(String handheldLocation) {
        DialogFragment dialog = null;
        RosterState state = controller.getRosterState();
        String locationName;
        String eventName;
        String message;
        switch (state) {
            case SCHEDULED_HERE:
                dialog = null;
                break;
            case SCHEDULED_OTHER_LOCATION:
                locationName = controller.getInitialDutyRosterInfo().getLocationName();
                message = "is on break in " + locationName + ". "
                        + "\nyour location is " + handheldLocation.toUpperCase() + "\n\n";
                message += "Use 'SWITCH SCHEDULE' to start the person at your location\n\n";
                dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                break;
            case SCHEDULED_OTHER_EVENT:
                eventName = controller.getInitialDutyRosterInfo().getEventName();
                message = "NOTE: This person is on break from a different event today: \n" + eventName + "\n\n";
                message += "Use 'SWITCH SCHEDULE' to start the person at your location\n\n";
                dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                break;
            case SCHEDULED_OTHER_LOCATION_AUTO:
                dialog = null;
                break;
            case NOT_SCHEDULED:
                message = "NOTE: An error has occurred  " + controller.getPersonFullName() + " has status = " +
                        "ON BREAK but is not linked to a proper schedule.\n\n";
                message += "Press RESET to set status to NOT STARTED";
                dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), message, "CANCEL", "RESET");
                break;
        }
        return dialog;
    }

    /**
     * Same state handling as the on-shift and on-break builders, with wording for a person whose
     * status key is END SHIFT.
     */
    private static DialogFragment getFinishedShiftDialog(String handheldLocation) {
        DialogFragment dialog = null;
        RosterState state = controller.getRosterState();
        String locationName;
        String eventName;
        String message;
        switch (state) {
            case SCHEDULED_HERE:
                dialog = null;
                break;
            case SCHEDULED_OTHER_LOCATION:
                locationName = controller.getInitialDutyRosterInfo().getLocationName();
                message = "is scheduled for " + locationName + ". "
                        + "\nyour location is " + handheldLocation.toUpperCase() + "\n\n";
                message += "Use SWITCH SCHEDULE to start the person at your location\n\n";
                dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                break;
            case SCHEDULED_OTHER_EVENT:
                eventName = controller.getInitialDutyRosterInfo().getEventName();
                message = "NOTE: This person is scheduled for a different event today: \n" + eventName + "\n\n";
                message += "Use SWITCH SCHEDULE to start the person at your location\n\n";
                dialog = OneButtonDialogFragment.newInstance(controller.getPersonFullName(), message, "OK", AlertDialogType.AC_CONFIRM);
                break;
            case SCHEDULED_OTHER_LOCATION_AUTO:
                dialog = null;
                break;
            case NOT_SCHEDULED:
                message = "NOTE: An error has occurred  " + controller.getPersonFullName() + " has status = " +
                        "FINISHED but is not linked to a proper schedule.\n\n";
                message += "Press RESET to set status to NOT STARTED";
                dialog = TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), message, "CANCEL", "RESET");
                break;
        }
        return dialog;
    }


    private static DialogFragment buildConfirmDialog(DutyRosterController controller) {
        return null;
    }

    /**
     * Needs no static state, so it can be called without newInstance; the dialog body is the
     * multi-line schedule summary built from the given roster entry.
     */
    public static DialogFragment buildSelectCancelDialog(String personName, DutyRosterInfo dutyRosterInfo) {
        String schedule = getScheduleDetails(dutyRosterInfo);
        return TwoButtonsDialogFragment.newInstance(personName, schedule, "CANCEL", "SELECT", AlertDialogType.REVERSE);
    }

    /**
     * Uses ACTUAL_DATES, whereas the not-started dialog uses PLANNED_DATES through
     * getScheduleDetails(); the formatting itself is left to RosterMessage.
     */
    public static DialogFragment buildEndShiftDialog(DutyRosterController controller) {
        DutyRosterIndividualInfo rosterInfo = controller.getDutyRosterInfo();
        String schedule = RosterMessage.getScheduleDetails(rosterInfo, RosterMessage.ScheduleMode.ACTUAL_DATES);
        return TwoButtonsDialogFragment.newInstance(controller.getPersonFullName(), schedule, "CANCEL", "END SHIFT", AlertDialogType.REVERSE);
    }

    /**
     * tagStatus must be non-null because toString is called on it directly; its text is embedded
     * in the message.
     */
    public static DialogFragment buildTagInactiveDialog(TagStatus tagStatus) {
        String message = "The current tag status is " + tagStatus.toString() + "\n Click Activate to reactivate tag.";
        return TwoButtonsDialogFragment.newInstance("Invalid Tag", message, "CANCEL", "ACTIVATE", AlertDialogType.REVERSE);
    }

    /**
     * Reads the shared controller, so it is valid only after newInstance has set it; the summary
     * comes from RosterMessage using planned dates.
     */
    private static String getScheduleDetails() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM HH:mm");
        DutyRosterIndividualInfo rosterInfo = controller.getDutyRosterInfo();
        String schedule = RosterMessage.getScheduleDetails(rosterInfo, RosterMessage.ScheduleMode.PLANNED_DATES);
        return schedule;

    }

    /**
     * Builds five lines: role prefix and role type, location, START and END as day, short month
     * and 24-hour time, and PLAN DURATION from getDuration. Both times must be non-null here,
     * because they are formatted before getDuration could report UNKNOWN.
     */
    private static String getScheduleDetails(DutyRosterInfo rosterInfo) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM HH:mm");
        String startShift = dateFormat.format(rosterInfo.getShiftStartTime());
        String endShift = dateFormat.format(rosterInfo.getShiftEndTime());
        String schedule = "";
        schedule += rosterInfo.getRoleTypePrefix() + " " + rosterInfo.getRoleType() + "\n";
        schedule += rosterInfo.getLocationName() + "\n";
        schedule += "START: " + startShift + "\n";
        schedule += "END: " + endShift + "\n";
        schedule += "PLAN DURATION: " + getDuration(rosterInfo.getShiftStartTime(), rosterInfo.getShiftEndTime());
        return schedule;
    }

    //Formats the time between start and finish as h:mm.
    public static String getDuration(Timestamp start, Timestamp finish) {
        String s = "";
        //check to see if both dates exist
        if (start != null && finish != null) {
            long difference = finish.getTime() - start.getTime();
            // Milliseconds are truncated to whole minutes and then split; for example, 09:00 to
            // 17:45 is 31,500,000 ms, which is 525 minutes, or 8 hours and 45 minutes.
            long diffMins = difference / (60 * 1000);
            int hours = (int) (diffMins / 60);
            int mins = (int) (diffMins % 60);
            // Hours are not padded but minutes always take two digits, so 65 minutes gives "1:05"
            // and a 30-hour span gives "30:00".
            s = String.valueOf(hours) + ":" + String.format("%02d", mins);
        } else {
            s = "UNKNOWN";
        }
        return s;
    }


}
