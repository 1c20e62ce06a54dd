/*
 * Lets an inspector pick a coach, scan an NFC card and assign the card's tag to that coach on the
 * server. A scan reaches onCardDetected, which looks the tag up in the local data source and shows
 * either a tag-in-use notice or an assign dialog; confirming the assign dialog calls
 * uploadTagToServer, and a successful response leads to logEvent recording a handheld event for
 * replication. The coach comes from selectSingleCoach when exactly one is scheduled, or from
 * SelectCoachActivity through onActivityResult. The callbacks share vehicleTag, selectedCoach and
 * savingTag; savingTag blocks new scans and leaving the screen while an upload is in flight.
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

import ie.telrelix.clientlib.enums.MessageType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.SecurityTagType;
import ie.telrelix.clientlib.enums.SecurityTargetType;
import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.enums.TagType;
import ie.telrelix.clientlib.enums.VibratorPattern;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.OtherMenuActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NfcActivity;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.OneButtonDialogFragment;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.models.VehicleTag;
import ie.telrelix.gticket.models.VehicleTagForUpload;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.replication.ReplicationManager;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.services.webapi.models.VehicleTagInfo;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.enums.AlertDialogType;
import ie.telrelix.models.tracking.CoachSchedule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 
 * Assigns a scanned NFC card to a selected coach and uploads the
 * new vehicle tag to the server.
 *
 */
public class AssignTagToCoachActivity extends NfcActivity implements View.OnTouchListener, OnOneButtonDialogClickListener, OnTwoButtonDialogClickListener
{
	private static final Logger logger =  LoggerFactory.getLogger(AssignTagToCoachActivity.class);

	// constants
	private static final String FRAGMENT_SAVE_VEHICLE_TAG = "SaveVehicleTag";
	private static final String FRAGMENT_VEHICLE_TAG_ASSIGNED = "VehicleTagAlreadyAssigned";

	// fields
	private CoachSchedule selectedCoach;
	/**
	 * Tag number of the latest scan, where empty means no pending tag; it is cleared on cancel and
	 * after every upload response or failure, so scanning the same card again afterwards is
	 * treated as a new tag.
	 */
	private String vehicleTag = "";
	/**
	 * Both dialogs are kept so that a repeat scan does not open a second copy while one is still
	 * visible.
	 */
	private TwoButtonsDialogFragment assignTagDialog = null;
	private OneButtonDialogFragment tagExistsDialog = null;
	private SaveTagToDatabaseTask saveTagTask;
	/**
	 * True while an upload is in flight; showProgress sets it, and onCardDetected and goBackToMenu
	 * check it.
	 */
	private boolean savingTag = false;

    /**
     * Text colours that updateMessage picks by message type.
     */
    @BindColor(R.color.green) int GREEN;
    @BindColor(R.color.orange) int ORANGE;
    @BindColor(R.color.red) int RED;

	// UI references
    @BindView(R.id.texTagCoachPlateNumber) TextView textPlateNumber;
    @BindView(R.id.textTagCoachMessage) TextView textViewMessage;
    @BindView(R.id.buttonTagCoachBack) Button buttonGoBack;
    @BindView(R.id.layoutTagCoachUploading) LinearLayout layoutProgress;

	// Activity Life Cycle
	// ---------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_coach);

        ButterKnife.bind(this);

		// Touching the plate number opens coach selection through onTouch.
		textPlateNumber.setOnTouchListener(this);

