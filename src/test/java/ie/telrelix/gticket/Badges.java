package ie.telrelix.gticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

/**
 * Badges are devices: a card with its id, held to the phone while a screen reads badges. Android
 * hands the discovered tag to the screen in the foreground (foreground dispatch) by pausing it,
 * delivering the tag in onNewIntent and resuming it.
 */
public final class Badges {

    private Badges() {
    }

    /** The device has NFC and it is on, as the badge screens expect (they send the user to Settings otherwise). */
    public static void nfcOn() {
        shadowOf(AndroidHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(AndroidHost.app())).setEnabled(true);
    }

    /** Holds the card whose id is given in hex to the phone while the screen is in front. */
    public static void tap(Activity screen, String hexId) {
        byte[] id = new byte[hexId.length() / 2];
        for (int i = 0; i < id.length; i++) {
            id[i] = (byte) Integer.parseInt(hexId.substring(2 * i, 2 * i + 2), 16);
        }
        Tag tag = Tag.createMockTag(id, new int[0], new Bundle[0], 0L);
        Intent discovered = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, id);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnNewIntent(screen, discovered);
        instrumentation.callActivityOnResume(screen);
        AndroidHost.idle();
    }
}
