/*
 * Holds one lazily built Apache HttpClient for the whole app, guarded by the class lock.
 * getInstance builds it on the first call after start or after safeClose, and safeClose closes it
 * and drops it. Both methods are synchronized, so a close cannot interleave with a build. A caller
 * that kept a client from before safeClose still holds the closed one.
 */
package ie.telrelix.clientlib.network;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.impl.conn.PoolingHttpClientConnectionManager;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One Apache HTTP client shared by the whole app. Its pooled connection manager lets several
 * threads use it at once. It is made on first use and shut down by safeClose.
 */
public class CommonHttpClient {

    private static final Logger logger = LoggerFactory.getLogger(CommonHttpClient.class);

    /**
     * 30 seconds to open a connection; a request can set its own timeouts on top.
     */
    private static final int CONNECT_TIMEOUT_MS = 30 * 1000;

    private static CloseableHttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            // Only the connect timeout is set here; socket and pool-wait timeouts keep the library
            // defaults.
            RequestConfig requestConfig = RequestConfig.custom()
                    .setConnectTimeout(CONNECT_TIMEOUT_MS)
                    .build();
            instance = HttpClients.custom()
                    .setConnectionManager(new PoolingHttpClientConnectionManager())
                    .setDefaultRequestConfig(requestConfig)
                    .build();
        }
        return instance;
    }

    /**
     * Shuts the shared client and its connections down; the next getInstance makes a new one.
     * Errors while closing are only logged.
     */
    public static synchronized void safeClose() {
        if (instance != null) {
            try {
                instance.close();
            } catch (IOException e) {
                logger.error("Closing the HTTP client failed: " + e.getMessage());
            }
            // The field is cleared even when close failed, so the next getInstance builds a fresh
            // client instead of returning the failed one.
            instance = null;
        }
    }

    private CommonHttpClient() {}
}
