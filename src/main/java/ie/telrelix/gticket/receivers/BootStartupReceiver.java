package ie.telrelix.gticket.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.telrelix.gticket.activity.StartupSplash;

/**
 * Receives a broadcast and takes no further action in onReceive.
 */
public class BootStartupReceiver extends BroadcastReceiver {
    public BootStartupReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent is built but never started.
        Intent goToMainActivity = new Intent(context, StartupSplash.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    }
}
