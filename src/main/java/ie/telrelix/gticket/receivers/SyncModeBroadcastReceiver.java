/*
 * Turns replication result broadcasts into calls on an ISyncObserver and records replication
 * progress in GApplication's shared app status. The syncMode given at construction decides how
 * completion is reported: "UPDATE_EVENT", compared without case, calls eventUpdateComplete, and
 * any other mode calls syncComplete. Intents without a "status" extra are ignored whatever their
 * action.
 */
package ie.telrelix.gticket.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.replication.client.IServiceObserver;

public class SyncModeBroadcastReceiver extends BroadcastReceiver
{
    private ISyncObserver observer;
    private String syncMode;


    public SyncModeBroadcastReceiver(
            ISyncObserver observer,
            String syncMode)
    {
        this.observer = observer;
        this.syncMode = syncMode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.hasExtra("status"))
        {
            switch( intent.getAction()) {
                case "ie.telrelix.acstaffing.serviceresult.REPLICATION_COMPLETE" :
                    if (syncMode.equalsIgnoreCase("UPDATE_EVENT")) {
                        observer.eventUpdateComplete();
                    }
                    else {
                        observer.syncComplete(true);
                    }
                    break;

                case "ie.telrelix.acstaffing.serviceresult.REPLICATION_UPDATE":
                {
                    // The status extra is cast to IServiceObserver.Status; a status not listed
                    // below changes nothing.
                    switch ((IServiceObserver.Status) intent.getSerializableExtra("status"))
                    {
                        case UPDATING_TABLE:
                        {
                            GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPDATING_DATABASE);
                            // A missing progress extra reports 0.
                            observer.updateProgress(
                                    intent.getIntExtra("progress", 0));
                            if( intent.hasExtra("message") ) {
                                // The message is prefixed, so a message extra of "Tickets" reaches
                                // the observer as "Updated Tickets".
                                observer.updateMessage(
                                        "Updated " + intent.getStringExtra("message"));
                            }
                            break;
                        }

                        case UPDATING_TABLES_COMPLETE:
                        {
                            GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPDATING_TABLES_COMPLETE);
                            // This reports success in every sync mode, unlike the event-tables
                            // case below.
                            observer.syncComplete(true);
                            break;
                        }

                        case UPDATING_EVENT_TABLES_COMPLETE:
                        {
                            // The app status is set in every mode, but the observer hears of it
                            // only in UPDATE_EVENT mode.
                            GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPDATING_TABLES_COMPLETE);

                            if (syncMode.equalsIgnoreCase("UPDATE_EVENT")) {
                                observer.eventUpdateComplete();
                            }

                            break;
                        }

                    }
                    break;
                }

                case "ie.telrelix.acstaffing.serviceresult.REPLICATION_FAIL" :
                    // Failure is reported as syncComplete(false) in every mode, including
                    // UPDATE_EVENT.
                    observer.syncComplete(false);
                    break;
            }
        }
    }

    /**
     * Callbacks this receiver drives: progress and message during table updates, syncComplete for
     * full syncs and failures, and eventUpdateComplete for event-only updates.
     */
    public interface ISyncObserver
    {
        void updateProgress(int progress);
        void updateMessage(String message);
        void syncComplete(boolean success);
        void eventUpdateComplete();
    }

}
