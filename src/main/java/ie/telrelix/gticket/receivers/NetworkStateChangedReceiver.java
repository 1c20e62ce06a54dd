/*
 * On each broadcast, reads the current connection status, posts it as a NetworkStateChangedEvent
 * on the shared event bus for any subscribers, and prints to standard output whether WiFi or
 * mobile data is connected. The private helper below builds a broadcast PendingIntent aimed at
 * ScheduledMaintenanceReceiver with ScheduledMaintenanceService's request code and cancels the
 * alarm it matches.
 */
package ie.telrelix.gticket.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.telrelix.clientlib.network.NetworkConnectionStatus;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.events.NetworkStateChangedEvent;
import ie.telrelix.gticket.services.ScheduledMaintenanceService;

public class NetworkStateChangedReceiver extends BroadcastReceiver {

    public NetworkStateChangedReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        NetworkConnectionStatus connectionStatus = NetworkHelper.getConnectionStatus(context);

        EventBusProvider.getInstance().post(new NetworkStateChangedEvent(connectionStatus));

        // This check is made apart from the status read above and only chooses which line is
        // printed.
        if (!NetworkHelper.connectedToWiFiOrMobile(context)) {
            System.out.println("---------------------- INTERNET IS GONE --------------------- ");
        } else {
            System.out.println("---------------------  INTERNET IS BACK --------------------- ");
        }
    }

    private void startMaintenanceService(Context context) {
    }

    /**
     * Cancels the maintenance alarm; this matches only if the intent, request code and flags
     * are the same as when the alarm was scheduled.
     */
    private void stopMaintenenceService(Context context) {

        AlarmManager alarmMgr;
        PendingIntent startAlarmPendingIntent;

        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The action literal equals
        // ScheduledMaintenanceReceiver.ACTION_SCHEDULED_MAINTENANCE_ALARM, and cancel only removes
        // an alarm whose intent has the same action and target class.
        Intent startMaintenanceService = new Intent(
                "ie.telrelix.acstaffing.ACTION_SCHEDULED_MAINTENANCE_ALARM").setClass(context, ScheduledMaintenanceReceiver.class);
        startAlarmPendingIntent = PendingIntent.getBroadcast(context, ScheduledMaintenanceService.PENDING_REQUEST_CODE,
                startMaintenanceService, 0);

        alarmMgr.cancel(startAlarmPendingIntent);
    }
}
