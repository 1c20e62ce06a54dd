/*
 * Runs each job that an alarm intent delivers, on the main thread. Running jobs are tracked by
 * tag, so one tag never runs twice at once. When a job ends with needsReschedule, a retry alarm is
 * set for it. The service stops itself once the map of running jobs is empty. Unlike the library's
 * bound service, this one is a started service that returns START_NOT_STICKY.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase JobDispatcher's JobService, which no registry serves. The subclass is a
 * started service (declared in the manifest with {@link #ACTION_EXECUTE}) that the alarms set by
 * {@link GooglePlayDriver} start. For each job it receives it checks that the job is still
 * scheduled and that its constraints are met, sets a recurring job's next run, and calls
 * {@link #onStartJob(JobParameters)}. The service stops itself when no job is running any more.
 */
public abstract class JobService extends Service {

    private static final String TAG = "JobService";

    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

    static final String EXTRA_RETRY_COUNT = "com.firebase.jobdispatcher.RETRY_COUNT";

    /** Running jobs by tag, with the number of retries they are on. */
    private final Map<String, Job> runningJobs = new HashMap<String, Job>();
    private final Map<String, Integer> runningRetryCounts = new HashMap<String, Integer>();
    private int lastStartId;

    /**
     * Called on the main thread when the job is due. Returns true when work goes on in the
     * background; {@link #jobFinished(JobParameters, boolean)} must then be called when it ends.
     */
    public abstract boolean onStartJob(JobParameters job);

    /** Called when a running job has to stop; returns true when it should be retried. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            Job job = Job.readFrom(intent.getExtras());
            if (job != null) {
                execute(job, intent.getIntExtra(EXTRA_RETRY_COUNT, 0));
            }
        }
        if (runningJobs.isEmpty()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Ends a job started by {@link #onStartJob(JobParameters)}. With {@code needsReschedule} the
     * job runs again after the backoff of its retry strategy.
     */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        Job finished = runningJobs.remove(job.getTag());
        Integer retryCount = runningRetryCounts.remove(job.getTag());
        if (finished == null) {
            return;
        }
        if (needsReschedule) {
            new GooglePlayDriver(this).scheduleRetry(finished, retryCount + 1);
        }
        if (runningJobs.isEmpty()) {
            stopSelf(lastStartId);
        }
    }

    private void execute(Job job, int retryCount) {
        GooglePlayDriver driver = new GooglePlayDriver(this);
        if (!driver.isScheduled(job.getTag())) {
            Log.d(TAG, "Job " + job.getTag() + " was cancelled");
            return;
        }
        if (runningJobs.containsKey(job.getTag())) {
            Log.d(TAG, "Job " + job.getTag() + " is still running");
            return;
        }
        // When a constraint is unmet, a recurring job has its normal window re-armed and a one-off
        // job gets a retry alarm after its backoff. The library instead holds the job until the
        // constraint is met.
        if (!constraintsMet(job.getConstraints())) {
            Log.d(TAG, "Constraints of job " + job.getTag() + " not met");
            if (job.isRecurring()) {
                driver.schedule(job);
            } else {
                driver.scheduleRetry(job, retryCount + 1);
            }
            return;
        }
        // The next run is set (or a one-off job forgotten) before the job starts, so the job may
        // schedule its tag again itself.
        if (job.isRecurring()) {
            driver.schedule(job);
        } else {
            driver.finished(job.getTag());
        }
        runningJobs.put(job.getTag(), job);
        runningRetryCounts.put(job.getTag(), retryCount);
        Log.d(TAG, "Starting job " + job.getTag());
        if (!onStartJob(job)) {
            jobFinished(job, false);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean constraintsMet(int constraints) {
        if ((constraints & Constraint.ON_ANY_NETWORK) != 0) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                return false;
            }
        }
        return true;
    }
}
