package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric, which no registry serves. The real one starts its kits and sends their
 * reports to Fabric's servers; this one only keeps the application context and the kits of the
 * first call in memory and logs them, so the app's start-up runs as it would.
 */
public final class Fabric {

    private static final String TAG = "Fabric";

    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    /** Sets Fabric up with the kits the first time; later calls return the same instance. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            Context applicationContext = context.getApplicationContext();
            singleton = new Fabric(applicationContext != null ? applicationContext : context,
                    Collections.unmodifiableList(Arrays.asList(kits)));
            Log.i(TAG, "Initialised with " + singleton.kits.size() + " kit(s) for " + singleton.context.getPackageName());
        }
        return singleton;
    }
}
