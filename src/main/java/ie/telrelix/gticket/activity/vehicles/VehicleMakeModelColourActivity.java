/*
 * Lets the user pick a vehicle make, model or colour from a fast-scrolling list and returns the
 * choice to the caller as an activity result. onCreate reads the selection type extra, "MAKES",
 * "MODELS" or "COLOURS", and setupList loads the matching list from the data source into an
 * adapter. Models are loaded for the make id stored in preferences. A tap returns the chosen item
 * under "selectedItem" with RESULT_OK, while Back or a right swipe returns RESULT_CANCELED.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.ColouredIndexedArrayAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.widgets.FastScrollListView;
import ie.telrelix.models.vehicles.Colour;
import ie.telrelix.models.vehicles.Make;
import ie.telrelix.models.vehicles.Model;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VehicleMakeModelColourActivity
        extends GActivity
        implements SwipeDetection {

    private static final Logger logger = LoggerFactory.getLogger(VehicleMakeModelColourActivity.class);

    /**
     * Intent extra key; the switches below match its value against "MAKES", "MODELS" and
     * "COLOURS".
     */
    public static final String EXTRA_SELECTION_TYPE = "SelectionType";

    /**
     * Set from the launching intent in loadExtras and read by both setupList and the item-click
     * handler.
     */
    private static String selectionType;

    private ColouredIndexedArrayAdapter adapter;
    private List<Make> makes;
    private List<Model> models;
    private List<Colour> colours;

    @BindView(R.id.vehicle_details_selection_title)
    TextView activityTitle;

    @BindView(R.id.scroll_vehicle_details_selection)
    FastScrollListView scrollList;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details_selection);

        ButterKnife.bind(this);

        loadExtras();
        setupList();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelSelection();
    }

    private void loadExtras () {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectionType = extras.getString(EXTRA_SELECTION_TYPE);
            // For example, a type of "MAKES" gives the title "VEHICLE MAKES".
            activityTitle.setText("VEHICLE " + selectionType);
        }
    }

    private void setupList() {

        PreferencesHelper.getUserOrganisationID();

        // Each case loads one kind of item into a new adapter that uses the same dark red row
        // layout.
        switch (selectionType) {
            case "MAKES":
                makes = GApplication.getDataSource().getVehicleMakes();
                adapter = new ColouredIndexedArrayAdapter(this,
                        R.layout.list_item_darkred_indexed_coloured, makes);
                break;
            case "MODELS":

                int makeId = PreferencesHelper.getVehicleMakeId();

                // Models are loaded only when a make id other than -1 is stored in preferences.
                if (makeId != -1) {
                    models = GApplication.getDataSource().getVehicleModels(makeId);

                    adapter = new ColouredIndexedArrayAdapter(this,
                            R.layout.list_item_darkred_indexed_coloured, models);
                }
                break;
            case "COLOURS":
                colours = GApplication.getDataSource().getVehicleColours();
                adapter = new ColouredIndexedArrayAdapter(this,
                        R.layout.list_item_darkred_indexed_coloured, colours);
                break;
        }
        scrollList.setAdapter(adapter);
        scrollList.setFastScrollEnabled(true);
    }


    /*
    HELPER METHODS THAT ARE LINKED TO THE UI
     */

    @OnItemClick(R.id.scroll_vehicle_details_selection)
    public void onVehicleListItemClicked(int position){

        Intent data = new Intent();
        // The item comes from the adapter set in setupList, so its type follows selectionType.
        Object selectedItem = scrollList.getItemAtPosition(position);

        // Casts the item to the list's element type before storing it under "selectedItem".
        switch (selectionType) {
            case "MAKES":
                data.putExtra("selectedItem", (Make) selectedItem);
                break;
            case "MODELS":
                data.putExtra("selectedItem", (Model) selectedItem);
                break;
            case "COLOURS":
                data.putExtra("selectedItem", (Colour) selectedItem);
                break;
        }
        // The result is set before finish so the calling activity receives it.
        setResult(RESULT_OK, data);
        finish();
        overrideTransitionReverse();

    }

    /* ***********************************************************************************
    * EVENTS THAT ARE LINKED TO SWIPING ON THE ACTIVITY
     ************************************************************************************* */
    @Override
    public void swipeLeft(View v) {
    }

    @Override
    public void swipeRight(View v) {
        // A right swipe has the same effect as Back.
        cancelSelection();
    }

    /**
     * Returns RESULT_CANCELED with no data and closes the screen with the reverse transition.
     */
    private void cancelSelection(){
        setResult(RESULT_CANCELED);
        finish();
        overrideTransitionReverse();
    }
}
