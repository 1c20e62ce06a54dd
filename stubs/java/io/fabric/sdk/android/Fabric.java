package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric, which no registry serves. The real one starts its kits and sends their
 * reports to Fabric's servers; this one only logs the kits it is given, so the app's start-up
 * runs as it would.
 */
public final class Fabric {

    private static final String TAG = "Fabric";

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        Log.i(TAG, "Initialised with " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
