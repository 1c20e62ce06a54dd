/*
 * Shows the positions of the enforcement location stored in preferences and lets the user pick
 * one. A pick saves the row index, position id and name through PreferencesHelper. It also copies
 * the position's entrance and exit flags into the shared Consts.ADD_ENTRY and Consts.ADD_EXIT
 * fields. A pick or a left swipe logs a handheld event, then opens conference sessions when
 * Consts.AC_SESSION_MODE is "CONFERENCE" in any case, or the main menu otherwise. Back or a right
 * swipe returns to the locations list, and each move finishes this screen.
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
import ie.telrelix.models.vehicles.LocationPosition;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnforcementLocationPositionsActivity extends GListActivity implements
		SwipeDetection {

	private static final Logger logger = LoggerFactory.getLogger(EnforcementLocationPositionsActivity.class);

	private OneLineArrayAdapter<LocationPosition> adapter;
	/**
	 * Backs the adapter, and onListItemClick reads the clicked row from it, so both must hold the
	 * same list.
	 */
	private List<LocationPosition> positions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_enforcement_location_positions);

		// Built once in onCreate, so the adapter exists before onResume calls scrollToSelection.
		setupList();
	}

	@Override
	protected void onResume() {
		super.onResume();

		scrollToSelection();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		goToPreviousActivity();
	}

	private void setupList() {

        int locationId = PreferencesHelper.getEnforcementLocationId();
        positions = GApplication.getDataSource().getLocationPositions(locationId);
        // The data source may return null, and an empty list keeps the adapter and later get calls
        // from failing on it.
        if(positions == null) positions = new ArrayList<>();

		adapter = new OneLineArrayAdapter<LocationPosition>(
				this,
				R.layout.list_item_darkred_generic,
				positions);

		adapter.setNotifyOnChange(true);
		setListAdapter(adapter);
	}

	private void scrollToSelection() {
		int position = PreferencesHelper.getLocationPositionSelectedIndex();

		adapter.setSelectedIndex(position);

		// Animates the row to 50 pixels below the top of the list over 1000 ms; a stored index of
		// -1 is passed through unchanged.
		getListView().smoothScrollToPositionFromTop(position, 50, 1000);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Stored first so scrollToSelection highlights the same row when this screen is shown
		// again.
		PreferencesHelper.setLocationPositionSelectedIndex(position);
		adapter.setSelectedIndex(position);

		int positionID = positions.get(position).getPositionID();
		String positionName = positions.get(position).getPositionName();

		PreferencesHelper.setLocationPositionName(positionName);
		PreferencesHelper.setLocationPositionId(positionID);

		Consts.ADD_ENTRY = positions.get(position).isEntrance();
		Consts.ADD_EXIT = positions.get(position).isExit();
		
		// A position flagged as neither entrance nor exit is treated as both, so at least one
		// direction stays enabled. For example, isEntrance false and isExit false leave both flags
		// true.
		if(!Consts.ADD_ENTRY && !Consts.ADD_EXIT)
		{
			Consts.ADD_ENTRY = true;
			Consts.ADD_EXIT = true;
		}
		
		goToNextActivity();
	}

	private void goToNextActivity() {

        // The id is read back from preferences, not from the list, so a swipe without a click logs
        // whatever id was last saved.
        int positionId = PreferencesHelper.getLocationPositionId();
        String description = "User selected location position ID=" + positionId;
        HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.USER_SELECTED_LOCATION_POSITION, description);
        // Upload is requested only when the event row was saved; if the save fails, replication is
        // skipped.
        if(eventInfo.saveToDatabase()) {
        	eventInfo.requestReplicationUpload();
        }

        if (Consts.AC_SESSION_MODE.equalsIgnoreCase("CONFERENCE")) {
			Intent intent = new Intent(this, ConferenceSessionsActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
		}

		finish();
		overrideTransition();
	}

	private void goToPreviousActivity() {
		Intent intent = new Intent(this, EnforcementLocationsActivity.class);
		startActivity(intent);

		finish();
		overrideTransitionReverse();
	}

	@Override
	public void swipeLeft(View v) {
		goToNextActivity();
	}

	@Override
	public void swipeRight(View v) {
		goToPreviousActivity();
	}
}
