/*
 * Callback contract with one method for each of a three-button dialog's buttons.
 */
package ie.telrelix.gticket.fragments.contracts;

public interface OnThreeButtonDialogClickListener {
     void onButton1Click();
     void onButton2Click();
     void onCancelButtonClick();
}
