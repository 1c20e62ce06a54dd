/*
 * Uploads the location last published to GApplication, together with the current user's id, to the
 * server on a fixed schedule. It reads no location hardware itself. The value comes from whatever
 * sets the shared location, such as FusedLocationService, and a null value means nothing is
 * uploaded on that run. A single-thread scheduler runs saveHHLocation at once and then
 * Consts.HHUPDATE_FREQENCY_LOCATION seconds after each run ends. onDestroy and onTaskRemoved shut
 * the scheduler down.
 */
package ie.telrelix.gticket.services.monitor;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.services.webapi.models.HHULocationInfo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HHULocationService extends Service {

    private static final Logger logger = LoggerFactory.getLogger(HHULocationService.class);

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    final Runnable saveHHLocation = () -> {
        // Both conditions must hold: the device is online and a location has been published.
        // Otherwise the run sends nothing and waits for the next one.
        if (NetworkHelper.connectedToNetwork(getApplicationContext())) {
            Location location = GApplication.getCurrentLocation();

            if (location != null) {
                String handheldId = HardwareHelper.getDeviceUUID(GApplication.getContext());
                HHULocationInfo update = buildRequest(handheldId, location);
                if (update != null) {
                    System.out.println("Location status at " + TimeHelper.getCurrentTimeString() + " ::: " + location.toString());
                    upload(handheldId, update);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // With a fixed delay, the interval counts from the end of one run to the start of the
        // next, and runs never overlap on the single thread.
        scheduler.scheduleWithFixedDelay(saveHHLocation, 0, Consts.HHUPDATE_FREQENCY_LOCATION, TimeUnit.SECONDS);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(scheduler != null){
            // shutdownNow interrupts any run in progress and cancels the next one. The executor
            // cannot be restarted after this.
            scheduler.shutdownNow();
        }

        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (scheduler != null){
            scheduler.shutdownNow();
        }

        // Removing the app's task also stops the application's scheduling, not just this service.
        GApplication.getInstance().stopAllScheduling();

        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    private HHULocationInfo buildRequest(String handheldId, Location location) {
        HHULocationInfo hhuLocationInfo = null;

        try {
            hhuLocationInfo = new HHULocationInfo(handheldId);
            // If there is no current user, dereferencing null throws. The catch below turns that
            // into null, and the run uploads nothing.
            hhuLocationInfo.userID = GApplication.getCurrentUser().getUserId();

            hhuLocationInfo.latitude = location.getLatitude();
            hhuLocationInfo.longitude = location.getLongitude();
            hhuLocationInfo.provider = location.getProvider();
            // Values the fix does not carry are sent as zero, so a zero accuracy, altitude or
            // speed may mean the value was absent.
            hhuLocationInfo.accuracy = location.hasAccuracy() ? location.getAccuracy() : 0.0f;
            hhuLocationInfo.altitude = location.hasAltitude() ? location.getAltitude() : 0.0;
            hhuLocationInfo.speed = location.hasSpeed() ? location.getSpeed() : 0.0f;

            // Stamped with the current UTC time when the request is built. The fix's own time from
            // Location is not sent.
            hhuLocationInfo.locationDateTime = TimeHelper.getCurrentTimestampUtc();

        } catch(Exception e) {
            e.printStackTrace();
            hhuLocationInfo = null;
        }

        return hhuLocationInfo;
    }

    private void upload(String handheldId, HHULocationInfo update) {
        Call<Void> call = RetrofitClient.activeConnexServices().updateHHULocation(handheldId, update);
        // The outcome is only logged. Nothing is kept to resend, and the next run uploads whatever
        // location is current at that time.
        RetrofitHelper.enqueue(call, 1, new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    logger.info("HHULocation update successful");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                logger.error(t.getMessage());
            }
        });

    }
}
