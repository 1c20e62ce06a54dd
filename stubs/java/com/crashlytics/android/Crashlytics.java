/*
 * Every setter only writes an info line to the log.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics, which no registry serves. The real one attaches the user and the
 * keys set here to the crash reports it sends; this one logs them through android.util.Log.
 */
public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void setUserName(String name) {
        Log.i(TAG, "User name: " + name);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "User identifier: " + identifier);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + ": " + value);
    }
}
