/*
 * Checked exception that logs an error through SLF4J as soon as it is constructed. Constructors
 * given a cause pass it to processThrowable, which flattens the whole cause chain into text for
 * the log call.
 */
package ie.telrelix.clientlib.exceptions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReplicationException extends Exception
{
    private static final Logger logger = LoggerFactory.getLogger(ReplicationException.class);

    /**
     * Unlike the other constructors, this one logs nothing.
     */
    public ReplicationException() { super(); }

    public ReplicationException(String message) {
        super(message);
        logger.error(message);
    }

    /**
     * Only the cause's message is logged here, not its stack trace.
     */
    public ReplicationException(Throwable throwable) {
        super(throwable);
        logger.error(throwable.getMessage());
    }

    public ReplicationException(String message, Throwable throwable) {
        super(message, throwable);
        final StringBuilder sb = new StringBuilder();
        processThrowable(throwable, sb);
        logger.error(message, sb.toString());
    }

    public ReplicationException(String tag, String message) {
        super(message);
        logger.error(tag, message);
    }

    public ReplicationException(String tag, String message, Throwable throwable) {
        super(message, throwable);
        final StringBuilder sb = new StringBuilder();
        processThrowable(throwable, sb);
        logger.error(tag, message, sb.toString());
    }

    /**
     * Appends class name, message and each stack frame, then recurses on getCause until it is
     * null; a cause A wrapping B gives A's block followed by B's.
     */
    private void processThrowable(Throwable throwable, StringBuilder builder) {
        if (throwable != null) {
            final StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            builder.append("Exception: ").append(throwable.getClass().getName()).append("\n").append("Message: ").append(throwable.getMessage()).append("\nStacktrace:\n");
            for (StackTraceElement element : stackTraceElements) builder.append("\t").append(element.toString()).append("\n");
            processThrowable(throwable.getCause(), builder);
        }
    }
}
