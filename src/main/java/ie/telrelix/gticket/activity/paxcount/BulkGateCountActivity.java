package ie.telrelix.gticket.activity.paxcount;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.paxcount.events.PaxCountEventAdditionalNotes;
import ie.telrelix.gticket.application.BatteryStatusFragmentActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.fragments.keyboards.KeyboardDigitsFragment;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * the code in this file allows inspector to add pax count without it being attached to a pax count event.
 * The count is saved to the HandheldEvent table as PAX_COUNT_AT_GATE.
 */
public class BulkGateCountActivity extends BatteryStatusFragmentActivity
		implements OnTwoButtonDialogClickListener,KeyboardDigitsFragment.OnNumberEnteredListener
{
	@BindView(R.id.text_menu_top_title) TextView text_menu_top_title;

	// used to retrieve the dialog to listen to the button clicks
	private static final String FRAGMENT_CONFIRM_COUNT = "FRAGMENT_CONFIRM_COUNT";
	private static final String FRAGMENT_SAVE_COUNT = "FRAGMENT_SAVE_COUNT";
	private static final String FRAGMENT_TOTAL_COUNT = "FRAGMENT_TOTAL_COUNT";


	// logger from the slf4j library
	private static final Logger logger = LoggerFactory.getLogger(BulkGateCountActivity.class);

	// fields
	private int totalPax = 0;

	// Activity Life Cycle
	// ---------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gate_count_bulk);
		ButterKnife.bind(this);
		String locationName = PreferencesHelper.getEnforcementLocationName();

		text_menu_top_title.setText(locationName);

		// do animation for the fragment keyboard
		KeyboardDigitsFragment keyboardFragment = KeyboardDigitsFragment.newInstance();

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.framePaxNumberKeyboard, keyboardFragment, FRAGMENT_TOTAL_COUNT)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();

	}

	// View Events
	// ---------------------------------------------------------------------------------------------

	@Override
	public void onBackPressed()
	{
		// A non-zero count means input was accepted, so leaving asks whether to save it first.
		if (totalPax != 0)
		{
			showConfirmationBack();
		}
		else
		{
			super.onBackPressed();
			overrideTransitionReverse();
		}

	}
	@Override
	public void onNumberEntered(String enteredNumber)
	{
		// check the entered number
		if (TextUtils.isEmpty(enteredNumber))
		{
			// there's no text entered so display error stating this
			ToastManager.showWarning(this, "Please enter valid number of counts");
		}
		else
		{
			// get the passenger count from the entered number
			try {
				// A number that cannot be parsed, such as one that overflows int, becomes 0 and is
				// rejected as invalid below.
				totalPax = Integer.valueOf(enteredNumber);
			} catch (NumberFormatException e) {
				totalPax = 0;
				e.printStackTrace();
			}
			// Zero is refused, so only a non-zero count reaches confirmation. Negative values are
			// not checked here.
			if(totalPax==0){
				ToastManager.showWarning(this, "Please enter valid number of counts");
			} else {
				showConfirmation();
			}

		}
	}

	/**
	 * shows the confirmation message please
	 */
	private void showConfirmation()
	{
		// create the data model to contain the confirm message
		TwoButtonsDialogFragment confirmDialog =
				TwoButtonsDialogFragment.newInstance("Confirm",
						"Are you sure want to add this count?",
						getString(R.string.cancel),
						getString(R.string.yes));

		// The tag FRAGMENT_CONFIRM_COUNT lets onConfirmButtonClick tell this dialog apart from the
		// save dialog.
		confirmDialog.show(getFragmentManager(), FRAGMENT_CONFIRM_COUNT);
	}

	private void showConfirmationBack()
	{
		// create the data model to contain the confirm message
		TwoButtonsDialogFragment confirmDialog =
				TwoButtonsDialogFragment.newInstance("Save",
						"Do you want to save this count?",
						getString(R.string.no),
						getString(R.string.yes));

		confirmDialog.show(getFragmentManager(), FRAGMENT_SAVE_COUNT);
	}

	@Override
	public void onConfirmButtonClick()
	{
		// keep reference to fragments
		TwoButtonsDialogFragment confirmDialog = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_CONFIRM_COUNT);
		TwoButtonsDialogFragment saveDialog = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_SAVE_COUNT);

		// The visibility checks pick out the dialog that was answered; each leads to one save.
		if (confirmDialog != null && confirmDialog.isVisible())
		{
			logEvent();
		}
		if (saveDialog != null && saveDialog.isVisible()){
			logEvent();
		}
	}

	/**
	 * saves the count and closes the screen
	 */
	private void logEvent() {
		// call method to insert the Bulk count handheld event
		uploadEventImmediately();

		finish();
		overrideTransitionReverse();


	}

	@Override
	public void onCancelButtonClick() {
		// keep reference to fragments
		TwoButtonsDialogFragment saveDialog = (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_SAVE_COUNT);
		// Only "No" on the save dialog leaves without saving; Cancel on the confirm dialog stays
		// on the screen.
		if (saveDialog != null && saveDialog.isVisible()){
			finish();
			overrideTransitionReverse();
		}
	}



	/**
	 * Create a gate count event in the handheld event table and request its upload
	 */
	private void uploadEventImmediately() {
		// Shared static counters. Example: with current 10 and 5 entered, current, service-check
		// and previous all become 15.
		Consts.PEOPLE_COUNT_ACUTAL = totalPax;

		// handheld event for the pax count at the gate
		PaxCountEventAdditionalNotes xmlNotes = new PaxCountEventAdditionalNotes(MobileEventDesc.PAX_COUNT_AT_GATE);

		// set message
		String message = "Total number of pax count at gate";

		HandheldEventInfo handheldEventInfo = new HandheldEventInfoFactory().createPaxGateCountEvent(MobileEventDesc.PAX_COUNT_AT_GATE, message, xmlNotes);
		// The upload is requested only if the local save succeeded; the running counts below are
		// updated either way.
		if (handheldEventInfo.saveToDatabase())
		{
			handheldEventInfo.requestReplicationUpload();
		}

		// update the running counts
		Consts.PEOPLE_COUNT_CURRENT += totalPax;
		Consts.SERVICE_CHECK_COUNT = Consts.PEOPLE_COUNT_CURRENT;
		Consts.PEOPLE_COUNT_PREVIOUS = Consts.PEOPLE_COUNT_CURRENT;
	}
}
