/*
 * Sets up NFC foreground dispatch and turns each tag that arrives as a new intent into a
 * DetectedCard for the subclass's onCardDetected. onCreate checks the adapter. With no NFC
 * hardware, a dialog that cannot be cancelled sends the user to the main menu. With NFC switched
 * off, the user is sent to the system NFC settings. Otherwise the pending intent, intent filters
 * and tech lists are built. onResume enables dispatch with them and onPause disables it, so tags
 * reach this activity only while it is in the foreground.
 */
package ie.telrelix.gticket.application;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.os.Parcelable;

import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.common.HexHelper;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.widgets.ToastManager;

/**
 * Base activity for the screens that read badges: NFC foreground dispatch of NDEF and tech tags
 * (MIFARE Classic, Ultralight, NDEF), handed to onCardDetected with the tag number and the payload
 * of the first NDEF record. The same plumbing as NfcFragmentActivity, on GActivity.
 */
public abstract class NfcActivity extends GActivity {

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] intentFilters;
    private String[][] techLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null here means the device has no NFC hardware, which the first branch below handles.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            new AlertDialog.Builder(this)
                    .setTitle("No NFC Support")
                    .setMessage("Your phone does not support NFC.")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Nothing on this screen works without NFC, so the OK button returns
                            // to the main menu and finishes this activity.
                            startActivity(new Intent(GApplication.getContext(), MainMenuActivity.class));
                            finish();
                            overrideTransitionReverse();
                        }
                    }).show();
        } else if (!nfcAdapter.isEnabled()) {
            ToastManager.createToast(this, "NFC is disabled").show();
            // setupNfc is skipped here, which leaves pendingIntent null for onResume to detect.
            startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
        } else {
            setupNfc();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NFC may have been switched on in Settings since onCreate.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            if (pendingIntent == null) {
                setupNfc();
            }
            // Dispatch is enabled in onResume and disabled in onPause because the platform lets
            // only the foreground activity hold it.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Intents with no tag extra are ignored.
        if (tag == null) {
            return;
        }
        // Later getIntent calls then return this tag's intent.
        setIntent(intent);
        DetectedCard detectedCard = new DetectedCard(tag);
        detectedCard.setIntent(intent);
        detectedCard.setTagNumber(HexHelper.toHex(tag.getId()));
        detectedCard.setAction(intent.getAction());
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        // Tech-discovered intents can arrive without NDEF messages, and then the card's payload
        // stays unset.
        if (messages != null && messages.length > 0) {
            // Only the first record is read.
            detectedCard.setPayload(((NdefMessage) messages[0]).getRecords()[0].getPayload());
        }
        onCardDetected(detectedCard);
    }

    private void setupNfc() {
        // CLEAR_TOP with SINGLE_TOP routes tag intents to this running instance through
        // onNewIntent instead of starting another copy.
        Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            // The wildcard type lets every NDEF tag match, whatever its record type.
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("fail", e);
        }
        intentFilters = new IntentFilter[] { ndef, new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED) };
        // Each inner array is one alternative: a tag matches when it supports every tech in any
        // one row, so any one of these four techs is enough.
        techLists = new String[][] {
                new String[] { MifareClassic.class.getName() },
                new String[] { MifareUltralight.class.getName() },
                new String[] { "android.nfc.tech.Ndef" },
                new String[] { NdefFormatable.class.getName() } };
    }

    /**
     * Called from onNewIntent on the main thread, once for each intent that carries the tag extra.
     */
    protected abstract void onCardDetected(DetectedCard detectedCard);
}
