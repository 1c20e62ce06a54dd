/*
 * Runs WriteNdefMessageAsyncTask against a simulated classic card and collects what it posts on
 * the Otto bus through onResult. It then checks the result and the text now on the card.
 */
package ie.telrelix.gticket.async;

import static org.junit.Assert.assertEquals;

import com.squareup.otto.Subscribe;

import ie.telrelix.clientlib.enums.NfcOperationResult;
import ie.telrelix.clientlib.nfc.NdefMessageHelper;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.Badges;
import ie.telrelix.gticket.events.EventBusProvider;
import ie.telrelix.gticket.events.NdefOperationResultEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WriteNdefMessageAsyncTask (no screen of the app uses it): the message onto the tapped card, the result on the bus. */
@RunWith(RobolectricTestRunner.class)
public class WriteNdefMessageAsyncTaskTest {
    /**
     * Filled from the bus callback; the test waits for it to become non-empty.
     */
    private final List<NfcOperationResult> results = new ArrayList<>();

    @Subscribe
    public void onResult(NdefOperationResultEvent event) {
        results.add(event.getResult());
    }

    @Test
    public void theMessageIsWrittenToTheTappedCardAndTheResultPosted() {
        Badges.Badge card = Badges.classic("04C0FFEE000303");
        // Registered before execute, so the posted result cannot be missed.
        EventBusProvider.getInstance().register(this);

        new WriteNdefMessageAsyncTask(NdefMessageHelper.createMimeMessage("Orla Quinn"), Badges.discovered(card)).execute();
        AndroidHost.waitFor("the result on the bus", () -> !results.isEmpty());

        // Unregistered so this test object stops receiving events from the shared bus.
        EventBusProvider.getInstance().unregister(this);
        assertEquals(NfcOperationResult.SUCCESS, results.get(0));
        // The card itself must now hold the message text, not just report success.
        assertEquals("Orla Quinn", Badges.text(card));
    }
}
