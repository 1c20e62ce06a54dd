/*
 * Four keyboard input kinds, declared without values, fields or methods.
 */
package ie.telrelix.clientlib.enums;

public enum FullKeyboardType {
    NUMBERS,
    ALPHANUMERIC,
    NUMBERS_FIRST,
    PHONENUMBERS
}
