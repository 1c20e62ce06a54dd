/*
 * Lists the conference sessions for the enforcement event and location stored in preferences and
 * records the session the user picks. A tap stores the chosen session id and then, like a left
 * swipe, logs a location-selected event and opens the main menu; a right swipe or back press
 * returns to the venues list. Each exit finishes this activity, so it does not stay on the back
 * stack.
 */
package ie.telrelix.gticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.ConferenceSession;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConferenceSessionsActivity extends GListActivity implements SwipeDetection {

    private static final Logger logger = LoggerFactory.getLogger(ConferenceSessionsActivity.class);

    private List<ConferenceSession> sessions;
    private OneLineArrayAdapter<ConferenceSession> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_sessions);
        setupSessionsList();
    }

    private void setupSessionsList() {
        int locationId = PreferencesHelper.getEnforcementLocationId();
        int eventId = PreferencesHelper.getEnforcementEventId();

        // Uses the stored event and location ids; a null result becomes an empty list so the
        // adapter and the click lookup always get a list.
        sessions = GApplication.getDataSource().getConferenceSessions(eventId, locationId);

        if (null == sessions)
            sessions = new ArrayList<>();

        adapter = new OneLineArrayAdapter<>(this, R.layout.list_item_darkred_generic, sessions);
        // With notify-on-change, changes made through the adapter refresh the list view
        // automatically.
        adapter.setNotifyOnChange(true);

        setListAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        scrollToSelection();
    }

    private void scrollToSelection() {
        // The highlighted row comes from the stored location selection index; the list then
        // scrolls so that row sits 50 pixels below the top, animated over 1000 milliseconds.
        int position = PreferencesHelper.getEnforcementLocationSelectedIndex();
        adapter.setSelectedIndex(position);
        getListView().smoothScrollToPositionFromTop(position, 50, 1000);
    }


    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        adapter.setSelectedIndex(position);
        // The position indexes straight into sessions, the same list the adapter displays, so each
        // row matches its session.
        int sessionID = sessions.get(position).getSessionId();
        PreferencesHelper.setConferenceSessionId(sessionID);
        goToMainMenu();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and the venues screen is then started
        // explicitly, so back always leads there.
        super.onBackPressed();
        goToEnforcementLocations();
    }


    // region SwipeDetection
    @Override
    public void swipeLeft(View v) {
        goToMainMenu();
    }

    @Override
    public void swipeRight(View v) {
        goToEnforcementLocations();
    }

    private void goToEnforcementLocations() {
        startActivity(new Intent(this, EnforcementVenuesActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }

    private void goToMainMenu() {
        // Logs the selection as an event whose description carries the location id, for example id
        // 12 gives Location ID=12; an upload is requested only when the local save succeeds.
        int locationId = PreferencesHelper.getEnforcementLocationId();
        String description = "Location ID=" + locationId;
        HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(MobileEventDesc.USER_SELECTED_LOCATION, description);

        if (eventInfo.saveToDatabase()) {
            eventInfo.requestReplicationUpload();
        }

        startActivity(new Intent(this, MainMenuActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
    }
    // endregion

}
