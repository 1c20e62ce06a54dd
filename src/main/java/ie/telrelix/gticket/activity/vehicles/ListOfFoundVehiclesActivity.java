/*
 * Shows the vehicles that match a search text passed in the starting intent and lets the user pick
 * one to check its permit. setupUI reads the title, subtitle and search kind (originator) from the
 * extras and attaches an empty adapter. onResume then starts a RefreshDataTask, which picks a
 * data-source query from the originator and the current enforcement event id, then fills the
 * adapter and shows the count. onListItemClick maps the chosen row's columns to registration and
 * permit number according to the originator, opens CheckVehiclePermitVAPPS and finishes this
 * screen. The originator field is shared by setup, the task and the click handler, so setupUI must
 * run before either of the others.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.dutyroster.CheckVehiclePermitVAPPS;
import ie.telrelix.gticket.adapters.ColouredIndexedArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.models.lists.DuoListViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a list of vehicles found by searching for assets using license plates, permit numbers surname or phone number.
 * Selecting a vehicle from the list opens the permit check screen for that vehicle.
 */
public class ListOfFoundVehiclesActivity extends GListActivity {

    /**
     * These are the intent extra keys this screen reads. Title and subtitle are optional, but the
     * originator must be supplied because it is dereferenced in setupUI.
     */
    public static final String EXTRA_TITLE = "FoundActivityTitle";
    public static final String EXTRA_TOP_INFO = "FoundTopInformation";
    public static final String EXTRA_ENTERED_TEXT = "EnteredSearchCriteria";
    public static final String EXTRA_ORIGINATOR = "ActivityCaller";

    @BindView(R.id.textFoundAssetsTitle)
    TextView textTitle;
    @BindView(R.id.textFoundAssetsSubTitle)
    TextView textSubTitle;
    @BindView(R.id.buttonFoundAssetsAddNew)
    Button addNewButton;
    @BindView(R.id.textFoundAssetsCount)
    TextView textTotalCount;

    private ColouredIndexedArrayAdapter adapter;

    /**
     * Holds the upper-cased search kind. PERMIT, PLATE, PHONE and NAME each select a query and
     * decide how row columns are read, and any other value selects no query.
     */
    private String originator;

