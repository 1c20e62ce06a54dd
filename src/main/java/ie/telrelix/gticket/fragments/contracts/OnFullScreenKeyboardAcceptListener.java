/*
 * Callback contract: one method receives text on a positive click, the other signals a negative
 * click.
 */
package ie.telrelix.gticket.fragments.contracts;

public interface OnFullScreenKeyboardAcceptListener {
    void onPositiveButtonClick(String text);
    void onNegativeButtonClick();
}
