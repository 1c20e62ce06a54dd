/*
 * Shows the people whose first name matches search text passed in the starting intent, for the
 * current event and company, and opens the chosen person in CheckPersonDutyRoster. setupUI reads
 * the title, subtitle, search text and caller from the intent extras. Each resume calls
 * refreshData, which starts a RefreshDataTask unless one is still running. The task queries off
 * the UI thread, then builds a new adapter from the result and installs it on the list, and clicks
 * read from that adapter.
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
import ie.telrelix.gticket.models.PersonInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListOfPeopleFoundActivity extends GListActivity {

  private static final Logger logger = LoggerFactory.getLogger(ListOfPeopleFoundActivity.class);

  @BindView(R.id.progressFoundAssetsList)
  ProgressBar progressBar;
  @BindView(R.id.textFoundAssetsTitle)
  TextView textTitle;
  @BindView(R.id.textFoundAssetsSubTitle)
  TextView textSubTitle;
  @BindView(R.id.buttonFoundAssetsAddNew)
  Button addNewButton;

  /**
   * Keys of the extras read from the starting intent.
   */
  public static final String EXTRA_TITLE = "FoundActivityTitle";
  public static final String EXTRA_TOP_INFO = "FoundTopInformation";
  public static final String EXTRA_ORIGINATOR = "ActivityCaller";
  public static final String EXTRA_ENTERED_TEXT = "EnteredSearchCriteria";

  private ColouredIndexedArrayAdapter adapter;
  private RefreshDataTask refreshDataTask;
  private List<PersonInfo> staffList;
  private String originator;
  private String searchText;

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

    // Cancels a pending load so that it does not install an adapter after the screen is left.
    if (refreshDataTask != null) {
      refreshDataTask.cancel(true);
      refreshDataTask = null;
    }
    finish();
    // Plays the reverse slide transition on the way back.
    overrideTransitionReverse();
  }

  // Get the title from the passed extras
  private void setupUI() {
    Bundle b = getIntent().getExtras();
    if (b != null) {
      String title = b.getString(EXTRA_TITLE);
      String topInfo = b.getString(EXTRA_TOP_INFO);
      searchText = getIntent().getExtras().getString(EXTRA_ENTERED_TEXT);
      // An empty or missing title or top info leaves the layout's own text in place.
      if (!TextUtils.isEmpty(title)) {
        textTitle.setText(title);
      }
      if (!TextUtils.isEmpty(topInfo)) {
        textSubTitle.setText(topInfo);
      }
      originator = getIntent().getExtras().getString(EXTRA_ORIGINATOR).toUpperCase();
    }

    getListView().setFastScrollEnabled(true);
  }

  private void refreshData() {
    // A task that is still pending or running is left alone, so resuming mid-load does not start a
    // second query.
    if (refreshDataTask == null || refreshDataTask.getStatus() == AsyncTask.Status.FINISHED) {
      // Reads the search text afresh from the extras, so the starting intent must carry extras.
      String searchText = getIntent().getExtras().getString("EnteredSearchCriteria");
      refreshDataTask = new RefreshDataTask();
      refreshDataTask.execute(searchText);
    }
  }

  private class RefreshDataTask extends AsyncTask<String, Void, List<PersonInfo>> {

    @Override
    protected void onPreExecute() {
      progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected List<PersonInfo> doInBackground(String... params) {
      // params[0] is the text passed to execute; it is null if that extra was absent.
      String searchText = params[0];
      staffList = GApplication.getDataSource().getCurrentStaffListByFirstName(PreferencesHelper.getEnforcementEventId(),
          searchText, PreferencesHelper.getCompanyID());

      // A null result becomes an empty list, so the adapter always receives a list.
      if (staffList == null) {
        staffList = new ArrayList<>();
      }

      return staffList;
    }

    @Override
    protected void onPostExecute(List<PersonInfo> listItems) {
      progressBar.setVisibility(View.GONE);
      // A fresh adapter is built on each load rather than the old one being updated, and
      // onListItemClick reads from it, so positions match the rows shown.
      adapter = new ColouredIndexedArrayAdapter(ListOfPeopleFoundActivity.this,
              R.layout.list_item_darkred_indexed_coloured, listItems);

      getListView().setAdapter(adapter);
    }
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    // adapter is set only in onPostExecute, so this relies on a load having finished.
    PersonInfo listItem = (PersonInfo) adapter.getItem(position);
    Intent result = new Intent(this, CheckPersonDutyRoster.class);
    result.putExtra("PersonId", listItem.getPersonId());
    result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(result);
    // The found list closes once a person is picked, so going back from the person screen does not
    // return here.
    finish();
    overrideTransition();
  }

}