    private RefreshDataTask refreshDataTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_found_assets);
        ButterKnife.bind(this);

        setupUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded each time the screen comes back into view.
        refreshData();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // cancel(true) also interrupts the background thread, and a cancelled task skips
        // onPostExecute, so no rows are pushed into a closing screen.
        if (refreshDataTask != null) {
            refreshDataTask.cancel(true);
            refreshDataTask = null;
        }

        finish();
        overrideTransitionReverse();
    }

    private void setupUI() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            String title = extras.getString(EXTRA_TITLE);
            String topInfo = extras.getString(EXTRA_TOP_INFO);

            if (!TextUtils.isEmpty(title)) {
                textTitle.setText(title);
            }

            if (!TextUtils.isEmpty(topInfo)) {
                textSubTitle.setText(topInfo);
            }

            // Upper-casing lets the later switches match whatever letter case the caller used, for
            // example "plate" becomes "PLATE".
            originator = extras.getString(EXTRA_ORIGINATOR).toUpperCase();


        }

        // Starts with an empty list so the ListView is usable at once, and rows arrive later
        // through changeData in onPostExecute.
        adapter = new ColouredIndexedArrayAdapter<>(this, R.layout.list_item_blue_indexed_coloured, new ArrayList<>());
        getListView().setFastScrollEnabled(true);
        getListView().setAdapter(adapter);

    }



    private void refreshData() {

        // A new task is created only when none exists or the last one finished, because an
        // AsyncTask instance runs once and a pending or running one is left to complete.
        if ((refreshDataTask == null) || (refreshDataTask.getStatus() == AsyncTask.Status.FINISHED)) {

            // The search text is read from the intent extras here rather than stored in setupUI,
            // so getExtras must be non-null at this point.
            String searchText = getIntent().getExtras().getString(EXTRA_ENTERED_TEXT);

            refreshDataTask = new RefreshDataTask();
            refreshDataTask.execute(searchText);

        }

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        // item1Id is passed on as the vehicle id, while what item1 and item2 hold depends on the
        // search kind, as the switch below shows.
        DuoListViewItem item = (DuoListViewItem) adapter.getItem(position);

        Intent intent = new Intent(this, CheckVehiclePermitVAPPS.class);
        intent.putExtra("VehicleID",item.getItem1Id());
        intent.putExtra("Originator","SEARCH");
        intent.putExtra("ShowAllVehiles",true);


        // For PERMIT searches item1 is the permit and item2 the plate, and PLATE searches reverse
        // this. PHONE and NAME rows carry the permit in item1, so the plate is looked up by
        // vehicle id on the UI thread.
        switch(originator)
        {
            case "PERMIT":
                intent.putExtra("VehicleReg", item.getItem2());
                intent.putExtra("PermitNumber", item.getItem1());
                break;
            case "PLATE":
                intent.putExtra("VehicleReg", item.getItem1());
                intent.putExtra("PermitNumber", item.getItem2());
                break;
            case "PHONE":
            case "NAME":
                intent.putExtra("PermitNumber", item.getItem1());
                String plate = GApplication.getDataSource().getVehiclePlateNumber(item.getItem1Id());
                intent.putExtra("VehicleReg", plate);
                break;
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);

        // Finishing removes this list from the back stack, so going back from the permit check
        // does not return here.
        finish();
        overrideTransition();
    }

    private class RefreshDataTask extends AsyncTask<String, Void, List<DuoListViewItem>> {
        @Override
        protected List<DuoListViewItem> doInBackground(String... params) {

            // Returns early, with no query, when the task was cancelled before the background step
            // began.
            if (isCancelled()) {
                return null;
            }
            String searchText = params[0];
            List<DuoListViewItem> vehicleItemList = null;
            // The current enforcement event id is passed to whichever query runs.
            int eventId = PreferencesHelper.getEnforcementEventId();
            // Maps the originator to a numeric search type, for example NAME becomes 2. The
            // default of -1 matches no case below, so vehicleItemList stays null and nothing is
            // shown.
            int type;
            switch(originator)
            {
                case "PERMIT":
                    type = 1;
                    break;
                case "PHONE":
                    type = 3;
                    break;
                case "NAME":
                    type = 2;
                    break;
                case "PLATE":
                    type = 0;
                    break;
                default:
                    type = -1;
                break;
            }

            switch(type)
            {
                case 0:
                    vehicleItemList = GApplication.getDataSource().getVehicleListByPlateNumber(eventId, searchText);
                    break;
                case 1:
                    vehicleItemList = GApplication.getDataSource().getVehicleListByPermitNumber(eventId, searchText);
                    break;
                case 3:
                    vehicleItemList = GApplication.getDataSource().getVehicleListByPermitHolderPhoneNumber(eventId, searchText);
                    break;
                case 2:
                    vehicleItemList = GApplication.getDataSource().getVehicleListByPermitHolderLastName(eventId, searchText);
                    break;
            }

            return vehicleItemList;

        }



        @Override
        protected void onPostExecute(List<DuoListViewItem> vehicles) {



            // A null or empty result leaves the list empty and the count view unchanged.
            if ((vehicles == null) || (vehicles.size() == 0)) {
                return;
            }

            // The count shows the number of rows returned, for example 3 matches display "3".
            textTotalCount.setVisibility(View.VISIBLE);
            textTotalCount.setText(String.valueOf(vehicles.size()));

            // Hands the new rows to the adapter, then notifies the ListView so it redraws them.
            adapter.changeData(vehicles);
            adapter.notifyDataSetChanged();

        }
    }

}
