/*
 * Event exposing one HHOperationResponseOutput as a public final field instead of through a
 * getter.
 */
package ie.telrelix.gticket.events;

import ie.telrelix.gticket.operations.HHOperationResponseOutput;

public class WarningOperationResponseEvent {
    public final HHOperationResponseOutput output;
    public WarningOperationResponseEvent(HHOperationResponseOutput output) {
        this.output = output;
    }

}
