/*
 * Tests coach tagging and adding against a StandInServer, logging in at Gate A before each test
 * and opening the pax count screens from the main menu through PaxFlows. Tags are presented as
 * classic badges through Badges.tap, and confirmations are answered through PaxFlows.answer.
 * Results are read from the screens' message fields and from the server, both its table rows
 * through query and its received handheld events through PaxFlows.serverEvents. Assigning a tag,
 * tagging a coach at this location and adding a coach are each checked from the screen to the
 * server.
 */
package ie.telrelix.gticket.activity.paxcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.Badges;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.standin.StandInServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Coaches and their tags (ASSIGN TAG TO COACH, TAG COACH HERE, ADD COACH), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CoachesTest {
    /** The tag on coach 191-D-12345 in the seed. */
    private static final String COACH_TAG = "04C0FFEE000001";

    private StandInServer server;
    /**
     * This is the main menu reached by logging in, and every screen here is opened from it.
     */
    private Activity menu;

    @Before
    public void startServer() throws Exception {
        UserFlows.freshDevice();
        server = StandInServer.start();
        menu = UserFlows.mainMenuAtGateA(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewBadgeIsAssignedToTheChosenCoachOnTheServerAndOneOnAnotherCoachIsRefused() {
        Activity assign = PaxFlows.open(menu, AssignTagToCoachActivity.class);
        PaxFlows.choose(assign, R.id.texTagCoachPlateNumber, "201-KE-777");

        // Tapping the tag that is already on 191-D-12345 shows a one-button dialog, tagged
        // VehicleTagAlreadyAssigned, that names that coach. The dialog is closed through its only
        // button before the next tap.
        Badges.tap(assign, Badges.classic(COACH_TAG));
        DialogFragment inUse = (DialogFragment) assign.getFragmentManager().findFragmentByTag("VehicleTagAlreadyAssigned");
        assertTrue(AndroidHost.describe(assign), AndroidHost.describe(assign).contains("This tag is already assigned to 191-D-12345."));
        AndroidHost.click(inUse.getView().findViewById(R.id.button_one_button_fragment_main));

        // An unassigned tag is assigned only after the question it raises is answered yes.
        Badges.tap(assign, Badges.classic("04C0FFEE000003"));
        PaxFlows.answer(assign, true);
        // The message changes only after the server has answered, so it is polled.
        AndroidHost.waitFor("the tag assigned", () -> "Tag Assigned".equals(message(assign, R.id.textTagCoachMessage)));
        // TargetID 1003 is the coach chosen above, 201-KE-777, which now carries the new tag.
        assertEquals(1003, server.query("SELECT TargetID FROM VehicleTag WHERE TagText = '04C0FFEE000003'").get(0).get("TargetID"));
        Map<String, Object> event = PaxFlows.serverEvents(server, MobileEventDesc.PAX_COUNT_VEHICLE_TAG_ASSIGNED).get(0);
        assertEquals("04C0FFEE000003", event.get("SecurityTag"));
        assertEquals(1003, event.get("TargetID"));
    }

    @Test
    public void aCoachTappedByItsTagIsLoggedHereWithItsBusNumber() {
        Activity tagHere = PaxFlows.open(menu, TagCoachAtThisLocationActivity.class);
        // The tag fills the plate field with the coach it is on, so 191-D-12345 shows without a
        // picker.
        Badges.tap(tagHere, Badges.classic(COACH_TAG));
        UserFlows.enterText(tagHere, R.id.textTagCoachHereBusNumber, "BUS 7");
        assertEquals("191-D-12345", message(tagHere, R.id.textTagCoachHerePlateNumber));

        AndroidHost.click(tagHere.findViewById(R.id.buttonTagCoachHereTag));
        AndroidHost.waitFor("the coach tagged", () -> message(tagHere, R.id.textTagCoachHereMessage).contains("tagged at this location"));
        Map<String, Object> event = PaxFlows.serverEvents(server, MobileEventDesc.PAX_COUNT_TAG_COACH_AT_THIS_LOCATION).get(0);
        // TargetID 1001 is the coach that carries COACH_TAG.
        assertEquals(1001, event.get("TargetID"));
        assertEquals(COACH_TAG, event.get("SecurityTag"));
        // The additional info is element-tagged text that carries the typed bus number and Gate A,
        // the location of the login.
        String info = String.valueOf(event.get("EventAdditionalInfo"));
        assertTrue(info, info.contains("<BusNumber>BUS 7</BusNumber>") && info.contains("<LocationName>Gate A</LocationName>"));
    }

    @Test
    public void anAddedCoachReachesTheServerWithItsEvent() {
        Activity add = PaxFlows.open(menu, AddCoachActivity.class);
        // Add stays disabled until a plate number has been entered.
        assertFalse(add.findViewById(R.id.buttonAddCoachAdd).isEnabled());
        AndroidHost.click(add.findViewById(R.id.textAddCoachPlateNumber));
        Activity keyboard = AndroidHost.followStartedActivity(add);
        // The plate is typed without dashes and is stored as typed, as the query on 242D777 relies
        // on.
        AndroidHost.type(keyboard, "242D777", "ACCEPT");
        AndroidHost.finishWithResult(keyboard, add);

        AndroidHost.click(add.findViewById(R.id.buttonAddCoachAdd));
        // Add finishes the screen at once and the upload follows, so the event is waited for first
        // and then the vehicle row is polled.
        assertTrue(add.isFinishing());
        // This waits until the server has received the VEHICLE_ADDED_NEW event.
        PaxFlows.serverEvents(server, MobileEventDesc.VEHICLE_ADDED_NEW);
        AndroidHost.waitFor("the coach on the server", () -> !server.query("SELECT * FROM Vehicle WHERE PlateNumber = '242D777'").isEmpty());
    }

    private static String message(Activity screen, int id) {
        // Reads a TextView's current text as a String.
        return screen.<TextView>findViewById(id).getText().toString();
    }
}
