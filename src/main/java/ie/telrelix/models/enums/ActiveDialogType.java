/*
 * Enumerates dialog kinds by name only; constants carry no codes, so ordinals follow declaration
 * order.
 */
package ie.telrelix.models.enums;

public enum ActiveDialogType
{
    POST_OPERATION, 
    PRE_DISPLAY, 
    PRE_SINGLE_TOUCH, 
    TAG_INACTIVE_DIALOG, 
    VEHICLE_EARLY_ADMITTED_DIALOG,
    VEHICLE_LATE_ADMITTED_DIALOG,
    UNKNOWN;

    private ActiveDialogType()
    {
    }
}
