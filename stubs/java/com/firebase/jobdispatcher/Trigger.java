package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's Trigger, which no registry serves: makes the
 * {@link JobTrigger}s that a {@link Job} is scheduled with.
 */
public final class Trigger {

    private Trigger() {
    }

    /**
     * A job that runs between {@code windowStart} and {@code windowEnd} seconds after it is
     * scheduled.
     */
    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0) {
            throw new IllegalArgumentException("Window start can't be negative: " + windowStart);
        }
        if (windowEnd < windowStart) {
            throw new IllegalArgumentException("Window end " + windowEnd + " is before window start " + windowStart);
        }
        return new JobTrigger(windowStart, windowEnd);
    }
}
