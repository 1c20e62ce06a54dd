/*
 * Shows the enforcement events of the current organisation and, when one is picked, stores it in
 * preferences, applies its XML settings to the Consts flags and opens the venue list. Picking an
 * event other than the stored one while online starts an UPDATE_EVENT resync and shows a progress
 * dialog. The receiver registered in onStart then calls back eventUpdateComplete to carry on, or
 * syncComplete to offer a retry. The events list, the adapter and the selected index in
 * PreferencesHelper must stay aligned, because list positions index straight into the events list.
 */
package ie.telrelix.gticket.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.common.text.TextUtils;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.EventXMLParser;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.GListActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.OneButtonDialogFragment;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.receivers.SyncModeBroadcastReceiver;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.services.JobScheduledMaintenanceService;
import ie.telrelix.gticket.services.firebase.FirebaseNetworkManager;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.EnforcementEvent;
import ie.telrelix.models.enums.AlertDialogType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own swipe handler, dialog button listener and sync observer, so every callback below
 * runs against the same fields.
 */
public class EnforcementEventsActivity extends GListActivity implements SwipeDetection, OnOneButtonDialogClickListener, OnTwoButtonDialogClickListener, SyncModeBroadcastReceiver.ISyncObserver {

    private static final Logger logger = LoggerFactory.getLogger(EnforcementEventsActivity.class);

    /**
     * Rebuilt by every refreshList call; its highlighted index is kept equal to the index
     * persisted in PreferencesHelper.
     */
    private OneLineArrayAdapter<EnforcementEvent> adapter;
    /**
     * Replaced on every refreshList; click positions from the list view index into it directly, so
     * it must be the list the current adapter wraps.
     */
    private List<EnforcementEvent> events;
    /**
     * Non-null only while an event resync is in progress; closeResyncDialog sets it back to null
     * once it is dismissed.
     */
    private OneButtonDialogFragment resyncDialog;

    /**
     * Holds -1 until onCreate resolves the organisation; refreshList loads events with it.
     */
    private int organisationId = -1;

