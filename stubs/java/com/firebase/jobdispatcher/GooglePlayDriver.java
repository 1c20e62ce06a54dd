/*
 * Each job becomes an AlarmManager alarm on the elapsed-realtime clock that starts its JobService.
 * A preference entry per tag, naming the job's service, records that the tag is scheduled.
 * JobService checks that entry before running a job, and cancelAll walks the entries to cancel
 * every alarm. Google Play services are never contacted, unlike in the library.
 */
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Firebase JobDispatcher's GooglePlayDriver, which no registry serves. Instead of
 * handing jobs to Google Play services it sets an AlarmManager alarm per job; the alarm starts
 * the job's service with {@link JobService#ACTION_EXECUTE} and the job in the extras. One alarm
 * per tag exists at a time (the PendingIntent is identified by the tag), so scheduling a tag
 * again replaces its alarm. A recurring job's next alarm is set each time it runs. The scheduled
 * tags are kept in shared preferences, so they can be cancelled from any instance.
 */
public final class GooglePlayDriver {

    private static final String TAG = "GooglePlayDriver";
    private static final String PREFERENCES_NAME = "com.firebase.jobdispatcher";
    private static final String URI_SCHEME = "jobdispatcher";

    private final Context context;

    public GooglePlayDriver(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
    }

    /** Sets the alarm for the job's trigger window. Returns false when there is no alarm service. */
    boolean schedule(Job job) {
        JobTrigger trigger = job.getTrigger();
        return setAlarm(job, trigger.getWindowStart(), trigger.getWindowEnd(), 0);
    }

    /** Replaces the job's alarm with one for retry number {@code retryCount}, after its backoff. */
    boolean scheduleRetry(Job job, int retryCount) {
        int backoff = job.getRetryStrategy().getBackoffSeconds(retryCount);
        return setAlarm(job, backoff, backoff, retryCount);
    }

    /** Cancels the alarms of all jobs scheduled through any driver of this app. */
    void cancelAll() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences preferences = getPreferences();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String tag = entry.getKey();
            PendingIntent operation = PendingIntent.getService(context, 0,
                    newExecuteIntent(tag, String.valueOf(entry.getValue())),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (operation != null) {
                if (alarmManager != null) {
                    alarmManager.cancel(operation);
                }
                operation.cancel();
            }
            Log.d(TAG, "Cancelled job " + tag);
        }
        preferences.edit().clear().apply();
    }

    /** Whether the job with this tag is scheduled and not cancelled. */
    boolean isScheduled(String tag) {
        return getPreferences().contains(tag);
    }

    /** Forgets a job that has run and will not run again. */
    void finished(String tag) {
        getPreferences().edit().remove(tag).apply();
    }

    private boolean setAlarm(Job job, int windowStartSeconds, int windowEndSeconds, int retryCount) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            Log.e(TAG, "No alarm service: job " + job.getTag() + " not scheduled");
            return false;
        }
        Intent intent = newExecuteIntent(job.getTag(), job.getService());
        Bundle extras = new Bundle();
        job.writeTo(extras);
        extras.putInt(JobService.EXTRA_RETRY_COUNT, retryCount);
        intent.putExtras(extras);
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The window is measured from now on the elapsed clock. For example, a 60–120 s trigger
        // gives a start of now plus 60000 ms and a length of 60000 ms, and the system may fire
        // anywhere within it.
        long windowStart = SystemClock.elapsedRealtime() + windowStartSeconds * 1000L;
        long windowLength = (windowEndSeconds - windowStartSeconds) * 1000L;
        alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, windowStart, windowLength, operation);
        getPreferences().edit().putString(job.getTag(), job.getService()).apply();
        Log.d(TAG, "Scheduled job " + job.getTag() + " in " + windowStartSeconds + "-" + windowEndSeconds + " s");
        return true;
    }

    private Intent newExecuteIntent(String tag, String service) {
        Intent intent = new Intent(JobService.ACTION_EXECUTE);
        intent.setComponent(new ComponentName(context, service));
        intent.setData(Uri.fromParts(URI_SCHEME, tag, null));
        return intent;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
