/*
 * Runs a self-rescheduling maintenance tick. Each run records when it fired, arms the next alarm
 * about 25 seconds ahead, and, when the device is online, asks ReplicationManager for the uploads
 * or resyncs that suit the current application mode. The alarm fires a broadcast aimed at
 * ScheduledMaintenanceReceiver. Its PendingIntent is built once per service instance in onCreate
 * and then reused by onHandleIntent, so onCreate must run before any intent is handled; the
 * IntentService lifecycle ensures this. Intents are handled on IntentService's single worker
 * thread, one at a time.
 */
package ie.telrelix.gticket.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.receivers.ScheduledMaintenanceReceiver;
import ie.telrelix.gticket.replication.ReplicationManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduledMaintenanceService extends IntentService {
    private static final Logger logger = LoggerFactory.getLogger(ScheduledMaintenanceService.class);

    /**
     * Request code of the alarm PendingIntent. Reusing the same code and intent yields the same
     * PendingIntent, so each new alarm replaces the previous one instead of adding a second.
     */
    public static final int PENDING_REQUEST_CODE = 54321;

    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;

    public ScheduledMaintenanceService() {
        super("ScheduledMaintenanceService");
    }

    /**
     * Lets a subclass choose the worker thread name. The system instantiates the service through
     * the no-argument constructor.
     */
    public ScheduledMaintenanceService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Explicit: since Android 8 an implicit broadcast does not reach the manifest's receiver.
        Intent intentToFire = new Intent("ie.telrelix.acstaffing.ACTION_SCHEDULED_MAINTENANCE_ALARM").setClass(this, ScheduledMaintenanceReceiver.class);
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request code and refreshes its
        // extras rather than creating another.
        alarmIntent = PendingIntent.getBroadcast(this, PENDING_REQUEST_CODE, intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // IntentService returns null here, so the service cannot be bound and is driven only by
        // start intents.
        return super.onBind(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long now = System.currentTimeMillis();
        // Stored before rescheduling and replication, so the fire time is kept even if a later
        // step throws.
        PreferencesHelper.setAlarmLastFiredTime(now);

        // the next alarm is re-armed on every run with setExact on KitKat and later
        long repeatDuration = 25000L;
        // Example: now = 10,500 gives 35,500, which is cut to 35 and multiplied back to 35,000, so
        // the next alarm lands 24.5 s after this run. The gap is always more than 24 and at most
        // 25 seconds.
        long nextTimeMsec = ((now + repeatDuration) / 1000) * 1000; // truncated to the whole second

        System.out.println("(SDK " + String.valueOf(Build.VERSION.SDK_INT) + ") Alarm fired at " + TimeHelper.toUtcString(now));
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat, one repeating alarm is set on the elapsed-time clock.
            // ELAPSED_REALTIME does not wake the device, so a tick that falls due during sleep
            // waits until the device wakes.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + repeatDuration, repeatDuration, alarmIntent);
        } else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // RTC_WAKEUP is measured in wall-clock time, which is why nextTimeMsec is derived from
            // System.currentTimeMillis. It also wakes the device to deliver the broadcast.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTimeMsec, alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTimeMsec, alarmIntent);
        }

        // Replication is skipped while offline. The next alarm is already armed above, so the next
        // tick tries again.
        if(NetworkHelper.connectedToNetwork(getApplicationContext())) {
            requestServerUpdatesUploads();
        }
    }

    /**
     * Chooses the replication work from GApplication.getAppMode(). A null mode requests nothing,
     * and an unrecognised mode is only logged.
     */
    private void requestServerUpdatesUploads() {
        ReplicationManager repManager = ReplicationManager.getInstance();

        if (GApplication.getAppMode() != null) {
            switch (GApplication.getAppMode()) {
                case GTK: {
                    repManager.requestUpload("TicketsToUpload");
                    repManager.requestPhotoUpload(); // upload the photos

                    break;
                }
                case EVTMGT: {
                    repManager.requestUpdate("PersonCurrentStatus");
                    repManager.requestUpload("HandheldEvent");

                    break;
                }
                case STAFFING:
                case VAPPS:
                case PERMITS:
                case PAX:
                case DUTYROSTER: {
                    // An enforcement event id of -1 is sent as 0; any other id is passed through
                    // unchanged.
                    repManager.requestResync("MAINT", PreferencesHelper.getEnforcementEventId() != -1 ? PreferencesHelper.getEnforcementEventId() : 0);

                    HandheldEventInfoFactory.requestUpload();
                    break;
                }
                default: {
                    logger.error("Scheduled Maintenance Service: Unknown Application Mode Found.");
                }
            }
        }
    }
}
