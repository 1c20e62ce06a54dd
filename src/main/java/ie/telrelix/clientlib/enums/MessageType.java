/*
 * Three message kinds, declared without values, fields or methods.
 */
package ie.telrelix.clientlib.enums;

public enum MessageType {
    INFORMATION,
    WARNING,
    ERROR
}
