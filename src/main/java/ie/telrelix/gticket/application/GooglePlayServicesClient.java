/*
 * Activity base that connects a GoogleApiClient with the location API and keeps a battery-level
 * text view up to date. onCreate builds the client and restores the resolving-error flag. onStart
 * registers the battery receiver and connects unless an error resolution is in progress, and
 * onStop disconnects and unregisters. On connection failure it starts the Play Services resolution
 * activity, or shows an error dialog, and sets the flag. The flag is cleared when the resolution
 * result comes back or a listening activity reports the dialog dismissed; only then will onStart
 * connect again. The battery receiver colours and formats the level into whichever TextView
 * setTextView supplied.
 */
package ie.telrelix.gticket.application;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.dutyroster.CheckVehiclePermitVAPPS;
import ie.telrelix.gticket.activity.test.MobileVisionActivity;
import ie.telrelix.gticket.widgets.ToastManager;

import java.text.NumberFormat;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GooglePlayServicesClient extends GActivity  implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    private static final Logger logger = LoggerFactory.getLogger(GooglePlayServicesClient.class);
    private static final String STATE_RESOLVING_ERROR = "resolving_error";
    protected GoogleApiClient googleApiClient;
    private Location lastLocation;
    /**
     * True while a resolution activity or error dialog is pending; onStart will not connect while
     * it is set.
     */
    private boolean resolvingGoogleApiClientError;
    /**
     * Request code shared by the resolution activity, the error dialogs and checkPlayServices, so
     * onActivityResult treats all of them alike.
     */
    private static final int REQUEST_GOOGLE_API_RESOLVE_ERROR = 9000;

    private BatteryBroadcastReceiver batteryBroadcastReceiver;
    public TextView textViewBatteryLevel;


    protected Location getLastLocation() {
        return this.lastLocation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring the flag after a configuration change stops a second resolution from
            // starting while the first is still showing.
            this.resolvingGoogleApiClientError = savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false);
        }
        buildGoogleClient();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered here and unregistered in onStop, so it is registered again
        // after each stop and restart.
        if (this.batteryBroadcastReceiver == null) {
            this.batteryBroadcastReceiver = new BatteryBroadcastReceiver();
            IntentFilter batteryChangedFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            this.registerReceiver(this.batteryBroadcastReceiver, batteryChangedFilter);
        }
        // On the first start the client is built but not yet connected; this connect triggers
        // onConnected or onConnectionFailed.
        if (this.googleApiClient != null && !this.resolvingGoogleApiClientError) {
            this.googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        // Disconnects only a connected client; a client still connecting is left as it is.
        if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
            this.googleApiClient.disconnect();
        }
        if (this.batteryBroadcastReceiver != null) {
            this.unregisterReceiver(this.batteryBroadcastReceiver);
            this.batteryBroadcastReceiver = null;
        }
        super.onStop();
    }

    public void setTextView(TextView textView) {
        this.textViewBatteryLevel = textView;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_RESOLVING_ERROR, this.resolvingGoogleApiClientError);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // A finished resolution clears the resolving flag, so onStart will retry connecting.
        if (requestCode == REQUEST_GOOGLE_API_RESOLVE_ERROR) {
            this.resolvingGoogleApiClientError = false;
        }
        if (responseCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_GOOGLE_API_RESOLVE_ERROR:
                    // Reconnects only after a successful resolution, and only if no connection
                    // attempt is already running.
                    if (!this.googleApiClient.isConnecting() && !this.googleApiClient.isConnected()) {
                        googleApiClient.connect();
                    }
                    break;
            }
        }
    }

    /**
     * Registers this activity for both connection callbacks; the client only connects later, in
     * onStart or after a resolution.
     */
    protected synchronized void buildGoogleClient() {
        this.googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    @Override
    public void onConnected(Bundle connectionHint) {
        // Takes the fused provider's cached last fix once per connection; it can be null if no
        // location is known yet.
        this.lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
    }


    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        logger.info("Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());

        // Three cases: a resolution is already pending, so nothing is done; Play Services can
        // resolve the problem, so its activity starts; or an error dialog is shown. The flag is
        // set in the last two cases so onStart will not reconnect.
        if (this.resolvingGoogleApiClientError) {
            // A resolution is already in progress
        } else if (result.hasResolution()) {
            try {
                this.resolvingGoogleApiClientError = true;
                result.startResolutionForResult(this, REQUEST_GOOGLE_API_RESOLVE_ERROR);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, it simply tries to connect again.
                googleApiClient.connect();
            }
        } else {
            showErrorDialog(result.getErrorCode());
            resolvingGoogleApiClientError = true;
        }
    }

    /**
     * Returns true only for SUCCESS. A user-resolvable problem shows Google's error dialog, and
     * anything else shows an error toast; both cases return false.
     */
    public static boolean checkPlayServices(Activity serviceActivity) {

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(serviceActivity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(serviceActivity, result,
                        REQUEST_GOOGLE_API_RESOLVE_ERROR).show();
            } else {
                logger.debug("This device is not supported.");
                ToastManager.showError(serviceActivity, "This device is not supported");
            }
            return false;
        }
        return true;
    }

    private static final String DIALOG_ERROR = "dialog_error";

    private void showErrorDialog(int errorCode) {
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt(DIALOG_ERROR, errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getFragmentManager(), "errordialog");
    }

    public void onDialogDismissed() {
        // Clears the flag, so the next onStart connects again.
        resolvingGoogleApiClientError = false;
    }

    public static class ErrorDialogFragment extends DialogFragment {

        private Activity caller;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Stores the host activity so onDismiss can tell it the dialog closed.
            caller = activity;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The error code comes from the arguments set in showErrorDialog, so it is still there
            // when the fragment is recreated.
            int errorCode = this.getArguments().getInt(DIALOG_ERROR);
            return GoogleApiAvailability.getInstance().getErrorDialog(
                    this.getActivity(), errorCode, REQUEST_GOOGLE_API_RESOLVE_ERROR);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Dismissal is reported only to the two listed activity types; with any other host,
            // the resolving flag stays set.
            if (caller instanceof CheckVehiclePermitVAPPS) {
                ((CheckVehiclePermitVAPPS) caller).onDialogDismissed();
            }
            else if (caller instanceof MobileVisionActivity) {
                ((MobileVisionActivity) caller).onDialogDismissed();
            }
        }
    }

    private class BatteryBroadcastReceiver extends BroadcastReceiver {

        /**
         * A fixed English locale keeps the percent format the same whatever the app language is.
         */
        private final Locale locale = new Locale("en");
        private final NumberFormat percentFormatter = NumberFormat.getPercentInstance(this.locale);

        @Override
        public void onReceive(Context context, Intent intent) {
            if (textViewBatteryLevel != null) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // For example, level 42 of scale 100 gives 0.42, shown as "42%" in orangered. If
                // both extras are missing, -1/-1 gives 1.0 and green2.
                float chargingLevel = (float) level / scale;

                // Plain GREEN remains only when the ratio is NaN, which happens when both extras
                // are 0, because every comparison below is then false.
                int colour = Color.GREEN;
                if (chargingLevel > 0.75) {
                    colour = context.getResources().getColor(R.color.green2);
                } else if (chargingLevel > 0.5) {
                    colour = context.getResources().getColor(R.color.yellow);
                } else if (chargingLevel > 0.15) {
                    colour = context.getResources().getColor(R.color.orangered);
                } else if (chargingLevel <= 0.15) {
                    colour = context.getResources().getColor(R.color.red);
                }
                textViewBatteryLevel.setText( this.percentFormatter.format( chargingLevel) );
                textViewBatteryLevel.setTextColor(colour);
            }
        }
    }
}
