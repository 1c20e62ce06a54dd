/*
 * Exercises the MIFARE Classic 4K base screen through CardScreen. A tapped card reaches
 * onCardDetected, and the test writes a name and photo to it through the base's write method. It
 * then reads the data back and checks the byte layout.
 */
package ie.telrelix.gticket.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.nfc.tech.MifareClassic;

import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.gticket.Badges;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The MIFARE Classic 4K screen base, through a screen of the test's own: no screen of the app extends it. */
@RunWith(RobolectricTestRunner.class)
public class NfcClassic4KActivityTest {

    /** Keeps the card it is handed. */
    public static class CardScreen extends NfcClassic4KActivity {
        /**
         * Set by onCardDetected and null until a card intent arrives.
         */
        DetectedCard card;

        @Override
        protected void onCardDetected(DetectedCard detectedCard) {
            card = detectedCard;
        }
    }

    @Test
    public void aTappedCardTakesDetailsAndPhotoAndGivesThemBack() throws Exception {
        Badges.nfcOn();
        ActivityController<CardScreen> controller = Robolectric.buildActivity(CardScreen.class).setup();
        Badges.Badge badge = Badges.classic4K("04D4D4D4D4D401");
        // Delivering the discovery intent to the running screen is what fires onCardDetected.
        controller.newIntent(Badges.discovered(badge));
        CardScreen screen = controller.get();
        // The tag comes from the card the screen kept, so a missed detection fails here with a
        // null.
        MifareClassic card = MifareClassic.get(screen.card.getTag());
        byte[] photo = new byte[1500];
        Arrays.fill(photo, (byte) 0x5A);
        File photoFile = File.createTempFile("photo", ".jpg");
        Files.write(photoFile.toPath(), photo);

        screen.writeCardData(card, photoFile, "Orla Quinn");
        byte[] data = screen.readCardData(card);
        card.close();

        // The name fills the first ten bytes.
        assertEquals("Orla Quinn", new String(data, 0, 10));
        // The photo length sits in bytes 48 and 49, low byte first. 1500 is 0x05DC, so byte 48
        // holds 0xDC and byte 49 holds 0x05, and 0xDC | 0x05 << 8 gives 1500. The & 0xFF stops the
        // signed byte 0xDC reading as -36.
        assertEquals(photo.length, (data[48] & 0xFF) | (data[49] & 0xFF) << 8);
        // The photo bytes follow straight after, from offset 50.
        assertArrayEquals(photo, Arrays.copyOfRange(data, 50, 50 + photo.length));
        assertTrue(screen.dumpMemoryContents(card.getTag()));
    }
}
