/*
 * Builds NFC cards for Robolectric tests and hands them to screens. Each Badge owns a byte array
 * and an optional NDEF message. newTag wraps the badge in a real android.nfc.Tag whose INfcTag
 * service is a dynamic proxy. Every platform call on the tag's technologies ends in answer, which
 * sends raw commands to transceive and NDEF calls to the badge's ndef field. TagConnection must be
 * the active shadow so that the platform's own connect and close reach that proxy.
 */
package ie.telrelix.gticket;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * NFC badges, which are devices: a stand-in card holds what the app writes to it, and a tap hands
 * it to a screen as Android's foreground dispatch does. MIFARE Classic cards (1K and 4K) are
 * NDEF-formatted and keep their blocks; an Ultralight keeps its 4-byte pages. The memory answers
 * the tag commands the platform's tech classes send (READ, WRITE, AUTHENTICATE), the NDEF message
 * answers the NDEF reads and writes.
 */
public final class Badges {

    /**
     * For each card type this holds the SAK put in the NfcA extras, the memory size in bytes and
     * the WRITE unit. An address times the unit gives the byte offset: block 4 of a Classic starts
     * at byte 64, page 4 of an Ultralight at byte 16.
     */
    public enum Kind {
        CLASSIC_1K(0x08, 1024, 16), CLASSIC_4K(0x18, 4096, 16), ULTRALIGHT(0x00, 64, 4);

        final short sak;
        final int size;
        /** Bytes a WRITE puts at its address: a block of a Classic, a page of an Ultralight. */
        final int unit;

        Kind(int sak, int size, int unit) {
            this.sak = (short) sak;
            this.size = size;
            this.unit = unit;
        }
    }

    /** A card: its id, its memory and, on an NDEF card, the NDEF message it holds. */
    public static final class Badge {
        public final String id;
        public final Kind kind;
        public final byte[] memory;
        /**
         * This is kept apart from memory. NDEF reads and writes use only this field, so a block
         * WRITE never changes it and an NDEF write never touches memory. It stays null until a
         * message is written, and then discovered sends TECH_DISCOVERED.
         */
        public NdefMessage ndef;
        final Tag tag;

        Badge(String id, Kind kind) {
            this.id = id;
            this.kind = kind;
            this.memory = new byte[kind.size];
            // newTag reads id and kind, so it runs after they are set. The proxy keeps this badge,
            // so later changes to memory or ndef show through the tag.
            this.tag = newTag(this);
        }

        /** The bytes from the address on (block or page number), as a READ would return them. */
        public byte[] read(int address, int length) {
            // copyOfRange pads with zeros past the end. A 16-byte READ of Ultralight page 14
            // returns bytes 56 to 63 and then 8 zeros. An offset beyond the memory size throws.
            return Arrays.copyOfRange(memory, address * kind.unit, address * kind.unit + length);
        }
    }

    private Badges() {
    }

    /**
     * Robolectric's own shadow of the tag technologies only pretends to connect, which leaves the
     * tag unconnected for the platform's transceive and NDEF calls: the tests run with this shadow
     * instead (src/test/resources/robolectric.properties), which keeps the platform's connect and
     * close, answered by the card.
     */
    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class TagConnection {
        @RealObject
        private Object technology;

        @Implementation
        protected void connect() throws IOException {
            // The real connect goes through the tag's service, and answer returns 0 for it, so the
            // technology ends up marked connected.
            reflector(Platform.class, technology).connect();
        }

        @Implementation
        protected void close() throws IOException {
            reflector(Platform.class, technology).close();
        }

        @Implementation
        protected boolean isConnected() {
            return reflector(Platform.class, technology).isConnected();
        }

        @ForType(className = "android.nfc.tech.BasicTagTechnology")
        interface Platform {
            @Direct
            void connect() throws IOException;

            @Direct
            void close() throws IOException;

            @Direct
            boolean isConnected();
        }
    }

    public static Badge classic(String id) {
        return new Badge(id, Kind.CLASSIC_1K);
    }

    public static Badge classic4K(String id) {
        return new Badge(id, Kind.CLASSIC_4K);
    }

    public static Badge ultralight(String id) {
        return new Badge(id, Kind.ULTRALIGHT);
    }

    /** The device has NFC, switched on. */
    public static void nfcOn() {
        shadowOf(AndroidHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(AndroidHost.app())).setEnabled(true);
    }

