package ie.telrelix.gticket.activity.dutyroster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

/** Checking a person on CHECK PERSON and running roster operations on them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CheckPersonDutyRosterTest {
    private static final String CIAN = "04A1B2C3D4E502";
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        UserFlows.print = true;
        UserFlows.freshDevice();
        Badges.readerOn();
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aBadgeTapShowsThePersonWithPhotoRoleStatusRosterLocationAndSchedule() {
        Activity check = Roster.checkPerson(UserFlows.mainMenuAtGateA(server));
        Badges.classic(CIAN).tapOn(check);

        assertEquals("Cian", text(check, R.id.textCheckPersonFirstName));
        assertEquals("Steward", text(check, R.id.text_status_display_line1));
        assertEquals("NOT ARRIVED", text(check, R.id.text_status_display_line2));
        assertEquals("Gate A", text(check, R.id.text_status_display_line3));
        assertTrue(text(check, R.id.textCheckPersonDriDetails), text(check, R.id.textCheckPersonDriDetails).contains("PLAN DURATION: 9:00"));
        ImageView photo = (ImageView) ((ViewGroup) ((ViewGroup) check.findViewById(R.id.frameCheckPersonPhotoOrQrCode)).getChildAt(0)).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        System.out.println(bitmap.getWidth() + "x" + bitmap.getHeight() + " " + Integer.toHexString(bitmap.getPixel(48, 48)));
        assertEquals("START SHIFT, CHOOSE SCHEDULE, SET TAG/PHOTO", Roster.operations(check));
    }

    @Test
    public void shiftAndBreakOperationsLandInTheUploadTablesAndReachTheServer() {
        Activity check = Roster.checkPerson(UserFlows.mainMenuAtGateA(server));
        Badges.Badge cian = Badges.classic(CIAN);
        cian.tapOn(check);
        Roster.perform(check, "START SHIFT");
        assertEquals("ON DUTY", text(check, R.id.text_status_display_line2));
        Map<String, Object> dri = Roster.uploaded(server, "SELECT * FROM DutyRosterIndividual WHERE IndividualID = 7102 AND UserStatusID = 1");
        assertNotNull(dri.get("ActualStartTime"));

        cian.tapOn(check);
        Roster.perform(check, "START BREAK");
        Roster.uploaded(server, "SELECT * FROM PersonCurrentStatus WHERE PersonID = 102 AND CurrentStatusID = 2");
        cian.tapOn(check);
        Roster.perform(check, "END BREAK");
        Roster.uploaded(server, "SELECT * FROM PersonCurrentStatus WHERE PersonID = 102 AND CurrentStatusID = 1");

        cian.tapOn(check);
        Roster.perform(check, "END SHIFT");
        System.out.println(AndroidHost.describe(check));
        Roster.answer(check, "DutyStatusFragment", true);
        dri = Roster.uploaded(server, "SELECT * FROM DutyRosterIndividual WHERE IndividualID = 7102 AND UserStatusID = 3");
        assertNotNull(dri.get("ActualEndTime"));

        cian.tapOn(check);
        Roster.perform(check, "RESTART SHIFT");
        dri = Roster.uploaded(server, "SELECT * FROM DutyRosterIndividual WHERE IndividualID = 7102 AND UserStatusID = 1");
        assertNull(dri.get("ActualEndTime"));
        System.out.println(server.query("SELECT * FROM srv_Upload"));
        System.out.println(server.query("SELECT * FROM srv_HandheldEvent"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
