/*
 * Names alert dialog variants; constants hold no data beyond their name and declaration order.
 */
package ie.telrelix.models.enums;

public enum AlertDialogType
{
    INFORMATION, 
    ALERT,
    ERROR,
    AC_CONFIRM,
    REVERSE,
    PROGRESS, 
    PROGRESS_ANIMATED,
    RETRY,
    NUMBER_PICKER;
    
    private AlertDialogType() {
        
    }
}
