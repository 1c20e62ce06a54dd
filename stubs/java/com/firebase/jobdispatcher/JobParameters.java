package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's JobParameters, which no registry serves: what a
 * {@link JobService} is told about the job it runs, and hands back in
 * {@link JobService#jobFinished(JobParameters, boolean)}.
 */
public interface JobParameters {

    /** The tag that identifies the job. */
    String getTag();
}
