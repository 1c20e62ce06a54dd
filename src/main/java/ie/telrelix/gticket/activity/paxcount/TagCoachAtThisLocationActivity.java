/*
 * Keeps one selected coach, the vehicle tag it was found by and a typed bus number, and turns them
 * into a PAX_COUNT_TAG_COACH_AT_THIS_LOCATION handheld event. A coach comes either from an NFC
 * card tap, looked up among the coaches scheduled for the event, or from SelectCoachActivity;
 * choosing a different vehicle clears the bus number. Tag Coach runs logEvent on a TagCoachTask.
 * showProgress(true) before the task and showProgress(false) after it set savingEvent, which
 * blocks back, new touches and new card scans until onPostExecute shows the outcome in the
 * coloured message line.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MessageType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.SecurityTagType;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.clientlib.enums.VibratorPattern;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.application.NfcActivity;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.tracking.CoachSchedule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Records that a coach is at the current location. The coach is identified by a tap of its
 * vehicle tag or picked from the scheduled coaches, the bus number is entered on a keyboard, and
 * the Tag Coach button logs the handheld event.
 *
 */
public class TagCoachAtThisLocationActivity extends NfcActivity
{
	/**
	 * Class-wide slf4j logger; logEvent reports failures through it instead of throwing.
	 */
	private static final Logger logger = LoggerFactory.getLogger(TagCoachAtThisLocationActivity.class);

	// activity result request codes; 3843 is the coach picker's code used by all its callers
	private static final int REQUEST_COACH = 3843;
	/**
	 * Matched in onActivityResult to tell a keyboard result from a coach pick.
	 */
	private static final int REQUEST_BUS_NUMBER = 3845;

	// fields
	private CoachSchedule selectedCoach;
	/**
	 * The vehicle tag that identified the selected coach; empty when the coach was picked from the
	 * list.
	 */
	private String vehicleTag = "";
	/**
	 * Written into the event's notes; empty when none was typed.
	 */
	private String busNumber = "";
	/**
	 * Kept to tell whether a save is still running; a FINISHED task is replaced by a new one.
	 */
	private TagCoachTask tagCoachTask;
	/**
	 * While true, going back and new card scans are refused so that the event being saved keeps
	 * the coach it was started for.
	 */
	private boolean savingEvent = false;

	/**
	 * Message colours, injected by ButterKnife.bind in onCreate and used by updateMessage.
	 */
	@BindColor(R.color.green) int GREEN;
	@BindColor(R.color.orange) int ORANGE;
	@BindColor(R.color.red) int RED;

	// UI references
	@BindView(R.id.textTagCoachHereLocation) TextView textLocationName;
	@BindView(R.id.textTagCoachHereBusNumber) TextView textBusNumber;
	@BindView(R.id.textTagCoachHerePlateNumber) TextView textPlateNumber;
	@BindView(R.id.buttonTagCoachHereGoBack) Button buttonGoBack;
	@BindView(R.id.buttonTagCoachHereTag) Button buttonTagCoach;
	@BindView(R.id.textTagCoachHereMessage) TextView textViewMessage;
	@BindView(R.id.layoutTagCoachHereProgress) LinearLayout layoutProgress;

	// Activity Life Cycle
	// ---------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_coach_at_this_location);

		// Must follow setContentView because the bound views are looked up in the layout just set;
		// the fields stay null until then.
		ButterKnife.bind(this);

