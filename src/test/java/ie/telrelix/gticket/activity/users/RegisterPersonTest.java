package ie.telrelix.gticket.activity.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import ie.telrelix.clientlib.security.cryptography.EncryptionHelper;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.Badges;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.models.offline.OfflineStatusRecordUltralight;
import ie.telrelix.standin.StandInServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * New people from the main menu's ADD PERSON (and the wristband variant), then their badges,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPersonTest {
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

    /**
     * Waits for all three tables, because the organisation, status and photo rows arrive
     * separately. Asserting on one before the others would be racy. The values expected are
     * organisation 12, role 2 and a non-empty photograph.
     */
    @Test
    public void aNewPersonWithNameRoleAndPhotoReachesTheServer() {
        Activity badgeScreen = addPerson("Orla", "Quinn");

        assertTrue(badgeScreen instanceof RegisterPersonTagActivity);
        AndroidHost.waitFor("the new person's rows on the server", () -> !uploaded("PersonOrganisations", "Orla", "Quinn").isEmpty()
                && !uploaded("PersonCurrentStatus", "Orla", "Quinn").isEmpty() && !uploaded("PersonPhoto", "Orla", "Quinn").isEmpty());
        // number() turns whatever Number type the query returns into a long, so 12L compares equal
        // whether the column comes back as Integer or Long.
        assertEquals(12L, number(uploaded("PersonOrganisations", "Orla", "Quinn").get(0).get("OrganisationID")));
        assertEquals(2L, number(uploaded("PersonCurrentStatus", "Orla", "Quinn").get(0).get("CurrentRoleID")));
        assertTrue(((byte[]) uploaded("PersonPhoto", "Orla", "Quinn").get(0).get("Photograph")).length > 0);
    }

    /**
     * The photo and a four-letter first name are valid, so the two-letter last name alone triggers
     * the message and keeps Add disabled.
     */
    @Test
    public void aNameShorterThanThreeLettersIsRefused() {
        Activity register = openAddPerson();
        takePhoto(register, R.id.buttonRegisterPersonTakePhoto);
        UserFlows.enterText(register, R.id.textRegisterPersonFirstName, "Orla");
        UserFlows.enterText(register, R.id.textRegisterPersonLastName, "Ng");

        assertTrue(AndroidHost.describe(register), AndroidHost.describe(register).contains("One of the names is too short."));
        assertFalse(register.findViewById(R.id.buttonRegisterPersonAddPerson).isEnabled());
    }

    /**
     * Offline status is switched on before addPerson logs the device in, because the setting is
     * part of the start-up configuration. The classic card is then tapped on the badge screen.
     */
    @Test
    public void theBadgeIsSavedAndCarriesTheEncryptedOfflineRecord() {
        offlineStatusOn();
        Activity badgeScreen = addPerson("Orla", "Quinn");
        Badges.Badge card = Badges.classic("04C0FFEE000101");
        Badges.tap(badgeScreen, card);
        waitForFinish(badgeScreen);

        // The card holds the record encrypted under a key generated from the card's own id.
        // Decrypting it with that key and finding the names shows the record is tied to this card.
        String record = EncryptionHelper.decryptText(Badges.text(card), EncryptionHelper.generateSecretKey(card.id));
        assertTrue(record, record.contains("\"firstName\":\"Orla\"") && record.contains("\"lastName\":\"Quinn\""));
        // FINISH goes back to the main menu, and only after that does the test wait for the
        // PersonTag row, whose TagNumber must equal the card id.
        AndroidHost.click(badgeScreen.findViewById(R.id.buttonRegisterPersonAssignCardFinish));
        assertTrue(AndroidHost.followStartedActivity(badgeScreen) instanceof MainMenuActivity);
        AndroidHost.waitFor("the badge on the server", () -> !uploaded("PersonTag", "Orla", "Quinn").isEmpty());
        assertEquals(card.id, uploaded("PersonTag", "Orla", "Quinn").get(0).get("TagNumber"));
    }

    /**
     * A classic card already registered to another person is refused with a message naming them.
     * An ultralight is then accepted. Exactly one PersonTag row means the refused card was never
     * saved. The band's data is deserialised without decryption, and it must carry the same
     * PersonID the server stored.
     */
    @Test
    public void aBadgeOfSomeoneElseIsRefusedAndAnUltralightGetsTheRawRecord() {
        offlineStatusOn();
        Activity badgeScreen = addPerson("Orla", "Quinn");
        Badges.tap(badgeScreen, Badges.classic("04A1B2C3D4E501"));
        assertTrue(AndroidHost.describe(badgeScreen).contains("This card is already registered to Aoife Byrne"));

        Badges.Badge band = Badges.ultralight("04B0B0B0B0B001");
        Badges.tap(badgeScreen, band);
        waitForFinish(badgeScreen);
        AndroidHost.click(badgeScreen.findViewById(R.id.buttonRegisterPersonAssignCardFinish));
        AndroidHost.waitFor("the badge on the server", () -> !uploaded("PersonTag", "Orla", "Quinn").isEmpty());
        List<Map<String, Object>> badges = uploaded("PersonTag", "Orla", "Quinn");
        assertEquals(1, badges.size());
        assertEquals(band.id, badges.get(0).get("TagNumber"));
        OfflineStatusRecordUltralight record = new OfflineStatusRecordUltralight();
        // The record is read straight from the band and deserialised, with no decryption step,
        // unlike the classic card's record.
        record.deserialise(band.read(4, 48));
        assertEquals(((Number) badges.get(0).get("PersonID")).longValue(), record.getPersonId());
    }

    /** RegisterPersonWristBandActivity: nothing in the app opens it, so the test starts it from the main menu. */
    @Test
    public void aPersonWithAWristBandIsRegisteredAndCanSkipTheBadge() {
        Activity mainMenu = UserFlows.mainMenuAtGateA(server);
        mainMenu.startActivity(new Intent(mainMenu, RegisterPersonWristBandActivity.class));
        Activity register = AndroidHost.followStartedActivity(mainMenu);
        // The wristband form has a single full-name field and a wrist id, so the server lookup
        // below passes the full name as the first name and the wrist id as the last name.
        UserFlows.enterText(register, R.id.textRegisterPersonWithWristBandFullName, "Orla Quinn");
        UserFlows.enterText(register, R.id.textRegisterPersonWithWristBandWristId, "40721");
        takePhoto(register, R.id.buttonRegisterPersonWithWristBandTakPhoto);
        AndroidHost.click(register.findViewById(R.id.buttonRegisterPersonWithWristBandAddPerson));

        Activity badgeScreen = AndroidHost.waitForNextScreen(register);
        AndroidHost.waitFor("the new person on the server", () -> !uploaded("PersonPhoto", "Orla Quinn", "40721").isEmpty());
        AndroidHost.click(badgeScreen.findViewById(R.id.buttonRegisterPersonAssignCardSkip));
        // Skipping the badge needs a confirming SKIP in a dialog before the main menu is started.
        AndroidHost.click(AndroidHost.dialogView(badgeScreen, "SKIP"));
        assertTrue(AndroidHost.followStartedActivity(badgeScreen) instanceof MainMenuActivity);
    }

    /** The main menu at Gate A, then ADD PERSON. */
    private Activity openAddPerson() {
        Activity mainMenu = UserFlows.mainMenuAtGateA(server);
        AndroidHost.click(mainMenu.findViewById(R.id.main_menu_center_left_button));
        return AndroidHost.followStartedActivity(mainMenu);
    }

    /** Registers a Supervisor with the names and a photo; returns the badge screen that follows. */
    private Activity addPerson(String firstName, String lastName) {
        Activity register = openAddPerson();
        UserFlows.enterText(register, R.id.textRegisterPersonFirstName, firstName);
        UserFlows.enterText(register, R.id.textRegisterPersonLastName, lastName);
        // Index 1 is the second entry of the role list; the upload test expects CurrentRoleID 2
        // from this choice.
        register.<Spinner>findViewById(R.id.spinnerRegisterPersonRoles).setSelection(1);
        takePhoto(register, R.id.buttonRegisterPersonTakePhoto);
        AndroidHost.click(register.findViewById(R.id.buttonRegisterPersonAddPerson));
        // The badge screen is started after the person is saved, so this waits for it instead of
        // taking the started activity at once.
        return AndroidHost.waitForNextScreen(register);
    }

    /**
     * Clicks the form's camera button, then has the host supply a photo as the camera result.
     */
    private static void takePhoto(Activity screen, int button) {
        AndroidHost.click(screen.findViewById(button));
        AndroidHost.takePhoto(screen);
    }

    /** The start-up configuration of the device's organisation turns the offline status records on. */
    private void offlineStatusOn() {
        // Changes the server's configuration row, so it only has an effect on a device that has
        // not yet fetched its configuration.
        server.execute("UPDATE srv_ConfigurationSetting SET Value = 'true' WHERE Name = 'USE_OFFLINE_STATUS'");
    }

    /**
     * Writing the badge finishes asynchronously; the tests use FINISH becoming enabled as the sign
     * that the write is done.
     */
    private static void waitForFinish(Activity badgeScreen) {
        AndroidHost.waitFor("FINISH", () -> badgeScreen.findViewById(R.id.buttonRegisterPersonAssignCardFinish).isEnabled());
    }

    /** The server's rows of the named person in the table. */
    private List<Map<String, Object>> uploaded(String table, String firstName, String lastName) {
        // The table name is joined into the SQL because placeholders cannot bind identifiers;
        // every caller passes a literal name. The person's names go in as bound parameters.
        return server.query("SELECT * FROM " + table + " WHERE PersonID IN (SELECT PersonID FROM Person WHERE FirstName = ? AND LastName = ?)",
                firstName, lastName);
    }

    /**
     * Throws a ClassCastException if the column value is not a Number, which fails the test at the
     * assertion that uses it.
     */
    private static long number(Object value) {
        return ((Number) value).longValue();
    }
}
