/*
 * Loads the scheduled coaches once in onCreate and uses the same list for the adapter and for the
 * click handler, so the clicked position indexes the row that was shown.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.models.tracking.CoachSchedule;

import java.util.List;

/**
 * Lists the coaches scheduled for the stored event and returns the chosen one to the caller as
 * the "vehicle" extra (a CoachSchedule) with RESULT_OK. Back returns RESULT_CANCELED.
 */
public class SelectCoachActivity extends GListActivity {

	/**
	 * The lookahead is in minutes: 480 minutes = 8 hours, the widest window a caller uses when it
	 * preselects a single coach, so any coach a caller could preselect is also listed here.
	 */
	private static final int THRESHOLD_MINS = 480;

	/**
	 * onListItemClick indexes this list by row position, which matches because the adapter shows
	 * it in the same order.
	 */
	private List<CoachSchedule> coaches;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coach);

		coaches = DataService.getScheduledCoaches(PreferencesHelper.getEnforcementEventId(), THRESHOLD_MINS);

		// An empty list shows the layout's empty text instead.
		setListAdapter(new OneLineArrayAdapter<CoachSchedule>(
				this,
				R.layout.list_item_darkred_generic,
				coaches));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent result = new Intent();
		// The caller reads the coach back under this same "vehicle" key.
		result.putExtra("vehicle", coaches.get(position));
		setResult(RESULT_OK, result);

		// Finishing hands the result to the caller's onActivityResult.
		finish();
		overrideTransitionReverse();
	}
}
