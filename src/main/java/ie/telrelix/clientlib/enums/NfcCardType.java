/*
 * Lists the NFC card kinds by name, with `UNSUPPORTED` for any other card.
 */
package ie.telrelix.clientlib.enums;

public enum NfcCardType {

    CLASSIC_1K,
    CLASSIC_4K,
    ULTRALIGHT_EV1,

    UNSUPPORTED
}
