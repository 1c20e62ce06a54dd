/*
 * Static queries with no shared state except the stored device id, which the first getDeviceUUID
 * call creates and every later call reads from the app's preferences.
 */
package ie.telrelix.clientlib.hardware;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device identity and environment checks; the private constructor blocks instances.
 */
public class HardwareHelper {

    private static final String PREFS_DEVICE_ID = "device_id";
    private static final String PREF_KEY_DEVICE_UUID = "DeviceUUID";
    /**
     * The ANDROID_ID that a batch of early devices shared; it does not identify a device.
     */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    /**
     * The id this handheld is known by to the servers. It is made once, from Settings.Secure
     * ANDROID_ID as a name-based UUID (or a random UUID when the device has no usable
     * ANDROID_ID), and kept in the app's own preferences file, so it stays the same for the life of
     * the installation even if ANDROID_ID changes.
     */
    public static synchronized String getDeviceUUID(Context context) {
        // A preferences file of its own holds only the id.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_DEVICE_ID, Context.MODE_PRIVATE);
        String stored = preferences.getString(PREF_KEY_DEVICE_UUID, null);

        // The id is built only on the first call; after that, the stored value is returned even if
        // ANDROID_ID has changed.
        if (stored == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID, or the one shared by many devices, would not single out this
            // handheld, so such values fall to the random branch.
            if (androidId != null && !androidId.isEmpty() && !SHARED_ANDROID_ID.equals(androidId)) {
                // nameUUIDFromBytes makes a type 3 UUID from the bytes, so the same ANDROID_ID
                // always gives the same id, even after the preferences are cleared.
                stored = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
            } else {
                // A random id cannot be rebuilt, so it lasts only as long as the stored
                // preference.
                stored = UUID.randomUUID().toString();
            }
            // commit writes before returning; with the method locked, two callers cannot create
            // and store two different ids.
            preferences.edit().putString(PREF_KEY_DEVICE_UUID, stored).commit();
        }

        return stored;
    }

    /**
     * True when the app runs on an Android emulator, judged from the build properties the
     * emulator images report.
     */
    public static boolean runsInEmulator() {
        // Any one match is enough; the last test needs both brand and device to start with
        // "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("/sdk_gphone")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT.contains("emulator")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    private HardwareHelper() {}
}
