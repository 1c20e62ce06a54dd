/*
 * A ResultReceiver whose only state is the current Receiver; the service side calls send, and
 * onReceiveResult passes each code and bundle on unchanged.
 */
package ie.telrelix.gticket.receivers.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries results of the database backup service back to a screen. It is passed to the service
 * in the start intent; results are posted on the Handler given here and handed to the Receiver
 * set with setReceiver. Results that arrive while no Receiver is set are dropped.
 */
public class DatabaseBackupResultReceiver extends ResultReceiver {

    public interface Receiver {
        void OnDatabaseBackupResult(int resultCode, Bundle resultData);

        void OnDatabaseUploadResult(int resultCode, Bundle resultData);
    }

    private Receiver mReceiver;

    public DatabaseBackupResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * Null detaches the current receiver, e.g. when its screen is paused.
     */
    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The field is read once into a local, so the null check and the call always use the same
        // receiver even if setReceiver runs meanwhile; each result goes to OnDatabaseBackupResult,
        // whatever its code.
        Receiver receiver = mReceiver;
        if (receiver != null) {
            receiver.OnDatabaseBackupResult(resultCode, resultData);
        }
    }
}
