/*
 * Holds only a window; the library also has content-URI triggers.
 */
package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's JobTrigger, which no registry serves: the window, in
 * seconds from the moment the job is scheduled, in which it should run. For a recurring job the
 * window repeats after every run. Made by {@link Trigger}.
 */
public final class JobTrigger {

    private final int windowStart;
    private final int windowEnd;

    JobTrigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    int getWindowStart() {
        return windowStart;
    }

    int getWindowEnd() {
        return windowEnd;
    }
}
