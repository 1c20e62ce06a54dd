/*
 * Answers whether GPS location is switched on by asking the system LocationManager on every call,
 * so nothing is cached.
 */
package ie.telrelix.clientlib.hardware;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location settings checks; the private constructor blocks instances.
 */
public class LocationHelper {

    /**
     * True when the GPS location provider is switched on.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null location service counts as GPS off rather than throwing.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private LocationHelper() {}
}
