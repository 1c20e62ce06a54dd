/*
 * Lists four states: in progress, idle, complete and error.
 */
package ie.telrelix.clientui.enums;

public enum ButtonState
{
    PROGRESS, IDLE, COMPLETE, ERROR
}
