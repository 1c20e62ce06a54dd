/*
 * Test screen that reads and writes an offline status record on MIFARE Classic 1K or Ultralight
 * EV1 cards over NFC. Each card tap reads the card and shows its record, unless the write button
 * has armed write mode. In that case the next tap stores the current user, the event's top duty
 * roster entry and the person's current status on the card. Classic data is encrypted with a key
 * derived from the tag number, while Ultralight data is written as is. State carries between taps
 * through the static tag and key and the offlineStatus and inWriteMode fields.
 */
package ie.telrelix.gticket.activity.test;

import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.VibratorPattern;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.clientlib.nfc.MifareClassicHelper;
import ie.telrelix.clientlib.nfc.MifareUltralightHelper;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.clientlib.security.cryptography.EncryptionHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NfcActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.fragments.contracts.OnOneButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.OneButtonDialogFragment;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.offline.OfflineStatusRecord;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordClassic;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordUltralight;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.EnforcementEvent;
import ie.telrelix.models.enums.AlertDialogType;

import java.sql.Timestamp;
import java.util.List;

import javax.crypto.SecretKey;

/**
 * PROTOTYPE CODE
 * This activity is used for testing and verifying the functionality of offline status records on the card
 */
public class TestNfcActivity extends NfcActivity implements OnOneButtonDialogClickListener {
	
	private static final String TAG = TestNfcActivity.class.getName();

	private static final String FRAGMENT_TOUCH_CARD_AGAIN = "DialogTouchCardAgain";

	/**
	 * These are static, so they outlive this activity instance; the key is regenerated only when a
	 * tag number differs from the one stored here.
	 */
	private static String attachedTag;	
	private static SecretKey secretKey;

	/**
	 * This is replaced on every supported tap, and its type follows the card kind; writeToCard
	 * depends on the record built by the same tap.
	 */
	private OfflineStatusRecord offlineStatus;
	private OneButtonDialogFragment touchCardDialog;
	
	private List<EnforcementEvent> events;
	
	private EnforcementEvent selectedEvent;
	
	private DutyRosterIndividual topDri;
	
	/**
	 * The write button sets this; it is cleared after the next tap writes, or when the dialog's
	 * button is pressed.
	 */
	private boolean inWriteMode;
	
