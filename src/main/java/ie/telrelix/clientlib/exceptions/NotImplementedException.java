/*
 * Unchecked, so methods may throw it without declaring it.
 */
package ie.telrelix.clientlib.exceptions;

/**
 * Thrown when a code path has no implementation for the case asked for.
 */
public class NotImplementedException extends RuntimeException {

    public NotImplementedException(String message) {
        super(message);
    }
}
