/*
 * Starts the StartupSplash activity for every broadcast this receiver gets, with no check of the
 * intent.
 */
package ie.telrelix.gticket.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.telrelix.gticket.activity.StartupSplash;

/**
 * Opens the app's start-up screen once the device has booted.
 */
public class BootStartupReceiver extends BroadcastReceiver {
    public BootStartupReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver's context is not an activity, so the new-task flag is needed to start one
        // from here.
        Intent goToMainActivity = new Intent(context, StartupSplash.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(goToMainActivity);
    }
}
