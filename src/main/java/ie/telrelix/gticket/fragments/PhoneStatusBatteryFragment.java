/*
 * Shows the device battery's level, technology, power source, health and charging status as text.
 * The receiver is registered for the battery-changed broadcast in onResume and unregistered in
 * onPause, so updates arrive only while the fragment is resumed. Because that broadcast is sticky,
 * the current state is delivered as soon as the receiver is registered. Each broadcast is turned
 * into a multi-line string by the receiver's helper methods, which map BatteryManager constants to
 * readable labels.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ie.telrelix.gticket.R;

public class PhoneStatusBatteryFragment extends Fragment {
    /**
     * Written from the receiver callback, so onCreateView must have run before the first broadcast
     * arrives.
     */
    private TextView textViewBatteryStatus;

    /**
     * Host activity saved in onAttach; it is the context used to register and unregister the
     * receiver.
     */
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_phone_status_battery, container, false);

        textViewBatteryStatus = (TextView) view.findViewById(R.id.textViewBatteryStatus);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the same receiver instance that onResume registered, so each registration is
        // matched by one unregistration.
        if(batteryBroadcastReceiver != null)
            activity.unregisterReceiver(batteryBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBatteryLevelReceiver();
    }

    /**
     * Builds a new filter on each resume, while the receiver registered with it is the same field
     * object every time.
     */
    private void registerBatteryLevelReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        activity.registerReceiver(batteryBroadcastReceiver, filter);
    }

    /**
     * Created as a field initializer along with the fragment, so it already exists when onResume
     * registers it.
     */
    private BroadcastReceiver batteryBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing presence extra counts as no battery and shows the "not present" message.
            boolean isBatteryPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            String batteryTechnology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            String pluggedInto = getPlugType(intent);
            String status = getChargingStatus(intent);
            String health = getBatteryHealth(intent);

            if(isBatteryPresent) {
                // Defaults of -1 mark missing extras, and the check below then leaves level at 0.
                int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                int level = 0;
                // Scales the raw reading to a percentage with integer division; e.g. level 45 on
                // scale 50 gives 4500 / 50 = 90, and level 1 on scale 3 gives 100 / 3 = 33.
                // Requiring scale > 0 avoids dividing by zero.
                if (rawLevel >= 0 && scale > 0)
                    level = (rawLevel * 100) / scale;

                StringBuilder sb = new StringBuilder();

                sb.append("Battery Level: " + level + "%").append("\n");
                // If the technology extra is absent, batteryTechnology is null and string
                // concatenation prints it as "null".
                sb.append("Technology: " + batteryTechnology).append("\n");
                sb.append("Plugged Into: " + pluggedInto).append("\n");
                sb.append("Health: " + health).append("\n");
                sb.append("Status: " + status).append("\n");

                textViewBatteryStatus.setText(sb.toString());
            } else {
                textViewBatteryStatus.setText("Battery not present!!!");
            }
        }

        // Maps the health extra to a label; the default 0 and any health code not listed here give
        // "Unknown".
        private String getBatteryHealth(Intent intent) {
            String batteryHealthText = "Unknown";
            int batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);

            switch (batteryHealth) {
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    batteryHealthText = "Dead";
                    break;

                case BatteryManager.BATTERY_HEALTH_GOOD:
                    batteryHealthText = "Good";
                    break;

                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    batteryHealthText = "Over Heat";
                    break;

                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    batteryHealthText = "Over Voltage";
                    break;

                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    batteryHealthText = "Failure";
                    break;
            }

            return batteryHealthText;
        }

        // Only AC and USB are named; unplugged (0), a missing extra (-1) and any other plug type
        // all give "Unknown".
        private String getPlugType(Intent intent) {
            String pluggedIn = "Unknown";
            int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            switch (plugType) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    pluggedIn = "AC";
                    break;

                case BatteryManager.BATTERY_PLUGGED_USB:
                    pluggedIn = "USB";
                    break;
            }

            return pluggedIn;
        }

        // Maps the status extra to a label; a missing extra (default 0) or an unlisted status
        // stays "Unknown".
        private String getChargingStatus(Intent intent) {
            String statusText = "Unknown";
            int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

            switch (batteryStatus) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    statusText = "Charging";
                    break;

                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    statusText = "Discharging";
                    break;

                case BatteryManager.BATTERY_STATUS_FULL:
                    statusText = "Full";
                    break;

                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    statusText = "Not Charging";
                    break;
            }

            return statusText;
        }
    };
}
