/*
 * Callback implemented by activities hosting TwoButtonsDialogFragment or
 * PermitWarningDialogFragment, with one method per button.
 */
package ie.telrelix.gticket.fragments.contracts;

public interface OnTwoButtonDialogClickListener {
     void onConfirmButtonClick();
     void onCancelButtonClick();
}
