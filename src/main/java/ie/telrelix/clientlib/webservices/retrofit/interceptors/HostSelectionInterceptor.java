/*
 * Rewrites each outgoing request's scheme, host and port to a server chosen at run time. setHost
 * parses the target and stores it; intercept reads it once per request, so a change applies from
 * the next request on.
 */
package ie.telrelix.clientlib.webservices.retrofit.interceptors;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends requests to a server chosen at run time instead of the one the Retrofit base URL names.
 * Until a server is set, requests go out unchanged.
 */
public class HostSelectionInterceptor implements Interceptor {

    private static final Logger logger = LoggerFactory.getLogger(HostSelectionInterceptor.class);

    /**
     * Set from one thread and read by the OkHttp threads, hence volatile.
     */
    private volatile HttpUrl server;

    /**
     * Takes a server URL such as "https://api.example.com/"; its scheme, host and port replace
     * those of every later request, whose path and query stay as they are. Null, or text that is
     * not an http(s) URL, stops the rewriting.
     */
    public void setHost(String host) {
        // Surrounding spaces are trimmed before parsing; HttpUrl.parse returns null for anything
        // that is not an http or https URL.
        HttpUrl url = host != null ? HttpUrl.parse(host.trim()) : null;
        if (host != null && url == null) {
            logger.error("Not a server URL, requests keep their own host: " + host);
        }
        this.server = url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read into a local once, so a concurrent setHost cannot change the server partway through
        // this request.
        HttpUrl server = this.server;

        if (server != null) {
            HttpUrl newUrl = request.url().newBuilder()
                    .scheme(server.scheme())
                    .host(server.host())
                    .port(server.port())
                    .build();
            request = request.newBuilder().url(newUrl).build();
        }
        return chain.proceed(request);
    }
}
