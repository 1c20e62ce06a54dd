package com.crashlytics.android;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics, which no registry serves. The real one attaches the user and the
 * keys set here to the crash reports it sends; this one keeps the values it is given in memory
 * and logs them through android.util.Log.
 */
public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static final Map<String, String> values = Collections.synchronizedMap(new HashMap<String, String>());
    private static volatile String userName;
    private static volatile String userIdentifier;

    public static void setUserName(String name) {
        userName = name;
        Log.i(TAG, "User name: " + name);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
        Log.i(TAG, "User identifier: " + identifier);
    }

    /** Keeps a key/value pair; a later value for the same key replaces it. */
    public static void setString(String key, String value) {
        values.put(key, value);
        Log.i(TAG, key + ": " + value);
    }
}
