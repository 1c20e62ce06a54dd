/*
 * Lets an operator count people at a gate with + and − buttons, keeping the running total in
 * static counters on Consts, which outlive this activity instance. LogGateCountEventService is
 * started in onResume and stopped in onPause, so it runs only while this screen is in the
 * foreground. Touching the count number or confirming Done first calls uploadEventImmediately.
 * That method saves a gate-count event only when the current count differs from
 * SERVICE_CHECK_COUNT, then brings SERVICE_CHECK_COUNT and PEOPLE_COUNT_PREVIOUS up to the current
 * count. Done opens a confirm dialog, and the activity finishes only from its confirm callback.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.paxcount.events.PaxCountEventAdditionalNotes;
import ie.telrelix.gticket.application.BatteryStatusActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.LogGateCountEventService;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements OnTwoButtonDialogClickListener so the Done confirmation dialog reports its button
 * choice back to this activity.
 */
public class GateCountActivity extends BatteryStatusActivity implements OnTwoButtonDialogClickListener {

    private static final Logger logger      = LoggerFactory.getLogger(GateCountActivity.class);

    //----------------------------------------------------------------------------------------------------
    // Constant Fields
    //----------------------------------------------------------------------------------------------------

    private static final String FRAGMENT_CONFIRM_COUNT  = "FRAGMENT_CONFIRM";

    //----------------------------------------------------------------------------------------------------
    // Fields
    //----------------------------------------------------------------------------------------------------

