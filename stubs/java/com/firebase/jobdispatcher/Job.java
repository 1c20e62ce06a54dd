/*
 * Carries a job's tag, service class name, recurrence flag, window, constraint bits and backoff
 * values. writeTo and readFrom copy these to and from intent extras, so JobService can rebuild the
 * job from the intent that GooglePlayDriver's alarm delivers.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for Firebase JobDispatcher's Job, which no registry serves: a description of work for
 * a {@link JobService} subclass, scheduled with {@link FirebaseJobDispatcher#mustSchedule(Job)}.
 * A job travels to its service as the extras of the intent that starts it.
 */
public final class Job implements JobParameters {

    private static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    private static final String EXTRA_SERVICE = "com.firebase.jobdispatcher.SERVICE";
    private static final String EXTRA_RECURRING = "com.firebase.jobdispatcher.RECURRING";
    private static final String EXTRA_WINDOW_START = "com.firebase.jobdispatcher.WINDOW_START";
    private static final String EXTRA_WINDOW_END = "com.firebase.jobdispatcher.WINDOW_END";
    private static final String EXTRA_CONSTRAINTS = "com.firebase.jobdispatcher.CONSTRAINTS";
    private static final String EXTRA_INITIAL_BACKOFF = "com.firebase.jobdispatcher.INITIAL_BACKOFF";
    private static final String EXTRA_MAXIMUM_BACKOFF = "com.firebase.jobdispatcher.MAXIMUM_BACKOFF";

    private final String tag;
    private final String service;
    private final boolean recurring;
    private final JobTrigger trigger;
    private final int constraints;
    private final RetryStrategy retryStrategy;

    private Job(String tag, String service, boolean recurring, JobTrigger trigger, int constraints,
            RetryStrategy retryStrategy) {
        this.tag = tag;
        this.service = service;
        this.recurring = recurring;
        this.trigger = trigger;
        this.constraints = constraints;
        this.retryStrategy = retryStrategy;
    }

    @Override
    public String getTag() {
        return tag;
    }

    /** Class name of the JobService that runs the job. */
    String getService() {
        return service;
    }

    boolean isRecurring() {
        return recurring;
    }

    JobTrigger getTrigger() {
        return trigger;
    }

    int getConstraints() {
        return constraints;
    }

    RetryStrategy getRetryStrategy() {
        return retryStrategy;
    }

    void writeTo(Bundle extras) {
        extras.putString(EXTRA_TAG, tag);
        extras.putString(EXTRA_SERVICE, service);
        extras.putBoolean(EXTRA_RECURRING, recurring);
        extras.putInt(EXTRA_WINDOW_START, trigger.getWindowStart());
        extras.putInt(EXTRA_WINDOW_END, trigger.getWindowEnd());
        extras.putInt(EXTRA_CONSTRAINTS, constraints);
        extras.putInt(EXTRA_INITIAL_BACKOFF, retryStrategy.getInitialBackoffSeconds());
        extras.putInt(EXTRA_MAXIMUM_BACKOFF, retryStrategy.getMaximumBackoffSeconds());
    }

    /** The job written by {@link #writeTo(Bundle)}, or null when the extras hold none. */
    static Job readFrom(Bundle extras) {
        if (extras == null || extras.getString(EXTRA_TAG) == null || extras.getString(EXTRA_SERVICE) == null) {
            return null;
        }
        // Missing ints read back as 0, so extras written without backoffs give a retry strategy of
        // 0 and 0.
        return new Job(extras.getString(EXTRA_TAG),
                extras.getString(EXTRA_SERVICE),
                extras.getBoolean(EXTRA_RECURRING),
                new JobTrigger(extras.getInt(EXTRA_WINDOW_START), extras.getInt(EXTRA_WINDOW_END)),
                extras.getInt(EXTRA_CONSTRAINTS),
                new RetryStrategy(extras.getInt(EXTRA_INITIAL_BACKOFF), extras.getInt(EXTRA_MAXIMUM_BACKOFF)));
    }

    /**
     * Builds a {@link Job}; got from {@link FirebaseJobDispatcher#newJobBuilder()}. Without a
     * trigger the job runs as soon as possible; without a retry strategy it uses
     * {@link RetryStrategy#DEFAULT_LINEAR}.
     */
    public static final class Builder {

        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring;
        private JobTrigger trigger = Trigger.executionWindow(0, 0);
        private int constraints;
        /**
         * The default here is linear backoff, unlike the library, whose builder defaults to
         * exponential backoff.
         */
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_LINEAR;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        /** The tag identifies the job: scheduling another job with the same tag replaces it. */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        /** Replaces the constraints with the given {@link Constraint} values. */
        public Builder setConstraints(int... constraints) {
            int bits = 0;
            for (int constraint : constraints) {
                bits |= constraint;
            }
            this.constraints = bits;
            return this;
        }

        /**
         * @throws IllegalStateException when the job has no service or tag, or is recurring with
         *         a window that ends at 0 s (it would run without pause)
         */
        public Job build() {
            if (service == null) {
                throw new IllegalStateException("A job needs a service");
            }
            if (tag == null || tag.isEmpty()) {
                throw new IllegalStateException("A job needs a tag");
            }
            if (trigger == null || retryStrategy == null) {
                throw new IllegalStateException("A job needs a trigger and a retry strategy");
            }
            if (recurring && trigger.getWindowEnd() <= 0) {
                throw new IllegalStateException("A recurring job needs a window that ends after 0 s");
            }
            return new Job(tag, service.getName(), recurring, trigger, constraints, retryStrategy);
        }
    }
}