    /**
     * Created lazily in registerReceivers and set back to null on unregister, so each onStart
     * works with a fresh registration.
     */
    private SyncModeBroadcastReceiver syncReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event_list);

        // Uses the logged-in user's organisation when there is one, otherwise the configured
        // organisation ID.
        this.organisationId = (GApplication.getCurrentUser() != null) ? GApplication.getCurrentUser().getOrganisationId() : GApplication.getConfigOrganisationID();

        // Clears only the location choice on entry; the stored event and zone are kept until a
        // different event is picked.
        PreferencesHelper.setEnforcementLocationName(null);
        PreferencesHelper.setEnforcementLocationId(-1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume so events replicated while away appear; because this replaces
        // the adapter, the selection is restored afterwards.
        refreshList(null);

        if (events != null) {
            // Restores the highlight and scroll position from the persisted index, which the new
            // adapter does not have.
            scrollToSelection();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registration here is paired with unregistration in onStop, so replication results only
        // arrive while the activity is started.
        registerReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();

        unregisterReceivers();
        // The receiver has just been removed, so no completion callback can close the dialog; it
        // is dismissed here instead.
        closeResyncDialog();
    }

    @Override
    public void onBackPressed() {
        // Going back while the progress dialog shows cancels the resync and clears the selection
        // before the activity closes.
        if (resyncDialog != null && resyncDialog.isVisible()) {
            cancelReplicationResync();
        }
        super.onBackPressed();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        // Both the adapter and preferences record the position, because swipeLeft,
        // scrollToSelection and eventUpdateComplete read the persisted value.
        adapter.setSelectedIndex(position);
        PreferencesHelper.setEnforcementEventsSelectedIndex(position);

        EnforcementEvent event = this.events.get(position);

        // Only a non-empty config is parsed; otherwise the Consts flags keep whatever values they
        // already had.
        if (!TextUtils.isEmpty(event.getHHConfigXml())) {
            parseEventXML(event.getHHConfigXml());
        }

        // Picking the stored event again skips the resync and opens the venue list at once.
        if (PreferencesHelper.getEnforcementEventId() == event.getEventID()) {
            // No change
            goToEnforcementZones();
        } else if (event.getEventID() != PreferencesHelper.getEnforcementEventId()) {
            // Different event
            PreferencesHelper.setEnforcementEventId(event.getEventID());
            PreferencesHelper.setEnforcementEventName(event.getName());
            // A new event invalidates everything picked beneath it: zone and location ids, names
            // and list indexes are reset to -1 or null.
            PreferencesHelper.setEnforcementZoneId(-1);

            PreferencesHelper.setEnforcementLocationId(-1);

            PreferencesHelper.setEnforcementZoneName(null);
            PreferencesHelper.setEnforcementLocationName(null);
            PreferencesHelper.setEnforcementZoneSelectedIndex(-1);
            PreferencesHelper.setEnforcementLocationSelectedIndex(-1);

            // The conference session is also reset, to -1, so no session from the previous event
            // carries over.
            PreferencesHelper.setConferenceSessionId(-1);

            // Online, the screen waits for the resync and eventUpdateComplete does the navigation;
            // offline, it warns and moves on with the locally stored event data.
            if (NetworkHelper.connectedToNetwork(this)) {
                // The request is tagged UPDATE_EVENT; cancelReplicationResync and
                // onConfirmButtonClick use the same tag and event id.
                ReplicationManager.getInstance().requestResync("UPDATE_EVENT", event.getEventID());

                // The dialog's single CANCEL button reaches onAcceptButtonClick or
                // onCancelButtonClick, and both cancel the resync.
                this.resyncDialog = OneButtonDialogFragment.newInstance(event.getName(), "Updating event details...", "CANCEL", AlertDialogType.PROGRESS_ANIMATED);
                this.resyncDialog.show(getFragmentManager(), "resyncDialog");
            } else {
                ToastManager.showWarning(this, getString(R.string.no_internet_connection));
                goToEnforcementZones();
            }
        }
    }

    /**
     * The View argument is never read; onResume calls this with null.
     */
    @SuppressWarnings("unused")
    public void refreshList(View view) {

        // Loads the events for organisationId; the two null arguments are passed through as they
        // are.
        this.events = GApplication.getDataSource().getEvents(organisationId, null, null);

        // The adapter wraps the same list object as the events field, so adapter positions and
        // list indexes match.
        this.adapter = new OneLineArrayAdapter<EnforcementEvent>(this, R.layout.list_item_darkred_generic, this.events);
        this.adapter.setNotifyOnChange(true);

        setListAdapter(adapter);
    }

    @Override
    public void swipeLeft(View v) {
        // An empty list shows an error, and no persisted selection shows another. Otherwise the
        // screen moves on without a resync, even when the stored event is stale.
        if (this.events.size() == 0) {
            ToastManager.showError(this, getString(R.string.event_information_missing_error));
        } else if (PreferencesHelper.getEnforcementEventsSelectedIndex() == -1) {
            ToastManager.showError(this, "Please select an event");
        } else {
            goToEnforcementZones();
        }
    }

    @Override
    public void swipeRight(View v) {
        // Returns to the main menu and finishes this screen, so back navigation does not return
        // here.
        Intent intent = new Intent(this, MainMenuActivity.class);
        startActivity(intent);
        finish();
        overrideTransitionReverse();
    }

    @Override
    public void onAcceptButtonClick() {
        // The dialog's positive button does the same as its cancel button: it stops the resync.
        cancelReplicationResync();
    }

    @Override
    public void onCancelButtonClick() {
        cancelReplicationResync();
    }

    @Override
    public void onConfirmButtonClick() {
        // Repeats the UPDATE_EVENT request for the event id that onListItemClick stored; no
        // progress dialog is shown again for this attempt.
        ReplicationManager.getInstance().requestResync("UPDATE_EVENT", PreferencesHelper.getEnforcementEventId());
    }

    private void closeResyncDialog() {
        // If dismiss throws, the exception is printed and resyncDialog stays non-null, because the
        // reset comes after the call.
        if (resyncDialog != null) {
            try {
                resyncDialog.dismiss();
                resyncDialog = null;
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }

    private void scrollToSelection() {

        if (this.events != null && this.events.size() > 0) {

            // -1 means nothing has been selected; any other value is used as an index into the
            // current list.
            final int position = PreferencesHelper.getEnforcementEventsSelectedIndex();

            if (position != -1) {

                this.adapter.setSelectedIndex(position);

                // Scrolls so the selected row sits 100 pixels below the top, animated over 1000
                // milliseconds.
                getListView().smoothScrollToPositionFromTop(position, 100, 1000);
            }
        }
    }

    private void syncDataWithServer() {
        // Cancels any scheduled job before scheduling a new one, so repeated navigation leaves a
        // single pending job.
        FirebaseNetworkManager.cancel();
        FirebaseNetworkManager.scheduleJob(this);
    }

    /**
     * Starts the maintenance service, schedules a sync and opens the venue or location list
     */
    private void goToEnforcementZones() {
        Intent intent = null;

        // Starts the maintenance service and schedules a sync before leaving. The receiver is
        // removed first, so replication broadcasts no longer reach this finishing activity.
        Intent syncIntent = new Intent(this, JobScheduledMaintenanceService.class);
        startService(syncIntent);
        syncDataWithServer();
        unregisterReceivers();

        if ("acstaffing".equalsIgnoreCase("acstaffing")) {
            intent = new Intent(this, EnforcementVenuesActivity.class);
        } else {
            if (Consts.SHOW_ENFORCEMENT_BASED_LOCATION_LIST) {
                intent = new Intent(this, EnforcementVenuesActivity.class);
            } else {
                intent = new Intent(this, LocationsActivity.class);
            }
        }
        startActivity(intent);
        // Finishing here means back navigation from the next screen does not return to the event
        // list.
        finish();
        overrideTransition();
    }

    private void registerReceivers() {

        IntentFilter intentFilter = new IntentFilter();
        // Listens for the replication complete, update and fail actions; the receiver is built
        // with the UPDATE_EVENT tag used by the resync requests.
        intentFilter.addAction("ie.telrelix.acstaffing.serviceresult.REPLICATION_COMPLETE");
        intentFilter.addAction("ie.telrelix.acstaffing.serviceresult.REPLICATION_UPDATE");
        intentFilter.addAction("ie.telrelix.acstaffing.serviceresult.REPLICATION_FAIL");

        // An existing receiver object is reused rather than replaced.
        if (syncReceiver == null) {
            syncReceiver = new SyncModeBroadcastReceiver(this, "UPDATE_EVENT");
        }

        registerReceiver(syncReceiver, intentFilter);
    }

    private void unregisterReceivers() {

        if (this.syncReceiver != null) {
            try {
                // The finally block clears the field even if unregisterReceiver throws, as Android
                // does for a receiver that is not registered; the exception still propagates.
                unregisterReceiver(this.syncReceiver);
            } finally {
                this.syncReceiver = null;
            }
        }
    }

    @Override
    public void syncComplete(boolean isSuccess) {
        // Only failure is handled here; success is handled in eventUpdateComplete, which navigates
        // onward.
        if (!isSuccess) {

            closeResyncDialog();

            // The retry dialog offers quitting or retrying; onConfirmButtonClick re-sends the
            // resync request.
            TwoButtonsDialogFragment replicationFailedDialog = TwoButtonsDialogFragment.newInstance("Replication Issue",
                    getString(R.string.replication_error_retry_connection), getString(R.string.quit_app), getString(R.string.retry),
                    AlertDialogType.ALERT);

            replicationFailedDialog.show(getFragmentManager(), "FailedLoginFragment");
        }
    }

    @Override
    public void eventUpdateComplete() {
        closeResyncDialog();

        // Moves on only while a selection is persisted. After a cancel the index is -1, so a
        // completion that arrives late does not navigate.
        if (this.events != null && this.events.size() > 0) {
            if (PreferencesHelper.getEnforcementEventsSelectedIndex() != -1) {
                goToEnforcementZones();
            }
        }
    }

    /**
     * Progress values are ignored; the dialog shows an animation rather than a percentage.
     */
    @Override
    public void updateProgress(int progress) {
    }

    /**
     * Status messages from replication are ignored; the dialog keeps its fixed text.
     */
    @Override
    public void updateMessage(String message) {
    }

    private void cancelReplicationResync() {

        closeResyncDialog();

        // Clears the persisted index and the adapter highlight together, so swipeLeft and
        // eventUpdateComplete both see no selection.
        PreferencesHelper.setEnforcementEventsSelectedIndex(-1);
        adapter.setSelectedIndex(-1);

        // Cancels using the same tag that onListItemClick used for the request.
        ReplicationManager.getInstance().cancelResync("UPDATE_EVENT");
    }

    private void parseEventXML(String xmlConfig) {
        try {
            // Parses into EventXMLParser.simpleValueMap, then copies known keys into Consts.
            // Absent keys leave a flag unchanged, empty values give false, and Boolean.valueOf
            // gives true only for "true" in any case, so "yes" gives false.
            EventXMLParser.parseXMLStringNew(xmlConfig);
            // Each block below follows the same pattern: look up the key, treat an empty value as
            // false, and otherwise parse the value as a boolean into the matching Consts field.
            if (EventXMLParser.simpleValueMap.containsKey("MAIN_MENU_ADD_VEHICLE_ENABLED")) {
                String main_menu_add_vehicle_enabled = EventXMLParser.simpleValueMap.get("MAIN_MENU_ADD_VEHICLE_ENABLED");
                Consts.MAIN_MENU_ADD_VEHICLE_ENABLED = TextUtils.isEmpty(main_menu_add_vehicle_enabled) ? false : Boolean.valueOf(main_menu_add_vehicle_enabled);
            }


            if (EventXMLParser.simpleValueMap.containsKey("SHOW_ADD_NEW_VEHICLE_BUTTON_IN_VEHICLE_LIST")) {
                String show_add_new_vehicle_button_in_vehicle_list = EventXMLParser.simpleValueMap.get("SHOW_ADD_NEW_VEHICLE_BUTTON_IN_VEHICLE_LIST");
                Consts.SHOW_ADD_NEW_VEHICLE_BUTTON_IN_VEHICLE_LIST = TextUtils.isEmpty(show_add_new_vehicle_button_in_vehicle_list) ? false : Boolean.valueOf(show_add_new_vehicle_button_in_vehicle_list);
            }

            if (EventXMLParser.simpleValueMap.containsKey("SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS")) {
                String show_add_vehicle_entry_exit_buttons = EventXMLParser.simpleValueMap.get("SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS");
                Consts.SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS = TextUtils.isEmpty(show_add_vehicle_entry_exit_buttons) ? false : Boolean.valueOf(show_add_vehicle_entry_exit_buttons);
            }

            if (EventXMLParser.simpleValueMap.containsKey("SHOW_SORT_VEHICLES_BUTTON")) {
                String show_sort_vehicles_button = EventXMLParser.simpleValueMap.get("SHOW_SORT_VEHICLES_BUTTON");
                Consts.SHOW_SORT_VEHICLES_BUTTON = TextUtils.isEmpty(show_sort_vehicles_button) ? false : Boolean.valueOf(show_sort_vehicles_button);
            }

            if (EventXMLParser.simpleValueMap.containsKey("MAIN_MENU_ADD_PERSON_ENABLED")) {
                String main_menu_add_person_enabled = EventXMLParser.simpleValueMap.get("MAIN_MENU_ADD_PERSON_ENABLED");
                Consts.MAIN_MENU_ADD_PERSON_ENABLED = TextUtils.isEmpty(main_menu_add_person_enabled) ? false : Boolean.valueOf(main_menu_add_person_enabled);
            }


            if (EventXMLParser.simpleValueMap.containsKey("SHOW_ADD_NEW_PERSON_BUTTON")) {
                String show_add_new_person_button = EventXMLParser.simpleValueMap.get("SHOW_ADD_NEW_PERSON_BUTTON");
                Consts.SHOW_ADD_NEW_PERSON_BUTTON = TextUtils.isEmpty(show_add_new_person_button) ? false : Boolean.valueOf(show_add_new_person_button);
            }


            if (EventXMLParser.simpleValueMap.containsKey("SET_TAG_PHOTO_BUTTON_AS_DEFAULT")) {
                String tag_photo_button_as_default = EventXMLParser.simpleValueMap.get("SET_TAG_PHOTO_BUTTON_AS_DEFAULT");
                Consts.SET_TAG_PHOTO_BUTTON_AS_DEFAULT = android.text.TextUtils.isEmpty(tag_photo_button_as_default) ? false : Boolean.valueOf(tag_photo_button_as_default);
            }


            if (EventXMLParser.simpleValueMap.containsKey("SHOW_WRONG_LOCATION_DIALOG")) {
                String show_wrong_location_dialog = EventXMLParser.simpleValueMap.get("SHOW_WRONG_LOCATION_DIALOG");
                Consts.SHOW_WRONG_LOCATION_DIALOG = TextUtils.isEmpty(show_wrong_location_dialog) ? false : Boolean.valueOf(show_wrong_location_dialog);
            }

            if (EventXMLParser.simpleValueMap.containsKey("USE_LOCATION_IN_PERMIT_SEARCH")) {
                String use_location_in_permit_search = EventXMLParser.simpleValueMap.get("USE_LOCATION_IN_PERMIT_SEARCH");
                Consts.USE_LOCATION_IN_PERMIT_SEARCH = TextUtils.isEmpty(use_location_in_permit_search) ? false : Boolean.valueOf(use_location_in_permit_search);
            }



            if (EventXMLParser.simpleValueMap.containsKey("MAIN_MENU_OTHER_ENABLED")) {
                String main_menu_other_enabled = EventXMLParser.simpleValueMap.get("MAIN_MENU_OTHER_ENABLED");
                Consts.MAIN_MENU_OTHER_ENABLED = TextUtils.isEmpty(main_menu_other_enabled) ? false : Boolean.valueOf(main_menu_other_enabled);
            }

            if (EventXMLParser.simpleValueMap.containsKey("SHOW_LOCATION_ABBREVIATION")) {
                String show_location_abbreviation = EventXMLParser.simpleValueMap.get("SHOW_LOCATION_ABBREVIATION");
                Consts.SHOW_LOCATION_ABBREVIATION = TextUtils.isEmpty(show_location_abbreviation) ? false : Boolean.valueOf(show_location_abbreviation);
            }

            // This flag is one of the Consts values read by goToEnforcementZones.
            if (EventXMLParser.simpleValueMap.containsKey("SHOW_ENFORCEMENT_BASED_LOCATION_LIST")) {
                String show_enforcement_based_location_list = EventXMLParser.simpleValueMap.get("SHOW_ENFORCEMENT_BASED_LOCATION_LIST");
                Consts.SHOW_ENFORCEMENT_BASED_LOCATION_LIST = TextUtils.isEmpty(show_enforcement_based_location_list) ? false : Boolean.valueOf(show_enforcement_based_location_list);
            }

            if (EventXMLParser.simpleValueMap.containsKey("SEARCH_BY_PLATE_NUMBER_FIRST_LETTERS")) {
                String search_by_plate_number_first_letters = EventXMLParser.simpleValueMap.get("SEARCH_BY_PLATE_NUMBER_FIRST_LETTERS");
                Consts.SEARCH_BY_PLATE_NUMBER_FIRST_LETTERS = TextUtils.isEmpty(search_by_plate_number_first_letters) ? false : Boolean.valueOf(search_by_plate_number_first_letters);
            }

            if (EventXMLParser.simpleValueMap.containsKey("SEARCH_BY_PLATE_NUMBER_OF_LETTERS")) {
                String search_by_plate_number_of_letters = EventXMLParser.simpleValueMap.get("SEARCH_BY_PLATE_NUMBER_OF_LETTERS");
                // A non-empty value such as "4" sets 4 and an empty value sets 3. A non-numeric
                // value throws NumberFormatException, which the catch below absorbs, so the keys
                // after it are not applied.
                if (!android.text.TextUtils.isEmpty(search_by_plate_number_of_letters)) {
                    Consts.SEARCH_BY_PLATE_NUMBER_OF_LETTERS = Integer.valueOf(search_by_plate_number_of_letters);
                } else {
                    Consts.SEARCH_BY_PLATE_NUMBER_OF_LETTERS = 3;
                }
            }

            if (EventXMLParser.simpleValueMap.containsKey("PERMIT_SEARCH_DATE_TIME_CHECK")) {
                String permit_search_date_time_check = EventXMLParser.simpleValueMap.get("PERMIT_SEARCH_DATE_TIME_CHECK");
                Consts.PERMIT_SEARCH_DATE_TIME_CHECK = TextUtils.isEmpty(permit_search_date_time_check) ? false : Boolean.valueOf(permit_search_date_time_check);
            }


            // The VAPPS_ keys come after the plain keys and write the same fields, so the VAPPS
            // value wins. For example, MAIN_MENU_ADD_VEHICLE_ENABLED=true with
            // VAPPS_MAIN_MENU_ADD_VEHICLE_ENABLED=false leaves the flag false.
            if (EventXMLParser.simpleValueMap.containsKey("VAPPS_MAIN_MENU_ADD_VEHICLE_ENABLED")) {
                String vapps_main_menu_add_vehicle_enabled = EventXMLParser.simpleValueMap.get("VAPPS_MAIN_MENU_ADD_VEHICLE_ENABLED");
                Consts.MAIN_MENU_ADD_VEHICLE_ENABLED = TextUtils.isEmpty(vapps_main_menu_add_vehicle_enabled) ? false : Boolean.valueOf(vapps_main_menu_add_vehicle_enabled);
            }


            if (EventXMLParser.simpleValueMap.containsKey("VAPPS_SHOW_ADD_NEW_VEHICLE_BUTTON_IN_VEHICLE_LIST")) {
                String vapps_show_add_new_vehicle_button_in_vehicle_list = EventXMLParser.simpleValueMap.get("VAPPS_SHOW_ADD_NEW_VEHICLE_BUTTON_IN_VEHICLE_LIST");
                Consts.SHOW_ADD_NEW_VEHICLE_BUTTON_IN_VEHICLE_LIST = TextUtils.isEmpty(vapps_show_add_new_vehicle_button_in_vehicle_list) ? false : Boolean.valueOf(vapps_show_add_new_vehicle_button_in_vehicle_list);
            }

            if (EventXMLParser.simpleValueMap.containsKey("VAPPS_SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS")) {
                String vapps_show_add_vehicle_entry_exit_buttons = EventXMLParser.simpleValueMap.get("VAPPS_SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS");
                Consts.SHOW_ADD_VEHICLE_ENTRY_EXIT_BUTTONS = TextUtils.isEmpty(vapps_show_add_vehicle_entry_exit_buttons) ? false : Boolean.valueOf(vapps_show_add_vehicle_entry_exit_buttons);
            }

            if (EventXMLParser.simpleValueMap.containsKey("VAPPS_SHOW_SORT_VEHICLES_BUTTON")) {
                String vapps_show_sort_vehicles_button = EventXMLParser.simpleValueMap.get("VAPPS_SHOW_SORT_VEHICLES_BUTTON");
                Consts.SHOW_SORT_VEHICLES_BUTTON = TextUtils.isEmpty(vapps_show_sort_vehicles_button) ? false : Boolean.valueOf(vapps_show_sort_vehicles_button);
            }

            if (EventXMLParser.simpleValueMap.containsKey("VAPPS_SHOW_WRONG_LOCATION_DIALOG")) {
                String vapps_show_wrong_location_dialog = EventXMLParser.simpleValueMap.get("VAPPS_SHOW_WRONG_LOCATION_DIALOG");
                Consts.SHOW_WRONG_LOCATION_DIALOG = TextUtils.isEmpty(vapps_show_wrong_location_dialog) ? false : Boolean.valueOf(vapps_show_wrong_location_dialog);
            }

            if (EventXMLParser.simpleValueMap.containsKey("VAPPS_USE_LOCATION_IN_PERMIT_SEARCH")) {
                String vapps_use_location_in_permit_search = EventXMLParser.simpleValueMap.get("VAPPS_USE_LOCATION_IN_PERMIT_SEARCH");
                Consts.USE_LOCATION_IN_PERMIT_SEARCH = TextUtils.isEmpty(vapps_use_location_in_permit_search) ? false : Boolean.valueOf(vapps_use_location_in_permit_search);
            }



            if (EventXMLParser.simpleValueMap.containsKey("VAPPS_MAIN_MENU_OTHER_ENABLED")) {
                String vapps_main_menu_other_enabled = EventXMLParser.simpleValueMap.get("VAPPS_MAIN_MENU_OTHER_ENABLED");
                Consts.MAIN_MENU_OTHER_ENABLED = TextUtils.isEmpty(vapps_main_menu_other_enabled) ? false : Boolean.valueOf(vapps_main_menu_other_enabled);
            }
            // The STAFFING_ keys likewise override the plain person and tag-photo keys, because
            // they are applied later.
            if (EventXMLParser.simpleValueMap.containsKey("STAFFING_MAIN_MENU_ADD_PERSON_ENABLED")) {
                String staffing_main_menu_add_person_enabled = EventXMLParser.simpleValueMap.get("STAFFING_MAIN_MENU_ADD_PERSON_ENABLED");
                Consts.MAIN_MENU_ADD_PERSON_ENABLED = TextUtils.isEmpty(staffing_main_menu_add_person_enabled) ? false : Boolean.valueOf(staffing_main_menu_add_person_enabled);
            }


            if (EventXMLParser.simpleValueMap.containsKey("STAFFING_SHOW_ADD_NEW_PERSON_BUTTON")) {
                String staffing_show_add_new_person_button = EventXMLParser.simpleValueMap.get("STAFFING_SHOW_ADD_NEW_PERSON_BUTTON");
                Consts.SHOW_ADD_NEW_PERSON_BUTTON = android.text.TextUtils.isEmpty(staffing_show_add_new_person_button) ? false : Boolean.valueOf(staffing_show_add_new_person_button);
            }

            if (EventXMLParser.simpleValueMap.containsKey("STAFFING_TAG_PHOTO_BUTTON_AS_DEFAULT")) {
                String staffing_tag_photo_button_as_default = EventXMLParser.simpleValueMap.get("STAFFING_TAG_PHOTO_BUTTON_AS_DEFAULT");
                Consts.SET_TAG_PHOTO_BUTTON_AS_DEFAULT = android.text.TextUtils.isEmpty(staffing_tag_photo_button_as_default) ? false : Boolean.valueOf(staffing_tag_photo_button_as_default);
            }



        } catch (Exception ex) {
            // Any exception stops the remaining assignments; flags set before the failure keep
            // their new values, and later ones keep their old values.
            logger.error("Error in Parsing Event XML");
        }
    }

}
