/*
 * Shows the battery charge as a coloured percentage in the current layout while the activity is
 * started. onStart creates and registers a receiver for battery-changed broadcasts when none is
 * held, and onStop unregisters it and clears the field. Each broadcast is turned into a
 * level/scale fraction, which picks a text colour and is written into the text_battery_level view.
 */
package ie.telrelix.gticket.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.widget.TextView;

import ie.telrelix.gticket.R;

import java.text.NumberFormat;
import java.util.Locale;

public class BatteryStatusActivity extends GActivity {
    // This is registered in onStart and unregistered in onStop.

    private BatteryBroadcastReceiver batteryBroadcastReceiver;

    @Override
    protected void onStart() {
        super.onStart();

        // The null check stops a second registration if onStart runs again before onStop has
        // cleared the field.
        if (batteryBroadcastReceiver == null) {
            batteryBroadcastReceiver = new BatteryBroadcastReceiver();
            // Register a broadcast receiver listening to battery status updates
            IntentFilter batteryChangedFilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryBroadcastReceiver, batteryChangedFilter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (batteryBroadcastReceiver != null) {
            unregisterReceiver(batteryBroadcastReceiver);
            // Clearing the field lets the next onStart register a fresh receiver; without it, a
            // restarted activity would never listen again.
            batteryBroadcastReceiver = null;
        }
    }

    private class BatteryBroadcastReceiver extends BroadcastReceiver {

        /**
         * Uses a fixed "en" locale, so the percent text looks the same whatever the device
         * language is.
         */
        private final Locale locale = new Locale("en");
        private final NumberFormat percentFormatter = NumberFormat
                .getPercentInstance(locale);

        @Override
        public void onReceive(Context context, Intent batteryStatus) {
            // Looks up the battery view by id in whatever layout the
            // activity currently shows; nothing is updated if it has none.
            final TextView textViewBatteryLevel = (TextView) ((Activity) context)
                    .findViewById(R.id.text_battery_level);

            if (textViewBatteryLevel != null) {
                int level = batteryStatus.getIntExtra(
                        BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(
                        BatteryManager.EXTRA_SCALE, -1);

                // Example: level 45 and scale 100 give 0.45. If both extras are missing, both
                // default to -1, giving 1.0, which shows "100%". A scale of 0 gives an infinite
                // value or NaN rather than throwing.
                float batteryLevel = level / (float) scale;

                // Default value, in case no range below matches.
                int batteryLevelHsvValue = Color.GREEN;

                // The ranges are above 0.75 green2, 0.5 to 0.75 yellow, 0.15 to 0.5 orangered, and
                // 0.15 or below red, with each upper bound inclusive. For example, exactly 0.75 is
                // yellow. Only NaN falls through to the Color.GREEN default.
                if (batteryLevel > .75) {
                    batteryLevelHsvValue = context.getResources().getColor(R.color.green2);
                } else if (batteryLevel > .5 && batteryLevel <= .75) {
                    batteryLevelHsvValue = context.getResources().getColor(R.color.yellow);
                } else if (batteryLevel > .15 && batteryLevel <= .5) {
                    batteryLevelHsvValue = context.getResources().getColor(R.color.orangered);
                } else if (batteryLevel <= .15) {
                    batteryLevelHsvValue = context.getResources().getColor(R.color.red);
                }

                // The percent formatter shows a whole percentage, so 0.456 is displayed as "46%".
                textViewBatteryLevel.setText(percentFormatter.format(batteryLevel));
                textViewBatteryLevel.setTextColor(batteryLevelHsvValue);
            }
        }
    }
}
