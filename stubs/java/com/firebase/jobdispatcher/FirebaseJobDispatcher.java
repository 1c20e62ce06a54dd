/*
 * A scheduling failure throws IllegalStateException here, not the library's
 * ScheduleFailedException.
 */
package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher, which no registry serves: builds
 * jobs and hands them to its {@link GooglePlayDriver}, which schedules them with the platform's
 * AlarmManager.
 */
public final class FirebaseJobDispatcher {

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Schedules the job, replacing a scheduled job with the same tag.
     *
     * @throws IllegalStateException when the job could not be scheduled
     */
    public void mustSchedule(Job job) {
        if (!driver.schedule(job)) {
            throw new IllegalStateException("Could not schedule job " + job.getTag());
        }
    }

    /** Cancels every scheduled job of the app; a job already running is not stopped. */
    public void cancelAll() {
        driver.cancelAll();
    }
}
