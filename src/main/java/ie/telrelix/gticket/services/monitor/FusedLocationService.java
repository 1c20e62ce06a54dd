/*
 * Keeps the application's shared current location up to date from the Google Play Services fused
 * location provider while the service runs. onCreate builds a GoogleApiClient and connects it.
 * onConnected publishes the last known fix to GApplication and requests high-accuracy updates, and
 * onLocationChanged publishes each new fix after that. On suspension or connection failure, a
 * fresh client is built and connected. onDestroy and onTaskRemoved stop updates and set the shared
 * location to null, which HHULocationService treats as having no location.
 */
package ie.telrelix.gticket.services.monitor;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import ie.telrelix.gticket.application.GApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FusedLocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final Logger logger = LoggerFactory.getLogger(FusedLocationService.class);

    public static final String INTENT_EXTRA_LOCATION = "LOCATION";
    public static final String LOCATION_RECEIVED = "fused.location.received";

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    private long UPDATE_INTERVAL = 15000;  /* 15 secs */
    private long FASTEST_UPDATE_INTERVAL = UPDATE_INTERVAL / 2 ; /* 7.5 secs */
    private Location currentLocation = null;
    /**
     * Held while onLocationChanged updates currentLocation and the shared location.
     */
    private final Object lock = new Object();

    private boolean currentlyProcessingLocation = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // The flag prevents a second client from being started while updates are active. It is
        // cleared in onDestroy, in onTaskRemoved and in both failure callbacks.
        if( ! currentlyProcessingLocation) {
            currentlyProcessingLocation = true;
            startLocationUpdates();
        }
    }

    @Override
    public int onStartCommand (Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service if the process is
        // killed, so updates resume only when something starts it again. Start intents carry no
        // data that this service reads.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        currentlyProcessingLocation = false;
        // Clearing the shared location stops consumers such as HHULocationService from uploading a
        // fix after updates have ended.
        GApplication.setCurrentLocation(null);
        stopLocationUpdates();
        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        currentlyProcessingLocation = false;
        GApplication.setCurrentLocation(null);
        stopLocationUpdates();
        // Removing the app's task also stops the application's scheduling, not just this service.
        GApplication.getInstance().stopAllScheduling();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    /**
     *  ConnectionCallbacks
     * @param bundle
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            // The last known fix may be null. In that case the shared value is left as it was
            // until the first update arrives.
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if(currentLocation != null) {
                GApplication.setCurrentLocation(currentLocation);
            }

            locationRequest = LocationRequest.create();
            locationRequest.setInterval(5000); //how often, in milliseconds, you want to receive location updates. If a location is available sooner, you will receive it sooner than this rate.
            locationRequest.setFastestInterval(1000); // you can't get location updates faster than this, even if another app is requesting locations at a faster rate.
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); //  nearest accurate location possible: GPS

            // Updates are delivered to this service's onLocationChanged. Any exception here, such
            // as a SecurityException when location permission is missing, is printed, and the
            // client stays connected without receiving updates.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Clears the flag and starts over with a newly built client rather than waiting for the
        // old one to reconnect.
        currentlyProcessingLocation = false;
        startLocationUpdates();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        currentlyProcessingLocation = false;
        startLocationUpdates();
    }

    /**
     * LocationListener
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        synchronized (lock) {
            // Fixes that arrive after the client has disconnected are ignored, so they do not
            // overwrite the null written in onDestroy.
            if(googleApiClient.isConnected() && location != null) {
                currentLocation = location;
                GApplication.setCurrentLocation(location);
            }
        }
    }

    private void startLocationUpdates() {
        try {
            // Without usable Google Play Services, no client is built and the service never
            // publishes a location.
            if( GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS ) {
                // Each call builds a new client that replaces any previous one, including on
                // reconnection after a suspension or failure.
                googleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();

                // The first test is true for any client that is not connected, so connect is
                // always called on the freshly built client.
                if(!googleApiClient.isConnected() || !googleApiClient.isConnecting()) {
                    googleApiClient.connect();
                }
            } else {
                logger.debug("unable to connect to google play services.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopLocationUpdates() {
        try {
            if(  googleApiClient != null && googleApiClient.isConnected() ) {
                // Updates are removed before disconnecting. If the client is not connected,
                // neither step runs.
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                if( googleApiClient.isConnected() ) {
                    googleApiClient.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
