/*
 * Only ON_ANY_NETWORK exists here; the library defines further constraints.
 */
package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's Constraint, which no registry serves: the conditions a
 * job waits for, as bits for {@link Job.Builder#setConstraints(int...)}. JobService checks them
 * before it starts a job.
 */
public final class Constraint {

    /** The job runs only while the device has a network connection of any kind. */
    public static final int ON_ANY_NETWORK = 1;

    private Constraint() {
    }
}
