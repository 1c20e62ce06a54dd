package ie.telrelix.gticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * NFC badges for the tests: a badge is a device, a card with its id. A tap hands the card to the
 * screen in front the way Android does, through the foreground dispatch the screen has enabled.
 */
public final class Badges {

    private Badges() {
    }

    /** Gives the device a switched-on NFC reader; call it before the screens that read badges open. */
    public static void readerOn() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(AndroidHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(AndroidHost.app())).setEnabled(true);
    }

    /** A MIFARE Classic card with the id (hex). */
    public static Badge classic(String id) {
        return new Badge(id);
    }

    /** A card and its id. */
    public static final class Badge {
        public final String id;

        private Badge(String id) {
            this.id = id;
        }

        /** Holds the card to the device while the screen is in front: the screen's foreground dispatch gets the tag. */
        public void tapOn(Activity screen) {
            ShadowNfcAdapter reader = shadowOf(NfcAdapter.getDefaultAdapter(AndroidHost.app()));
            if (reader.getEnabledActivity() != screen) {
                throw new AssertionError(screen.getClass().getSimpleName() + " does not read badges now");
            }
            byte[] bytes = new byte[id.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(id.substring(i * 2, i * 2 + 2), 16);
            }
            Intent intent = new Intent(shadowOf(reader.getIntent()).getSavedIntent())
                    .setAction(NfcAdapter.ACTION_TECH_DISCOVERED)
                    .putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(bytes, new int[0], new Bundle[0], 0L))
                    .putExtra(NfcAdapter.EXTRA_ID, bytes);
            AndroidHost.newIntent(screen, intent);
        }
    }
}
