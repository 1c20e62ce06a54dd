/*
 * Application subclass that holds the process-wide state as static fields, such as mode, status,
 * logged-in user, location, preferences, data service and history objects, which any code reaches
 * through static getters and setters. onCreate records the instance and context, opens the shared
 * preferences, sets up the image loader, icon fonts, date-time and random-number libraries,
 * installs crash reporting and a default exception handler, and registers a connectivity receiver.
 * Instance methods start and stop the battery, location and maintenance services. resetSystem
 * clears the stored login, patrol and user preferences and the in-memory state, then stops
 * scheduling and services and marks the application stopped.
 */
package ie.telrelix.gticket.application;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import cz.msebera.android.httpclient.extras.PRNGFixes;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.clientlib.exceptions.UncaughtExceptionHandler;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.network.CommonHttpClient;
import ie.telrelix.gticket.activity.ErrorActivity;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.DatabaseImageDownloader;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.models.paxcount.HHEventHistory;
import ie.telrelix.gticket.models.paxcount.PaxCountHistory;
import ie.telrelix.gticket.receivers.NetworkStateChangedReceiver;
import ie.telrelix.gticket.schedule.PermitScheduleCheck;
import ie.telrelix.gticket.schedule.ScheduleCheck;
import ie.telrelix.gticket.services.LogoService;
import ie.telrelix.gticket.services.ScheduledMaintenanceService;
import ie.telrelix.gticket.services.firebase.FirebaseNetworkManager;
import ie.telrelix.gticket.services.monitor.FusedLocationService;
import ie.telrelix.gticket.services.monitor.HHUBatteryService;
import ie.telrelix.gticket.services.monitor.HHULocationService;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class GApplication extends MultiDexApplication {


    private static AppMode appMode;
    private static ApplicationStatus appStatus;
    private static String applicationStartupURL;
    private static SharedPreferences sharedPreferences;
    private static Context applicationContext = null;
    private static AppUser currentUser;
    private static Location currentLocation;
    /**
     * Volatile so the double-checked creation in getDataSource publishes a fully built DataService
     * to other threads; setDataSource(null) makes the next getDataSource call build a fresh one.
     */
    private static volatile DataService dataService;
    private static ScheduleCheck scheduleChecker;
    private static int configOrganisationID;
    private static volatile PaxCountHistory paxCountHistory;
    private static volatile HHEventHistory hhEventHistory;
    private static volatile GApplication sInstance;
    /**
     * Guards only the creation of dataService; the other lazy getters lock on GApplication.class
     * instead.
     */
    private static final Object lockObject = new Object();
    private static boolean isDatabaseReady = false;
    private static final String LOG_TAG = "ActiveConnex";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before any class in them is needed, which can be as early
        // as onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Recording the framework-created instance here lets getInstance return it instead of
        // constructing a new one.
        sInstance = this;
        applicationContext = getApplicationContext();
        // Backs getPreferences; it stays null until onCreate has run.
        sharedPreferences = applicationContext.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        setupThirdPartyLibraries();
        setupErrorHandling();
        // Connectivity changes reach only receivers registered in code (Android 7 and later).
        registerReceiver(new NetworkStateChangedReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The flag starts false on every process start and only changes through
        // setIsDatabaseReady.
        isDatabaseReady = false;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on a device this cleanup and
        // the status change do not run when the process is killed.
        DataService.getDatabaseHelper().close();
        CommonHttpClient.safeClose();
        setAppStatus(ApplicationStatus.APPLICATION_STOPPED);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns the instance set in onCreate; only if called before onCreate does it construct a
     * GApplication that the framework has not attached to a context.
     */
    public static GApplication getInstance() {
        if (sInstance == null) {
            synchronized (GApplication.class) {
                if (sInstance == null) {
                    sInstance = new GApplication();
                }
            }
        }
        return sInstance;
    }


    public static Context getContext() {
        return applicationContext;
    }

    /**
     * Replaces the context that getDataSource, getLocale, setLocale and the service methods use
     * afterwards.
     */
    public static void setContext(Context newContext) {
        applicationContext = newContext;
    }

    public static AppMode getAppMode() {
        return appMode;
    }

    public static void setAppMode(AppMode appMode) {
        GApplication.appMode = appMode;
    }

    public static ApplicationStatus getAppStatus() {
        return appStatus;
    }

    public static void setAppStatus(ApplicationStatus status) {
        GApplication.appStatus = status;
    }

    public static String getApplicationStartupURL() {
        return applicationStartupURL;
    }

    public static void setApplicationStartURL(String startupUrl) {
        applicationStartupURL = startupUrl;
    }

    public static Location getCurrentLocation() {
        return currentLocation;
    }

    public static void setCurrentLocation(Location currentLocation) {
        GApplication.currentLocation = currentLocation;
    }

    // Current user (logged in) related properties
    public static AppUser getCurrentUser() {
        return currentUser;
    }

    // Current user (logged in) related methods
    public static void setCurrentUser(AppUser user) {
        GApplication.currentUser = user;
    }

    /**
     * Same as the five-argument overload, but the new user is never an admin.
     */
    public static void setCurrentUser(String loginName,
                                      String displayName,
                                      long userID,
                                      int organisationID) {
        currentUser = new AppUser();
        currentUser.setLoginName(loginName);
        currentUser.setDisplayName(displayName);
        currentUser.setUserId(userID);
        currentUser.setOrganisationId(organisationID);
        currentUser.setIsAdmin(false);

    }

    public static void setCurrentUser(String loginName,
                                      String displayName,
                                      long userID,
                                      int organisationID,
                                      boolean isAdmin) {

        currentUser = new AppUser();
        currentUser.setLoginName(loginName);
        currentUser.setDisplayName(displayName);
        currentUser.setUserId(userID);
        currentUser.setOrganisationId(organisationID);
        currentUser.setIsAdmin(isAdmin);
    }

    /**
     * Leaves an empty AppUser rather than null, so callers of getCurrentUser still get an object.
     * The stored organisation falls back to the configured ID, unlike resetSystem, which sets it
     * to -1.
     */
    public static void clearCurrentUser() {

        GApplication.currentUser = new AppUser();
        PreferencesHelper.setUserOrganisationID(getConfigOrganisationID());
        PreferencesHelper.setUserID(-1);
        PreferencesHelper.setUserLoginName(null);

    }

    // Database related properties
    public static boolean getIsDatabaseReady() {
        return isDatabaseReady;
    }

    public static void setIsDatabaseReady(boolean isDatabaseReady) {
        GApplication.isDatabaseReady = isDatabaseReady;
    }

    // Data related methods
    public static DataService getDataSource() {
        // Double-checked lazy creation; the DataService is built from applicationContext, so
        // onCreate or setContext must have run first.
        if (GApplication.dataService == null) {
            synchronized (GApplication.lockObject) {
                if (dataService == null) {
                    GApplication.dataService = new DataService(GApplication.applicationContext);
                }
            }
        }
        return GApplication.dataService;
    }

    public static void setDataSource(DataService source) {
        GApplication.dataService = source;
    }

    public static Locale getLocale() {
        // Reads the language from the current resource configuration, which setLocale updates.
        return getContext().getResources().getConfiguration().locale;
    }

    /**
     * Sets both the JVM default locale and the app's resource configuration, on a copy of the
     * current configuration, so later lookups of strings and resources use the new language.
     */
    public static void setLocale(String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration(getContext().getResources().getConfiguration());
        config.locale = locale;
        getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
    }

    public static void setLocale(Locale newLocale) {
        // Only the language survives: a Canadian French locale (fr_CA) becomes plain "fr", and the
        // country is dropped.
        setLocale(newLocale.getLanguage());
    }

    public static ScheduleCheck getScheduleChecker() {
        // Lazy creation without locking, unlike the history getters below; the checker is always a
        // PermitScheduleCheck.
        if (scheduleChecker == null) {
            scheduleChecker = new PermitScheduleCheck();
        }
        return scheduleChecker;
    }

    public static int getConfigOrganisationID() {
        return configOrganisationID;
    }

    public static void setConfigOrganisationID(int organisationID) {
        GApplication.configOrganisationID = organisationID;
    }

    public static PaxCountHistory getPaxCountHistory() {
        // Double-checked lazy creation on the class lock; resetSystem clears this object but keeps
        // the same instance.
        if (paxCountHistory == null) {
            synchronized (GApplication.class) {
                if (paxCountHistory == null) {
                    paxCountHistory = new PaxCountHistory();
                }
            }
        }
        return paxCountHistory;
    }

    public static HHEventHistory getHHEventHistory() {
        if (hhEventHistory == null) {
            synchronized (GApplication.class) {
                if (hhEventHistory == null) {
                    hhEventHistory = new HHEventHistory();
                }
            }
        }
        return hhEventHistory;
    }


    public static SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    private void setupUniversalImageLoader() {

        // Images are fetched through DatabaseImageDownloader; ImageLoader must be initialised like
        // this before any code displays an image through it.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationContext)
                .imageDownloader(new DatabaseImageDownloader(applicationContext))
                .build();
        ImageLoader.getInstance().init(config);


    }

    /**
     * stopServices stops the same three services.
     */
    public void startServices() {
        startService(new Intent(getContext(), HHUBatteryService.class));
        startService(new Intent(getContext(), HHULocationService.class));
        startService(new Intent(getContext(), FusedLocationService.class));
    }

    public void stopServices() {
        stopService(new Intent(getContext(), HHUBatteryService.class));
        stopService(new Intent(getContext(), HHULocationService.class));
        stopService(new Intent(getContext(), FusedLocationService.class));

    }

    public void startScheduledUpdates() {

        // The service is restarted only if the last alarm is older than one minute. For example,
        // fired 90 000 ms ago gives a difference of 90000 > 60000 and a restart; fired 30 000 ms
        // ago does nothing.
        long firedLast = PreferencesHelper.getAlarmLastFiredTime();
        long curTime = System.currentTimeMillis();
        long difference = curTime - firedLast;

        if(difference > 60000) {
            System.out.println("Alarm did not fire for minimum 1 minute. Restarting");
            startService(new Intent(getContext(), ScheduledMaintenanceService.class));
        }
    }
    /* Use this method when stopping the system properly. */
    private void stopScheduledUpdates() {
        // Goes through getInstance, so the Firebase cancel and service stops run on the registered
        // application instance.
        getInstance().stopAllScheduling();
    }

    /**
     * Clears the login, patrol, printer and company preferences and the in-memory user, location
     * and data source, empties the pax count history, then stops scheduling and services. The
     * status ends as APPLICATION_STOPPED.
     */
    public void resetSystem() {

            PreferencesHelper.resetEvents();
            setCurrentLocation(null);
            PreferencesHelper.setPatrolBeatName(null);
            PreferencesHelper.setPatrolBeatID(-1);
            PreferencesHelper.setPatrolBeatSelectedIndex(-1);
            PreferencesHelper.setPrinterTested(false);
            PreferencesHelper.setIsLogin(false);
            PreferencesHelper.setCompanyID(0);
            setCurrentUser(null);
            PreferencesHelper.setUserOrganisationID(-1);
            PreferencesHelper.setUserID(-1);
            // The next getDataSource call builds a new DataService.
            setDataSource(null);
            GApplication.getPaxCountHistory().clear();
            stopScheduledUpdates();
            stopServices();
            setAppStatus(ApplicationStatus.APPLICATION_STOPPED);
    }

     private void setupErrorHandling() {
        // Tags crash reports with the device UUID so reports can be grouped per handheld.
        ErrorReporting.bind(applicationContext);
        Fabric.with(applicationContext, new Crashlytics());
        Crashlytics.setString("HandheldID", HardwareHelper.getDeviceUUID(applicationContext));
        // Keeps the handler the client library returns, so the new default handler can pass each
        // crash on to it after showing the error screen.
        final Thread.UncaughtExceptionHandler handler = UncaughtExceptionHandler.setContext(applicationContext);
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // NEW_TASK is required because the activity is started from the application
                // context, not an activity. The throwable travels as a Serializable extra.
                startActivity(new Intent(applicationContext, ErrorActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("throwable", throwable));
                handler.uncaughtException(thread, throwable);
            }
        });
    }

    private void setupThirdPartyLibraries() {

        // Runs before setupUniversalImageLoader and the icon setup, because onCreate calls
        // setupThirdPartyLibraries before setupErrorHandling.
        AndroidThreeTen.init(this);
        PRNGFixes.apply();
        setupUniversalImageLoader();
        Iconify.with(new FontAwesomeModule());

    }

    public void startLogoService()
    {
        startService(new Intent(applicationContext, LogoService.class));
    }

    public void stopAllScheduling() {
        // Cancels the Firebase network work first, then stops the three monitoring services.
        FirebaseNetworkManager.cancel();
        stopServices();
    }


}
