/*
 * Lists the kinds of network failure as plain constants with no codes or labels.
 */
package ie.telrelix.clientlib.enums;

public enum NetworkError {

    Offline,
    AuthenticationRequired,
    UnsupportedMethod,
    Timeout,
    Unknown
}