	private Button buttonClear, buttonWrite;
	private TextView textViewMessage;
	private long tempVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc_read_write_test);
		
		setupUI();
	}

	private void setupUI() {		
		textViewMessage = (TextView)findView(R.id.text_message_test_nfc_read_write);
		
		buttonClear = (Button)findView(R.id.button_read_card_nfc_read_write);
		buttonWrite = (Button)findView(R.id.button_write_card_nfc_read_write);
		
		// The write button is enabled here only when a top roster entry exists, but any read also
		// enables it, so the click handler checks both again.
		selectedEvent = GApplication.getDataSource().getEvent(PreferencesHelper.getEnforcementEventId());
		if (selectedEvent == null)
			ToastManager.showError(this, "Please select an event first");
		else {		
			topDri = GApplication.getDataSource().getTopDutyRosterIndividual(selectedEvent.getEventID());
			if (topDri != null)
				buttonWrite.setEnabled(true);
		}	
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registration is limited to the started state, and onStop unregisters before calling
		// super.
		EventBusProvider.getInstance().register(this);		
	}

	@Override
	protected void onStop() {
		EventBusProvider.getInstance().unregister(this);
		super.onStop();
	}

	@Override
	protected void onCardDetected(DetectedCard card) {		
		VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ_START);
		
		if (card.techNotSupported()) {
			textViewMessage.setText("This card tech is not supported");
			buttonWrite.setEnabled(false);
		} else { // tag supported
			
			// reset UI for a new card
			if (!card.getTagNumber().equalsIgnoreCase(attachedTag)) {
				attachedTag = card.getTagNumber();
				secretKey = EncryptionHelper.generateSecretKey(attachedTag);
				textViewMessage.setText("");
			}
						
			if (card.isClassic()) {
				textViewMessage.setText("Classic 1K card\n\n");
				offlineStatus = new OfflineStatusRecordClassic();
			}
			else if (card.isUltralight()) {
				textViewMessage.setText("Ultralight EV1 card\n\n");
				offlineStatus = new OfflineStatusRecordUltralight();
			}
			
			offlineStatus.setTagNumber(card.getTagNumber());
			offlineStatus.setTag(card.getTag());
			
			// A tap in write mode writes instead of reading, then leaves write mode and closes the
			// prompt dialog.
			if (inWriteMode) {
				writeToCard();
				inWriteMode = false;
				touchCardDialog.close();
			} else {
				readFromCard(card);
			}			
		}
	}
	
	private void readFromCard(DetectedCard card) {
		buttonWrite.setEnabled(true); // can write now

		byte[] cardData = null;
		
		// A Classic payload is taken from the detected card and decrypted with the tag's key.
		// Ultralight data is read straight from the tag.
		switch (offlineStatus.getCardType()) {			
		case CLASSIC_1K:
			if (card.getPayload() != null) {
				String decryptedData = EncryptionHelper.decryptText(new String(card.getPayload()), secretKey);
				// If decryption fails, the method returns before anything is deserialised, leaving
				// the earlier message with the failure appended.
				if (decryptedData == null) {
					textViewMessage.append("\nCould not decrypt data on the card");
					return;
				}
				cardData = decryptedData.getBytes();
			}
			break;
		case ULTRALIGHT_EV1:
			cardData = MifareUltralightHelper.readTag(card.getTag());
			break;
		default:
			break;
		}
		
		// cardData is null when a Classic card has no payload, an Ultralight read returns nothing,
		// or the card type matches no case.
		if (cardData == null) {
			textViewMessage.setText("Could not read the card data\n");
		} else {		
			offlineStatus.deserialise(cardData);
			textViewMessage.append("Data on card:\n" + offlineStatus.toString()); // show what card has
		}
	}

	private void writeToCard() {
		Timestamp now = TimeHelper.getCurrentTimestamp();
		long personId = PreferencesHelper.getUserID();
		PersonInfo person = GApplication.getDataSource().getPersonInfo(personId);
		
		offlineStatus.setPersonId(personId);
		offlineStatus.setFirstName(person.getFirstName());
		offlineStatus.setLastName(person.getLastName());
		
		// The top roster entry is marked as started now, with no end time and user status 10,
		// before it goes into the record; nothing here saves these changes to the data source.
		topDri.setUserStatusId(10);
		topDri.setActualStartTime(now);
		topDri.setActualEndTime(null);
		topDri.setDateModified(now);
		
		offlineStatus.setDri(topDri);
		
		PersonCurrentStatusInfo pcs = GApplication.getDataSource().getPersonCurrentStatusInfo(personId);
		if (pcs != null)
			offlineStatus.setPcs(pcs);
		
		Tag tag = offlineStatus.getTag();
		
		final byte[] data = offlineStatus.serialise();
		boolean writeSuccessful = false;
		
		switch (offlineStatus.getCardType()) {
		case CLASSIC_1K:
			// For Classic cards, the serialised bytes become a String, are encrypted, and the
			// cipher text's bytes are written.
			final String encryptedData = EncryptionHelper.encryptText(new String(data), secretKey);
			writeSuccessful = MifareClassicHelper.writeTag(tag, encryptedData.getBytes());
			break;
		case ULTRALIGHT_EV1:
			writeSuccessful = MifareUltralightHelper.writeTag(tag, data);
			break;
		// This path returns before the result messages, so the text view is left unchanged.
		default:
			ToastManager.showWarning(this, "Writing to this card tech is not supported");
			return;
		}
		
		if (writeSuccessful == false) {
			ToastManager.showError(this, "Failed to write to the card");
		} else {
			textViewMessage.append("\nWrote to the card successfully");
			textViewMessage.append("\n\nNew data on the card:\n" + offlineStatus.toString());
		}
	}
	
	public void onClearResultButtonClick(View v) {
	}
	
	public void onWriteNfcCardButtonClick(View v) {
		// The button stays disabled after a write, because only readFromCard enables it again, on
		// a later read tap.
		buttonWrite.setEnabled(false);
		
		if (selectedEvent == null) {
			ToastManager.showWarning(this, "Please select an event first.");
		} else if (topDri == null) {
			ToastManager.showWarning(this, "The selected event has no duty roster entry.");
		} else {
			inWriteMode = true;

			touchCardDialog = OneButtonDialogFragment.newInstance(
					"Save Changes", "Touch the card again to update the data", "Cancel", AlertDialogType.INFORMATION);
			touchCardDialog.show(getFragmentManager(), FRAGMENT_TOUCH_CARD_AGAIN);
		}
	}

	@Override
	public void onAcceptButtonClick() {
		// The dialog's only button is labelled "Cancel". Pressing it drops write mode, so the next
		// tap reads instead of writing.
		if (touchCardDialog != null && touchCardDialog.isVisible()) {
			touchCardDialog.close();
			inWriteMode = false;
		}
	}
}
