/*
 * Lets the user pick one duty schedule for a person at an event location and returns it to the
 * caller. The person, event, location and current duty come in as intent extras. The possible
 * schedules are read once in onCreate and shown in a list. Picking a row opens a select/cancel
 * dialog. Confirming sets RESULT_OK with the chosen DutyRosterInfo and closes. Back, either the
 * key or the on-screen button, returns RESULT_CANCELED.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.fragments.DutyRosterStatusFragment;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.models.DutyRosterInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectDutyActivity extends GListActivity implements OnTwoButtonDialogClickListener {

    public static final String EXTRA_CURRENT_DUTY = "CurrentDuty";
    public static final String EXTRA_EVENT_ID = "EventID";
    public static final String EXTRA_LOCATION_ID = "EnforcementLocationID";
    public static final String EXTRA_PERSON_ID = "PersonID";
    public static final String EXTRA_LOCATION_NAME = "EnforcementLocationName";
    public static final String EXTRA_PERSON_NAME = "PersonName";
    /**
     * Request code that callers can pass with startActivityForResult for this screen.
     */
    public static final int REQUEST_CODE = 15720;

    @BindView(R.id.textPersonName) TextView textPersonName;
    @BindView(R.id.textUserMessage) TextView textMessage;

    private ArrayList<DutyRosterInfo> schedules;
    private OneLineArrayAdapter<DutyRosterInfo> adapter;
    private TextView noDutiesText;
    private int eventId, locationId, dutyId;

    private long personId;
    private String locationName, personName;
    /**
     * Set on each row tap and read by onConfirmButtonClick, so a confirm returns the row tapped
     * last.
     */
    private DutyRosterInfo selectedDutyRoster;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_duty_roster_select_roster);

        ButterKnife.bind(this);
        // loadExtras must run first, since the name label and the schedule query read the fields
        // it sets.
        loadExtras();
        textPersonName.setText(personName);

        noDutiesText = (TextView) findViewById(android.R.id.empty);

        List<DutyRosterInfo> scheduleList = GApplication.getDataSource().getPossibleSchedules(personId, eventId, locationId, 0);
        schedules = new ArrayList<>();

        // With no schedules, the list's empty view shows the reason and the location label is
        // hidden. Otherwise the location name is shown and the empty text is removed.
        if (scheduleList.isEmpty()) {
            noDutiesText.setText("There are no schedules for the Person's Role at " + locationName);
            textMessage.setVisibility(View.INVISIBLE);
        } else {
            textMessage.setText(locationName);
            noDutiesText.setVisibility(View.GONE);
            schedules.addAll(scheduleList);
        }
        adapter = new OneLineArrayAdapter<>(this, R.layout.list_item_dark_red_choose_schedule, schedules);
        setListAdapter(adapter);
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // A missing extra leaves 0 for ints and longs and null for strings.
            eventId =  extras.getInt(EXTRA_EVENT_ID);
            locationId = extras.getInt(EXTRA_LOCATION_ID);
            personId = extras.getLong(EXTRA_PERSON_ID);
            locationName = extras.getString(EXTRA_LOCATION_NAME);
            personName = extras.getString(EXTRA_PERSON_NAME);
            dutyId = extras.getInt(EXTRA_CURRENT_DUTY);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @OnClick(R.id.buttonSelectDutyBack)
    public void handleBackClick(View view) {
        goBack();
    }

    /**
     * Every way back ends here, so the caller always gets RESULT_CANCELED when no duty is
     * confirmed.
     */
    private void goBack() {
        setResult(RESULT_CANCELED);
        finish();
        overrideTransitionReverse();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        selectedDutyRoster = (DutyRosterInfo)getListView().getItemAtPosition(position);

        // The dialog reports its buttons to onConfirmButtonClick and onCancelButtonClick on this
        // activity.
        DialogFragment driDialog = DutyRosterStatusFragment.buildSelectCancelDialog(personName, selectedDutyRoster);
        driDialog.show(getFragmentManager(), "DutyStatusFragment");
    }

    @Override
    public void onConfirmButtonClick() {
        Intent resultIntent = new Intent();
        // Returned under the key "DutyRosterInfo", which the caller must read with that same key.
        resultIntent.putExtra("DutyRosterInfo", selectedDutyRoster);
        setResult(RESULT_OK, resultIntent);
        finish();
        overrideTransitionReverse();
    }

    @Override
    public void onCancelButtonClick() {}
}
