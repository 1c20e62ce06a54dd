/*
 * Lists the staff for the current event and company, either only those at the enforcement location
 * in preferences or everyone. The user can toggle between the two, search, or open a person.
 * ButterKnife binds the views in onCreate, and onResume and the toggle both go through
 * refreshList, which replaces any running RefreshDataTask. The task loads staffList off the UI
 * thread and onPostExecute hands it to the adapter. The showAllPeople flag, read by the task,
 * decides whether the location filter applies.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboardSearch;
import ie.telrelix.gticket.adapters.ColouredIndexedArrayAdapter;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.widgets.FastScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ListOfPeopleActivity extends GActivity {

  /**
   * Fades each header view in over one second, staggered by 100 ms per index: the title starts at
   * once and the subtitle 100 ms later. setFillBefore keeps each view fully transparent until its
   * offset has passed.
   */
  private static final ButterKnife.Action<View> ALPHA_FADE = (view, index) -> {
    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
    alphaAnimation.setFillBefore(true);
    alphaAnimation.setDuration(1000);
    alphaAnimation.setStartOffset(index * 100);
    view.startAnimation(alphaAnimation);
  };

  @BindView(R.id.progressPeopleList) ProgressBar progressPeopleList;
  @BindView(R.id.scrollPeopleList) FastScrollListView scrollListView;
  @BindView(R.id.buttonPeopleListShowHereOrAll) Button buttonShowHere;
  @BindView(R.id.textPeopleListTitle) TextView textTitle;
  @BindView(R.id.textPeopleListSubTitle) TextView textSubTitle;
  /**
   * Title first, then subtitle; this order gives ALPHA_FADE its index.
   */
  @BindViews({R.id.textPeopleListTitle, R.id.textPeopleListSubTitle}) List<View> headerViews;

  private String locationName;
  /**
   * False shows only the current location. It is flipped by onShowHereButtonClick and read by
   * RefreshDataTask on its background thread.
   */
  private boolean showAllPeople = false;

  private ColouredIndexedArrayAdapter adapter;
  private RefreshDataTask refreshDataTask;

  private List<PersonInfo> staffList;
  private int organisationId = -1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_list_of_staff);
    ButterKnife.bind(this);

    // Falls back to the default organisation when there is no current user.
    organisationId = GApplication.getCurrentUser() != null ? GApplication.getCurrentUser().getOrganisationId() : Consts.DEFAULT_ORGANISATION;
    locationName = PreferencesHelper.getEnforcementLocationName();
    setupUI();
  }

  @Override
  protected void onPause() {
    // Cancelling on pause stops a load from finishing after the screen has gone; onResume starts a
    // fresh one.
    if (refreshDataTask != null) {
      refreshDataTask.cancel(true);
      refreshDataTask = null;
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    refreshList();
  }

  private void setupUI() {

    textSubTitle.setText(locationName);

    if (staffList == null) {
      staffList = new ArrayList<>();
    }

    adapter = new ColouredIndexedArrayAdapter(this, R.layout.list_item_darkred_indexed_coloured, staffList);
    adapter.setNotifyOnChange(true);

    scrollListView.setFastScrollEnabled(true);
    scrollListView.setAdapter(adapter);

  }

  @OnClick(R.id.buttonPeopleListSearch)
  public void onSearchPersonButtonClick(View view) {
    Intent searchIntent = new Intent(this, FullScreenKeyboardSearch.class);
    // At a conference people are found by their wrist band id, which is kept as their last name.
    boolean byWristBand = Consts.AC_SESSION_MODE.equalsIgnoreCase("CONFERENCE");
    searchIntent.putExtra("SearchOriginator", byWristBand ? FullScreenKeyboardSearch.SEARCH_BY_WRIST_BAND : "PERSON");
    searchIntent.putExtra("SearchHint", byWristBand ? "WRIST BAND ID" : "FIRST NAME");
    searchIntent.putExtra("SearchByTitle", byWristBand ? "WRIST BAND" : "FIRST NAME");
    searchIntent.putExtra("SearchBySubTitle", byWristBand ? "Enter any digits" : "Enter the first 2 or 3 characters");
    // Alpha mode is on only for name search, since wrist band ids are entered as digits.
    searchIntent.putExtra("AlphaMode", !byWristBand);
    startActivity(searchIntent);
    overrideTransition();
  }

  @OnClick(R.id.buttonPeopleListShowHereOrAll)
  public void onShowHereButtonClick(View theButton) {
    // Each press flips the mode. The button's tag records the mode now shown, while its text names
    // the mode the next press switches to.
    showAllPeople = !showAllPeople;

    if (showAllPeople) {
      textTitle.setText("ALL PEOPLE");
      textSubTitle.setText("");
      textSubTitle.setVisibility(View.GONE);
      buttonShowHere.setText("SHOW HERE");
      buttonShowHere.setTag("SHOWALL");
    } else {
      textTitle.setText("YOUR PEOPLE");
      textSubTitle.setVisibility(View.VISIBLE);
      textSubTitle.setText(locationName);
      buttonShowHere.setText("SHOW ALL");
      buttonShowHere.setTag("SHOWHERE");
    }

    ButterKnife.apply(headerViews, ALPHA_FADE);
    // Reloads at once with the new filter.
    refreshList();
  }

  @OnItemClick(R.id.scrollPeopleList)
  public void onPeopleListItemClick(int position) {
    // The item comes from the adapter, so the position indexes the adapter's current data.
    PersonInfo personInfo = (PersonInfo) adapter.getItem(position);

    Intent resultIntent = new Intent(this, CheckPersonDutyRoster.class);
    resultIntent.putExtra("PersonId", personInfo.getPersonId());
    startActivity(resultIntent);
    overrideTransition();
  }

  private void refreshList() {
    // Cancels any load still running and starts a new one, so a toggle pressed during a load is
    // applied at once.
    if (refreshDataTask != null && refreshDataTask.getStatus() != AsyncTask.Status.FINISHED) {
      // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its result is never
      // handed to the adapter.
      refreshDataTask.cancel(true);
    }
    refreshDataTask = new RefreshDataTask();
    refreshDataTask.execute();
  }

  private class RefreshDataTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
      if (!isCancelled()) {
        // Passes null in place of the location id when showAllPeople is set; otherwise the
        // location id from preferences is boxed as an Integer.
        staffList = GApplication.getDataSource().getCurrentStaffListByEventAndCompany(PreferencesHelper.getEnforcementEventId(),
            showAllPeople ? null : Integer.valueOf(PreferencesHelper.getEnforcementLocationId()), PreferencesHelper.getCompanyID());
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      // onPostExecute runs on the UI thread, so the adapter's data only changes there.
      adapter.changeData(staffList);
      adapter.notifyDataSetChanged();
    }
  }

}
