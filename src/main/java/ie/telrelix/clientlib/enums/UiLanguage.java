/*
 * Three interface languages, as plain constants with no codes or labels.
 */
package ie.telrelix.clientlib.enums;

public enum UiLanguage {
    English,
    Arabic,
    Russian
}
