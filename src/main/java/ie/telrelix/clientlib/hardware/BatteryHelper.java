/*
 * Every getter reads the intent again, and missing extras are reported as null rather than as a
 * guessed value.
 */
package ie.telrelix.clientlib.hardware;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * Battery state read from an ACTION_BATTERY_CHANGED intent (the sticky one returned by
 * registerReceiver(null, filter), or one delivered to a receiver).
 */
public class BatteryHelper {

    private final Intent batteryStatus;

    public BatteryHelper(Intent batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    /**
     * Charge in percent, or null when the intent carries no level.
     */
    public Integer getBatteryLevel() {
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // -1 is the default when the extra is absent; a scale of 0 is refused as well, since it
        // would divide by zero.
        if (level < 0 || scale <= 0) {
            return null;
        }
        // The level is relative to the scale: level 3 of scale 5 gives 60, and 45 of 100 gives 45.
        return Math.round(level * 100f / scale);
    }

    /**
     * True while charging or when full on the charger, or null when the intent carries no status.
     */
    public Boolean isCharging() {
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Any other status, such as discharging or not charging, gives false.
        if (status == -1) {
            return null;
        }
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * What powers the device: "AC", "USB", "Wireless", "Dock" or "Battery".
     */
    public String getBatteryPowerSource() {
        // EXTRA_PLUGGED is 0 when running on battery, and that and any unknown value give
        // "Battery".
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "AC";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "USB";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "Wireless";
            case BatteryManager.BATTERY_PLUGGED_DOCK:
                return "Dock";
            default:
                return "Battery";
        }
    }

    @Override
    public String toString() {
        // Missing extras print as "null", for example "Battery level: null%".
        return "Battery level: " + getBatteryLevel() + "%, charging: " + isCharging()
                + ", power source: " + getBatteryPowerSource();
    }
}
