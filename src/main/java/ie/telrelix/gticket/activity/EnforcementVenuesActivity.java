/*
 * Shows enforcement zones, here called venues, and lets the user pick one. The list holds the
 * zones of the stored event, or of the current user's organisation when no event is stored. It is
 * rebuilt on every resume and the last chosen row is highlighted. Picking a zone other than the
 * stored one clears the beat, location and conference session choices of later screens, then
 * stores the new zone. Moving forward needs a zone id other than -1, logs the choice and opens the
 * locations screen; back or a right swipe opens the events screen.
 */
package ie.telrelix.gticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.EnforcementZone;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnforcementVenuesActivity extends GListActivity implements
		SwipeDetection {

	private static final Logger logger = LoggerFactory.getLogger(EnforcementVenuesActivity.class);

	/**
	 * Stays -1 until onCreate reads it, and is used only when no event id is stored.
	 */
	private int organisationID = -1;

	private OneLineArrayAdapter<EnforcementZone> adapter;
	private List<EnforcementZone> venues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_enforcement_venues);

		// Relies on a current user being set; it is read once for the life of this activity.
		organisationID = GApplication.getCurrentUser().getOrganisationId();
	}

	@Override
    protected void onResume() {
        super.onResume();

        // The list must be rebuilt before scrollToSelection uses the adapter and venues.
        refreshList();
        scrollToSelection();
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		adapter.setSelectedIndex(position);
		
		PreferencesHelper.setEnforcementZoneSelectedIndex(position);

		EnforcementZone venue = venues.get(position);
		
		// On a change of zone, beat and location ids and indexes go to -1, names to null and the
		// session to -1, so later screens don't keep choices from the previous zone.
		if (venue.getZoneID() != PreferencesHelper.getEnforcementZoneId()) {
			PreferencesHelper.setPatrolBeatID(-1);
			PreferencesHelper.setEnforcementLocationId(-1);
			
			PreferencesHelper.setPatrolBeatName(null);
			PreferencesHelper.setEnforcementLocationName(null);
			
			PreferencesHelper.setEnforcementLocationSelectedIndex(-1);
			PreferencesHelper.setPatrolBeatSelectedIndex(-1);
			PreferencesHelper.setConferenceSessionId(-1);
		}
		
		PreferencesHelper.setEnforcementZoneName(venue.getZoneName());
		PreferencesHelper.setEnforcementZoneId(venue.getZoneID());
		
		goToNextActivity();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		goToPreviousActivity();
	}

	public void refreshList() {

		int eventID = PreferencesHelper.getEnforcementEventId();

		// An event id of -1 means no event is stored, so the lookup falls back to the user's
		// organisation.
		if (eventID != -1) {
			venues = GApplication.getDataSource().getEnforcementZonesByEvent(
					eventID);
		} else {
			venues = GApplication.getDataSource()
					.getEnforcementZonesByOrganisation(organisationID);
		}
		
		adapter = new OneLineArrayAdapter<EnforcementZone>( 
				this, 
				R.layout.list_item_darkred_generic,
				venues);
		
		adapter.setNotifyOnChange(true);
		setListAdapter(adapter);
	}

	@Override
	public void swipeLeft(View v) {
		goToNextActivity();
	}

	@Override
	public void swipeRight(View v) {
		goToPreviousActivity();
	}

	private void scrollToSelection() {
		// Skips an empty list and a stored -1, so no missing row is highlighted. The scroll puts
		// the row at the top with no offset over 500 ms.
		if(venues.size() > 0) {
			int position = PreferencesHelper.getEnforcementZoneSelectedIndex();
			if (position != -1) {
				adapter.setSelectedIndex(position);

				getListView().smoothScrollToPositionFromTop(position, 0, 500);
			}
		}
	}

	private void goToNextActivity() {
		
		// -1 means no zone is chosen, so an error toast is shown and the screen stays open.
		if (PreferencesHelper.getEnforcementZoneId() == -1) {
			ToastManager.showError(this, "Please select an event");
		} else {
            logEvent();

			Intent intent = new Intent(this, EnforcementLocationsActivity.class);
			startActivity(intent);

			finish();
			overrideTransition();
		}
	}

	private void goToPreviousActivity() {
		Intent intent = new Intent(this, EnforcementEventsActivity.class);
		startActivity(intent);

		finish();
		overrideTransitionReverse();
	}

    private void logEvent() {
        String stringDescription = "User selected venue \"" + PreferencesHelper.getEnforcementZoneName() + "\"";
        HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.USER_SELECTED_VENUE, stringDescription);
        // Queued through the factory rather than saved directly.
        HandheldEventInfoFactory.enqueue(eventInfo);
    }
}
