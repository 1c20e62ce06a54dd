package ie.telrelix.common.exceptions;

/**
 * Thrown by a Decoder or BinaryDecoder that cannot decode its input.
 */
public class DecoderException extends Exception {
}
