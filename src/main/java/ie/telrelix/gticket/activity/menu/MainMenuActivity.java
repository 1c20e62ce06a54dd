/*
 * Main menu screen: it inflates a button layout chosen by the app mode, enables buttons depending
 * on whether a location is saved in preferences, and shows user, company and location text in a
 * top fragment. onCreate inflates the layout, and onResume then looks up its buttons and rebuilds
 * the top info. This means returning from another screen, such as location selection, refreshes
 * both. Logout goes through a yes/no dialog whose confirm callback logs the event and resets the
 * app. If GPS is off, it asks Google Play Services to check location settings and may show a
 * resolution dialog. The outcome is recorded in mRequestingLocationUpdates, which survives
 * activity recreation.
 */
package ie.telrelix.gticket.activity.menu;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.squareup.otto.Subscribe;

import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.hardware.LocationHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.EnforcementEventsActivity;
import ie.telrelix.gticket.activity.LoginActivity;
import ie.telrelix.gticket.activity.dutyroster.CheckPersonDutyRoster;
import ie.telrelix.gticket.activity.dutyroster.CheckVehiclePermitVAPPS;
import ie.telrelix.gticket.activity.dutyroster.CurrentRosterStaffListDutyRoster;
import ie.telrelix.gticket.activity.dutyroster.ListOfPeopleActivity;
import ie.telrelix.gticket.activity.paxcount.GateCountActivity;
import ie.telrelix.gticket.activity.paxcount.PaxCountHistoryActivity;
import ie.telrelix.gticket.activity.paxcount.ScanPaxActivity;
import ie.telrelix.gticket.activity.paxcount.TotalPaxCountActivity;
import ie.telrelix.gticket.activity.users.RegisterPersonActivity;
import ie.telrelix.gticket.activity.vehicles.AddVehicleMenuActivity;
import ie.telrelix.gticket.activity.vehicles.ListOfVehiclesActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GooglePlayServicesClient;
import ie.telrelix.gticket.application.NetworkAwareActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.events.NetworkStateChangedEvent;
import ie.telrelix.gticket.fragments.MainMenuTopFragment;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.Organisation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainMenuActivity extends NetworkAwareActivity implements OnTwoButtonDialogClickListener {
    private static final String STATE_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    /**
     * Request code passed to startResolutionForResult and matched again in onActivityResult.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 0x1001;

    private static final Logger logger = LoggerFactory.getLogger(MainMenuActivity.class);

    private static final String FRAGMENT_TOP_INFO = "MenuTopFragment";

    private AppUser appUser;

    private AppMode appMode;

    private GoogleApiClient googleApiClient;
    protected LocationRequest mLocationRequest;

    /**
     * Set true when settings are satisfied or a settings request returns, and false when settings
     * cannot be changed; saved and restored with the instance state.
     */
    protected Boolean mRequestingLocationUpdates = false;

    /**
     * Bound by ButterKnife in onCreate; it shows the last four characters of the handheld ID.
     */
    @BindView(R.id.main_menu_bottom_info)
    TextView textBottomInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // Must follow setContentView, because binding looks up views in the layout just set.
        ButterKnife.bind(this);

        // Both values are read once here; the button setup and enabling below rely on appMode.
        appMode = GApplication.getAppMode();
        appUser = GApplication.getCurrentUser();

        String handheldId = PreferencesHelper.getHandheldID();
        // Keeps only the last four characters, e.g. "ABCD1234" shows "1234"; an ID shorter than
        // four characters makes substring throw.
        textBottomInfo.setText(handheldId.substring(handheldId.length() - 4));

        // The stub must be inflated here, before onResume calls enableMenuButtons, which looks up
        // buttons from the inflated layout.
        setupMenuButtons();
        GApplication.getInstance().startServices();

        // Check whether we're recreating a previously destroyed instance.
        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState);
        }

        // Only check for GPS enabled if Google Play is healthy
        checkGps();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bus registration is paired with the unregister in onStop, so network events reach
        // this screen only while it is started.
        GApplication.getInstance().startScheduledUpdates();
        EventBusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both steps run on every resume, so a location picked elsewhere is reflected at once.
        updateTopInfo();
        enableMenuButtons();
    }

    /**
     * Stores activity data in the Bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The flag is written before calling super so it is in the bundle the system keeps.
        savedInstanceState.putBoolean(STATE_REQUESTING_LOCATION_UPDATES, mRequestingLocationUpdates);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Restore the state of the user interface from the passed in <code>savedInstanceState</code>
     * {@link Bundle}. Called after {@link #onStart} and before (@link #onResume}.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreSavedState(savedInstanceState);
    }

    /**
     * Restore the state of the user interface from the passed in <code>savedInstanceState</code>
     * {@link Bundle}.
     *
     * @param savedInstanceState state data that can be used to recreate the activity
     */
    private void restoreSavedState(Bundle savedInstanceState) {
        // A missing key reads as false.
        mRequestingLocationUpdates = savedInstanceState.getBoolean(STATE_REQUESTING_LOCATION_UPDATES);
    }

    /**
     * Leaving the main menu is only possible through logout.
     */
    @Override
    public void onBackPressed() {
        // Disable back button
    }

    /**
     * The user has been prompted to open their GPS Settings to enable high accuracy Location Updates.
     * On return from the settings request, location updates are flagged as requested.
     *
     * @param requestCode The integer request code originally supplied
     * @param resultCode  The integer result code returned by the child activity through
     *                    its setResult().
     * @param returnData  An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent returnData) {
        super.onActivityResult(requestCode, resultCode, returnData);

        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                // Any result for this request sets the flag, whatever the result code is.
                mRequestingLocationUpdates = true;
                break;
        }
    }

    private void setupMenuButtons() {
        // Without an app mode there is no menu to build, so the system is reset and the screen
        // closes.
        if (appMode == null) {
            GApplication.getInstance().resetSystem();
            finish();
        } else {
            ViewStub stubMainMenu = findView(R.id.stub_main_menu_buttons);
            // The generic layout is the fallback for modes without a case below.
            stubMainMenu.setLayoutResource(R.layout.stub_main_menu_buttons_generic);

            switch (appMode) {
                case DUTYROSTER:
                    stubMainMenu.setLayoutResource(R.layout.stub_main_menu_buttons_roster);
                    break;
                case PERMITS:
                    stubMainMenu.setLayoutResource(R.layout.stub_main_menu_buttons_permits);
                    break;
                case STAFFING:
                    stubMainMenu.setLayoutResource(R.layout.stub_main_manu_buttons_staffing);
                    break;
                case PAX:
                    stubMainMenu.setLayoutResource(R.layout.stub_main_manu_buttons_pax_count);
                    break;
                case VAPPS:
                    stubMainMenu.setLayoutResource(R.layout.stub_main_menu_buttons_vapps);
                    break;
                default:
                    break;
            }

            // A ViewStub can be inflated only once, so this runs a single time per activity
            // instance.
            stubMainMenu.inflate();
        }
    }

    /**
     * All five buttons are looked up in every mode, so each layout variant must contain these IDs.
     * The top two follow location selection, and each mode then overrides the centre and bottom
     * buttons.
     */
    private void enableMenuButtons() {
        if (appMode == null) {
            GApplication.getInstance().resetSystem();
            finish();
        } else {
            Button topLeftButton = findView(R.id.main_menu_top_left_button);
            Button topRightButton = findView(R.id.main_menu_top_right_button);
            Button centerLeftButton = findView(R.id.main_menu_center_left_button);
            Button centerRightButton = findView(R.id.main_menu_center_right_button);
            Button bottomRightButton = findView(R.id.main_menu_bottom_right_button);

            boolean locationSelected = isLocationSelected();

            topRightButton.setEnabled(locationSelected);
            topLeftButton.setEnabled(locationSelected);

            switch (appMode) {
                case PERMITS:
                    centerLeftButton.setEnabled(locationSelected);
                    centerRightButton.setEnabled(locationSelected);
                    break;
                case STAFFING:
                    centerLeftButton.setEnabled(locationSelected && Consts.MAIN_MENU_ADD_PERSON_ENABLED);
                    centerRightButton.setEnabled(true);

                    if (Consts.MAIN_MENU_OTHER_ENABLED) {
                        bottomRightButton.setEnabled(true);
                    } else {
                        bottomRightButton.setEnabled(false);
                    }
                    break;
                case PAX:
                    if (Consts.MAIN_MENU_COACH_COUNT_ENABLED) {
                        topLeftButton.setEnabled(locationSelected);
                    } else {
                        topLeftButton.setEnabled(false);
                    }
                    // In PAX mode the top-right button is disabled whether or not a location is
                    // selected.
                    topRightButton.setEnabled(false);

                    if (Consts.MAIN_MENU_OTHER_ENABLED) {
                        bottomRightButton.setEnabled(locationSelected);
                    } else {
                        bottomRightButton.setEnabled(false);
                    }

                    // Admins get an always enabled ADMIN button; the tag set here is what
                    // onMainMenuCenterLeftButtonClick checks to choose its target.
                    if (appUser != null && appUser.isAdmin()) {
                        centerLeftButton.setEnabled(true);
                        centerLeftButton.setText("ADMIN");
                        centerLeftButton.setTag("ADMIN");
                    } else {
                        centerLeftButton.setText("GATE\nCOUNT");
                        centerLeftButton.setTag("GATECOUNT");
                        centerLeftButton.setEnabled(locationSelected);
                    }
                    break;
                case VAPPS:
                    centerRightButton.setEnabled(true);
                    centerLeftButton.setEnabled(locationSelected && Consts.MAIN_MENU_ADD_VEHICLE_ENABLED);

                    if (Consts.MAIN_MENU_OTHER_ENABLED) {
                        bottomRightButton.setEnabled(true);
                    } else {
                        bottomRightButton.setEnabled(false);
                    }
                    break;
                default:
                    centerLeftButton.setEnabled(locationSelected);
                    centerRightButton.setEnabled(locationSelected);
                    break;
            }
        }
    }

    /**
     * Builds the user title, the company name and a location line, then replaces the top fragment
     * with a new instance holding them.
     */
    private void updateTopInfo() {
        String title;
        if (appUser != null) {
            title = appUser.getDisplayName();
        } else {
            title ="Unknown User";
        }
        String companyName = "";
        String eventName = PreferencesHelper.getEnforcementEventName();
        String zoneName = PreferencesHelper.getEnforcementZoneName();
        String locationName = PreferencesHelper.getEnforcementLocationName();
        String locationPositionName = PreferencesHelper.getLocationPositionName();
        int companyId = PreferencesHelper.getCompanyID();
        // A company ID of 0 leaves the company name empty, and no lookup is made.
        if (companyId != 0) {
            companyName = GApplication.getDataSource().getCompanyName(companyId);
        }
        String topInfo = "Select Location first";
        // With an event the line uses event, zone and location, or event and location if the zone
        // is empty. Without an event it uses zone and location. For example, event "Final" with no
        // zone and location "Gate A" uses zone_location with "Final" and "Gate A", then appends "
        // | " and the position name if one is set.
        if (isLocationSelected()) {
            if (!TextUtils.isEmpty(eventName)) {
                if (!TextUtils.isEmpty(zoneName)) {
                    topInfo = String.format(getString(R.string.event_zone_location), eventName, zoneName, locationName);
                } else {
                    topInfo = String.format(getString(R.string.zone_location), eventName, locationName);
                }
            } else {
                topInfo = String.format(getString(R.string.zone_location), zoneName, locationName);
            }

            if (!TextUtils.isEmpty(locationPositionName)) { topInfo = topInfo + " | " + locationPositionName; }
        }

        // Replacing by tag means each resume swaps in a fresh fragment rather than stacking
        // another.
        getFragmentManager().beginTransaction().replace(R.id.container_main_menu_top, MainMenuTopFragment.newInstance(title, companyName,
                topInfo), FRAGMENT_TOP_INFO).commit();
    }

    private void updateBottomInfo() {
        AppUser appUser = GApplication.getCurrentUser();
        // The label shows the organisation text only when a user is logged in, the view is bound
        // and the organisation is found; otherwise it is left unchanged.
        if(appUser != null && textBottomInfo != null) {
            Organisation organisation = GApplication.getDataSource().getOrganisation(GApplication.getConfigOrganisationID());
            if (organisation != null) {
                textBottomInfo.setVisibility(View.VISIBLE);
                textBottomInfo.setText(organisation.toString());
            }
        }
    }

    /**
     * Reads the saved zone, location name and location ID; an ID of -1 or an empty name means no
     * location.
     */
    private boolean isLocationSelected() {
        boolean locationValid = true;

        String zoneName = PreferencesHelper.getEnforcementZoneName();
        String locationName = PreferencesHelper.getEnforcementLocationName();
        int locationID = PreferencesHelper.getEnforcementLocationId();

        // The literals compared here are equal, so this first branch is the one taken: zone name,
        // location name and a location ID other than -1 are all required.
        if("acstaffing".equalsIgnoreCase("acstaffing")) {
            if (TextUtils.isEmpty(zoneName) || TextUtils.isEmpty(locationName) || locationID == -1) { locationValid = false; }
        } else if (Consts.SHOW_ENFORCEMENT_BASED_LOCATION_LIST) {
            if (TextUtils.isEmpty(zoneName) || TextUtils.isEmpty(locationName) || locationID == -1) { locationValid = false; }
        } else if(TextUtils.isEmpty(locationName) || locationID == -1) {
            locationValid = false;
        }

        return locationValid;
    }

    /*** [ Callbacks ] ***************************************************************************/

    public void onMainMenuAddPersonClick(final View view) {
        startActivity(new Intent(this, RegisterPersonActivity.class));
        overrideTransition();
    }

    public void onMainMenuAddVehicleClick(final View view) {
        startActivity(new Intent(this, AddVehicleMenuActivity.class));
        overrideTransition();
    }

    /**
     * In modes other than STAFFING and PAX no activity starts, and only the transition runs.
     */
    public void onMainMenuCheckPersonClick(final View view) {
        if (appMode == AppMode.STAFFING) {
            startActivity(new Intent(this, CheckPersonDutyRoster.class));
        } else if (appMode == AppMode.PAX) {
            startActivity(new Intent(this, ScanPaxActivity.class));
        }
        overrideTransition();
    }

    public void onMainMenuLogoutClick(final View view) {
        TwoButtonsDialogFragment logoutDialog = TwoButtonsDialogFragment.newInstance("Logout?",
                getString(R.string.logout_confirmation), getString(R.string.no), getString(R.string.yes));
        logoutDialog.show(getFragmentManager(), "LogoutFragment");
    }

    public void onMainMenuOtherMenuClick(final View view) {
        startActivity(new Intent(this, OtherMenuActivity.class));
        overrideTransition();
    }

    public void onMainMenuCenterLeftButtonClick(final View view) {
        // The tag comes from enableMenuButtons in PAX mode: ADMIN opens the other menu and
        // anything else opens gate count.
        if (view.getTag().equals("ADMIN")) {
            startActivity(new Intent(this, OtherMenuActivity.class));
            overrideTransition();
        } else {
            startActivity(new Intent(this, GateCountActivity.class));
            overrideTransition();
        }
    }

    public void onMainMenuBottomRightButtonClick(final View view) {
        // Only a button tagged HISTORY opens the history screen; other tags do nothing.
        if (view.getTag().equals("HISTORY")) {
            startActivity(new Intent(this, PaxCountHistoryActivity.class));
            overrideTransition();
        }
    }

    public void onMainMenuCurrentRosterClick(final View view) {
        startActivity(new Intent(this, CurrentRosterStaffListDutyRoster.class));
        overrideTransition();
    }

    public void onMainMenuSelectLocationClick(final View view) {
        startActivity(new Intent(this, EnforcementEventsActivity.class));
        overrideTransition();
    }

    public void onMainMenuCheckVehicleClick(final View view) {
        Intent intent = new Intent(this, CheckVehiclePermitVAPPS.class);
        intent.putExtra("Originator", "MAINMENU");
        startActivity(intent);
        overrideTransition();
    }

    public void onMainMenuListOfVehiclesClick(View view) {
        startActivity(new Intent(this, ListOfVehiclesActivity.class));
        overrideTransition();
    }

    public void onMainMenuListOfPeopleClick(final View view) {
        startActivity(new Intent(this, ListOfPeopleActivity.class));
        overrideTransition();
    }

    public void onMainMenuCountPaxClick(final View view) {
        startActivity(new Intent(this, TotalPaxCountActivity.class));
        overrideTransition();
    }

    @Override
    public void onConfirmButtonClick() {
        // The event is queued before logout() resets the system and finishes this screen.
        logEvent(MobileEventDesc.LOGOUT_SUCCESSFUL);
        logout();
    }

    @Override
    public void onCancelButtonClick() { }

    /**
     * The login screen is started before finish so the user lands on it and not outside the app.
     */
    private void logout() {
        GApplication.getInstance().resetSystem();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        overrideTransitionReverse();
    }

    /**
     * Builds a description from the current user's display name and ID, wraps it with logout notes
     * and queues it. Any exception, including a null user, is caught and logged, so logout still
     * goes ahead.
     */
    private void logEvent(MobileEventDesc eventDesc) {
        AppUser user = GApplication.getCurrentUser();
        try {
            String description = getString(R.string.handheld_event_logout_successful, user.getDisplayName(), user.getUserId());
            logger.info(description);
            HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes("HH Logout", true);
            notes.setLoginName(user.getLoginName());

            HandheldEventInfo info = new HandheldEventInfoFactory().create(eventDesc, description, notes);
            HandheldEventInfoFactory.enqueue(info);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
    }

    /*** [ GPS and Location Updates ] ***************************************************************************/
    /**
     * Check that GPS is turned ON.  If it is not, and Google Play Services are available,
     * ask the user to enable location settings.
     */
    private void checkGps() {
        // Play Services are checked first. If they are unavailable, only a warning is shown. If
        // they are available and GPS is off, a location request is built and the settings check
        // runs. If GPS is already on, nothing more happens.
        boolean gpsEnabled = LocationHelper.isGpsEnabled(getApplicationContext());

        if (!GooglePlayServicesClient.checkPlayServices(this)) {
            ToastManager.showWarning(this, "Unable to connect to Google Play Services.");
        } else if (!gpsEnabled) {
            // If Google Play Services are healthy, Location Services can be accessed and checked for
            createLocationRequest();
            // Must run after createLocationRequest, which sets mLocationRequest and
            // googleApiClient used here.
            buildLocationSettingsRequest();
        }
    }

    /**
     * Connects the Google API client and sets up a high accuracy location request.
     */
    protected void createLocationRequest() {
        // connect() is asynchronous; the client is built with the LocationServices API only.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();

        mLocationRequest = new LocationRequest();

        // Desired updates every 5000 ms, and no more often than every 1000 ms.
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Build the Settings Request used for the Location Services.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        // Always show the location settings dialog.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        // The callback runs once the settings check completes. Success sets the flag, and a
        // resolvable failure shows the system dialog, whose result returns through
        // onActivityResult with REQUEST_CHECK_SETTINGS. An unfixable state clears the flag, and
        // any other status code is ignored.
        result.setResultCallback(locationResult -> {
            final Status status = locationResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied. The Activity can initialize location requests here.
                    mRequestingLocationUpdates = true;
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied, but this can be fixed  by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                        status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        logger.debug(" PendingIntent unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    logger.debug("Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                    mRequestingLocationUpdates = false;
                    break;
            }
        });
    }

    @Override
    @Subscribe
    public void updateNetworkStatus(NetworkStateChangedEvent status) {
        super.updateNetworkStatus(status);
    }
}
