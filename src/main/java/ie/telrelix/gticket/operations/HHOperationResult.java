/*
 * Outcome kinds an operation response reports; HHOperationResponseOutput starts at Success.
 */
package ie.telrelix.gticket.operations;

public enum HHOperationResult {
    Success,
    Error,
    Warning,
    Choice
}
