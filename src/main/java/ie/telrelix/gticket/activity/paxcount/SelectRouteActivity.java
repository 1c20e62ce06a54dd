/*
 * Loads the route list once and uses the same list for the adapter and the click lookup, so each
 * row position maps to the route it shows.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.models.tracking.CoachRoute;

import java.util.List;

/**
 * Lists the coach routes scheduled at the stored location of the stored event and returns the
 * chosen one to the caller as the "route" extra (a CoachRoute) with RESULT_OK. Back returns
 * RESULT_CANCELED.
 */
public class SelectRouteActivity extends GListActivity {

	private List<CoachRoute> routes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_route);

		// Both ids are read from the preferences at creation; a location changed later takes
		// effect only when the screen is opened again.
		routes = GApplication.getDataSource().getScheduledCoachRoutes(
				PreferencesHelper.getEnforcementEventId(),
				PreferencesHelper.getEnforcementLocationId());

		// An empty list shows the layout's empty text instead.
		setListAdapter(new OneLineArrayAdapter<CoachRoute>(
				this,
				R.layout.list_item_darkred_generic,
				routes));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent result = new Intent();
		// The caller reads the route back under this same "route" key.
		result.putExtra("route", routes.get(position));
		setResult(RESULT_OK, result);

		finish();
		overrideTransitionReverse();
	}
}
