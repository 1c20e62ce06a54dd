/*
 * Logs the battery state carried by each broadcast: a BatteryHelper summary at info level and a
 * charging flag at debug level.
 */
package ie.telrelix.gticket.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import ie.telrelix.clientlib.hardware.BatteryHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PowerStateChangedReceiver extends BroadcastReceiver {

    private static final Logger logger = LoggerFactory
            .getLogger(PowerStateChangedReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {

        // Check power state
        String action = intent.getAction();
        // True only when the action is ACTION_BATTERY_LOW.
        boolean batteryLow = action.equals(Intent.ACTION_BATTERY_LOW) ?
                true :
                false;

        BatteryHelper batteryStatus = new BatteryHelper(intent);

        logger.info(batteryStatus.toString());

        // A missing status extra gives -1, which matches neither constant below, so isCharging is
        // false.
        int chargingStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A status of full counts as charging as well.
        boolean isCharging = chargingStatus == BatteryManager.BATTERY_STATUS_CHARGING || chargingStatus == BatteryManager.BATTERY_STATUS_FULL;

        logger.debug("isCharging: "+ isCharging);
    }

    private void disablePassiveLocationUpdates(Context context, Intent intent, boolean batteryLow)
    {
        context.getPackageManager();
    }
}
