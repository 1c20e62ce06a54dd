/*
 * Runs one maintenance pass each time the service is started: it logs the start time, checks for a
 * Wi-Fi or mobile connection, and if there is one asks the shared ReplicationManager for the
 * uploads, updates or resync needed by the current application mode. Nothing is requested when
 * offline or when no mode is set. The service cannot be bound, and it is not restarted by the
 * system if killed.
 */
package ie.telrelix.gticket.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Background service which, when connected, requests the server updates and uploads
 * needed by the current application mode.
 */
public class JobScheduledMaintenanceService extends Service {
    private static final Logger logger = LoggerFactory.getLogger(JobScheduledMaintenanceService.class);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand (Intent intent, int flags, int startId) {
        logger.debug("JobScheduledMaintenanceService Executed at " + TimeHelper.toString(new Date()));

        // Work is requested only with a Wi-Fi or mobile connection; an offline run just logs its
        // start time.
        if (NetworkHelper.connectedToWiFiOrMobile(getApplicationContext())) {
            requestServerUpdatesUploads();
        }

        // START_NOT_STICKY means that if the process is killed after this returns, the system does
        // not recreate the service; the next pass needs a new start.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through starts.
        return null;
    }


    private void requestServerUpdatesUploads() {
        ReplicationManager repManager = ReplicationManager.getInstance();

        // A null mode means no requests at all; it is checked first because a switch on a null
        // enum throws NullPointerException.
        if ( GApplication.getAppMode() != null ) {
            switch (GApplication.getAppMode()) {
                case GTK:
                    repManager.requestUpload("TicketsToUpload");
                    repManager.requestPhotoUpload();
                    break;
                case EVTMGT:
                    repManager.requestUpdate("PersonCurrentStatus");
                    repManager.requestUpload("HandheldEvent");
                    break;
                case PERMITS:
                case STAFFING:
                case PAX:
                case DUTYROSTER:
                case VAPPS:
                    // An enforcement event id of -1 becomes filter 0, and any other id passes
                    // through: -1 gives 0, 42 gives 42.
                    repManager.requestResync("MAINT", PreferencesHelper.getEnforcementEventId() != -1 ? PreferencesHelper.getEnforcementEventId() : 0);
                    HandheldEventInfoFactory.requestUpload();
                    break;
                default:
                    // Reached for any mode not listed above; such a mode gets no uploads and only
                    // this log line.
                    logger.error("Scheduled Maintenance Service: Unknown Application Mode Found.");
                    break;
            }
        }
    }
}
