/*
 * Callback the activity hosting NumberPickerDialog implements to receive the confirmed picker
 * value.
 */
package ie.telrelix.gticket.fragments.contracts;

public interface OnNumberPickerUpdateListener {
    void onNumberChanged(int number);
}
