package ie.telrelix.gticket.activity.paxcount;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.activity.EnforcementLocationsActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.models.EnforcementLocation;

/**
 * The location list of EnforcementLocationsActivity used as a picker: the chosen location is
 * stored in the preferences as there, but instead of going on to the next screen of the login
 * flow this one returns RESULT_OK to the caller, which reads the location back from the
 * preferences. Back and a right swipe return RESULT_CANCELED.
 */
public class SelectLocationActivity extends EnforcementLocationsActivity {

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		EnforcementLocation location = (EnforcementLocation) getListAdapter().getItem(position);

		PreferencesHelper.setEnforcementLocationSelectedIndex(position);

		// As in the location list: a different location makes the stored position and session
		// stale.
		if (location.getLocationId() != PreferencesHelper.getEnforcementLocationId())
		{
			PreferencesHelper.setLocationPositionId(-1);
			PreferencesHelper.setLocationPositionName("");
			PreferencesHelper.setLocationPositionSelectedIndex(-1);
			PreferencesHelper.setConferenceSessionId(-1);
		}
		PreferencesHelper.setEnforcementLocationName(location.getLocationName());
		PreferencesHelper.setEnforcementLocationId(location.getLocationId());

		logEvent();

		returnResult(RESULT_OK);
	}

	/**
	 * Does not go back to the venue list as the location list does; the caller is shown again.
	 */
	@Override
	public void onBackPressed() {
		returnResult(RESULT_CANCELED);
	}

	/**
	 * Keeps the stored location, like going on from the location list without a click.
	 */
	@Override
	public void swipeLeft(View v) {
		returnResult(RESULT_OK);
	}

	@Override
	public void swipeRight(View v) {
		returnResult(RESULT_CANCELED);
	}

	private void returnResult(int resultCode) {
		// The caller ignores a result without an Intent, so even this empty result carries one.
		setResult(resultCode, new Intent());
		finish();
		overrideTransitionReverse();
	}

	private void logEvent() {
		String stringDescription = "User selected location \"" + PreferencesHelper.getEnforcementLocationName() + "\"";
		HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.USER_SELECTED_LOCATION, stringDescription);
		HandheldEventInfoFactory.enqueue(eventInfo);
	}
}
