package ie.telrelix.gticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * NFC badges for the tests: a badge is a device, so each one here is a card that keeps what the app
 * writes to it (the NDEF message of a MIFARE Classic 1K card, the pages of a MIFARE Ultralight EV1)
 * and answers the platform's tag calls from that memory. A tap hands the card to the screen in front
 * the way Android does, through the foreground dispatch the screen has enabled.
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

    /** A blank, NDEF-formatted MIFARE Classic 1K card with the id (hex). */
    public static Badge classic(String id) {
        return new Badge(id, true);
    }

    /** A blank MIFARE Ultralight EV1 card with the id (hex; NXP ids start with 04). */
    public static Badge ultralight(String id) {
        return new Badge(id, false);
    }

    /** A card: its id and its memory. */
    public static final class Badge {
        public final String id;
        private final boolean classic;
        /** Classic: the NDEF message on the card, null while it holds none. */
        public NdefMessage message;
        /** Ultralight: 16 pages of 4 bytes. */
        public final byte[] pages = new byte[64];

        private Badge(String id, boolean classic) {
            this.id = id;
            this.classic = classic;
        }

        /** The 48 bytes of user memory of an Ultralight (pages 4 to 15). */
        public byte[] userMemory() {
            return Arrays.copyOfRange(pages, 16, 64);
        }

        /** The payload of the first NDEF record of a Classic as text, null when it holds none. */
        public String text() {
            return message == null ? null : new String(message.getRecords()[0].getPayload(), StandardCharsets.UTF_8);
        }

        /**
         * Holds the card to the device while the screen is in front: the screen's foreground
         * dispatch gets the tag, and the NDEF message when the card holds one.
         */
        public void tapOn(Activity screen) {
            ShadowNfcAdapter reader = shadowOf(NfcAdapter.getDefaultAdapter(AndroidHost.app()));
            if (reader.getEnabledActivity() != screen) {
                throw new AssertionError(screen.getClass().getSimpleName() + " does not read badges now");
            }
            ShadowPendingIntent dispatch = shadowOf(reader.getIntent());
            Intent intent = new Intent(dispatch.getSavedIntent());
            intent.putExtra(NfcAdapter.EXTRA_TAG, tag()).putExtra(NfcAdapter.EXTRA_ID, idBytes());
            if (message != null) {
                intent.setAction(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});
            } else {
                intent.setAction(NfcAdapter.ACTION_TECH_DISCOVERED);
            }
            AndroidHost.newIntent(screen, intent);
        }

        private byte[] idBytes() {
            byte[] bytes = new byte[id.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(id.substring(i * 2, i * 2 + 2), 16);
            }
            return bytes;
        }

        /**
         * The tag as the platform hands it over. Robolectric's BasicTagTechnology shadow only flags
         * connect(), so the tag is handed over already connected to the technology the app talks
         * through (Ndef on a Classic, MifareUltralight on an Ultralight).
         */
        private Tag tag() {
            Tag tag = discover();
            tag.setConnectedTechnology(classic ? TagTechnology.NDEF : TagTechnology.MIFARE_ULTRALIGHT);
            return tag;
        }

        private Tag discover() {
            Bundle nfcA = new Bundle();
            nfcA.putShort(NfcA.EXTRA_SAK, (short) (classic ? 0x08 : 0x00));
            nfcA.putByteArray(NfcA.EXTRA_ATQA, classic ? new byte[] {0x04, 0x00} : new byte[] {0x44, 0x00});
            if (!classic) {
                Bundle ultralight = new Bundle();
                ultralight.putBoolean(MifareUltralight.EXTRA_IS_UL_C, false);
                return new Tag(idBytes(), new int[] {TagTechnology.NFC_A, TagTechnology.MIFARE_ULTRALIGHT},
                        new Bundle[] {nfcA, ultralight}, 1, 0, service());
            }
            Bundle ndef = new Bundle();
            ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
            ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 716);
            ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
            ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_MIFARE_CLASSIC);
            return new Tag(idBytes(), new int[] {TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC, TagTechnology.NDEF},
                    new Bundle[] {nfcA, new Bundle(), ndef}, 1, 0, service());
        }

        /** The NFC service's side of the tag: answers from the card's memory. */
        private INfcTag service() {
            return (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "isTagUpToDate":
                    case "isPresent":
                    case "ndefIsWritable":
                        return true;
                    case "isNdef":
                        return classic;
                    case "ndefRead":
                        return message;
                    case "ndefWrite":
                        message = (NdefMessage) args[1];
                        return 0;
                    case "transceive":
                        return transceive((byte[]) args[1]);
                    case "getMaxTransceiveLength":
                        return 253;
                    case "getTechList":
                        return null;
                    default:
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? false : type == int.class ? 0 : null;
                }
            });
        }

        /** MIFARE Ultralight READ (0x30: four pages from one) and WRITE (0xA2: one page). */
        private TransceiveResult transceive(byte[] command) {
            int page = command[1] & 0xFF;
            if (command[0] == 0x30) {
                byte[] data = new byte[16];
                for (int i = 0; i < 16; i++) {
                    data[i] = pages[(page * 4 + i) % pages.length];
                }
                return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, data);
            }
            if (command[0] == (byte) 0xA2) {
                System.arraycopy(command, 2, pages, page * 4, 4);
                return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[] {0x0A});
            }
            return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
        }
    }
}
