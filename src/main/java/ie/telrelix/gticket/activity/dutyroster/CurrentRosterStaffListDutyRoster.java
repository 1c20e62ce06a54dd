/*
 * Shows one list row per staff slot in each duty roster of the current enforcement location: first
 * the people already rostered, then a placeholder row for each place still unfilled. onCreate
 * builds the adapter over peopleList. onResume refills that same list in place through
 * refreshDutyRosterData and getExistingDutyRosters, then notifies the adapter. Clicking a row that
 * carries a non-zero person id opens that person in CheckPersonDutyRoster.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import ie.telrelix.clientlib.graphics.ColourHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.ColouredIndexedArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.DutyRosterInfo;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.widgets.FastScrollListView;
import ie.telrelix.models.PersonCurrentStatus;
import ie.telrelix.models.PersonStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class CurrentRosterStaffListDutyRoster extends GListActivity implements AdapterView.OnItemClickListener {

  /**
   * Backing list shared with the adapter. It is cleared and refilled rather than replaced, so the
   * adapter keeps seeing the same object.
   */
  private List<PersonInfo> peopleList;
  private TextView textViewTitle;

  private ColouredIndexedArrayAdapter staffAdapter;
  private FastScrollListView scrollListView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_current_roster_duty_roster);

    if (peopleList == null) {
      peopleList = new ArrayList<PersonInfo>();
    }

    textViewTitle = (TextView) findView(R.id.textview_generic_title);
    // The title is the location name, looked up from the location id held in preferences.
    String zoneName = GApplication.getDataSource().getEnforcementLocationName(PreferencesHelper.getEnforcementLocationId());
    textViewTitle.setText(zoneName);

    scrollListView = (FastScrollListView) getListView();
    staffAdapter = new ColouredIndexedArrayAdapter(this, R.layout.list_item_darkred_indexed_coloured, peopleList);

    scrollListView.setFastScrollEnabled(true);
    scrollListView.setAdapter(staffAdapter);
    scrollListView.setOnItemClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    refreshDutyRosterData();
  }

  /**
   * Runs on the UI thread on each resume. Rosters are fetched for the event, zone and location in
   * preferences, with two further arguments left null.
   */
  private void refreshDutyRosterData() {

    // Cleared first so that rows from an earlier resume are not appended a second time.
    peopleList.clear();

    List<DutyRosterInfo> listToProcess = GApplication.getDataSource().getDutyRosterInfo(PreferencesHelper.getEnforcementEventId(),
        PreferencesHelper.getEnforcementZoneId(), PreferencesHelper.getEnforcementLocationId(), null, null);
    if (listToProcess != null) {
      ListIterator<DutyRosterInfo> dutyRosterListIterator = listToProcess.listIterator();
      while (dutyRosterListIterator.hasNext()) {
        DutyRosterInfo dutyRosterInfo = dutyRosterListIterator.next();
        getExistingDutyRosters(dutyRosterInfo);
      }
    }

    staffAdapter.notifyDataSetChanged();
  }

  /**
   * Appends to peopleList rather than returning rows. For example, a duty that needs 5 staff and
   * has 3 rostered adds those 3 people and then 2 blanks. With 6 rostered, staffToDisplay is -1
   * and no blanks are added.
   */
  private void getExistingDutyRosters(DutyRosterInfo dutyRosterInfo) {
    // First, display all individuals and their status colour
    int requiredStaff = dutyRosterInfo.getStaffNumber();
    int currentStaff = GApplication.getDataSource().countDutyRosterIndividuals(dutyRosterInfo.getDutyId());
    int staffToDisplay = requiredStaff - currentStaff;
    if (currentStaff > 0) {
      List<PersonInfo> rosteredPeople = GApplication.getDataSource().getPeopleRostered(dutyRosterInfo.getDutyId());
      peopleList.addAll(rosteredPeople);
    }

    // Then add on any blanks that are still to be assigned
    if (staffToDisplay > 0) {
      // Blanks set no person id, and onItemClick opens only rows whose id is non-zero. The role
      // type stands in the last-name slot, with an empty first name.
      for (int idx = 0; idx < staffToDisplay; idx++) {
        PersonInfo personInfo = new PersonInfo();
        personInfo.setRoleTypePrefix(dutyRosterInfo.getRoleTypePrefix());
        personInfo.setFirstName("");
        personInfo.setLastName(dutyRosterInfo.getRoleType());
        peopleList.add(personInfo);
      }
    }
  }

  /**
   * Builds a row for one person. The base colour comes from getPersonName and is replaced by the
   * colour of the person's current status when both the status record and its definition for the
   * user's organisation exist. The roster's role prefix is also copied on.
   */
  private PersonInfo getPersonNameAndStatus(DutyRosterInfo dutyRosterInfo, long id) {
    PersonInfo personInfo = GApplication.getDataSource().getPersonName(id);

    int statusColour = personInfo.getStatusColour();

    // Use the colour of the person's current status, if one is set
    PersonCurrentStatus current = GApplication.getDataSource().getPersonCurrentStatusUploadCopyLocal(id);
    if (current != null) {
      PersonStatus currentStatus = GApplication.getDataSource().getPersonStatus(current.getCurrentStatusId(),
          PreferencesHelper.getUserOrganisationID());
      if (currentStatus != null) {
        // Status colours are stored as hex strings and converted to a colour int here.
        statusColour = ColourHelper.hexStringToColour(currentStatus.getStatusColour());
      }
    }
    personInfo.setStatusColour(statusColour);
    personInfo.setRoleTypePrefix(dutyRosterInfo.getRoleTypePrefix());

    return personInfo;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A non-zero person id marks a filled slot; placeholder rows fall through and nothing happens.
    PersonInfo personInfo = (PersonInfo) parent.getItemAtPosition(position);
    if (personInfo == null || personInfo.getPersonId() != 0) {
      // The slot is taken
      Intent resultIntent = new Intent(this, CheckPersonDutyRoster.class);
      resultIntent.putExtra("PersonId", personInfo.getPersonId());
      startActivity(resultIntent);
      overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
    }
  }

}
