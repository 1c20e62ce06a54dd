/*
 * Acts as the JobService for the recurring job set up by FirebaseNetworkManager. Each start
 * schedules the job again and starts JobScheduledMaintenanceService to do the maintenance work. It
 * then tells the dispatcher the job is finished and moves this service to the foreground with a
 * notification that opens MainMenuActivity. onDestroy removes that notification and stops the
 * service.
 */
package ie.telrelix.gticket.services.firebase;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.services.JobScheduledMaintenanceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyJobService extends JobService {

    private static final Logger logger = LoggerFactory.getLogger(MyJobService.class);

    // Notification id of the foreground service notification.
    public static final int ONGOING_SERVICE_ID = 123456;

    @Override
    public boolean onStartJob(JobParameters job) {
        // reschedule the job
        FirebaseNetworkManager.scheduleJob(getApplicationContext());

        // start the job scheduler specific service
        Intent startIntent = new Intent(getApplicationContext(), JobScheduledMaintenanceService.class);
        // The maintenance work runs in the started service, so this job does not wait for it to
        // finish.
        getApplicationContext().startService(startIntent);

        // Informs the JobScheduler that this Job is now finished.
        jobFinished(job, false);

        moveToForeground();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false tells the dispatcher not to retry a job stopped early; later runs come
        // from the scheduling done in onStartJob.
        return false;
    }

    private void moveToForeground() {

        Intent notificationIntent = new Intent(this, MainMenuActivity.class);
        // Tapping the notification opens MainMenuActivity. FLAG_UPDATE_CURRENT reuses the
        // PendingIntent held for request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(GApplication.getContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(GApplication.getContext())
                .setContentTitle("AC Staffing")
                .setContentText("Hello Service")
                .setContentIntent(pendingIntent).setTicker("Ticker Text").build();

        // Makes the service foreground under ONGOING_SERVICE_ID; stopForeground in onDestroy
        // removes the same notification.
        startForeground(ONGOING_SERVICE_ID, notification);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        stopSelf();
    }
}
