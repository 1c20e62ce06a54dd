/*
 * Builds, once at class load, one OkHttpClient and one Retrofit instance on top of it, and hands
 * out service proxies for the ticketing API, GitHub and the phone-home service. The ticketing
 * proxy shares the client's timeouts, connection pool, header and host-selection interceptors and
 * the Gson converter. The GitHub and phone-home proxies come from RetrofitServiceGenerator
 * instead. Changing the host through updateAppStartupUrl affects later requests made through the
 * shared client.
 */
package ie.telrelix.gticket.services.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ie.telrelix.clientlib.webservices.retrofit.RetrofitServiceGenerator;
import ie.telrelix.clientlib.webservices.retrofit.interceptors.AdditionalHeadersInterceptor;
import ie.telrelix.clientlib.webservices.retrofit.interceptors.HostSelectionInterceptor;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.services.webapi.contracts.GitHubClient;
import ie.telrelix.gticket.services.webapi.contracts.IActiveConnexServices;
import ie.telrelix.gticket.services.webapi.contracts.IPhoneHomeServices;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * 10 * 1000 ms gives a 10 second limit for opening a connection, and reads use the same value.
     */
    public static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    public static final int READ_TIMEOUT_MS = 10 * 1000;

    /**
     * Static fields initialise in the order written, so the converter and interceptors must be
     * declared above httpClient and retrofitBuilder, or those builders would receive null.
     */
    private static GsonConverterFactory gsonConverter = buildGsonConverter();
    private static AdditionalHeadersInterceptor extraHeaders = new AdditionalHeadersInterceptor();
    private static HostSelectionInterceptor hostSelection = new HostSelectionInterceptor();

    private static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    /**
     * Keeps at most 5 idle connections, each closed after 60 seconds unused.
     */
    private static ConnectionPool connectionPool = new ConnectionPool(5, 60, TimeUnit.SECONDS);

    /**
     * Application interceptors run in the order added, headers then host selection. Logging is a
     * network interceptor, so it sees each request after both have run, at BASIC level (request
     * and response lines only).
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout( CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS )
            .readTimeout( READ_TIMEOUT_MS, TimeUnit.MILLISECONDS )
            .connectionPool( connectionPool )
            .retryOnConnectionFailure(true)
            .addInterceptor(extraHeaders)
            .addInterceptor(hostSelection)
            .addNetworkInterceptor(httpLoggingInterceptor)
            .build();

    private static final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl("https://api.ticketing.example/")
            .addConverterFactory(gsonConverter);

    private static final Retrofit retrofit = retrofitBuilder
            .client(httpClient)
            .build();

    private static final IActiveConnexServices ACTIVE_CONNEX_SERVICES = retrofit.create(IActiveConnexServices.class);

    private static final GitHubClient GITHUB_CLIENT = RetrofitServiceGenerator.createService(
            "https://api.github.com", GitHubClient.class);

    private static final IPhoneHomeServices PHONE_HOME_SERVICES = RetrofitServiceGenerator.createService(
            Consts.PHONE_HOME_SERVICE_URL, IPhoneHomeServices.class);

    private static GsonConverterFactory buildGsonConverter() {
        // The pattern carries no time zone or fraction of a second, so dates in response bodies
        // must use exactly this layout to parse.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        return GsonConverterFactory.create(gson);
    }

    public static OkHttpClient getClient() {
        return httpClient;
    }

    public static final Retrofit getRetrofit() {
        return retrofit;
    }

    public static IActiveConnexServices activeConnexServices() {
        return ACTIVE_CONNEX_SERVICES;
    }

    public static GitHubClient githubClient() {

        return GITHUB_CLIENT;
    }

    public static IPhoneHomeServices phoneHomeServices() {

        return PHONE_HOME_SERVICES;
    }

    /**
     * Updates the host-selection interceptor shared by requests built on httpClient, such as those
     * from activeConnexServices and getRetrofit.
     */
    public static void updateAppStartupUrl(String newHost) {

        hostSelection.setHost(newHost);
    }
}
