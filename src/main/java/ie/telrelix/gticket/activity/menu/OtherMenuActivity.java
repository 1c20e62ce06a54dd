/*
 * Presents the secondary task menu whose button set depends on the application mode. A top
 * fragment shows the user's organisation and mode, and a bottom text view shows app details. The
 * public on...Click(View) handlers open other screens, start a database backup service or request
 * a data resync. Between onResume and onPause the activity is registered on the Otto event bus and
 * owns a fresh backup result receiver. The backup click hands that receiver to the service, and
 * progress comes back through OnDatabaseBackupResult. setupMenuButtons must inflate the mode's
 * stub in onCreate before enableMenuButtons looks up its buttons in onResume.
 */
package ie.telrelix.gticket.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ie.telrelix.clientlib.content.PackageHelper;
import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.EnforcementEventsActivity;
import ie.telrelix.gticket.activity.info.PhoneInfo;
import ie.telrelix.gticket.activity.paxcount.AddCoachActivity;
import ie.telrelix.gticket.activity.paxcount.AssignTagToCoachActivity;
import ie.telrelix.gticket.activity.paxcount.TagCoachAtThisLocationActivity;
import ie.telrelix.gticket.activity.test.MobileVisionActivity;
import ie.telrelix.gticket.activity.test.TestNfcActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NetworkAwareActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.events.NetworkStateChangedEvent;
import ie.telrelix.gticket.fragments.MenuTopFragment;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.models.PersonOrganisation;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.receivers.result.DatabaseBackupResultReceiver;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.services.admin.DatabaseBackupService;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.Organisation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtherMenuActivity
        extends NetworkAwareActivity
        implements DatabaseBackupResultReceiver.Receiver {

    private static final Logger logger = LoggerFactory.getLogger(OtherMenuActivity.class);

    /**
     * Tag under which the top info fragment is placed in container_other_menu_top.
     */
    private static final String FRAGMENT_TOP_INFO = "MenuTopFragment";

    /**
     * Non-null only between onResume and onPause, with a new instance on each resume; the backup
     * click passes it to DatabaseBackupService as the "ResultReceiver" extra.
     */
    public DatabaseBackupResultReceiver databaseBackupResultReceiver;

    /**
     * Set by ButterKnife.bind in onCreate and cleared by the binding's unbind, which is why
     * updateBottomInfo checks it for null.
     */
    @BindView(R.id.text_other_menu_bottom_info)
    TextView textBottomInfo;

    /**
     * The mode's button stub is inflated before ButterKnife.bind so the full layout exists when
     * views are bound. When the mode is null, setupMenuButtons resets the system and calls
     * finish(), but the top and bottom info below are still filled in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_menu);

        setupMenuButtons();
        ButterKnife.bind(this);

        updateTopInfo();
        updateBottomInfo();
    }

    /**
     * Button enabling is redone on each resume because isLocationSelected reads preferences that
     * can change while another screen is open. The receiver gets a Handler created here on the
     * main thread, pairing with its release in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        databaseBackupResultReceiver = new DatabaseBackupResultReceiver(new Handler());
        databaseBackupResultReceiver.setReceiver(this);

        enableMenuButtons();
        EventBusProvider.getInstance().register(this);
    }

    /**
     * Mirrors onResume: unregistering stops bus events reaching a paused activity, and
     * setReceiver(null) detaches this activity from the receiver object a running backup service
     * may still hold.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBusProvider.getInstance().unregister(this);

        if (databaseBackupResultReceiver != null) {
            databaseBackupResultReceiver.setReceiver(null);
            databaseBackupResultReceiver = null;
        }
    }

    /**
     * Chooses the stub layout from GApplication.getAppMode(): DUTYROSTER, PERMITS, STAFFING, PAX
     * and VAPPS each have their own layout, and any other mode uses the generic one. With a null
     * mode the stub is never inflated.
     */
    private void setupMenuButtons() {
        ViewStub stubOtherMenu = (ViewStub) findView(R.id.stub_other_menu_buttons);
        stubOtherMenu.setLayoutResource(R.layout.stub_other_menu_generic);
        AppMode appMode = GApplication.getAppMode();
        if (appMode == null) {
            GApplication.getInstance().resetSystem();
            finish();
        } else {
            switch (appMode) {
                case DUTYROSTER:
                    stubOtherMenu.setLayoutResource(R.layout.stub_other_menu_dutyroster);
                    break;
                case PERMITS:
                    stubOtherMenu.setLayoutResource(R.layout.stub_other_menu_permits);
                    break;
                case STAFFING:
                    stubOtherMenu.setLayoutResource(R.layout.stub_other_menu_staffing);
                    break;
                case PAX:
                    stubOtherMenu.setLayoutResource(R.layout.stub_other_menu_pax_count);
                    break;
                case VAPPS:
                    stubOtherMenu.setLayoutResource(R.layout.stub_other_menu_vapps);
                    break;
                default:
                    stubOtherMenu.setLayoutResource(R.layout.stub_other_menu_generic);
                    break;
            }
            // A ViewStub can be inflated only once; afterwards the stub leaves its parent and the
            // chosen button layout takes its place.
            stubOtherMenu.inflate();
        }
    }

    /**
     * Only PAX mode changes anything. The two top buttons are enabled only when
     * isLocationSelected() returns true, the center-left button is disabled, and the top-left
     * label is built from Consts.LOCALISATION_VEHICLE. Other modes keep the states and texts from
     * their stub layout.
     */
    private void enableMenuButtons() {
        Button topLeftButton = (Button) findView(R.id.other_menu_top_left_button);
        Button topRightButton = (Button) findView(R.id.other_menu_top_right_button);
        Button centerLeftButton = (Button) findView(R.id.other_menu_center_left_button);
        Button centerRightButton = (Button) findView(R.id.other_menu_center_right_button);
        Button bottomRightButton = (Button) findView(R.id.other_menu_bottom_right_button);

        switch (GApplication.getAppMode()) {
            case PAX:
                topLeftButton.setEnabled(isLocationSelected());
                topRightButton.setEnabled(isLocationSelected());
                centerLeftButton.setEnabled(false);
                topLeftButton.setText("ASSIGN TAG TO " + Consts.LOCALISATION_VEHICLE);
                break;
            default:
                break;
        }
    }

    /**
     * The organisation lookup runs only with a current user and a bound view; it uses the
     * configured organisation id, and only a found organisation makes the view visible.
     */
    private void updateBottomInfo() {
        AppUser appUser = GApplication.getCurrentUser();
        if (appUser != null && textBottomInfo != null) {
            Organisation organisation = GApplication.getDataSource().getOrganisation(GApplication.getConfigOrganisationID());
            if (organisation != null) {
                textBottomInfo.setVisibility(View.VISIBLE);
                textBottomInfo.setText(organisation.toString());
            }
        }

        // Runs whenever the view is bound and writes the app name, " v" and the version name, e.g.
        // name "App" and version "2.1" give "App v2.1".
        if (textBottomInfo != null) {
            String appVersion = PackageHelper.getApplicationName(this) + " v" + PackageHelper.getApplicationVersionName(this);
            textBottomInfo.setText(appVersion);
        }
    }

    /**
     * Does nothing without a current user. It looks up the user's membership in the organisation
     * id stored in preferences. When none is found the name "DEFAULT" is used, e.g. with mode root
     * R, organisation_appmode is formatted with "DEFAULT" and R.
     */
    private void updateTopInfo() {
        if (GApplication.getCurrentUser() != null) {
            PersonOrganisation organisation = GApplication.getDataSource().getPersonOrganisation(
                    GApplication.getCurrentUser().getUserId(),
                    PreferencesHelper.getUserOrganisationID()
            );

            String organisationName;
            if (organisation == null) {
                organisationName = "DEFAULT";
            } else {
                organisationName = organisation.getOrganisationName();
            }
            String topInfo = String.format(
                    getString(R.string.organisation_appmode),
                    organisationName, Consts.getAppModeRoot());

            // Uses replace, so any fragment already in the container is swapped for the new one.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_other_menu_top,
                            MenuTopFragment.newInstance("OTHER TASKS", topInfo),
                            FRAGMENT_TOP_INFO).commit();
        }
    }

    /**
     * Starts true and turns false when either the stored enforcement zone name or location name is
     * null or empty, since TextUtils.isEmpty covers both. For example, zone "North" with location
     * "" gives false, so PAX mode leaves both top buttons disabled.
     */
    private boolean isLocationSelected() {
        boolean isLocationSelected = true;

        String zoneName = PreferencesHelper.getEnforcementZoneName();
        String locationName = PreferencesHelper.getEnforcementLocationName();

        if ("acstaffing".equalsIgnoreCase("acstaffing")) {
            if (TextUtils.isEmpty(zoneName) || TextUtils.isEmpty(locationName)) {
                isLocationSelected = false;
            }

        } else {
            if (Consts.SHOW_ENFORCEMENT_BASED_LOCATION_LIST) {
                // enforcement, organisation, zone, location
                if (TextUtils.isEmpty(zoneName) || TextUtils.isEmpty(locationName)) {
                    isLocationSelected = false;
                }
            } else {
                // organisation, location
                if (TextUtils.isEmpty(locationName)) {
                    isLocationSelected = false;
                }
            }
        }
        return isLocationSelected;
    }

    @Subscribe
    @Override
    public void updateNetworkStatus(NetworkStateChangedEvent status) {
        super.updateNetworkStatus(status);
    }

    /**
     * Unlike the other navigation handlers this one finishes the menu, so leaving the tag screen
     * does not return here.
     */
    @SuppressWarnings("unused")
    public void onOtherMenuAssignTagToCoachClick(View v) {
        Intent i = new Intent(OtherMenuActivity.this, AssignTagToCoachActivity.class);
        startActivity(i);
        finish();
        overrideTransition();
    }

    @SuppressWarnings("unused")
    public void onOtherMenuTagCoachAtThisLocationClick(View v) {
        Intent i = new Intent(OtherMenuActivity.this, TagCoachAtThisLocationActivity.class);
        startActivity(i);
        overrideTransition();
    }


    @SuppressWarnings("unused")
    public void onOtherMenuAddCoachButtonClick(View v) {
        Intent i = new Intent(OtherMenuActivity.this, AddCoachActivity.class);
        startActivity(i);
        overrideTransition();
    }

    /**
     * Relies on databaseBackupResultReceiver from onResume, which is non-null while the activity
     * is resumed and clickable. The service gets it with the backup action, and results arrive in
     * OnDatabaseBackupResult.
     */
    @SuppressWarnings("unused")
    public void onOtherMenuDatabaseBackupButtonClick(View v) {
        Intent backupDatabase = new Intent(this, DatabaseBackupService.class);
        backupDatabase.setAction("ie.telrelix.acstaffing.action.BACKUP_DATABASE");
        backupDatabase.putExtra("ResultReceiver", databaseBackupResultReceiver);
        startService(backupDatabase);
    }

    @SuppressWarnings("unused")
    public void onOtherMenuPhoneStatusButtonClick(View v) {
        logger.debug("inside " + "onOtherMenuPhoneStatusButtonClick");
        Intent phoneStatusIntent = new Intent(this, PhoneInfo.class);
        startActivity(phoneStatusIntent);
        overrideTransition();
    }

    /**
     * The first toast appears before the connection check, so with no network the user sees it
     * followed by the failure toast. Both branches build a HandheldEventInfo recording the
     * outcome. The resync request carries the stored enforcement event id.
     */
    @SuppressWarnings("unused")
    public void onOtherMenuDataSyncButtonClick(View v) {
        ToastManager.showToast(OtherMenuActivity.this,
                "One moment please. Updating data...");

        HandheldEventInfo eventInfo;
        if (NetworkHelper.connectedToWiFiOrMobile(getApplicationContext())) {
            ReplicationManager repManager = ReplicationManager.getInstance();
            repManager.requestResync("RESYNC", PreferencesHelper.getEnforcementEventId());

            eventInfo = new HandheldEventInfoFactory().create(
                    MobileEventDesc.DATA_SYNC_SUCCESS,
                    "Data Sync was requested");
        } else {
            ToastManager.showToast(OtherMenuActivity.this,
                    "Sorry no network connection available.");

            eventInfo = new HandheldEventInfoFactory().create(
                    MobileEventDesc.DATA_SYNC_FAILURE,
                    "Data Sync cannot be completed as there was no Internet connection");
        }
        // Upload is requested only when saveToDatabase returns true, so a failed save sends
        // nothing.
        if (eventInfo.saveToDatabase()) {
            eventInfo.requestReplicationUpload();
        }
    }

    @SuppressWarnings("unused")
    public void onOtherMenuSelectLocationClick(View view) {
        Intent i = new Intent(OtherMenuActivity.this, EnforcementEventsActivity.class);
        startActivity(i);
        overrideTransition();
    }

    /**
     * Uses an explicit slide-left animation pair instead of overrideTransition.
     */
    @SuppressWarnings("unused")
    public void onOtherMenuTestOfflineStatusClick(View v) {
        Intent i = new Intent(OtherMenuActivity.this, TestNfcActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }

    @SuppressWarnings("unused")
    public void onOtherMenuTestFeatureClick(View view) {
        Intent i = new Intent(OtherMenuActivity.this, MobileVisionActivity.class);
        startActivity(i);
        overrideTransition();
    }

    @SuppressWarnings("unused")
    public void onOtherMenuSearchButtonClick(View view) {
        Intent i = new Intent(OtherMenuActivity.this, SearchVehiclesMenuActivity.class);
        startActivity(i);
        overrideTransition();
    }

    /**
     * The reverse transition follows finish() so it applies to this activity closing.
     */
    @SuppressWarnings("unused")
    public void onOtherMenuGoBackButtonClick(View v) {
        finish();
        overrideTransitionReverse();
    }

    /**
     * Code 2 means finished, and the bundle's "ResultReceiverResultData" string is shown. Code 1
     * means running, and a wait message is shown. Any other code is ignored.
     */
    @Override
    public void OnDatabaseBackupResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            // finished
            case 2:
                String result = resultData.getString("ResultReceiverResultData");
                ToastManager.showToast(this, result);
                break;

            // running
            case 1:
                ToastManager.showToast(OtherMenuActivity.this,
                        "One moment please. Saving your data...");
                break;
        }
    }

    @Override
    public void OnDatabaseUploadResult(int resultCode, Bundle resultData) {

    }
}
