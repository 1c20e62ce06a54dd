/*
 * Shows the battery charge as a coloured percentage in the view with id text_battery_level, for
 * any menu screen that extends this class. A receiver is registered for battery-changed broadcasts
 * in onStart and unregistered in onStop, and the field that holds it doubles as the "registered"
 * marker. Each broadcast recomputes the charge fraction and redraws the label.
 */
package ie.telrelix.gticket.activity.menu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GActivity;

import java.text.NumberFormat;
import java.util.Locale;

public class BaseMenu extends GActivity {

    private BatteryBroadcastReceiver batteryBroadcastReceiver;

    private static final Locale locale = new Locale("en");
    /**
     * One shared formatter with a fixed locale, so the label reads like "60%" whatever the device
     * language.
     */
    private static final NumberFormat percentFormatter = NumberFormat.getPercentInstance(locale);

    private static class BatteryBroadcastReceiver extends BroadcastReceiver {        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screens without the label skip the update rather than fail.
            TextView textViewBatteryLevel = (TextView) ((Activity) context).findViewById(R.id.text_battery_level);
            if (textViewBatteryLevel != null) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // The charge fraction is level over scale; for example level 60 and scale 100 give
                // 0.6, which shows as "60%" in yellow.
                float chargingLevel = (float) level / scale;
                int colour = Color.GREEN;
                if (chargingLevel > 0.75) {
                    colour = context.getResources().getColor(R.color.green2);
                } else if (chargingLevel > 0.5) {
                    colour = context.getResources().getColor(R.color.yellow);
                } else if (chargingLevel > 0.15) {
                    colour = context.getResources().getColor(R.color.orangered);
                } else if (chargingLevel <= 0.15) {
                    colour = context.getResources().getColor(R.color.red);
                }
                textViewBatteryLevel.setText(percentFormatter.format(chargingLevel));
                textViewBatteryLevel.setTextColor(colour);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check keeps a second onStart from registering a second receiver.
        if (batteryBroadcastReceiver == null) {
            batteryBroadcastReceiver = new BatteryBroadcastReceiver();
            IntentFilter batteryChangedFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryBroadcastReceiver, batteryChangedFilter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (batteryBroadcastReceiver != null) {
            unregisterReceiver(batteryBroadcastReceiver);
            // Clearing the field lets the next onStart register a fresh receiver.
            batteryBroadcastReceiver = null;
        }
    }
}
