/*
 * Callback the activity hosting OneButtonDialogFragment implements; it runs before that dialog
 * dismisses.
 */
package ie.telrelix.gticket.fragments.contracts;

public interface OnOneButtonDialogClickListener {
     void onAcceptButtonClick();
}
