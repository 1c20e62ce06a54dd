/*
 * Shows the vehicle search menu. A fixed button stub is inflated and bound, and a top fragment
 * summarises the selected event, zone, location and position read from preferences. Each search
 * button opens FullScreenKeyboardSearch set up for plate, permit, phone or name. Both the back
 * button and the system back key go to CheckVehiclePermitVAPPS and close this menu.
 */
package ie.telrelix.gticket.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TableRow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.dutyroster.CheckVehiclePermitVAPPS;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboardSearch;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.MenuTopFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchVehiclesMenuActivity extends BaseMenu {

    private static final Logger logger = LoggerFactory.getLogger(SearchVehiclesMenuActivity.class);

    private static final String FRAGMENT_TOP_INFO = "MenuTopFragment";

    /**
     * These fields are bound from the stub layout, so they exist only after the inflate in
     * onCreate.
     */
    @BindView(R.id.button_search_menu_by_reg)
    Button buttonSearchByPlate;
    @BindView(R.id.button_search_menu_by_permit)
    Button buttonSearchByPermit;
    @BindView(R.id.button_search_menu_by_phone)
    Button buttonSearchByPhone;
    @BindView(R.id.button_search_menu_by_name)
    Button buttonSearchByName;
    @BindView(R.id.rowSearchByPhoneName)
    TableRow row2;

    /**
     * bind runs after inflate so the stub's buttons are in the hierarchy, since each required
     * lookup fails for an absent id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_menu_vehicles);

        ViewStub stubMenuButtons = (ViewStub) findView(R.id.stub_search_menu_vehicles);
        stubMenuButtons.setLayoutResource(R.layout.stub_search_menu_vehicles);
        stubMenuButtons.inflate();
        ButterKnife.bind(this);

        // On recreation the fragment manager restores the top fragment itself, and updateTopInfo
        // uses add, so calling it again would stack a second fragment.
        if (savedInstanceState == null) {
            updateTopInfo();
        }
    }

    /**
     * Besides the default back handling, this opens CheckVehiclePermitVAPPS just like the back
     * button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }

    /**
     * Without a selected location the text stays "Select Location first". With an event and zone
     * it uses event_zone_location. With an event but no zone it uses zone_location with the event
     * and location. With no event it uses zone_location with the zone and location.
     */
    private void updateTopInfo() {
        String eventName = PreferencesHelper.getEnforcementEventName();

        String zoneName = PreferencesHelper.getEnforcementZoneName();

        String locationName = PreferencesHelper.getEnforcementLocationName();

        String locationPositionName = PreferencesHelper.getLocationPositionName();

        String topInfo = "Select Location first";

        if (locationSelected()) {
            if (!TextUtils.isEmpty(eventName)) {
                if (!TextUtils.isEmpty(zoneName)) {
                    topInfo = String.format(
                            getString(R.string.event_zone_location),
                            eventName,
                            zoneName,
                            locationName);
                } else {
                    topInfo = String.format(
                            getString(R.string.zone_location),
                            eventName,
                            locationName);
                }
            } else {
                topInfo = String.format(
                        getString(R.string.zone_location),
                        zoneName,
                        locationName);
            }

            // A non-empty position name is appended, e.g. position "P1" turns text T into "T |
            // P1".
            if (!TextUtils.isEmpty(locationPositionName)) {
                topInfo = topInfo + " | " + locationPositionName;
            }
        }

        getFragmentManager().beginTransaction()
                .add(R.id.container_search_menu_top,
                        MenuTopFragment.newInstance("SEARCH", topInfo),
                        FRAGMENT_TOP_INFO)
                .commit();
    }

    /**
     * When Consts.SHOW_ENFORCEMENT_BASED_LOCATION_LIST is true, both zone and location names must
     * be non-empty; otherwise only the location name must be. For example, an empty zone with
     * location "Gate 2" counts as selected only in the second case.
     */
    private boolean locationSelected() {
        boolean isLocationSelected = true;

        String zoneName = PreferencesHelper.getEnforcementZoneName();
        String locationName = PreferencesHelper.getEnforcementLocationName();

        if (Consts.SHOW_ENFORCEMENT_BASED_LOCATION_LIST) {
            if (TextUtils.isEmpty(zoneName) || TextUtils.isEmpty(locationName)) {
                isLocationSelected = false;
            }
        } else {
            if (TextUtils.isEmpty(locationName)) {
                isLocationSelected = false;
            }
        }

        return isLocationSelected;
    }

    @OnClick(R.id.button_search_menu_by_reg)
    public void onSearchByPlateClick(View view) {
        showKeyboard("PLATE", "REG NUMBER",
                "Enter the first " + Consts.SEARCH_BY_PLATE_NUMBER_OF_LETTERS + " characters.",
                true);
    }

    @OnClick(R.id.button_search_menu_by_permit)
    public void onSearchByPermitClick(View view) {
        showKeyboard("PERMIT", "PERMIT NUMBER", "Enter the first 2 or 3 characters.", true);
    }

    @OnClick(R.id.button_search_menu_by_phone)
    public void onSearchByPhoneClick(View view) {
        showKeyboard("PHONE", "LAST 4 DIGITS", "Enter at least 4 last digits.", false);
    }

    @OnClick(R.id.button_search_menu_by_name)
    public void onSearchByNameClick(View view) {
        showKeyboard("NAME", "LAST NAME", "Enter permit holder's last name.", true);
    }

    @OnClick(R.id.button_search_menu_back)
    public void onBackButtonClick(View view) {
        goBack();
    }

    /**
     * Marks the target with Originator "SEARCHMENU" and finishes this menu, so it does not stay
     * below the new screen.
     */
    private void goBack() {
        Intent intent = new Intent(SearchVehiclesMenuActivity.this, CheckVehiclePermitVAPPS.class);
        intent.putExtra("Originator", "SEARCHMENU");
        startActivity(intent);
        finish();
        overrideTransitionReverse();
    }

    /**
     * The originator is sent both as SearchOriginator and as SearchByTitle. Only the phone search
     * passes alphaMode false.
     */
    private void showKeyboard(String originator, String searchHint, String searchTopInfo, boolean alphaMode) {
        Intent fullScreenKeyboard = new Intent(SearchVehiclesMenuActivity.this, FullScreenKeyboardSearch.class);
        fullScreenKeyboard.putExtra("SearchOriginator", originator);
        fullScreenKeyboard.putExtra("SearchHint", searchHint);
        fullScreenKeyboard.putExtra("SearchByTitle", originator);
        fullScreenKeyboard.putExtra("SearchBySubTitle", searchTopInfo);
        fullScreenKeyboard.putExtra("AlphaMode", alphaMode);
        startActivity(fullScreenKeyboard);
        overrideTransition();
    }
}