		// Read once for display; logEvent reads the name again for the notes and the message.
		textLocationName.setText(PreferencesHelper.getEnforcementLocationName());
	}

	// View Events
	// ---------------------------------------------------------------------------------------------

	@Override
	public void onBackPressed() { onGoBackButtonClick(); }

	@OnClick(R.id.buttonTagCoachHereGoBack)
	public void onGoBackButtonClick()
	{
		if (savingEvent) {
			ToastManager.showWarning(this, "Saving, please wait...");
		} else {
			// The menu that started this screen is still open underneath.
			finish();
			overrideTransitionReverse();
		}
	}

	@OnClick(R.id.buttonTagCoachHereTag)
	public void onTagCoachButtonClick(View v)
	{
		if (selectedCoach == null)
		{
			// Tag Coach is not disabled when no coach is chosen; a click shows this warning
			// instead.
			ToastManager.showWarning(this, getString(R.string.select_vehicle_first));
		}
		// Starts only one save at a time; a tap while one is running is ignored.
		else if (tagCoachTask == null || tagCoachTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			// Sets savingEvent and disables the buttons before the task starts, so the coach
			// cannot change while the event is built.
			showProgress(true);
			tagCoachTask = new TagCoachTask();
			tagCoachTask.execute();
		}
	}

	/**
	 * Touching the plate number opens the coach picker, touching the bus number the keyboard.
	 */
	@OnTouch({R.id.textTagCoachHereBusNumber, R.id.textTagCoachHerePlateNumber})
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean handled = false;
		// Reacting only on ACTION_UP opens the screen once per touch; other actions return false
		// and are left to the view.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && !savingEvent)
		{
			if (v.getId() == R.id.textTagCoachHereBusNumber)
			{
				Intent keyboard = new Intent(this, FullScreenKeyboard.class);
				keyboard.putExtra(FullScreenKeyboard.EXTRA_KEYBOARD_TYPE, FullKeyboardType.ALPHANUMERIC.toString());
				// Prefilled with the current bus number so it can be edited.
				keyboard.putExtra(FullScreenKeyboard.EXTRA_ORIGINAL_TEXT, busNumber);
				keyboard.putExtra(FullScreenKeyboard.EXTRA_HINT, "BUS NUMBER");
				startActivityForResult(keyboard, REQUEST_BUS_NUMBER);
				overrideTransitionUp();
			}
			else
			{
				startActivityForResult(new Intent(this, SelectCoachActivity.class), REQUEST_COACH);
				overrideTransition();
			}
			// Returning true consumes the ACTION_UP; while saving, the touch is not consumed and
			// nothing opens.
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker or keyboard leaves the current values unchanged.
		if (data != null && resultCode != RESULT_CANCELED)
		{
			if (requestCode == REQUEST_COACH)
			{
				CoachSchedule coach = (CoachSchedule) data.getSerializableExtra("vehicle");
				if (coach != null) {
					// The empty tag marks the coach as picked from the list rather than tapped.
					selectCoach(coach, "");
				}
			}
			else if (requestCode == REQUEST_BUS_NUMBER)
			{
				// The keyboard's text replaces the bus number as it is, including an empty entry.
				busNumber = data.getStringExtra(FullScreenKeyboard.EXTRA_ENTERED_TEXT);
				textBusNumber.setText(busNumber);
			}
		}
	}

	// Helpers
	// ---------------------------------------------------------------------------------------------

	/**
	 * Shows a newly chosen coach. The bus number entered for another coach is cleared.
	 */
	private void selectCoach(CoachSchedule coach, String tag)
	{
		// Comparing vehicle ids keeps the bus number when the same coach is chosen again, for
		// example by tapping its tag after picking it from the list.
		if (selectedCoach == null || selectedCoach.getVehicleID() != coach.getVehicleID())
		{
			busNumber = "";
			textBusNumber.setText("");
		}
		selectedCoach = coach;
		vehicleTag = tag;
		textPlateNumber.setText(coach.getPlateNumber());
		// Clears any earlier result message, which belonged to the previous selection.
		updateMessage("", null);
	}

	private void updateMessage(String message, MessageType type)
	{
		// An empty message or a null type clears the text. Types not listed in the switch keep the
		// previous colour.
		if (!TextUtils.isEmpty(message) && type != null)
		{
			switch (type)
			{
				case INFORMATION:
					textViewMessage.setTextColor(GREEN);
					break;
				case WARNING:
					textViewMessage.setTextColor(ORANGE);
					break;
				case ERROR:
					textViewMessage.setTextColor(RED);
					break;
			}
			textViewMessage.setText(message);
		}
		else
		{
			textViewMessage.setText("");
		}
	}

	/**
	 * Progress and message swap visibility: the message is hidden while saving and shown again for
	 * onPostExecute's result.
	 */
	private void showProgress(boolean isSaving) {
		savingEvent = isSaving;
		buttonGoBack.setEnabled(!isSaving);
		buttonTagCoach.setEnabled(!isSaving);
		layoutProgress.setVisibility(isSaving ? View.VISIBLE : View.INVISIBLE);
		textViewMessage.setVisibility(isSaving ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Logs a handheld event recording the selected coach at the current location.
	 * @return false when the event could not be saved
	 */
	private boolean logEvent()
	{
		// Any exception while building or saving the event is logged and turned into false, so the
		// task always finishes and hides the progress.
		try {
			String locationName = PreferencesHelper.getEnforcementLocationName();

			// object model for the xml message
			HandheldEventAdditionalNotes xmlNotes = new HandheldEventAdditionalNotes("TAG COACH AT THIS LOCATION", true);
			xmlNotes.setLocationId(PreferencesHelper.getEnforcementLocationId());
			xmlNotes.setLocationName(locationName);
			xmlNotes.setVehicleId(selectedCoach.getVehicleID());
			xmlNotes.setPlateNumber(selectedCoach.getPlateNumber());
			xmlNotes.setBusNumber(busNumber);
			xmlNotes.setRouteId(selectedCoach.getRouteID());
			xmlNotes.setRouteName(selectedCoach.getRouteName());

			// set message
			String message = "Coach \"" + selectedCoach.getPlateNumber() + "\" tagged at \"" + locationName + "\"";

			// create the handheld event
			HandheldEventInfo event = new HandheldEventInfoFactory().create(MobileEventDesc.PAX_COUNT_TAG_COACH_AT_THIS_LOCATION, message, xmlNotes);
			event.setTargetID(selectedCoach.getVehicleID());
			event.setTargetTypeId(SecurityTargetType.VEHICLE.getValue());
			// Only a coach found by a card tap adds the security tag, with the NFC card tag type.
			if (!TextUtils.isEmpty(vehicleTag))
			{
				event.setSecurityTag(vehicleTag);
				event.setSecurityTagTypeId(SecurityTagType.NFC_CARD.getValue());
			}

			// enqueue it directly when replication is skipped and online,
			// otherwise save to the database and request a replication upload
			if (Consts.SKIP_REPLICAITON && NetworkHelper.connectedToNetwork(this))
			{
				// Queued directly without a database row, so no replication upload is requested.
				HandheldEventInfoFactory.enqueue(event);
				return true;
			}
			else if (event.saveToDatabase())
			{
				// Upload is requested only after the row is saved; a failed save falls through to
				// false.
				event.requestReplicationUpload();
				return true;
			}
		}
		catch (Exception e)
		{
			// Only the exception message is logged; the caller sees just false.
			logger.error(e.getMessage());
		}
		return false;
	}

	/**
	 * Saves the event off the UI thread while the progress is shown.
	 */
	private class TagCoachTask extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... voids)
		{
			// Runs on a background thread and reads fields that savingEvent keeps the UI from
			// changing meanwhile.
			return logEvent();
		}

		@Override
		protected void onPostExecute(Boolean logged)
		{
			// Back on the UI thread: re-enables the buttons and clears savingEvent before the
			// result text is set.
			showProgress(false);
			if (logged)
			{
				// The coach stays selected, so tapping Tag Coach again logs another event for it.
				updateMessage("Coach " + selectedCoach.getPlateNumber() + " tagged at this location", MessageType.INFORMATION);
			}
			else
			{
				updateMessage("Unable to tag the coach.", MessageType.ERROR);
			}
		}
	}

	// NFC activity
	// ---------------------------------------------------------------------------------------------

	@Override
	protected void onCardDetected(DetectedCard card)
	{
		if (card == null)
		{
			ToastManager.showWarning(this, getString(R.string.card_not_recognised));
		}
		else if (savingEvent)
		{
			ToastManager.showWarning(this, "Saving, please wait...");
		}
		else
		{
			// Vibrates for every accepted read, before it is known whether a coach matches.
			VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ);
			String attachedTag = card.getTagNumber();

			// find the coach scheduled now that carries this vehicle tag
			CoachSchedule coach = DataService.getScheduledCoachByVehicleTag(PreferencesHelper.getEnforcementEventId(), attachedTag);

			// A tag with no scheduled coach keeps the previous selection and only shows a warning.
			if (coach != null)
			{
				selectCoach(coach, attachedTag);
			}
			else
			{
				updateMessage("No coach scheduled now has this tag", MessageType.WARNING);
			}
		}
	}
}
