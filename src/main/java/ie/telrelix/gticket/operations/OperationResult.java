/*
 * A mutable carrier that a handler fills: error and status text, the built event, an optional
 * dialog, and an activity intent with its request code.
 */
package ie.telrelix.gticket.operations;

import android.app.DialogFragment;
import android.content.Intent;

import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;

public class OperationResult {
    public String errorMessage;
    public String statusMessage;
    public HandheldEventInfo event;
    public Intent nextActivity;
    public DialogFragment dialog;
    public int activityRequestCode;
}
