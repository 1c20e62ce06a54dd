/*
 * Adds to GActivity a toast for lost connections and two helpers that show a dialog fragment under
 * a tag the caller chooses. The retry dialog has cancel and retry buttons and the error dialog a
 * single OK button, all labelled from string resources.
 */
package ie.telrelix.gticket.application;

import android.widget.Toast;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.events.NetworkStateChangedEvent;
import ie.telrelix.gticket.fragments.dialogs.OneButtonDialogFragment;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;

/**
 * Base for the screens that depend on the network: they subscribe to NetworkStateChangedEvent on
 * the event bus themselves and call up to updateNetworkStatus, and they report server failures
 * through the retry and error dialogs. The host must implement the dialogs' click listeners.
 */
public class NetworkAwareActivity extends GActivity {

    /**
     * Tells the user when the connection is lost.
     */
    public void updateNetworkStatus(NetworkStateChangedEvent status) {
        // An event that reports a connection shows nothing.
        if (!status.getStatus().isConnected()) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancel / retry dialog; the tag tells the host which step to retry.
     */
    public void showRetryDialog(String title, String message, String tag) {
        TwoButtonsDialogFragment.newInstance(title, message, getString(R.string.cancel), getString(R.string.retry))
                .show(getFragmentManager(), tag);
    }

    public void showErrorDialog(String title, String message, String tag) {
        // Uses the same tag scheme as showRetryDialog, so the host can tell which error the user
        // acknowledged.
        OneButtonDialogFragment.newInstance(title, message, getString(R.string.ok))
                .show(getFragmentManager(), tag);
    }
}
