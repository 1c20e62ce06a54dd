/*
 * Lets the user pick a location and then a role type for a person, and hands both back to the
 * caller as an activity result. The location fragment is shown first; choosing a location records
 * it and replaces it with the role type fragment on the back stack. Choosing a role type, or
 * pressing back at the root, finishes with RESULT_OK carrying the current location and role type
 * ids.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.PersonCurrentLocationFragment;
import ie.telrelix.gticket.fragments.PersonCurrentRoleTypeFragment;

public class UpdatePersonLocationRoleDutyRoster extends FragmentActivity implements
        PersonCurrentLocationFragment.OnChangeLocationListener,
        PersonCurrentRoleTypeFragment.OnChangeRoleTypeListener {

    /**
     * These keys are used for the incoming intent extras and the result intent; the location key
     * also names the saved-state entry.
     */
    public static final String EXTRA_LOCATION_ID = "EnforcementLocationID";
    public static final String EXTRA_EVENT_ID = "EventID";
    public static final String EXTRA_ZONE_ID = "EnforcementZoneID";
    public static final String EXTRA_ROLE_TYPE_ID = "RoleTypeID";
    public static final String EXTRA_PERSON_ID = "PersonID";
    /**
     * Meant for callers that start this activity for a result; it is not read here.
     */
    public static final int REQUEST_CODE = 15718;

    private int eventId;
    private int locationId;
    private int zoneId;
    private int roleTypeId;
    private long personId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_current_role_location_duty_roster);
        // Extras must be loaded first because the location fragment is created from zoneId and
        // locationId.
        loadExtras();
        // On recreation the fragment manager restores the fragments, so only locationId is
        // restored, keeping a location picked before recreation instead of the intent value.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_person_roles_locations, PersonCurrentLocationFragment.newInstance(zoneId, locationId))
                    .commit();
        } else {
            locationId = savedInstanceState.getInt(EXTRA_LOCATION_ID, locationId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_LOCATION_ID, locationId);
    }


    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras, every id stays at its default of 0.
        if (extras != null) {
            eventId = extras.getInt(EXTRA_EVENT_ID);
            locationId = extras.getInt(EXTRA_LOCATION_ID);
            zoneId = extras.getInt(EXTRA_ZONE_ID);
            personId = extras.getLong(EXTRA_PERSON_ID);
            roleTypeId = extras.getInt(EXTRA_ROLE_TYPE_ID);
        }
    }

    @Override
    public void onBackPressed() {
        // Back at the root still returns RESULT_OK with the current values, so it is not a cancel;
        // from the role type screen it pops back to the location list.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            returnToCallingActivity();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onLocationChanged(int locationId) {
        // Stored before switching screens so that a later back press from the location list
        // returns the newly chosen location.
        this.locationId = locationId;
        PersonCurrentRoleTypeFragment fragment = PersonCurrentRoleTypeFragment.newInstance(personId, roleTypeId);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.view_slide_in_right, R.animator.view_slide_out_right, R.animator.view_slide_in_left, R.animator.view_slide_out_left)
                .replace(R.id.fragment_container_person_roles_locations, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onRoleTypeChanged(int typeId) {
        roleTypeId = typeId;
        returnToCallingActivity();
    }

    private void returnToCallingActivity(){
        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_LOCATION_ID, locationId);
        returnIntent.putExtra(EXTRA_ROLE_TYPE_ID, roleTypeId);
        // Always RESULT_OK; the transition override after finish applies the slide animation to
        // the exit.
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left,R.anim.activity_slide_out_left);
    }
}
