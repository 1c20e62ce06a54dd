/*
 * Starts a given AsyncTask on AsyncTask's shared thread pool executor with the given parameters;
 * the private constructor keeps the class from being instantiated.
 */
package ie.telrelix.gticket.async;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on the shared thread pool, so that they run side by side instead of one after
 * another on the serial executor that AsyncTask.execute uses.
 */
public class ParallelAsyncTask {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private ParallelAsyncTask() {}
}
