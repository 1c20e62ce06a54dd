/*
 * Shows the vehicle menu: a top info fragment, plus buttons that open the entry/exit screen, open
 * continuous ANPR scanning, or close the menu. updateTopInfo runs once from onCreate. It builds
 * the user, company and zone/location strings from the current user, preferences and the data
 * source, then places them in a MainMenuTopFragment. The system back key is swallowed, so the Go
 * Back button is the only way out shown here.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.anpr.AnprContinuousScan;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.MainMenuTopFragment;
import ie.telrelix.gticket.models.AppUser;

public class AddVehicleMenuActivity extends GActivity {

    // ///////////////////////////////////////////////////////////////////////
    // Constants
    // ///////////////////////////////////////////////////////////////////////

    private static final String FRAGMENT_TOP_INFO = "MenuTopFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        ButterKnife.bind(this);
        updateTopInfo();
    }

    private void updateTopInfo() {
        AppUser appUser = GApplication.getCurrentUser();
        // With no current user, the bar shows "Unknown User".
        String userName = (appUser != null) ? appUser.getDisplayName() : "Unknown User";

        //display zone / Location in top info bar
        String company = "";
        String zone = PreferencesHelper.getEnforcementZoneName();
        String location = PreferencesHelper.getEnforcementLocationName();
        String locationPosition = PreferencesHelper.getLocationPositionName();

        // retrieve the company
        int companyId = PreferencesHelper.getCompanyID();
        // A company id of 0 skips the lookup and leaves the company empty.
        if (companyId != 0) {
            company = GApplication.getDataSource().getCompanyName(companyId);
        }

        // The zone and location fill the two placeholders of the zone_location string resource. A
        // non-empty position such as "Gate 2" is then appended after " | ".
        String zone_location = String.format(getString(R.string.zone_location), zone, location);

        if (!TextUtils.isEmpty(locationPosition)) {
            zone_location = zone_location + " | " + locationPosition;
        }

        // replace with a tag swaps out any fragment already in the container instead of stacking a
        // second one.
        getFragmentManager().beginTransaction().replace(R.id.container_add_vehicle_top,
                MainMenuTopFragment.newInstance(userName, company, zone_location), FRAGMENT_TOP_INFO).commit();
    }

    @SuppressWarnings("unused")
    public void onAddVehicleLeftButtonClick(View view) {
        startActivity(new Intent(this, AddVehicleEntryExitActivity.class));
        overrideTransition();
    }

    @SuppressWarnings("unused")
    public void onAddVehicleRightButtonClick(View view) {
        startActivity(new Intent(this, AnprContinuousScan.class));
        overrideTransition();
    }

    @SuppressWarnings("unused")
    public void onGoBackButtonClick(View view) {
        finish();
        overrideTransitionReverse();
    }

    /**
     * The empty override stops the system back key from closing this menu.
     */
    @Override
    public void onBackPressed() {

    }
}
