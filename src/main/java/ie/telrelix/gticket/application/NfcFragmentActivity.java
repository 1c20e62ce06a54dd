/*
 * Routes NFC tag scans to subclasses. onCreate checks the adapter and either prepares dispatch,
 * shows a no-NFC dialog, or opens the NFC settings screen. onResume enables foreground dispatch
 * with the pending intent, filters and tech lists that setupNfc builds, and onPause turns it off
 * again. Scanned tags come back through onNewIntent, where handleIntent packs the tag, its hex id,
 * the action and any first NDEF record payload into a DetectedCard for onCardDetected. Kiosk-mode
 * window handling and slide transitions that mirror for right-to-left locales sit alongside.
 */
package ie.telrelix.gticket.application;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import ie.telrelix.clientlib.localisation.LocaleHelper;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.common.HexHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.widgets.ToastManager;

public abstract class NfcFragmentActivity extends FragmentActivity {

    public static final int NO_DATA = -1;
    private static final String TAG = NfcFragmentActivity.class.getName();
    private static final String STATUS_NFC_OK = "NFC_OK";
    private static final String STATUS_NO_NFC = "NO_NFC";
    private static final String STATUS_NFC_DISABLED = "NFC_DISABLED";
    private static final String NDEF_MIME = "ndef-mime";
    private static final String NDEF = "ndef";
    private static final String NDEF_FORMATABLE = "ndef-formatable";

    /**
     * Stays null on a device without NFC, so onResume and onPause test it before every use.
     */
    private NfcAdapter nfcAdapter;
    /**
     * Built once by setupNfc and reused afterwards; when NFC starts out disabled it stays null
     * until a resume finds NFC switched on.
     */
    private PendingIntent pendingIntent;

    private IntentFilter[] intentFilters;
    private String[][] techLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Handler handler = new Handler();

