package ie.telrelix.common.exceptions;

/**
 * Thrown by an Encoder or BinaryEncoder that cannot encode its input.
 */
public class EncoderException extends Exception {
}
