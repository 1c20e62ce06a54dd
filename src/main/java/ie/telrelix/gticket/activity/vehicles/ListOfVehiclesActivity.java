/*
 * Shows a fast-scrolling list of the scheduled vehicles for the stored enforcement event, either
 * at the stored location or at all locations, sorted by plate or by permit number. onCreate reads
 * the event, location and organisation and attaches an adapter to an empty list. Each onResume,
 * and each tap on the sort or scope button, calls refreshData, which starts a RefreshDataTask. The
 * task queries the data source in the background and hands the result to the adapter on the UI
 * thread. The sort order is kept in the sort button's tag and the scope in showAllVehicles, and
 * the task reads both; tapping a vehicle opens the permit check screen and finishes this one.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.dutyroster.CheckVehiclePermitVAPPS;
import ie.telrelix.gticket.adapters.ColouredIndexedArrayAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.widgets.FastScrollListView;
import ie.telrelix.models.lists.DuoListViewItem;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListOfVehiclesActivity
        extends GActivity {

    private static final Logger logger = LoggerFactory.getLogger(ListOfVehiclesActivity.class);

    private static final String STATE_SHOW_HERE_OR_ALL="STATE_SHOW_HERE_OR_ALL";
    private static final String STATE_ORDER_BY="STATE_ORDER_BY";
    /**
     * Tag values kept on the sort button; refreshData maps SORT_BY_PLATE, in any letter case, to
     * the PlateNumber column and any other tag to PermitNumber.
     */
    private static final String SORT_BY_PLATE="BYPLATE";
    private static final String SORT_BY_PERMIT="BYPERMIT";

    /**
     * False by default, so the list starts with the stored location; when true the task passes a
     * null location id to the query.
     */
    private boolean showAllVehicles;
    private int eventId;
    private int organisationId;
    /**
     * Replaced as a whole by each task run, and set to an empty list when the query returns null.
     */
    private List<DuoListViewItem> vehicleList;
    private String locationName;
    /**
     * The latest load started by refreshData; onPause cancels it and clears the field.
     */
    private RefreshDataTask refreshDataTask;
    private ColouredIndexedArrayAdapter adapter;

    @BindView(R.id.buttonVehicleListSort)
    Button buttonSearch;

    @BindView(R.id.buttonVehicleListShowHereOrAll)
    Button buttonShowHere;

    @BindView(R.id.buttonVehicleListAddNew)
    Button buttonAddNew;

    @BindView(R.id.layoutVehiclesListButtons)
    LinearLayout layoutVehiclesListButtons;

    @BindView(R.id.textVehicleListTitle)
    TextView textTitle;

    @BindView(R.id.textVehicleListSubTitle)
    TextView textSubTitle;

    @BindView(R.id.scrollVehicleList)
    FastScrollListView scrollListView;
 
    @BindViews({R.id.textVehicleListTitle, R.id.textVehicleListSubTitle})
    List<View> headerViews;

    /**
     * Fades each view in from transparent over 1000 ms, with each view starting 100 ms after the
     * previous one: index 0, the title, at 0 ms and index 1, the subtitle, at 100 ms;
     * setFillBefore keeps a view transparent during its offset.
     */
    private static final ButterKnife.Action<View> ALPHA_FADE = new ButterKnife.Action<View>() {
        @Override public void apply(View view, int index) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setFillBefore(true);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setStartOffset(index * 100);
            view.startAnimation(alphaAnimation);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_vehicles);
        ButterKnife.bind(this);

        eventId = PreferencesHelper.getEnforcementEventId();
        locationName = PreferencesHelper.getEnforcementLocationName();
        // Falls back to Consts.DEFAULT_ORGANISATION when getCurrentUser returns null.
        organisationId = GApplication.getCurrentUser()!=null?GApplication.getCurrentUser().getOrganisationId():Consts.DEFAULT_ORGANISATION;

        setupUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is current when the user comes back to this screen.
        refreshData();
    }

    @Override
    protected void onPause() {
        // Cancelling on pause means AsyncTask calls onCancelled instead of onPostExecute, so a
        // late result is not applied to a paused screen.
        if (refreshDataTask != null) {
            refreshDataTask.cancel(true);
            refreshDataTask = null;
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overrideTransitionReverse();
    }


    private void setupUI() {
        textSubTitle.setText(locationName);

        // The adapter starts with this list; later loads reach the adapter through changeData
        // rather than through this reference.
        if (vehicleList == null)
            vehicleList = new ArrayList<>();
        adapter = new ColouredIndexedArrayAdapter(this,
                R.layout.list_item_blue_indexed_coloured, vehicleList);
        scrollListView.setFastScrollEnabled(true);
        scrollListView.setAdapter(adapter);

    }

    private void refreshData () {
        // Both visibilities come from constants in Consts and are set again on every refresh.
        buttonAddNew.setVisibility(Consts.SHOW_ADD_NEW_VEHICLE_BUTTON_IN_VEHICLE_LIST?View.VISIBLE:View.GONE);
        layoutVehiclesListButtons.setVisibility(Consts.SHOW_SORT_VEHICLES_BUTTON?View.VISIBLE:View.GONE);

        // The current tag picks the order: a tag of BYPLATE gives "PlateNumber", and any other tag
        // gives "PermitNumber".
        String sortedBy = buttonSearch.getTag().toString().equalsIgnoreCase(SORT_BY_PLATE)?"PlateNumber":"PermitNumber";
        // Cancels any load still pending or running and starts a new one, so a quick second
        // toggle is applied at once.
        if (refreshDataTask != null && refreshDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            refreshDataTask.cancel(true);
        }
        refreshDataTask = new RefreshDataTask();
        refreshDataTask.execute(sortedBy);
    }

    /*
    METHODS LINKED TO UI INTERACTION
     */

    @OnClick(R.id.buttonVehicleListAddNew)
    public void addNewVehicleButtonClick () {
        // Finishes this screen after starting the add screen, so Back from there does not return
        // to this list.
        Intent intent = new Intent(this, AddVehicleEntryExitActivity.class);
        startActivity(intent);
        finish();
        overrideTransition();
    }

    @OnClick(R.id.buttonVehicleListSort)
    public void onSortVehiclesButtonClick(View view) {
        // Flips the tag and label together. With a tag of BYPLATE, the label becomes "BY PLATE"
        // and the tag BYPERMIT, so refreshData sorts by PermitNumber. The label names the order
        // that a further tap would select.
        if(view.getTag().toString().toUpperCase().equals(SORT_BY_PLATE)){
            buttonSearch.setText("BY PLATE");
            buttonSearch.setTag(SORT_BY_PERMIT);
        } else{
            buttonSearch.setText("BY PERMIT");
            buttonSearch.setTag(SORT_BY_PLATE);
        }
        refreshData();

    }

    @OnClick(R.id.buttonVehicleListShowHereOrAll)
    public void onShowVehiclesToggleClick(View view) {
        // The new value of showAllVehicles is read by the task that refreshData starts below.
        showAllVehicles = !showAllVehicles;

        if (showAllVehicles) {
            textTitle.setText("ALL VEHICLES");
            textSubTitle.setText("");
            textSubTitle.setVisibility(View.GONE);
            buttonShowHere.setText("SHOW HERE");
            buttonShowHere.setTag("SHOWALL");

        } else {
            textTitle.setText("YOUR VEHICLES");
            textSubTitle.setVisibility(View.VISIBLE);
            textSubTitle.setText(locationName);
            buttonShowHere.setText("SHOW ALL");
            buttonShowHere.setTag("SHOWHERE");
        }

        // Fades the title and subtitle in after their text has changed.
        ButterKnife.apply(headerViews, ALPHA_FADE);
        refreshData();
    }

    @OnItemClick(R.id.scrollVehicleList)
    public void onVehicleListItemClick(int position){
        // Only the first item's id and text, the second item's text and the current scope are
        // passed on; the receiving screen must use these same key strings.
        DuoListViewItem listItem = (DuoListViewItem) adapter.getItem(position);
        Intent result = new Intent(this, CheckVehiclePermitVAPPS.class);
        result.putExtra("VehicleID", listItem.getItem1Id());
        result.putExtra("VehicleReg", listItem.getItem1());
        result.putExtra("PermitNumber", listItem.getItem2());
        result.putExtra("ShowAllVehiles", showAllVehicles);
        result.putExtra("Originator", "LIST");
        startActivity(result);
        finish();
        overrideTransition();
    }


    /**
    ASYNC TASK HELPER TO RETRIEVE SCHEDULED VEHICLES
    **/
    private class RefreshDataTask
            extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // Skips the query when the task was cancelled before it started running.
            if (!isCancelled()) {

                String sortBy = params[0];
                // Passes no location id when showing all vehicles, and the stored location id
                // otherwise.
                Integer locationId = showAllVehicles ? null:PreferencesHelper.getEnforcementLocationId();
                vehicleList = GApplication.getDataSource().getScheduledVehicles(eventId, locationId, sortBy);

                if (vehicleList == null)
                    vehicleList = new ArrayList<>();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            buttonShowHere.setEnabled(true);
            buttonSearch.setEnabled(true);

            // Hands the adapter the list that was just loaded and redraws the rows.
            adapter.changeData(vehicleList);
            adapter.notifyDataSetChanged();

        }
    }


}
