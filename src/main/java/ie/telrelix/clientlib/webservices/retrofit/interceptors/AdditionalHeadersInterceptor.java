/*
 * Sets Accept-Language to the fixed value en on each request passing through this OkHttp
 * interceptor, replacing any value already present, and keeps the original method and body before
 * continuing the chain.
 */
package ie.telrelix.clientlib.webservices.retrofit.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Add any requested headers to the request.
 */
public class AdditionalHeadersInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String cultureName = "en";
        Request request = original.newBuilder()
            .header("Accept-Language", cultureName)
            .method(original.method(), original.body())
            .build();
        return chain.proceed(request);
    }
}
