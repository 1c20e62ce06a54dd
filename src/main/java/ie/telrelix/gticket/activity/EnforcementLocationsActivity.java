/*
 * Shows the enforcement locations of the zone stored in preferences and rebuilds the list on every
 * resume. A click saves the index, id and name, and picking a location other than the stored one
 * clears the stored position and conference session. Moving forward counts that location's
 * positions. With one or more it opens the position screen; with none it opens conference sessions
 * in conference mode, or otherwise zeroes the Consts people counters and opens the main menu. Back
 * or a right swipe returns to the venue screen.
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

public class EnforcementLocationsActivity extends GListActivity implements
		SwipeDetection  {

	private static final Logger logger = LoggerFactory.getLogger(EnforcementLocationsActivity.class);

	private OneLineArrayAdapter<EnforcementLocation> adapter;
	/**
	 * Replaced on each refreshList, and onListItemClick indexes into the current list.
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

        // Runs on each resume so a zone changed on the venue screen shows up here. It must come
        // before scrollToSelection, which uses the adapter built here.
        refreshList(null);
        
        scrollToSelection();
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		PreferencesHelper.setEnforcementLocationSelectedIndex(position);
		adapter.setSelectedIndex(position);
		
		int locationID = locations.get(position).getLocationId();
		String locationName = locations.get(position).getLocationName();
		
		// Only a change of location clears the dependent choices; re-picking the same location
		// keeps the stored position and session.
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

	protected void goToPreviousActivity() {
		Intent intent = new Intent(this, EnforcementVenuesActivity.class);
		startActivity(intent);

		finish();
		overrideTransitionReverse();
	}

	protected void goToNextActivity() {
		// -1 means no location is chosen, for example after the venue screen cleared it, so a left
		// swipe stays on this screen.
		if (PreferencesHelper.getEnforcementLocationId() == -1) {
			return;
		}
		// The count picks the route: 3 positions lead to the position screen, while 0 leads to
		// sessions or the menu.
		int positionsCount = GApplication.getDataSource().countLocationPositions(PreferencesHelper.getEnforcementLocationId());
        // Logged once before any of the three routes is taken.
        logEvent();
		if(positionsCount > 0)
		{
			Intent intent = new Intent(this, EnforcementLocationPositionsActivity.class);
			startActivity(intent);
		}
		else if (Consts.AC_SESSION_MODE.equalsIgnoreCase("CONFERENCE"))
		{
			Intent intent = new Intent(this, ConferenceSessionsActivity.class);
			startActivity(intent);
		}
		else
		{
			// Counters are reset only on the direct route to the main menu; the position and
			// session routes leave them as they are.
			Consts.PEOPLE_COUNT_CURRENT = 0;
			Consts.PEOPLE_COUNT_PREVIOUS = 0;
			Consts.PEOPLE_COUNT_ACUTAL = 0;
			Consts.SERVICE_CHECK_COUNT = 0;
	        
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
		}
		
		finish();
		overrideTransition();
	}

	public void refreshList(View view) {

		// Filtered by the zone id that the venue screen stored.
		locations = GApplication.getDataSource().getEnforcementLocations(
				PreferencesHelper.getEnforcementZoneId());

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

		getListView().smoothScrollToPositionFromTop(position, 50, 1000);
	}

    protected void logEvent() {
        String stringDescription = "User selected location \"" + PreferencesHelper.getEnforcementLocationName() + "\"";
        HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.USER_SELECTED_LOCATION, stringDescription);
        // Queued through the factory, whereas the position screen saves the event and requests its
        // upload itself.
        HandheldEventInfoFactory.enqueue(eventInfo);
    }
}
