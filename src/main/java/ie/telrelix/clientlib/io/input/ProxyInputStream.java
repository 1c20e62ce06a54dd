/*
 * Base class for input stream wrappers that observe reads. Each read override forwards to the
 * wrapped stream and then hands the count to afterRead before returning it. skip, available, mark
 * and close are inherited from FilterInputStream and never reach afterRead.
 */
package ie.telrelix.clientlib.io.input;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes every call on to the wrapped stream held in {@code in}, and reports each read to
 * afterRead so that subclasses can act on it.
 */
public abstract class ProxyInputStream extends FilterInputStream {

    public ProxyInputStream(InputStream proxy) {
        super(proxy);
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        // One byte was read unless the end was reached.
        afterRead(b != -1 ? 1 : -1);
        return b;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int count = in.read(buffer);
        afterRead(count);
        return count;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // afterRead runs only when the wrapped read returns; an IOException from that read skips
        // the hook.
        int count = in.read(buffer, offset, length);
        afterRead(count);
        return count;
    }

    /**
     * Called after every read with the number of bytes read, or -1 at the end of the stream.
     */
    protected void afterRead(int n) throws IOException {
    }
}
