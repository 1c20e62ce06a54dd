package ie.telrelix.gticket.activity.paxcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.Badges;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.VehicleFlows;
import ie.telrelix.standin.StandInServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scanning passengers onto a coach (SCAN PAX), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScanPaxActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before the server starts, so every test begins from the same device state.
        UserFlows.freshDevice();
        server = StandInServer.start();
        // Barcodes are read with the camera when the configuration says so, and the camera is allowed.
        shadowOf(AndroidHost.app()).grantPermissions(Manifest.permission.CAMERA);
        // Set after the camera grant, so that barcodes come from the camera path by the time the
        // screen opens.
        Consts.USE_BARCODE_SCANNER = true;
    }

    @After
    public void stopServer() {
        // Put back before the server stops, so the static flag is reset even though this class set
        // it.
        Consts.USE_BARCODE_SCANNER = false;
        server.stop();
    }

    /**
     * Three scans go onto 201-KE-777: two barcodes and one badge. Back followed by yes closes the
     * screen and posts exactly one total event. Its XML carries the plate, the route and a people
     * count of 3. The per-role counts split those three as 2 under typeId 1 and 1 under typeId 4,
     * so the role counts add up to the people count.
     */
    @Test
    public void passengersScannedByBarcodeAndBadgeAreLoggedPerRoleForTheChosenCoachAndRoute() {
        Activity scan = PaxFlows.open(UserFlows.mainMenuAtGateA(server), ScanPaxActivity.class);
        PaxFlows.choose(scan, R.id.textPaxScanPlateNumber, "201-KE-777");
        PaxFlows.choose(scan, R.id.textPaxScanRouteName, "Route 2 - Airport");

        PaxFlows.scanBarcode(scan, "PX0105");
        Badges.tap(scan, Badges.classic("04A1B2C3D4E506"));
        PaxFlows.scanBarcode(scan, "PX0107");
        // Back does not close the counting at once; it asks a question, and answering yes ends the
        // count and sends the total.
        scan.onBackPressed();
        PaxFlows.answer(scan, true);

        assertTrue(scan.isFinishing());
        List<Map<String, Object>> events = PaxFlows.serverEvents(server, MobileEventDesc.PAX_COUNT_PASSENGERS_SCAN_TOTAL);
        assertEquals(1, events.size());
        // The additional info is XML text checked with contains, so the order of its elements does
        // not matter, and the whole text is printed if a check fails.
        String info = String.valueOf(events.get(0).get("EventAdditionalInfo"));
        assertTrue(info, info.contains("<PlateNumber>201-KE-777</PlateNumber>") && info.contains("<PeopleCount>3</PeopleCount>")
                && info.contains("<RouteName>Route 2 - Airport</RouteName>"));
        assertTrue(info, info.contains("<RoleType typeId=\"1\">2</RoleType>") && info.contains("<RoleType typeId=\"4\">1</RoleType>"));
    }

    /**
     * One passenger is counted on 201-KE-777, then a coach tag is tapped. Answering yes closes
     * that count at 1 and switches counting to the tagged coach, 191-D-12345. One more passenger
     * and the final back give the tagged coach its own count of 1.
     */
    @Test
    public void aCoachTagTappedMidCountClosesTheCountForTheCoachBeforeAndCountingGoesOnForTheTaggedCoach() {
        Activity scan = PaxFlows.open(UserFlows.mainMenuAtGateA(server), ScanPaxActivity.class);
        PaxFlows.choose(scan, R.id.textPaxScanPlateNumber, "201-KE-777");
        PaxFlows.choose(scan, R.id.textPaxScanRouteName, "Route 2 - Airport");
        PaxFlows.scanBarcode(scan, "PX0105");

        Badges.tap(scan, Badges.classic("04C0FFEE000001"));
        PaxFlows.answer(scan, true);
        PaxFlows.scanBarcode(scan, "PX0107");
        scan.onBackPressed();
        PaxFlows.answer(scan, true);

        // The two totals reach the server separately. Reading before both have arrived would see
        // only one event and fail on the index below.
        AndroidHost.waitFor("two counts on the server",
                () -> VehicleFlows.serverEvents(server, MobileEventDesc.PAX_COUNT_PASSENGERS_SCAN_TOTAL).size() == 2);
        List<Map<String, Object>> events = PaxFlows.serverEvents(server, MobileEventDesc.PAX_COUNT_PASSENGERS_SCAN_TOTAL);
        // Index 0 is taken as the coach before the tag and index 1 as the tagged coach, so this
        // relies on the events coming back in the order they were posted.
        String before = String.valueOf(events.get(0).get("EventAdditionalInfo"));
        String after = String.valueOf(events.get(1).get("EventAdditionalInfo"));
        assertTrue(before, before.contains("<PlateNumber>201-KE-777</PlateNumber>") && before.contains("<PeopleCount>1</PeopleCount>"));
        assertTrue(after, after.contains("<PlateNumber>191-D-12345</PlateNumber>") && after.contains("<PeopleCount>1</PeopleCount>"));
    }
}
