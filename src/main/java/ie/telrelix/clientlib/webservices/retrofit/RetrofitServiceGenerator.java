/*
 * Builds Retrofit service proxies from shared static builders: an OkHttp client with 30-second
 * connect and read timeouts, a connection pool and basic network logging, and a Retrofit builder
 * holding a Gson converter ahead of a Simple XML one. Each build replaces the static retrofit
 * instance that getRetrofit returns. The two-argument createService reuses that instance while the
 * normalised base URL matches; the three-argument form always rebuilds, first swapping in an
 * authorization interceptor or none.
 */
package ie.telrelix.clientlib.webservices.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Generates services using Retrofit2.
 */
public class RetrofitServiceGenerator {
    public static final String TAG = RetrofitServiceGenerator.class.getSimpleName();
    private static final String BASE_URL = "http://backend.example";
    private static Retrofit retrofit;

    private static final int DEFAULT_TIMEOUT_MS = 30000;
    private static GsonConverterFactory gsonConverter = RetrofitServiceGenerator.buildGsonConverter();
    private static Strategy strategy = new AnnotationStrategy();
    private static Serializer serializer = new Persister(strategy);

    /**
     * Keeps at most five idle connections, each evicted after 60 seconds unused.
     */
    private static ConnectionPool connectionPool = new ConnectionPool(5, 60, TimeUnit.SECONDS);

    private static HttpLoggingInterceptor logging = (new HttpLoggingInterceptor())
                                                        .setLevel(HttpLoggingInterceptor.Level.BASIC);
    /**
     * This builder is shared and changed in place; the three-argument createService clears its
     * application interceptors before each build.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
        .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)   // Set the connect timeout to 30s
        .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)      // Set the maximum wait time for each read
        .connectionPool(connectionPool)
        .retryOnConnectionFailure(true)
        .addNetworkInterceptor(logging);

    /**
     * Retrofit needs a base URL ending in a slash, hence normaliseUrl here and in buildRetrofit.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
        .baseUrl(normaliseUrl(BASE_URL))
        .addConverterFactory(gsonConverter)
        .addConverterFactory(SimpleXmlConverterFactory.create());


    private RetrofitServiceGenerator() {}


    private static GsonConverterFactory buildGsonConverter() {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        return GsonConverterFactory.create(gson);
    }

    /**
     * Builds a new client from the shared builder, so it carries whatever application interceptors
     * that builder holds at this moment.
     */
    private static Retrofit buildRetrofit(String apiBaseUrl) {
        retrofit = builder.baseUrl(normaliseUrl(apiBaseUrl))
                .client(httpClient.build())
                .build();
        return retrofit;
    }
    public static Retrofit getRetrofit() {return retrofit;}

    public static <S> S createService(String apiBaseUrl, Class<S> serviceClass) {
        // only rebuild when the base url differs from the current instance
        if (retrofit == null || !retrofit.baseUrl().toString().equals(normaliseUrl(apiBaseUrl))) {
            // Interceptors are not cleared on this path, so a token added by an earlier
            // three-argument call also applies to clients built here.
            buildRetrofit(apiBaseUrl);
        }
        return retrofit.create(serviceClass);
    }

    /**
     * Always rebuilds, and each non-null token replaces any earlier authorization interceptor on
     * the shared client builder.
     */
    public static <S> S createService(String apiBaseUrl, Class<S> serviceClass, String authToken) {
        // Clearing first keeps at most one authorization interceptor; the logging interceptor is a
        // network interceptor and is untouched.
        httpClient.interceptors().clear();
        if (authToken != null) {
            // add the authorization header to every request
            Interceptor interceptor = chain -> {
              Request original = chain.request();
              // header replaces any existing Accept or Authorization value; method and body are
              // carried over unchanged.
              Request.Builder requestBuilder = original.newBuilder()
                  .header("Accept", "application/json")
                  .header("Authorization", authToken)
                  .method(original.method(), original.body());
              Request request = requestBuilder.build();
              return chain.proceed(request);
            };
            httpClient.addInterceptor(interceptor);
        }
        Retrofit retrofit = buildRetrofit(apiBaseUrl);
        return retrofit.create(serviceClass);
    }

    private static String normaliseUrl(String apiBaseUrl) {
        return ((apiBaseUrl.lastIndexOf("/") < (apiBaseUrl.length() - 1))
            ? apiBaseUrl + "/"
            : apiBaseUrl
        );
    }
}
