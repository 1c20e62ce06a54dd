package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's RetryStrategy, which no registry serves: how long to wait
 * before a job that asked to be rescheduled (or could not start because its constraints were not
 * met) runs again. The wait grows linearly with the number of retries, up to a maximum.
 */
public final class RetryStrategy {

    /** 30 s after the first failed run, 60 s after the second, and so on, at most one hour. */
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(30, 3600);

    private final int initialBackoffSeconds;
    private final int maximumBackoffSeconds;

    RetryStrategy(int initialBackoffSeconds, int maximumBackoffSeconds) {
        this.initialBackoffSeconds = initialBackoffSeconds;
        this.maximumBackoffSeconds = maximumBackoffSeconds;
    }

    int getInitialBackoffSeconds() {
        return initialBackoffSeconds;
    }

    int getMaximumBackoffSeconds() {
        return maximumBackoffSeconds;
    }

    /** The wait before retry number {@code retryCount} (1 for the first retry). */
    int getBackoffSeconds(int retryCount) {
        long backoff = (long) initialBackoffSeconds * Math.max(1, retryCount);
        return (int) Math.min(backoff, maximumBackoffSeconds);
    }
}
