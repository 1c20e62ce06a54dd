/*
 * Starts ScheduledMaintenanceService when its alarm broadcast arrives, but only while GApplication
 * reports the app running or replication finished.
 */
package ie.telrelix.gticket.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.services.ScheduledMaintenanceService;

public class ScheduledMaintenanceReceiver extends BroadcastReceiver {

    /**
     * Same literal as the action used when NetworkStateChangedReceiver cancels the maintenance
     * alarm.
     */
    public final static String ACTION_SCHEDULED_MAINTENANCE_ALARM = "ie.telrelix.acstaffing.ACTION_SCHEDULED_MAINTENANCE_ALARM";

    public ScheduledMaintenanceReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ApplicationStatus appStatus = GApplication.getAppStatus();

        // Any other status skips the run; for example, while SyncModeBroadcastReceiver has set
        // REPLICATION_UPDATING_DATABASE during a table update, the broadcast is dropped rather
        // than deferred.
        if (appStatus == ApplicationStatus.APPLICATION_RUNNING ||
                appStatus == ApplicationStatus.REPLICATION_COMPLETE ||
                appStatus == ApplicationStatus.REPLICATION_UPDATING_TABLES_COMPLETE) {

            Intent scheduledMaintenanceIntent =
                    new Intent(context, ScheduledMaintenanceService.class);
            context.startService(scheduledMaintenanceIntent);

        }
    }
}
