/*
 * Lists person tag kinds; `SUPERVISOR` is the only one.
 */
package ie.telrelix.clientlib.enums;

public enum PersonTagType {

    SUPERVISOR;
}
