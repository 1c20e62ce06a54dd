/*
 * Checks shared static pax counters in Consts on a fixed timer, and when the current count has
 * moved since the last check it records a pax-count-at-gate handheld event, saves it and requests
 * its upload. A single scheduler thread started in onCreate runs each check. After a logged
 * change, the check and previous counters move up to the current count, so later runs act only on
 * new changes. onDestroy stops the timer. Other code that writes these static counters shares them
 * with this thread.
 */
package ie.telrelix.gticket.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.activity.paxcount.events.PaxCountEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a background service which checks if pax count has changed.
 * If changed it saves a gate count event and requests its upload.
 */

public class LogGateCountEventService extends Service {
    private static final Logger logger = LoggerFactory.getLogger(LogGateCountEventService.class);

    /**
     * With a single thread, two checks never run at the same time.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> scheduledJob;

    public LogGateCountEventService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The period is converted from minutes to seconds, and the first check waits one full
        // period; for example 5 minutes gives 300 seconds for both. The fixed delay is counted
        // from the end of the previous run. logEvent is a field set during construction, so it is
        // already non-null here.
        scheduler.scheduleWithFixedDelay(logEvent, Consts.GATE_COUNT_DURATION_MINS * 60, Consts.GATE_COUNT_DURATION_MINS * 60, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts a check that is still running and drops any pending runs.
        if ( scheduler != null )
            scheduler.shutdownNow();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final Runnable logEvent = () -> {
        try {
            // For example, a current count of 120 and a last-checked count of 100 give 20, so an
            // event is logged; equal counts skip this run.
            int diff = Consts.PEOPLE_COUNT_CURRENT - Consts.SERVICE_CHECK_COUNT;

            if ( diff != 0 ) {
                // Stores the change since the previous count, for example 120 - 100 = 20.
                Consts.PEOPLE_COUNT_ACUTAL = (Consts.PEOPLE_COUNT_CURRENT - Consts.PEOPLE_COUNT_PREVIOUS);

                PaxCountEventAdditionalNotes xmlNotes = new PaxCountEventAdditionalNotes(MobileEventDesc.PAX_COUNT_AT_GATE);
                String message = "Total number of pax count at gate";

                HandheldEventInfo handheldEventInfo = new HandheldEventInfoFactory().createPaxGateCountEvent(MobileEventDesc.PAX_COUNT_AT_GATE, message, xmlNotes);

                // Upload is requested only when the save succeeds. The counters below still
                // advance after a failed save, so that change is not logged again on a later run.
                if (handheldEventInfo.saveToDatabase())
                    handheldEventInfo.requestReplicationUpload();

                // Both counters advance only when no exception occurred first; an exception leaves
                // them unchanged, so the next run sees the same difference and tries again.
                Consts.SERVICE_CHECK_COUNT = Consts.PEOPLE_COUNT_CURRENT;
                Consts.PEOPLE_COUNT_PREVIOUS = Consts.PEOPLE_COUNT_CURRENT;
            }

        } catch (Exception e) {
            // Catching everything keeps the timer going, because with scheduleWithFixedDelay an
            // uncaught exception stops all later runs.
            logger.error("Error: " + e.getMessage());
        }
    };

}