        // Check for available NFC Adapter
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        switch (getNfcStatus(this)) {
            case STATUS_NFC_OK:
                setupNfc();
                break;
            // Breaks instead of finishing, so the activity stays open behind the dialog and
            // nfcAdapter remains null for the later lifecycle calls.
            case STATUS_NO_NFC:
                Log.d(TAG, "NFC feature not found");
                final AlertDialog alert2 = new AlertDialog.Builder(this)
                        .setTitle("No NFC Support")
                        .setMessage("Your phone does not support NFC.")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Close the scanner activity. NFC does not work.
                                startActivity(new Intent(GApplication.getContext(), MainMenuActivity.class));
                                finish();
                                overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
                            }
                        }).create();
                alert2.show();
                // Cancelling the dialog after 25 seconds (25 * 1000 ms) does not fire the OK
                // listener, so the timeout only removes the dialog and does not navigate to the
                // main menu.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        alert2.cancel();
                    }
                }, 25 * 1000);
                break;
            // setupNfc is not called here; onResume builds the dispatch objects once the user
            // returns from Settings with NFC on.
            case STATUS_NFC_DISABLED:
                final Toast toast = ToastManager.createToast(this, "NFC is disabled");
                toast.show();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        toast.cancel();
                    }
                }, 10 * 1000);
                startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isEnabled is asked again on every resume, so switching NFC on in Settings and coming
        // back starts dispatch without recreating the activity.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            // Guards the case where onCreate found NFC disabled and skipped setupNfc; without it
            // enableForegroundDispatch would get a null pending intent.
            if (pendingIntent == null) {
                setupNfc();
            }

            // Foreground dispatching, so that we don't need handle
            // filters in manifest file
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android requires foreground dispatch to be turned off before the activity leaves the
        // foreground; this runs even when dispatch was never enabled because NFC was off.
        if (nfcAdapter != null) {
            // Foreground dispatching, so that we don't need handle
            // filters in manifest file
            nfcAdapter.disableForegroundDispatch(this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads getIntent(), which would still return the launch intent without this
        // call; every new intent is handled, with no check of its action.
        setIntent(intent);
        handleIntent();
    }

    /**
     * NFC status check.
     */
    private static String getNfcStatus(Context context) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter == null) {
            return STATUS_NO_NFC;
        } else if (!nfcAdapter.isEnabled()) {
            return STATUS_NFC_DISABLED;
        } else {
            return STATUS_NFC_OK;
        }
    }

    /**
     * Must run before enableForegroundDispatch; onCreate calls it when NFC is on and onResume
     * calls it when the pending intent is still missing.
     */
    protected void setupNfc() {
        if (pendingIntent == null) {
            Intent i = new Intent(this, getClass());
            // SINGLE_TOP with CLEAR_TOP makes a scanned tag reach this running instance through
            // onNewIntent instead of starting a second copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, i, 0);
        }
        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);

        try {
            ndef.addDataType("*/*"); // all types
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // Rethrown unchecked, so a setup failure stops the activity instead of enabling
            // dispatch with unset filters.
            throw new RuntimeException("fail", e);
        }
        // Each inner array is one alternative, and a tag matches if it supports every tech in any
        // single array, so NfcA, Ndef, MifareUltralight or NdefFormatable alone is enough.
        techLists = new String[][] {
                new String[] { "android.nfc.tech.NfcA" },
                new String[] { "android.nfc.tech.Ndef" },
                new String[] { MifareUltralight.class.getName() },
                new String[] {NdefFormatable.class.getName()} };

        // The NDEF filter matches any MIME type; the tech filter carries no data type and relies
        // on techLists.
        intentFilters = new IntentFilter[] { ndef,tech
        };
    }

    protected abstract void onCardDetected(DetectedCard detectedCard);

    private void handleIntent() {
        Intent intent = getIntent();

        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        DetectedCard detectedCard = new DetectedCard(tag);

        // tagNumber is the hex text of the tag id from HexHelper, set on every card whatever the
        // action.
        String tagNumber = HexHelper.toHex(tag.getId());
        detectedCard.setTagNumber(tagNumber);

        switch (intent.getAction()) {
            case NfcAdapter.ACTION_NDEF_DISCOVERED:
                detectedCard.setAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
                Parcelable[] msgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                // A tag with no NDEF messages is still delivered, with a null payload.
                if (msgs == null || msgs.length == 0) {
                    detectedCard.setPayload(null);
                    break;
                }

                // Only read the first record
                NdefMessage ndefMessage = (NdefMessage) msgs[0];
                NdefRecord ndefRecord = ndefMessage.getRecords()[0];
                detectedCard.setPayload(ndefRecord.getPayload());
                break;
            case NfcAdapter.ACTION_TECH_DISCOVERED:
                detectedCard.setAction(NfcAdapter.ACTION_TECH_DISCOVERED);
                // No payload is read for tech discoveries; the subclass must read the tag itself
                // through DetectedCard.
                detectedCard.setPayload(null);
                break;
            default:
                // Unknown actions are still passed on, marked with a null action so onCardDetected
                // can tell them apart.
                detectedCard.setAction(null);
                detectedCard.setPayload(null);
                Log.d(TAG, "Unsupported action: " + intent.getAction());
                break;
        }

        onCardDetected(detectedCard);
    }

    /**
     * Go back in the opposite direction to which the activity entered.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overrideTransitionReverse();
    }

    @Override
    public void onAttachedToWindow() {
        // In kiosk mode the window shows over the lock screen and dismisses a non-secure keyguard.
        if (Consts.KIOSK_MODE){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When kiosk mode loses focus, the ACTION_CLOSE_SYSTEM_DIALOGS broadcast closes system
        // dialogs that took the focus.
        if (!hasFocus && Consts.KIOSK_MODE) {
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(closeDialog);
        }
    }

    /**
     * Override the transition effect to open a new activity.
     */
    public void overrideTransition() {
        // We reverse the animation if RTL languages used
        if (!LocaleHelper.isRtl(GApplication.getLocale())) {
            // Left-to-right locales slide the new activity in from the right; right-to-left
            // locales use the left-side animations instead.
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        } else {
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        }
    }

    /**
     * Override the transition effect to close activity.
     */
    public void overrideTransitionReverse() {
        // We reverse the animation if RTL languages used
        if (!LocaleHelper.isRtl(GApplication.getLocale())) {
            // Mirror image of overrideTransition, so closing an activity slides opposite to the
            // way it opened; onBackPressed relies on this.
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        }
    }

    /**
     * Override the transition effect with an upward slide.
     */
    public void overrideTransitionUp() {
        overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
    }

    /**
     * Override the transition effect with a downward slide.
     */
    public void overrideTransitionDown() {
        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }
}
