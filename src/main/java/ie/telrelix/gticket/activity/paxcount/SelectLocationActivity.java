/*
 * Changes only the two navigation hooks of the location list; selecting and storing the location
 * are left to the parent class.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.content.Intent;

import ie.telrelix.gticket.activity.EnforcementLocationsActivity;

/**
 * The location list of EnforcementLocationsActivity used as a picker: the chosen location is
 * stored in the preferences as there, but instead of going on to the next screen of the login
 * flow this one returns RESULT_OK to the caller, which reads the location back from the
 * preferences. Back and a right swipe return RESULT_CANCELED.
 */
public class SelectLocationActivity extends EnforcementLocationsActivity {

	@Override
	protected void goToNextActivity() {
		// Logged before finish so the selection is recorded even though the login flow does not
		// continue from here.
		logEvent();
		// The caller ignores a result without an Intent, so this empty result carries one.
		setResult(RESULT_OK, new Intent());
		finish();
		overrideTransitionReverse();
	}

	/**
	 * Does not go back to the venue list as the location list does; the caller is shown again.
	 */
	@Override
	protected void goToPreviousActivity() {
		// No result is set here, so the caller gets RESULT_CANCELED.
		finish();
		overrideTransitionReverse();
	}
}
