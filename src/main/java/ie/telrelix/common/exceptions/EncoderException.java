package ie.telrelix.common.exceptions;

/**
 * Thrown by an Encoder or BinaryEncoder that cannot encode its input.
 */
public class EncoderException extends Exception {

    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
