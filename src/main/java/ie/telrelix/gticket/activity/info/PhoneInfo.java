/*
 * Builds the phone status screen by adding its two fragments to their layout containers, on first
 * creation only.
 */
package ie.telrelix.gticket.activity.info;

import android.os.Bundle;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GFragmentActivity;
import ie.telrelix.gticket.fragments.PhoneStatusBatteryFragment;
import ie.telrelix.gticket.fragments.PhoneStatusWiFiFragment;

/**
 * Phone status screen: the battery and Wi-Fi status fragments.
 */
public class PhoneInfo extends GFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_info);
        // After a recreation the fragment manager restores the fragments itself, and adding them
        // again would put duplicates in the containers.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layoutPhoneStatusBattery, new PhoneStatusBatteryFragment())
                    .add(R.id.layoutPhoneStatusWiFi, new PhoneStatusWiFiFragment())
                    .commit();
        }
    }
}
