package ie.telrelix.common.exceptions;

/**
 * Thrown by a Decoder or BinaryDecoder that cannot decode its input.
 */
public class DecoderException extends Exception {

    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
