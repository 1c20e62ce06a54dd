/*
 * Names the possible results of an NFC read, write or format attempt. `toString` turns each result
 * into a sentence to show the user.
 */
package ie.telrelix.clientlib.enums;

public enum NfcOperationResult {

    SUCCESS,
    IO_EXCEPTION,

    TAG_LOST,
    MALFORMED_MESSAGE,
    TAG_NOT_READABLE,
    TAG_NOT_WRITABLE,
    TAG_SIZE_TOO_SMALL,
    NOT_NDEF_FORMATTABLE,
    UNSUPPORTED_TECH,
    NOT_MIFARE_CLASSIC,

    UNKNOWN;

    @Override
    public String toString() {
        String s;

        // `SUCCESS` always reports a write, even when the operation was a read. `IO_EXCEPTION` is
        // reported as the card being removed before the write, not as a general I/O error.
        switch (this) {
            case SUCCESS:
                s = "Data written to the card successfully";
                break;
            case IO_EXCEPTION:
                s = "Card was removed before your device could write to it";
                break;
            case TAG_NOT_READABLE:
                s = "Error while reading from the card";
                break;
            case TAG_LOST:
                s = "Card was removed from the field before the operation completion";
                break;
            case MALFORMED_MESSAGE:
                s = "NDEF Message is malformed";
                break;
            case TAG_NOT_WRITABLE:
                s = "Card is read-only";
                break;
            case TAG_SIZE_TOO_SMALL:
                s = "Payload was larger than the the available memory size";
                break;
            case NOT_NDEF_FORMATTABLE:
                s = "Your device cannot format this card type";
                break;
            case NOT_MIFARE_CLASSIC:
                s = "Not a Mifare Classic card.";
                break;
            case UNSUPPORTED_TECH:
                s = "Unsupported NFC technology";
                break;
            // `UNKNOWN` has no case of its own, so it lands here and shows "No result" rather than
            // its name.
            default:
                s = "No result";
        }

        return s;
    }
}
