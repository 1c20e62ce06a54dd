/*
 * Reports the handheld's battery state to the server on a fixed schedule for as long as the
 * service lives. onCreate starts a single-thread scheduler that runs saveBatteryStatus at once and
 * then Consts.HHUPDATE_FREQENCY_BATTERY seconds after each run ends. When the device is online,
 * each run reads the current battery broadcast into an HHUBatteryInfo keyed by the device UUID and
 * hands it to RetrofitHelper for upload. onDestroy and onTaskRemoved shut the scheduler down, and
 * onTaskRemoved also stops the application's scheduling.
 */
package ie.telrelix.gticket.services.monitor;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import ie.telrelix.clientlib.hardware.BatteryHelper;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.services.webapi.models.HHUBatteryInfo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HHUBatteryService extends Service {

    private static final Logger logger = LoggerFactory.getLogger(HHUBatteryService.class);

    /**
     * A single worker thread means runs never overlap. After shutdownNow this executor cannot be
     * reused, so each new service instance gets its own.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> scheduledJob;

    /**
     * Runs on the scheduler thread. Offline runs send nothing and queue nothing for later. An
     * exception escaping this runnable would cancel all later runs, so getBatteryUpdate catches
     * its own errors and returns null instead.
     */
    final Runnable saveBatteryStatus = () -> {
        if (NetworkHelper.connectedToNetwork(getApplicationContext())) {
            System.out.println("HH Battery status at " + TimeHelper.getCurrentTimeString());
            String handheldId = HardwareHelper.getDeviceUUID(GApplication.getContext());
            HHUBatteryInfo update = getBatteryUpdate(handheldId);
            if (update != null) {
                upload(handheldId, update);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // With a fixed delay, the interval counts from the end of one run to the start of the
        // next. An initial delay of 0 takes the first reading straight away.
        scheduler.scheduleWithFixedDelay(saveBatteryStatus, 0, Consts.HHUPDATE_FREQENCY_BATTERY, TimeUnit.SECONDS);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if(scheduler != null){
            // shutdownNow interrupts a run in progress and drops the pending next run.
            scheduler.shutdownNow();
        }
        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (scheduler != null){
            scheduler.shutdownNow();
        }

        GApplication.getInstance().stopAllScheduling();

        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    private HHUBatteryInfo getBatteryUpdate(String handheldId) {
        HHUBatteryInfo hhuBatteryInfo = null;

        try {
            // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED broadcast
            // without registering anything, so there is nothing to unregister.
            Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            BatteryHelper batteryHelper = new BatteryHelper(intent);

            hhuBatteryInfo = new HHUBatteryInfo(handheldId);
            hhuBatteryInfo.batteryLevel = batteryHelper.getBatteryLevel();
            hhuBatteryInfo.isCharging = batteryHelper.isCharging();
            hhuBatteryInfo.hhDateTime = TimeHelper.getCurrentTimestampUtc();
            hhuBatteryInfo.powerSource = batteryHelper.getBatteryPowerSource();

        } catch(Exception e) {
            e.printStackTrace();
            // Any failure while reading the battery gives null, and the caller then skips the
            // upload.
            hhuBatteryInfo = null;
        }

        return hhuBatteryInfo;
    }

    private void upload(String handheldId, HHUBatteryInfo update) {
        Call<Void> call = RetrofitClient.activeConnexServices().updateHHUBattery(handheldId, update);
        // The callbacks only log the outcome. A failed update is not kept, and later runs send
        // fresh readings instead.
        RetrofitHelper.enqueue(call, 1, new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    logger.info("HHUBattery update successful");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                logger.error(t.getMessage());
            }
        });

    }
}
