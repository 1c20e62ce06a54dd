/*
 * Lists the permits tied to a plate number or permit number passed in the starting intent, and
 * opens the permit check for the chosen row. setupUI reads both numbers from the extras and
 * attaches an empty adapter. Each onResume starts a RefreshDataTask, which resolves the plate to a
 * vehicle id and queries by that id or the permit number within the current enforcement event,
 * using location when Consts.USE_LOCATION_IN_PERMIT_SEARCH is set. onPostExecute fills the adapter
 * and shows the row count, and onListItemClick passes the row's vehicle id, plate and permit to
 * CheckVehiclePermitVAPPS and finishes this screen.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.dutyroster.CheckVehiclePermitVAPPS;
import ie.telrelix.gticket.adapters.ColouredIndexedArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.models.lists.DuoListViewItem;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListOfPermitActivity extends GListActivity {


    private static final Logger logger = LoggerFactory.getLogger(ListOfPermitActivity.class);


    public static final String EXTRA_PLATE_NUMBER = "PlateNumber";
    public static final String EXTRA_PERMIT_NUMBER = "PermitNumber";
    /**
     * Either value may be null when its extra is absent, and both are passed unchanged to the data
     * source.
     */
    private String plateNumber;
    private String permitNumber;

    /**
     * Copied from Consts.USE_LOCATION_IN_PERMIT_SEARCH on every refresh and read by the background
     * task.
     */
    private boolean useLocation;

    @BindView(R.id.textFoundAssetsTitle)
    TextView textTitle;
    @BindView(R.id.textFoundAssetsSubTitle)
    TextView textSubTitle;

    @BindView(R.id.textFoundAssetsCount)
    TextView textTotalCount;

    private ColouredIndexedArrayAdapter adapter;

    private RefreshDataTask refreshDataTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_list_permits);
        ButterKnife.bind(this);

        setupUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // cancel(true) interrupts the query, and a cancelled task skips onPostExecute.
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

            plateNumber = extras.getString(EXTRA_PLATE_NUMBER);
            permitNumber = extras.getString(EXTRA_PERMIT_NUMBER);

        }

        adapter = new ColouredIndexedArrayAdapter<>(this, R.layout.list_item_blue_indexed_coloured, new ArrayList<>());
        getListView().setFastScrollEnabled(true);
        getListView().setAdapter(adapter);

    }



    private void refreshData() {

        // Same single-run guard as in the found-vehicles list, so a task that is still pending or
        // running is left alone.
        if ((refreshDataTask == null) || (refreshDataTask.getStatus() == AsyncTask.Status.FINISHED)) {

            if (Consts.USE_LOCATION_IN_PERMIT_SEARCH)
            {
                useLocation = true;
            }
            else
            {
                useLocation = false;
            }

            // No arguments are passed, because the task reads plateNumber, permitNumber and
            // useLocation from the activity's fields.
            refreshDataTask = new RefreshDataTask();
            refreshDataTask.execute();

        }

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        DuoListViewItem item = (DuoListViewItem) adapter.getItem(position);

        Intent intent = new Intent(this, CheckVehiclePermitVAPPS.class);
        intent.putExtra("VehicleID",item.getItem1Id());
        intent.putExtra("Originator","LIST");
        intent.putExtra("ShowAllVehiles",true);

        // The column order is fixed here, unlike in the search list: item1 is the permit number
        // and item2 the registration.
        intent.putExtra("VehicleReg",item.getItem2());
        intent.putExtra("PermitNumber",item.getItem1());


        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);

        // Finishing here means that going back from the permit check skips this list.
        finish();
        overrideTransition();
    }

    private class RefreshDataTask extends AsyncTask<Void, Void, List<DuoListViewItem>> {
        @Override
        protected List<DuoListViewItem> doInBackground(Void... params) {

            // Skips both lookups when the task was cancelled before the background step began.
            if (isCancelled()) {
                return null;
            }
            List<DuoListViewItem> vehicleItemList = null;
            int eventId = PreferencesHelper.getEnforcementEventId();
            // Look up the vehicle by plate, then search by that vehicle id or the permit number
            long vehicleId = GApplication.getDataSource().getVehicleIdByPlateNumber2(plateNumber);
            vehicleItemList  = GApplication.getDataSource().getVehicleListByVehicleIdORPermitNumber(vehicleId, eventId, permitNumber,useLocation);

            return vehicleItemList;

        }



        @Override
        protected void onPostExecute(List<DuoListViewItem> vehicles) {



            // A null or empty result leaves the list empty and the count view unchanged.
            if ((vehicles == null) || (vehicles.size() == 0)) {
                return;
            }

            textTotalCount.setVisibility(View.VISIBLE);
            textTotalCount.setText(String.valueOf(vehicles.size()));

            // Hands the rows to the adapter, and the notify call makes the ListView redraw them.
            adapter.changeData(vehicles);
            adapter.notifyDataSetChanged();

        }
    }

}
