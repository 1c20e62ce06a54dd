/*
 * Gives FragmentActivity-based screens the same live battery readout as BatteryStatusActivity,
 * plus helpers that choose the animations for the next activity change. The receiver is registered
 * in onStart and released in onStop, and only one instance is held at a time. Each battery
 * broadcast becomes a level/scale fraction that sets both the text and the colour of
 * text_battery_level. The transition helpers call overridePendingTransition, so they only take
 * effect right after startActivity or finish. The sideways pairs are swapped when GApplication's
 * locale reads right to left.
 */
package ie.telrelix.gticket.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import ie.telrelix.clientlib.localisation.LocaleHelper;
import ie.telrelix.gticket.R;

import java.text.NumberFormat;
import java.util.Locale;

public class BatteryStatusFragmentActivity extends FragmentActivity {

    private BatteryBroadcastReceiver batteryBroadcastReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is skipped when a receiver already exists, so repeated onStart calls
        // without onStop never register twice.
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
            // Dropping the reference is what allows onStart to register again after the activity
            // returns to the foreground.
            batteryBroadcastReceiver = null;
        }
    }

    private class BatteryBroadcastReceiver extends BroadcastReceiver {

        /**
         * A fixed "en" locale keeps the percent text independent of the device language.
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

                // Example: level 20 and scale 100 give 0.2, which is shown as "20%" in orangered.
                // Missing extras both default to -1, which reads as 1.0.
                float batteryLevel = level / (float) scale;

                // Default value, in case no range below matches.
                int batteryLevelValue = Color.GREEN;

                // The bands are above 0.75, 0.5 to 0.75, 0.15 to 0.5, and 0.15 or below, each with
                // an inclusive upper bound. A NaN fraction matches none of them and keeps
                // Color.GREEN.
                if (batteryLevel > .75) {
                    batteryLevelValue = context.getResources().getColor(R.color.green2);
                } else if (batteryLevel > .5 && batteryLevel <= .75) {
                    batteryLevelValue = context.getResources().getColor(R.color.yellow);
                } else if (batteryLevel > .15 && batteryLevel <= .5) {
                    batteryLevelValue = context.getResources().getColor(R.color.orangered);
                } else if (batteryLevel <= .15) {
                    batteryLevelValue = context.getResources().getColor(R.color.red);
                }

                textViewBatteryLevel.setText(percentFormatter.format(batteryLevel));
                textViewBatteryLevel.setTextColor(batteryLevelValue);
            }
        }
    }

    /**
     * For left-to-right locales this uses the right-named in/out pair; right-to-left locales get
     * the left-named pair instead.
     */
    public void overrideTransition() {
        if (!LocaleHelper.isRtl(GApplication.getLocale()))
            overridePendingTransition(R.anim.slide_activity_in_right,
                    R.anim.slide_activity_out_right);
        else
            overridePendingTransition(R.anim.activity_slide_in_left,
                    R.anim.activity_slide_out_left);
    }

    /**
     * This is the mirror of overrideTransition: the same two pairs with the locale test reversed,
     * suited to going back.
     */
    public void overrideTransitionReverse() {
        if (!LocaleHelper.isRtl(GApplication.getLocale()))
            overridePendingTransition(R.anim.activity_slide_in_left,
                    R.anim.activity_slide_out_left);
        else
            overridePendingTransition(R.anim.slide_activity_in_right,
                    R.anim.slide_activity_out_right);
    }

    /**
     * The vertical pairs ignore locale direction, because up and down are not mirrored for
     * right-to-left text.
     */
    public void overrideTransitionUp() {
        overridePendingTransition(R.anim.slide_activity_in_up,
                R.anim.slide_activity_out_up);
    }

    public void overrideTransitionDown() {
        overridePendingTransition(R.anim.slide_activity_in_down,
                R.anim.slide_activity_out_down);
    }
}
