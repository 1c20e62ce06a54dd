/*
 * Runs the startup data replication on a splash screen before login. On each resume, the activity
 * either goes straight to login, when the application status already says replication is complete,
 * or it starts ReplicationService. The service reports back through broadcasts to the inner
 * receiver, which is registered in onStart and unregistered in onStop. The receiver updates the
 * application-wide status and the progress text, opens login on completion, or shows a two-button
 * dialog on failure. The dialog buttons call back here to either restart the service or log a
 * cancel event and close.
 */
package ie.telrelix.gticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ie.telrelix.clientlib.enums.ApplicationStatus;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NetworkAwareActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.events.NetworkStateChangedEvent;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.ReplicationService;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.models.enums.AlertDialogType;
import ie.telrelix.replication.client.IServiceObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReplicationSplash extends NetworkAwareActivity implements OnTwoButtonDialogClickListener {

    private static final Logger logger = LoggerFactory.getLogger(ReplicationSplash.class);
    /**
     * Fragment tag under which the failure dialog is shown in the fragment manager.
     */
    private static final String DIALOG_REPLICATION_ERROR = "DIALOG_REPLICATION_ERROR";

    @BindView(R.id.textview_splash_progress_text)
    TextView progressText;

    @BindView(R.id.logoImage)
    ImageView logoImage;

    /**
     * Created together with intentFilter on the first registerReceivers call, then reused across
     * later start/stop cycles.
     */
    private StartupBroadcastReceiver startupResultReceiver;
    private IntentFilter intentFilter;

    private int logoOrgID;

    public ReplicationSplash(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_replication);
        ButterKnife.bind(this);

        // Runs once per creation, after binding, because updateLogo writes into logoImage.
        updateLogo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so service results only reach this
        // screen while it is started.
        registerReceivers();
        EventBusProvider.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If replication already finished, go straight to login without starting the service
        // again, so the completed status is kept.
        if (GApplication.getAppStatus() == ApplicationStatus.REPLICATION_COMPLETE) {
            continueToLogin();
            return;
        }

        // Any resume before completion, including a return from the background, starts the service
        // again and resets the status to APPLICATION_STARTING.
        startReplicationService();
    }

    @Override
    protected void onStop(){
        super.onStop();
        unregisterReceivers();
        EventBusProvider.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // overriding, with empty body, to prevent going back to the previous activity.
    }

    /**
     * Sets a fresh starting status so that a stage left by an earlier run is overwritten; the
     * SyncMode and FilterID extras go to ReplicationService with the STARTUP action.
     */
    private void startReplicationService() {
        GApplication.setAppStatus(ApplicationStatus.APPLICATION_STARTING);
        progressText.setText("Loading updates...");

        // Start the replication service waiting for update
        Intent replicatiomServiceIntent = new Intent(GApplication.getContext(), ReplicationService.class);
        replicatiomServiceIntent.setAction("ie.telrelix.acstaffing.action.STARTUP");
        replicatiomServiceIntent.putExtra("SyncMode", "START");
        replicatiomServiceIntent.putExtra("FilterID", 0);
        startService(replicatiomServiceIntent);
    }

    @Override
    public void onConfirmButtonClick() {
        progressText.setText("Retrying...");
        // Retry replication
        Intent replicateResetServiceIntent = new Intent(GApplication.getContext(), ReplicationService.class);
        replicateResetServiceIntent.setAction("ie.telrelix.acstaffing.action.STARTUP");
        startService(replicateResetServiceIntent);
    }

    @Override
    public void onCancelButtonClick() {
        // Records the cancel before finish closes the splash without opening login.
        this.logEvent(MobileEventDesc.REPLICATION_CANCEL);
        finish();
    }

    private void continueToLogin() {
        // The status is application-wide, so a later onResume of this screen skips the service and
        // goes straight to login.
        GApplication.setAppStatus(ApplicationStatus.REPLICATION_COMPLETE);
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
        // Finishing removes the splash from the back stack, so going back from login does not
        // return here.
        finish();
    }

    private void registerReceivers() {
        // The null check limits creation of the receiver and filter to one time; later calls
        // register the same instances again.
        if (startupResultReceiver == null) {
            startupResultReceiver = new StartupBroadcastReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("ie.telrelix.acstaffing.serviceresult.REPLICATION_COMPLETE");
            intentFilter.addAction("ie.telrelix.acstaffing.serviceresult.REPLICATION_UPDATE");
            intentFilter.addAction("ie.telrelix.acstaffing.serviceresult.REPLICATION_FAIL");
        }
        // From API 33 a runtime-registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(startupResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(startupResultReceiver, intentFilter);
        }
    }

    private void unregisterReceivers() {
        // Guards against unregistering a receiver that was never created.
        if (null != startupResultReceiver) {
            unregisterReceiver(startupResultReceiver);
        }
    }

    @Subscribe
    @Override
    public void updateNetworkStatus(NetworkStateChangedEvent status) {
        super.updateNetworkStatus(status);
    }

    /**
     * Records the given event and requests its upload when it was saved.
     */
    private void logEvent(MobileEventDesc eventDesc) {
        // The notes carry the event's own name, with the flag set to true.
        HandheldEventAdditionalNotes handheldEventAdditionalNotes = new HandheldEventAdditionalNotes(
                eventDesc.toString(), true);
        HandheldEventInfo handheldEventInfo = new HandheldEventInfoFactory().create(eventDesc,
                "Startup Replication", handheldEventAdditionalNotes);

        // An upload is only requested for an event that was saved, so a failed save sends nothing.
        if (handheldEventInfo.saveToDatabase()) {
            handheldEventInfo.requestReplicationUpload();
        }
    }

    private void updateLogo() {
        // Show the stored logo, or fetch it when only an organisation ID is known
        if (!TextUtils.isEmpty(PreferencesHelper.getLogoBase64String())) {
            Bitmap logoBitmap = BitmapHelper.convertBase64StringToImage(PreferencesHelper.getLogoBase64String());
            logoImage.setImageBitmap(logoBitmap);
        } else if (PreferencesHelper.getLogoOrgId() != 0) {
            GApplication.getInstance().startLogoService();
        }
    }

    /**
     * Non-static inner class, so it can call continueToLogin, progressText and the fragment
     * manager of its activity.
     */
    public class StartupBroadcastReceiver extends BroadcastReceiver {

        public StartupBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter admits only the three result actions handled below.
            switch (intent.getAction()) {
                case "ie.telrelix.acstaffing.serviceresult.REPLICATION_COMPLETE":
                    continueToLogin();
                    break;
                case "ie.telrelix.acstaffing.serviceresult.REPLICATION_FAIL":
                    String replicationError = "Unable to load updates.";
                    // Title, message, then the quit and retry labels; the button presses come back
                    // through onConfirmButtonClick and onCancelButtonClick.
                    TwoButtonsDialogFragment dialogReplicationError = TwoButtonsDialogFragment.newInstance("Replication Failed", replicationError,
                            getString(R.string.quit_app), getString(R.string.retry), AlertDialogType.ALERT);
                    dialogReplicationError.show(getFragmentManager(), DIALOG_REPLICATION_ERROR);
                    break;
                case "ie.telrelix.acstaffing.serviceresult.REPLICATION_UPDATE":
                    // A missing or absent status extra yields null, and the update is then
                    // ignored.
                    IServiceObserver.Status updateStatus = (IServiceObserver.Status) intent.getSerializableExtra("status");
                    if (updateStatus == null) {
                        break;
                    }
                    switch (updateStatus) {
                        case UPDATING_TABLE:
                            // Each stage records its own application status; the text is only
                            // changed for table updates when the constant allows it, so a message
                            // of "Orders" shows "Updated Orders".
                            GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPDATING_DATABASE);
                            if (Consts.REPLICATION_SHOW_TABLE_NAMES == true) {
                                String tableupdateText = "Updated " + intent.getStringExtra("message");
                                progressText.setText(tableupdateText);
                            }
                            break;
                        case UPDATING_TABLES_COMPLETE:
                            GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPDATING_TABLES_COMPLETE);
                            progressText.setText("Data Updated");
                            break;
                        case UPLOADING_FILE:
                            GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPLOADING_FILES);
                            progressText.setText("Uploading Files");
                            break;
                        case UPLOADING_FILES_COMPLETE:
                            GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPLOADING_FILES_COMPLETE);
                            progressText.setText("File Uploads Complete");
                            break;
                        case UPLOADING_TABLE:
                            GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPLOADING_TABLES);
                            progressText.setText("Uploading Data");
                            break;
                        case UPLOADING_TABLES_COMPLETE:
                            GApplication.setAppStatus(ApplicationStatus.REPLICATION_UPLOADING_TABLES_COMPLETE);
                            progressText.setText("Data Uploaded");
                            break;
                        // Any other status changes neither the application status nor the text.
                        default:
                            break;
                    }
                    break;
            }
        }
    }
}