		// Preselects the coach when there is no choice to make.
		selectSingleCoach();
	}

	// View Events
	// ---------------------------------------------------------------------------------------------

	@Override
    public void onBackPressed() { goBackToMenu(); }

    @OnClick(R.id.buttonTagCoachBack)
    public void goBack() { goBackToMenu(); }

	/**
	 * The only one-button dialog here is the tag-in-use notice, so acknowledging it needs no
	 * action.
	 */
	@Override
    public void onAcceptButtonClick() { }

	/**
	 * Reached from the assign dialog, which onCardDetected shows only after setting vehicleTag
	 * with a coach selected.
	 */
	@Override
	public void onConfirmButtonClick()
	{
		// upload the tag only if we've an internet connection
		if (!NetworkHelper.connectedToNetwork(this))
		{
			ToastManager.showWarning(this, getString(R.string.no_internet_connection));
		}
		else
		{
			// Progress is shown first so savingTag is true and the back button is disabled until
			// an upload callback calls showProgress(false).
			showProgress(true);
			uploadTagToServer();
		}
	}


	@Override
	public void onCancelButtonClick()
	{
		// On cancel, ignore the scanned NFC tag
		vehicleTag = "";
		savingTag = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// open the coach selection when the plate number is touched
		boolean handled = false;
		// Reacting only to ACTION_UP launches the selection screen once per touch rather than on
		// every down and move event.
		if(event.getActionMasked() == MotionEvent.ACTION_UP)
		{
			Intent selectCoach = new Intent(this, SelectCoachActivity.class);

			// The request code 3843 is matched again in onActivityResult.
			startActivityForResult(selectCoach, 3843);
			overrideTransition();

			handled = true;
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or empty result keeps the previously selected coach and plate number.
		if (data != null && resultCode != RESULT_CANCELED)
		{
			if (requestCode == 3843)
			{
				// get the coach out
				selectedCoach = (CoachSchedule) data.getSerializableExtra("vehicle");

				// check to see if it's not null then show it on screen
				if (selectedCoach != null) {
					textPlateNumber.setText(selectedCoach.getPlateNumber());
				}
			}
		}
	}

	/**
	 * If only one coach is scheduled then hard code it.
	 */
	private void selectSingleCoach()
	{
		// The same location and window values go to both the count and the fetch so the two
		// queries cover the same coaches.
		int locationId = PreferencesHelper.getEnforcementEventId();
		int coachDistance = 480; // 8 hours worth of coaches

		// check to see if there is only one coach
		if (GApplication.getDataSource().countScheduledCoaches(locationId, coachDistance) == 1)
		{
			// The count and the fetch are separate queries, so any exception from the fetch or
			// get(0) is printed and leaves no coach selected.
			try {
				// just pick the first coach out
				selectedCoach = DataService.getScheduledCoaches(locationId, coachDistance).get(0);
				if(selectedCoach!=null){
					textPlateNumber.setText(selectedCoach.getPlateNumber());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void goBackToMenu() {
		// While an upload runs, leaving is refused with a warning so the callbacks still find this
		// screen.
		if (savingTag) {
			ToastManager.showWarning(this, getString(R.string.uploading_tag_please_wait));
		} else {
			// Opens OtherMenuActivity explicitly, and finish removes this screen from the back
			// stack.
			startActivity(new Intent(this,OtherMenuActivity.class));
			finish();
			overrideTransitionReverse();
		}
	}

	// Helpers
	// ---------------------------------------------------------------------------------------------

	private void updateMessage(String message, MessageType type)
	{
		// An empty message or a null type clears the text, which is how onCardDetected resets it
		// with updateMessage("", null).
		if (!TextUtils.isEmpty(message) && type != null)
		{
			// set the text view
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
	 * Swaps the progress layout and the message view, disables the back button during the upload,
	 * and keeps savingTag in step with what is shown.
	 */
	private void showProgress(boolean isSaving) {
		buttonGoBack.setEnabled(!isSaving);
		savingTag = isSaving;
		if (isSaving) {
			layoutProgress.setVisibility(View.VISIBLE);
			textViewMessage.setVisibility(View.INVISIBLE);
			savingTag = true;
		} else {
			layoutProgress.setVisibility(View.INVISIBLE);
			textViewMessage.setVisibility(View.VISIBLE);
			savingTag = false;
		}
	}

	private void showTagExistsDialog(VehicleTag vehicleTag)
	{
		if (tagExistsDialog == null || !tagExistsDialog.isVisible())
		{
			// create a string to display
			String message;
			String plateNumber = vehicleTag.getPlateNumber();

			// The stored tag's vehicle id is compared with the selected coach: a different vehicle
			// names its plate in the message, while the same vehicle gets the
			// already-assigned-to-this-vehicle text.
			if (vehicleTag.getVehicleId() != selectedCoach.getVehicleID())
			{
				message = getString(R.string.tag_already_assigned_to, plateNumber);
			}
			else
			{
				message = getString(R.string.tag_already_assigned_to_this_vehicle);
			}
			tagExistsDialog = OneButtonDialogFragment.newInstance("TAG IN USE", message, "OK",
																  AlertDialogType.ALERT);
			tagExistsDialog.show(getFragmentManager(), FRAGMENT_VEHICLE_TAG_ASSIGNED);
		}
	}

	private void showAssignDialog() {
		if (assignTagDialog == null || !assignTagDialog.isVisible())
		{
			assignTagDialog = TwoButtonsDialogFragment.newInstance(
					"Assign Tag", "Assign the tag to \"" + selectedCoach.getPlateNumber() + "\"?",
					"Cancel",
					"OK", AlertDialogType.INFORMATION);
			assignTagDialog.show(getFragmentManager(), FRAGMENT_SAVE_VEHICLE_TAG);
		}
	}

	/**
	 * logs a handheld event recording the tag assigned to the selected coach
	 */
	private void logEvent() {
		// track the coach tag assignment handheld event
		if (selectedCoach != null)
		{
			// Any exception while building or saving the event is logged and dropped, so a logging
			// failure does not undo the assignment already accepted by the server.
			try {
				// object model for the xml message
				HandheldEventAdditionalNotes xmlNotes = new HandheldEventAdditionalNotes("ASSIGN COACH TAG ", true);
				xmlNotes.setVehicleId(selectedCoach.getVehicleID());
				xmlNotes.setPlateNumber(selectedCoach.getPlateNumber());
				xmlNotes.setRouteId(selectedCoach.getRouteID());
				xmlNotes.setRouteName(selectedCoach.getRouteName());

				// set message
				String message = "Assigned tag \"" + vehicleTag + "\" to coach \"" + selectedCoach.getPlateNumber() + "\"";

				// create the handheld event and enqueue it for replication
				HandheldEventInfo event = new HandheldEventInfoFactory().create(MobileEventDesc.PAX_COUNT_VEHICLE_TAG_ASSIGNED, message, xmlNotes);
				event.setTargetID(selectedCoach.getVehicleID());
				event.setTargetTypeId(SecurityTargetType.VEHICLE.getValue());
				event.setSecurityTag(vehicleTag);
				event.setSecurityTagTypeId(SecurityTagType.NFC_CARD.getValue());

				// check for internet
				if (!NetworkHelper.connectedToNetwork(this))
				{
					ToastManager.showWarning(this,
												   "Please connect to the Internet to inform " +
												   "other users of this new tag");
				}

				// enqueue it directly when replication is skipped and online,
				// otherwise save to the database and request a replication upload
				if (Consts.SKIP_REPLICAITON && NetworkHelper.connectedToNetwork(this))
				{
					// With Consts.SKIP_REPLICAITON set and a connection, the event is enqueued
					// directly; otherwise it is saved to the database, and replication is
					// requested only if that save succeeded.
					HandheldEventInfoFactory.enqueue(event);
				}
				else if (event.saveToDatabase())
				{
					event.requestReplicationUpload();
				}
			}
			catch (Exception e)
			{
				logger.error(e.getMessage());
			}
		}
	}

	private void uploadTagToServer()
	{
		// The request is built from vehicleTag and selectedCoach as they are at confirm time.
		VehicleTagInfo request = new VehicleTagInfo();
		request.tagText = vehicleTag;
		request.tagTypeId = SecurityTagType.NFC_CARD.getValue();
		request.targetId = selectedCoach.getVehicleID();

		// http request call
		Call<RetrofitResponse> call = RetrofitClient.activeConnexServices().addVehicleTag(request);
		// The call runs asynchronously, and Retrofit on Android delivers these callbacks on the
		// main thread, so they can update views directly.
		call.enqueue(new Callback<RetrofitResponse>()
		{
			@Override
			public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response)
			{
				// Progress is cleared first in both callbacks, so savingTag resets whatever the
				// outcome.
				showProgress(false);
				if (response.isSuccessful())
				{
					// logging
					updateMessage("Tag Assigned", MessageType.INFORMATION);
					// logEvent reads vehicleTag, so it must run before the tag is cleared below.
					logEvent();
				}
				else
				{
					// Uses the server's error message when the body parses, otherwise the generic
					// text.
					RetrofitError error = RetrofitHelper.parseApiError(response.errorBody());
					String message = error != null ? error.errorMessage() : "Unable to assign tag";
					updateMessage(message, MessageType.ERROR);
				}
				vehicleTag = "";
			}

			@Override
			public void onFailure(Call<RetrofitResponse> call, Throwable t)
			{
				showProgress(false);
				vehicleTag = "";
				String message = RetrofitHelper.parseExceptionMessage(t);
				updateMessage(message, MessageType.ERROR);
			}
		});
	}

	private void replicateTag() {
		if (saveTagTask == null || saveTagTask.getStatus() == AsyncTask.Status.FINISHED) {
			saveTagTask = new SaveTagToDatabaseTask();
			saveTagTask.execute();
		}
	}

	/**
	 * Used to save the tag in the database to send to other users.
	 */
	private class SaveTagToDatabaseTask extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... voids)
		{
			VehicleTagForUpload tag = new VehicleTagForUpload();
			tag.setTagText(vehicleTag);
			tag.setTagType(TagType.NFC_CARD.getValue());
			tag.setTagStatusId(TagStatus.ACTIVE.getValue());
			tag.setVehicleId(selectedCoach.getVehicleID());
			tag.setPrimary(true);
			return GApplication.getDataSource().insertVehicleTagForUpload(tag);
		}

		@Override
		protected void onPostExecute(Boolean response)
		{
			showProgress(false);
			if (response)
			{
				// display message
				updateMessage("Tag assigned", MessageType.INFORMATION);
			}
			else
			{
				updateMessage("Unable to assign the tag.", MessageType.ERROR);
			}
			logEvent();
			// start replication of the saved tags
			ReplicationManager.getInstance().requestUpload("VehicleTagForUpload");

		}
	}

	// NFC activity
	// ---------------------------------------------------------------------------------------------

	@Override
	protected void onCardDetected(DetectedCard card)
	{
		// The checks run in order: an unread card, then no coach selected, then an upload in
		// progress, and each one only shows a warning.
		if (card == null)
		{
			ToastManager.showWarning(this, getString(R.string.card_not_recognised));
		}
		else if (selectedCoach == null)
		{
			ToastManager.showWarning(this, getString(R.string.select_vehicle_first));
		}
		else if (savingTag)
		{
			ToastManager.showWarning(this, getString(R.string.uploading_tag_please_wait));
		}
		else
		{
			VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ);
			// equalsIgnoreCase below treats tag numbers that differ only in letter case as the
			// same card.
			String attachedTag = card.getTagNumber();

			// check for a new tag
			if (!attachedTag.equalsIgnoreCase(vehicleTag))
			{
				// A different card replaces the pending tag and clears the old message; the same
				// card keeps both.
				savingTag = false;
				vehicleTag = attachedTag;
				updateMessage("", null);
			}

			// check to see if the tag exists already
			VehicleTag vehicleTag = GApplication.getDataSource().getVehicleTag(attachedTag,
																				 TagType.NFC_CARD.getValue());

			// check to see if it's valid
			if (vehicleTag != null)
			{
				// Any local record for this NFC tag, on any vehicle, shows the in-use notice
				// instead of offering assignment.
				showTagExistsDialog(vehicleTag);
			}
			else
			{
				showAssignDialog();
			}
		}
	}
}
