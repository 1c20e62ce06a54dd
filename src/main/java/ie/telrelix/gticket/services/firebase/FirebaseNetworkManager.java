/*
 * Schedules a recurring MyJobService job through Firebase JobDispatcher on the Google Play driver;
 * the job runs only when some network is available. cancel removes every job the dispatcher holds.
 * The dispatcher sits in a static field so that cancel can reach the instance created by the
 * latest scheduleJob call; before any schedule call, cancel does nothing.
 */
package ie.telrelix.gticket.services.firebase;

import android.content.Context;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import ie.telrelix.gticket.Consts;

public class FirebaseNetworkManager {

    public static final String TASK_TAG_PERIODIC = "periodic_task";

    public static FirebaseJobDispatcher dispatcher = null;

    public static void scheduleJob(Context mContext) {
        // Each call replaces the static dispatcher with a new one.
        dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(mContext));

        // REPLICATION_DURATION is divided by 1000 with integer division to give whole seconds for
        // the trigger.
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class) // the JobService that will be called
                .setTag(TASK_TAG_PERIODIC) // uniquely identifies the job
                .setRecurring(true) // recurring job
                .setTrigger(periodicTrigger(Consts.REPLICATION_DURATION / 1000, 1))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints( Constraint.ON_ANY_NETWORK)
                .build();

        dispatcher.mustSchedule(myJob);
    }

    public static JobTrigger periodicTrigger(int frequency, int tolerance){
        // Returns a window that ends at frequency seconds and opens tolerance seconds earlier. For
        // example, frequency 60 and tolerance 1 give a window from 59 to 60 seconds.
        return Trigger.executionWindow(frequency - tolerance, frequency);
    }

    public static void cancel() {
        if(dispatcher != null) {
            dispatcher.cancelAll();
        }
    }
}
