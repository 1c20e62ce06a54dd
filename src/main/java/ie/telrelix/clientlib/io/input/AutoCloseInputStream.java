package ie.telrelix.clientlib.io.input;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream which can be automatically closed by a read method
 * when the end of the stream is reached.
 */
public class AutoCloseInputStream extends ProxyInputStream {

    public AutoCloseInputStream(InputStream in){
        super(in);
    }

    /**
     * Closes the underlying input stream and replaces it with a {@link ClosedInputStream}
     * instance.
     */
    @Override
    public void close() throws IOException {
        // Swapping in a ClosedInputStream means later close() calls from afterRead or finalize
        // reach the replacement rather than closing the original stream again.
        in.close();
        in = new ClosedInputStream();
    }

    /**
     * Automatically closes the stream when a read method reaches the end of the stream.
     */
    @Override
    protected void afterRead(int n) throws IOException {
        // -1 is the end-of-stream result of the read methods.
        if(n == -1){
            close();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
