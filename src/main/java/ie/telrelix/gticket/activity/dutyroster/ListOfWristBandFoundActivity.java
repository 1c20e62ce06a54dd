/*
 * Shows a list of wristband matches for a search text passed in the launching intent, then opens
 * the duty roster check for the chosen person. The intent extras set the title, subtitle and
 * search text. Each resume starts a background task that asks the data source for matches, using
 * the search text and the stored company id. When the task finishes it fills the list. Tapping a
 * row passes that row's person id to CheckPersonDutyRoster and closes this screen.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.ColouredIndexedArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.WristBandFound;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListOfWristBandFoundActivity extends GListActivity {
    public static final String EXTRA_TOP_INFO = "FoundTopInformation";
    public static final String EXTRA_TITLE = "FoundActivityTitle";
    public static final String EXTRA_ORIGINATOR = "ActivityCaller";
    public static final String EXTRA_ENTERED_TEXT = "EnteredSearchCriteria";

    private static final Logger logger = LoggerFactory.getLogger(ListOfWristBandFoundActivity.class);

    @BindView(R.id.textFoundAssetsTitle) TextView textTitle;
    @BindView(R.id.textFoundAssetsSubTitle) TextView textSubTitle;
    @BindView(R.id.buttonFoundAssetsAddNew) Button addNewButton;
    @BindView(R.id.progressFoundAssetsList) ProgressBar progressBar;

    private ColouredIndexedArrayAdapter adapter;
    /**
     * Holds the load in flight, or the last one; refreshData checks it to avoid running two loads
     * at once.
     */
    private RefreshDataTask refreshDataTask;
    private String searchText;
    private String originator;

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
        refreshData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
            // Stored in a field, but refreshData reads the extra again rather than using this
            // field.
            searchText = getIntent().getExtras().getString(EXTRA_ENTERED_TEXT);

            if (!TextUtils.isEmpty(title)) {
                textTitle.setText(title);
            }

            if (!TextUtils.isEmpty(topInfo)) {
                textSubTitle.setText(topInfo);
            }

            // Assumes EXTRA_ORIGINATOR is present whenever any extras are, since toUpperCase is
            // called on the value directly.
            originator = getIntent().getExtras().getString(EXTRA_ORIGINATOR).toUpperCase();
            addNewButton.setVisibility(View.GONE);
        }
        // Fast scroll adds a draggable thumb for moving quickly through long result lists.
        getListView().setFastScrollEnabled(true);
    }

    private void refreshData() {
        // A new load starts only when there is no task or the last one has finished, so resuming
        // during a load does not start a second one.
        if (refreshDataTask == null ||
                refreshDataTask.getStatus() == AsyncTask.Status.FINISHED) {
            // getExtras is not checked for null here, so this screen expects to be started with
            // extras.
            String searchText = getIntent().getExtras().getString(EXTRA_ENTERED_TEXT);
            refreshDataTask = new RefreshDataTask();
            refreshDataTask.execute(searchText);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        onVehicleListItemClick(position);
    }

    public void onVehicleListItemClick(int position) {
        // The adapter exists only after the first load has finished, and list rows exist only
        // then, so a click always finds an adapter.
        WristBandFound listItem = (WristBandFound)adapter.getItem(position);
        Intent result;

        result = new Intent(this, CheckPersonDutyRoster.class);

        result.putExtra("PersonId", listItem.getPersonId());
        // setFlags replaces rather than adds, so after these two calls only
        // FLAG_ACTIVITY_CLEAR_TOP is set.
        result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(result);
        finish();
        overrideTransition();
    }

    /**
     * Runs the data source query off the UI thread and shows the progress bar while it runs.
     */
    private class RefreshDataTask extends AsyncTask<String, Void, List<WristBandFound>> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<WristBandFound> doInBackground(String... params) {
            String searchText = params[0];
            List<WristBandFound> items=null;

            items = GApplication.getDataSource().getWristBandList(searchText, PreferencesHelper.getCompanyID());

            // A null result becomes an empty list, so onPostExecute always gives the adapter a
            // list.
            if (items == null)
                items = new ArrayList<>();

            return items;
        }

        @Override
        protected void onPostExecute(List<WristBandFound> listItems) {
            progressBar.setVisibility(View.GONE);
            // A new adapter is built on each load, so the list shows only the latest results.
            adapter = new ColouredIndexedArrayAdapter<>(ListOfWristBandFoundActivity.this, R.layout.list_item_blue_indexed_coloured, listItems);
            getListView().setAdapter(adapter);
        }
    }
}