    @BindView(R.id.textPeopleCount)     TextView textPeopleCount;
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.text_menu_top_title) TextView text_menu_top_title;
    @BindView(R.id.text_menu_top_title2) TextView text_menu_top_title2;
    @BindView(R.id.add_btn)             ImageButton add_btn;
    @BindView(R.id.remove_btn)          ImageButton remove_btn;

    //----------------------------------------------------------------------------------------------------
    // Actitvity Overrides
    //----------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every view id
        // in the window's decor view.
        setContentView(R.layout.activity_gate_count);

        //-- UI Binding
        ButterKnife.bind(this);

        //-- Setup ui
        String locationName = PreferencesHelper.getEnforcementLocationName();
        // The title shows the enforcement location stored in preferences, and the second title
        // line tells the user that tapping the number opens the keypad.
        text_menu_top_title.setText(locationName);
        text_menu_top_title2.setText("Touch the count number to open keypad");
    }

    @Override
    protected void onResume() {
        super.onResume();

        //-- Start the service that uploads the change to server
        Intent intent = new Intent(this, LogGateCountEventService.class);
        // The service is started on every resume and stopped in onPause, so it only runs while
        // this activity is visible.
        startService(intent);

        // The count is re-read from the static Consts.PEOPLE_COUNT_CURRENT on every resume, so the
        // display matches the shared counter, not a value held by this instance.
        textPeopleCount.setText(Consts.PEOPLE_COUNT_CURRENT + "");
    }

    @Override
    protected void onPause() {
        super.onPause();

        //-- Stop logging entry gate count
        Intent intent = new Intent(this, LogGateCountEventService.class);
        stopService(intent);
    }

    //----------------------------------------------------------------------------------------------------
    // Event Handlers
    //----------------------------------------------------------------------------------------------------

    //-- Handles the event when + is touched
    @OnClick(R.id.add_btn)
    public void addCountButtonClick() {
        // Beep and vibration come before the increment; any failure inside playBeep is caught
        // there, so the count still changes. No upper limit is checked.
        playBeep();
        Consts.PEOPLE_COUNT_CURRENT++;
        textPeopleCount.setText(Consts.PEOPLE_COUNT_CURRENT + "");
    }

    //-- Handles the event when - is touched
    @OnClick(R.id.remove_btn)
    public void removeCountButtonClick() {
        // The zero guard keeps the count from going negative; a tap at zero does nothing, with no
        // beep or vibration.
        if (Consts.PEOPLE_COUNT_CURRENT != 0) {
            playBeep();
            Consts.PEOPLE_COUNT_CURRENT--;
            textPeopleCount.setText(Consts.PEOPLE_COUNT_CURRENT + "");
        }
    }

    //-- Handles the event when the pax count is touched
    @OnClick(R.id.textPeopleCount)
    public void bulkCountButtonClick() {

        //-- Upload the event right now...
        uploadEventImmediately();

        //-- Start the activity
        Intent intent = new Intent(this, BulkGateCountActivity.class);
        // The pending difference has already been saved by uploadEventImmediately above, so the
        // bulk screen opens with the counters in sync.
        startActivity(intent);
        overrideTransition();
    }

    //-- Handles the event when the Done button is touched
    @OnClick(R.id.button_done)
    public void doneButtonClick() {
        // The dialog is shown under FRAGMENT_CONFIRM_COUNT so that onConfirmButtonClick can find
        // it again by the same tag.
        TwoButtonsDialogFragment confirm = TwoButtonsDialogFragment.newInstance("Done", "Are you sure you want to done?", getString(R.string.no), getString(R.string.yes));
        confirm.show(getFragmentManager(), FRAGMENT_CONFIRM_COUNT);
    }

    //----------------------------------------------------------------------------------------------------
    // OnTwoButtonDialogClickListener Overrides
    //----------------------------------------------------------------------------------------------------

    @Override
    public void onConfirmButtonClick() {

        // The dialog is looked up by its tag, and the activity only finishes when that dialog
        // exists and is visible; a confirm callback at any other time is ignored.
        TwoButtonsDialogFragment confirmDialog = (TwoButtonsDialogFragment)getFragmentManager().findFragmentByTag(FRAGMENT_CONFIRM_COUNT);
        if (confirmDialog != null && confirmDialog.isVisible()) {

            //-- Force the event to be added to the database and uploaded right now...
            uploadEventImmediately();

            // The final count is saved before finish(), so leaving the screen does not lose an
            // unsaved difference.
            finish();
            overrideTransitionReverse();
        }
    }

    /**
     * Cancelling leaves the counters and the screen unchanged.
     */
    @Override
    public void onCancelButtonClick() { }

    //----------------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------------

    private void uploadEventImmediately() {

        // For example, with CURRENT 12, SERVICE_CHECK 10 and PREVIOUS 10: diff is 2, so an event
        // is saved, ACUTAL becomes 2, and both SERVICE_CHECK and PREVIOUS become 12. A second call
        // with no taps in between then sees diff 0 and does nothing.
        int diff = Consts.PEOPLE_COUNT_CURRENT - Consts.SERVICE_CHECK_COUNT;
        if (diff != 0) {

            //-- Update the actual count...
            Consts.PEOPLE_COUNT_ACUTAL = Consts.PEOPLE_COUNT_CURRENT - Consts.PEOPLE_COUNT_PREVIOUS;

            //-- Create the additionalNotes xml string
            String message = "Total number of pax count at gate";
            // Neither the notes nor the factory call below is handed a count directly; they
            // receive only the event description and the message.
            PaxCountEventAdditionalNotes additionalNotes = new PaxCountEventAdditionalNotes(MobileEventDesc.PAX_COUNT_AT_GATE);

            //-- Create the event object
            HandheldEventInfoFactory handheldEventInfoFactory = new HandheldEventInfoFactory();
            HandheldEventInfo handheldEventInfo = handheldEventInfoFactory.createPaxGateCountEvent(MobileEventDesc.PAX_COUNT_AT_GATE, message, additionalNotes);

            //-- Add the event to the database and request upload if succeeded
            if (handheldEventInfo.saveToDatabase()) {
                // Replication upload is requested only when the database save succeeds. The
                // counters below are updated whether or not the save succeeded.
                handheldEventInfo.requestReplicationUpload();
            }

            //-- Update the service count to equal the current count
            Consts.SERVICE_CHECK_COUNT = Consts.PEOPLE_COUNT_CURRENT;

            //-- Update the previous count
            Consts.PEOPLE_COUNT_PREVIOUS = Consts.PEOPLE_COUNT_CURRENT;
        }
    }

    /**
     * Gives tap feedback: a 200 ms vibration plus a beep from a new MediaPlayer each time.
     * MediaPlayer.create can return null, in which case only the vibration happens. Any exception
     * is printed and swallowed, so feedback problems never block the count change in the callers.
     */
    private void playBeep() {

        try {

            //-- Vibrate for the duration of 200ms
            VibratorHelper.vibrate(this, 200);

            //-- Play beep sound
            MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.beep);
            if (mPlayer != null) {
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Each player releases itself when its sound finishes, since a new one is
                        // created for every tap.
                        mp.release();
                    }
                });
                mPlayer.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
