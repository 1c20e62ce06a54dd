/*
 * Shows locations filtered by permit types for the event id stored in preferences, rebuilt on
 * every resume. A click saves the index, id and name, and choosing a different location clears the
 * stored position and conference session. Moving forward logs the choice, then opens conference
 * sessions in conference mode or the main menu otherwise, with no position step and no counter
 * reset. Back or a right swipe opens the events screen.
 */
package ie.telrelix.gticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.models.EnforcementLocation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationsActivity extends GListActivity implements
		SwipeDetection {

	private static final Logger logger = LoggerFactory.getLogger(LocationsActivity.class);

	private OneLineArrayAdapter<EnforcementLocation> adapter;
	/**
	 * Replaced on each refreshList, and clicks index into the current list.
	 */
	private List<EnforcementLocation> locations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_enforcement_locations);
	}

	@Override
    protected void onResume() {
        super.onResume();

        // Must run before scrollToSelection, which uses the adapter built here.
        refreshList(null);
        scrollToSelection();
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		PreferencesHelper.setEnforcementLocationSelectedIndex(position);
		adapter.setSelectedIndex(position);
		
		int locationID = locations.get(position).getLocationId();
		String locationName = locations.get(position).getLocationName();
		
		// Only a change of location clears the dependent position and session choices.
		if (locationID != PreferencesHelper.getEnforcementLocationId())
		{
			PreferencesHelper.setLocationPositionId(-1);
			PreferencesHelper.setLocationPositionName("");
			PreferencesHelper.setLocationPositionSelectedIndex(-1);
			PreferencesHelper.setConferenceSessionId(-1);
		}
		PreferencesHelper.setEnforcementLocationName(locationName);
		PreferencesHelper.setEnforcementLocationId(locationID);
		
		goToNextActivity();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		goToPreviousActivity();
	}

	@Override
	public void swipeLeft(View v) {
		goToNextActivity();
	}

	@Override
	public void swipeRight(View v) {
		goToPreviousActivity();
	}

	private void goToPreviousActivity() {
		Intent intent = new Intent(this, EnforcementEventsActivity.class);
		startActivity(intent);

		finish();
		overrideTransitionReverse();
	}

	/**
	 * There is no check that a location is stored, so a left swipe logs and moves on even when
	 * none was chosen.
	 */
	private void goToNextActivity() {
		logEvent();
		if (Consts.AC_SESSION_MODE.equalsIgnoreCase("CONFERENCE"))
		{
			Intent intent = new Intent(this, ConferenceSessionsActivity.class);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
		}
		
		finish();
		overrideTransition();
	}

	public void refreshList(View view) {

		// Keyed by the event id, where EnforcementLocationsActivity uses the zone id.
		locations = GApplication.getDataSource().getEnforcementLocationsByPermitTypes(
				PreferencesHelper.getEnforcementEventId());

		adapter = new OneLineArrayAdapter<EnforcementLocation>(
				this,
				R.layout.list_item_darkred_generic,
				locations);

		adapter.setNotifyOnChange(true);
		setListAdapter(adapter);
	}

	private void scrollToSelection() {
		int position = PreferencesHelper.getEnforcementLocationSelectedIndex();

		adapter.setSelectedIndex(position);

		// Animates the row to 50 pixels below the top over 1000 ms; the stored index is used as
		// is, including -1.
		getListView().smoothScrollToPositionFromTop(position, 50, 1000);
	}

    private void logEvent() {
        String stringDescription = "User selected location \"" + PreferencesHelper.getEnforcementLocationName() + "\"";
        HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.USER_SELECTED_LOCATION, stringDescription);
        // Queued through the factory rather than saved here.
        HandheldEventInfoFactory.enqueue(eventInfo);
    }
}
