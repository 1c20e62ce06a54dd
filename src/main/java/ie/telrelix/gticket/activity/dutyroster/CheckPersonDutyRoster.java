/*
 * Shows a person's duty roster schedule and runs roster operations on them, through a manual and a
 * one-touch display hook. The manual path leaves the operation layout visible, may show a
 * tag-status dialog and fills the schedule text with all dates. The one-touch path hides the
 * layout and opens a pre-single-touch status fragment showing planned dates. If no fragment is
 * created, it goes straight to completeSingleTouchAction. That method moves the person onto the
 * default schedule unless the roster state is already SCHEDULED_HERE, then runs the first
 * single-touch operation and displays its result.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.os.Bundle;

import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.fragments.DutyRosterStatusFragment;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.objectmodels.DutyRoster.DutyRosterStatus;
import ie.telrelix.gticket.objectmodels.DutyRoster.RosterMessage;
import ie.telrelix.gticket.operations.DutyRosterOperations;
import ie.telrelix.models.enums.ActiveDialogType;

/**
 * Displays the duty roster details of a person and performs roster operations on them.
 *
 */
public class CheckPersonDutyRoster extends CheckPersonBase {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void manualDisplayDetails(PersonInfo person) {
        controller.setOperationLayoutVisible(true);
        controller.loadPersonStatus(personId, person.getFullName(), person.getLastName());

        if (driDialog != null) {
            driDialog = null;
        }

        // The StatusDetails instance is never shown here; it only decides whether a dialog is
        // needed and supplies a message.
        StatusDetails dialog = StatusDetails.newInstance(StatusDetails.DialogMode.DISPLAY_PRE_ALLOCATION_DIALOG, controller);
        // The first branch needs the mode constant to differ from "MANUAL", case ignored, and no
        // dialog to be required. For example, "auto" with isDialogRequired false passes the
        // dialog's message to updateDisplay, while "manual" always takes the else branch.
        if (!(Consts.AC_CHECK_OPERATION_MODE.equalsIgnoreCase("MANUAL")) && dialog.isDialogRequired() == false) {
            driDialog = checkTagStatus();
            // checkTagStatus may return null; dialogType is recorded and a dialog shown only when
            // it returns one.
            if (driDialog != null) {
                dialogType = ActiveDialogType.TAG_INACTIVE_DIALOG;
                driDialog.show(getFragmentManager(), "DutyStatusFragment");
            }
            textDriDetails.setText(RosterMessage.getScheduleDetails(controller.getInitialDutyRosterInfo(), RosterMessage.ScheduleMode.ALL_DATES));
            updateDisplay(dialog.getMessage());
        }
        else {

            if (driDialog == null) {
                driDialog = checkTagStatus();
                if (driDialog != null) {
                    dialogType = ActiveDialogType.TAG_INACTIVE_DIALOG;
                    driDialog.show(getFragmentManager(), "DutyStatusFragment");
                }
            }

            // Both branches fill the schedule text with all dates; they differ only in whether
            // updateDisplay gets a message.
            textDriDetails.setText(RosterMessage.getScheduleDetails(controller.getInitialDutyRosterInfo(), RosterMessage.ScheduleMode.ALL_DATES));
            updateDisplay();
        }

        currentOperationResult = null;
    }

    @Override
    protected void oneTouchDisplayDetails(PersonInfo person) {
        controller.setOperationLayoutVisible(false);
        controller.loadPersonStatus(personId, person.getFullName(), person.getLastName());

        if (driDialog != null) {
            driDialog = null;
        }

        driDialog = DutyRosterStatusFragment.newInstance(DutyRosterStatusFragment.DialogMode.DISPLAY_PRE_SINGLE_TOUCH_DIALOG, controller);

        // While the fragment is up, the schedule text shows planned dates only and can be
        // scrolled.
        if (driDialog != null) {
            textDriDetails.setText(RosterMessage.getScheduleDetails(controller.getInitialDutyRosterInfo(), RosterMessage.ScheduleMode.PLANNED_DATES));
            scrollDriDetails.setScrollingEnabled(true);
            dialogType = ActiveDialogType.PRE_SINGLE_TOUCH;
            driDialog.show(getFragmentManager(), "DutyStatusFragment");
        }
        else {
            // This is the only place in this class where completeSingleTouchAction is called, and
            // only when newInstance returned null.
            completeSingleTouchAction();
        }
    }

    @Override
    protected void completeSingleTouchAction() {

        if (!controller.getRosterState().equals(DutyRosterStatus.RosterState.SCHEDULED_HERE)) {
            controller.selectNewRoster(controller.getDefaultSchedule());
        }

        // The roster state is read again after any selectNewRoster call, so the operations are
        // looked up for the state the person ends up in.
        operations = DutyRosterOperations.getSingleTouchOperations(controller, controller.getRosterState());
        // get(0) needs at least one single-touch operation for that state; an empty list throws
        // here.
        selectedOperation = operations.get(0);
        currentOperationResult = controller.executeOperation(selectedOperation);
        saveState();

        controller.setOperationLayoutVisible(false);

        updateDisplay();

        // Cleared after saveState and updateDisplay, so the result is not reused on the next
        // display.
        currentOperationResult = null;
    }
}
