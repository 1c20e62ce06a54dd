package ie.telrelix.gticket.services.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.standin.StandInServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the device reports about itself once a user is logged in: details, battery and location. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        UserFlows.freshDevice();
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginAndTheMainMenuReportDetailsBatteryAndLocation() {
        UserFlows.mainMenuAtGateA(server);

        JsonObject details = report("hhstart");
        assertEquals(101, details.get("uid").getAsInt());
        assertEquals(80, details.get("batlvl").getAsInt());
        JsonObject battery = report("battery");
        assertEquals(80, battery.get("batlvl").getAsInt());
        assertEquals("Battery", battery.get("src").getAsString());

        // Without Google Play services (none under Robolectric) the fused provider gives no fix,
        // so the location service has nothing to send until a fix comes.
        assertNull(GApplication.getCurrentLocation());
        Location fix = new Location("fused");
        fix.setLatitude(53.3498);
        fix.setLongitude(-6.2603);
        fix.setAccuracy(8f);
        // Without this fix the location service would have nothing to send, because the check
        // above shows no fix exists yet.
        GApplication.setCurrentLocation(fix);
        // Running saveHHLocation directly sends the report from the fix just set, without waiting
        // for the service to run the task itself.
        AndroidHost.runningService(HHULocationService.class).saveHHLocation.run();

        JsonObject location = report("location");
        // A tolerance of 1e-6 degrees allows for the coordinates passing through JSON text and
        // back to a double.
        assertEquals(53.3498, location.get("lat").getAsDouble(), 1e-6);
        assertEquals(-6.2603, location.get("lng").getAsDouble(), 1e-6);
        assertEquals(101, location.get("uid").getAsInt());
    }

    /** The report of that kind that the server received from this device (waiting for it). */
    private JsonObject report(String kind) {
        String handheldId = HardwareHelper.getDeviceUUID(AndroidHost.app());
        String sql = "SELECT Payload FROM srv_Telemetry WHERE HandheldID = ? AND Kind = ?";
        AndroidHost.waitFor("a " + kind + " report", () -> !server.query(sql, handheldId, kind).isEmpty());
        // The query runs again after the wait because the lambda keeps no rows. Asserting one row
        // catches a second report of the same kind.
        List<Map<String, Object>> rows = server.query(sql, handheldId, kind);
        assertEquals(1, rows.size());
        // Payload is stored as JSON text, so it is parsed into an object before fields are read.
        return new JsonParser().parse((String) rows.get(0).get("Payload")).getAsJsonObject();
    }
}
