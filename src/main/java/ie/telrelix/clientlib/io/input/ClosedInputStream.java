package ie.telrelix.clientlib.io.input;

import java.io.InputStream;

/**
 * A stream that is always at its end: every read returns -1. AutoCloseInputStream puts one in
 * place of the stream it has closed.
 */
public class ClosedInputStream extends InputStream {

    @Override
    public int read() {
        // Inherited array reads call read() first, so they also return -1; a zero-length read
        // returns 0.
        return -1;
    }
}