    /** Holds the card to the screen: the intent of {@link #discovered} reaches onNewIntent. */
    public static void tap(Activity screen, Badge badge) {
        AndroidHost.newIntent(screen, discovered(badge));
    }

    /**
     * The intent foreground dispatch delivers for the card: NDEF_DISCOVERED with the message for
     * a card that holds one, TECH_DISCOVERED otherwise.
     */
    public static Intent discovered(Badge badge) {
        Intent intent = new Intent(badge.ndef != null ? NfcAdapter.ACTION_NDEF_DISCOVERED : NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, badge.tag).putExtra(NfcAdapter.EXTRA_ID, badge.tag.getId());
        if (badge.ndef != null) {
            intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {badge.ndef});
        }
        return intent;
    }

    /** The text the card's NDEF message carries in its first record. */
    public static String text(Badge badge) {
        // Decodes the whole payload as UTF-8, with no header bytes removed. It throws when the
        // badge holds no message.
        return new String(badge.ndef.getRecords()[0].getPayload(), StandardCharsets.UTF_8);
    }

    private static Tag newTag(Badge badge) {
        Bundle nfcA = new Bundle();
        nfcA.putShort(NfcA.EXTRA_SAK, badge.kind.sak);
        nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[] {0x44, 0x00});
        // Every INfcTag method the platform calls is routed by name to answer. One proxy serves
        // all technologies of this tag.
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (proxy, method, args) -> answer(badge, method.getName(), args));
        // The id bytes come from the hex text of the badge id, so "04A1" gives {0x04, (byte)
        // 0xA1}. EXTRA_ID carries the same bytes.
        byte[] id = hex(badge.id);
        // An Ultralight lists only NfcA and MifareUltralight, so no Ndef technology is offered for
        // it. Each extras bundle sits at the index of its technology.
        if (badge.kind == Kind.ULTRALIGHT) {
            return new Tag(id, new int[] {TagTechnology.NFC_A, TagTechnology.MIFARE_ULTRALIGHT},
                    new Bundle[] {nfcA, new Bundle()}, 1, 0, service);
        }
        Bundle ndef = new Bundle();
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, badge.kind == Kind.CLASSIC_1K ? 716 : 3356);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_MIFARE_CLASSIC);
        return new Tag(id, new int[] {TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC, TagTechnology.NDEF},
                new Bundle[] {nfcA, new Bundle(), ndef}, 1, 0, service);
    }

    /** The card's side of the tag service calls. */
    private static Object answer(Badge badge, String call, Object[] args) {
        switch (call) {
            case "transceive":
                // For transceive and ndefWrite the data is the second argument. The first, the
                // handle, is ignored.
                return transceive(badge, (byte[]) args[1]);
            case "ndefRead":
                return badge.ndef;
            case "ndefWrite":
                // Stores the message object as given and returns 0, the success status that the
                // platform's Ndef write checks.
                badge.ndef = (NdefMessage) args[1];
                return 0;
            case "isNdef":
                return badge.kind != Kind.ULTRALIGHT;
            case "isPresent":
            case "isTagUpToDate":
            case "ndefIsWritable":
                return true;
            case "getMaxTransceiveLength":
                return 253;
            case "resetTimeouts":
            case "asBinder":
                return null;
            default: // connect, reconnect, setTimeout: success
                return 0;
        }
    }

    private static TransceiveResult transceive(Badge badge, byte[] command) {
        // The address is the second command byte read unsigned, from 0 to 255, and a one-byte
        // command gets address 0. For example, {0x30, 4} on a Classic returns bytes 64 to 79.
        int address = command.length > 1 ? command[1] & 0xFF : 0;
        switch (command[0]) {
            case 0x30: // READ: 16 bytes
                return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, badge.read(address, 16));
            case (byte) 0xA0: // Classic WRITE: a block
            case (byte) 0xA2: // Ultralight WRITE: a page
                // Exactly one unit is copied from after the opcode and address. {0xA2, 3, a, b, c,
                // d} puts a to d at Ultralight bytes 12 to 15, and a shorter command throws.
                System.arraycopy(command, 2, badge.memory, address * badge.kind.unit, badge.kind.unit);
                return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[0]);
            case 0x60: // AUTHENTICATE with key A: a card with the transport keys opens to the public ones
            case 0x61:
                return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[0]);
            default:
                return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
        }
    }

    private static byte[] hex(String text) {
        // Uses two hex digits per byte. An odd last digit is dropped, and a non-hex digit throws
        // NumberFormatException.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
