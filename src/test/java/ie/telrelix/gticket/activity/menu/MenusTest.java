/*
 * For each app mode, opens the main or the other menu and records, button by button, whether the
 * button is enabled and which screen or service a tap on it starts. The result is compared with an
 * expected row. Each test gets a fresh device and a started StandInServer, and the server is
 * stopped afterwards. checkMenus sets the mode on GApplication, opens the menu from the previously
 * opened screen, and builds a space-joined string from whereItGoes for each button. whereItGoes
 * clicks, takes the next activity started for result or else the next started service, runs the
 * started services and keeps the simple class name.
 */
package ie.telrelix.gticket.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ie.telrelix.clientlib.enums.AppMode;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main and the other menu of each app mode, for aoife (an admin) at Gate A of the Harbour
 * Festival, whose event settings enable Add person and Other: the five buttons each mode's layout
 * holds, which are enabled ("-" for a disabled one), and where each enabled one goes.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    /**
     * The order matters: the columns of every expected row follow this order, from top left to
     * bottom right.
     */
    private static final int[] MAIN_BUTTONS = {R.id.main_menu_top_left_button, R.id.main_menu_top_right_button,
            R.id.main_menu_center_left_button, R.id.main_menu_center_right_button, R.id.main_menu_bottom_right_button};
    private static final int[] OTHER_BUTTONS = {R.id.other_menu_top_left_button, R.id.other_menu_top_right_button,
            R.id.other_menu_center_left_button, R.id.other_menu_center_right_button, R.id.other_menu_bottom_right_button};

    /**
     * The server is started anew for each test and is used by checkMenus to log in.
     */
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
    public void eachModesMainMenuEnablesItsButtonsAndEachGoesWhereItsHandlerSays() {
        // Each row holds the mode name, which must match an AppMode constant for valueOf, followed
        // by one entry per button in MAIN_BUTTONS.
        checkMenus(MainMenuActivity.class, MAIN_BUTTONS, new String[][] {
                {"STAFFING", "CheckPersonDutyRoster", "ListOfPeopleActivity", "RegisterPersonActivity", "EnforcementEventsActivity", "OtherMenuActivity"},
                {"DUTYROSTER", "CurrentRosterStaffListDutyRoster", "ListOfPeopleActivity", "RegisterPersonActivity", "OtherMenuActivity", "EnforcementEventsActivity"},
                {"PERMITS", "CheckVehiclePermitVAPPS", "ListOfVehiclesActivity", "AddVehicleMenuActivity", "OtherMenuActivity", "EnforcementEventsActivity"},
                {"PAX", "-", "-", "OtherMenuActivity", "EnforcementEventsActivity", "PaxCountHistoryActivity"},
                {"VAPPS", "CheckVehiclePermitVAPPS", "ListOfVehiclesActivity", "-", "EnforcementEventsActivity", "OtherMenuActivity"},
                {"GTK", "ListOfPeopleActivity", "CurrentRosterStaffListDutyRoster", "CheckVehiclePermitVAPPS", "OtherMenuActivity", "EnforcementEventsActivity"}});
    }

    @Test
    public void eachModesOtherMenuEnablesItsButtonsAndEachGoesWhereItsHandlerSays() {
        checkMenus(OtherMenuActivity.class, OTHER_BUTTONS, new String[][] {
                {"STAFFING", "EnforcementEventsActivity", "ReplicationService", "DatabaseBackupService", "PhoneInfo", "TestNfcActivity"},
                {"DUTYROSTER", "EnforcementEventsActivity", "ReplicationService", "DatabaseBackupService", "PhoneInfo", "TestNfcActivity"},
                {"PERMITS", "SearchVehiclesMenuActivity", "EnforcementEventsActivity", "ReplicationService", "DatabaseBackupService", "PhoneInfo"},
                {"PAX", "AssignTagToCoachActivity", "TagCoachAtThisLocationActivity", "-", "ReplicationService", "PhoneInfo"},
                {"VAPPS", "SearchVehiclesMenuActivity", "EnforcementEventsActivity", "ReplicationService", "DatabaseBackupService", "PhoneInfo"},
                {"GTK", "EnforcementEventsActivity", "ReplicationService", "DatabaseBackupService", "PhoneInfo", "MobileVisionActivity"}});
    }

    /** For each mode (held as the app holds it), the menu opened anew, its buttons tapped in turn. */
    private void checkMenus(Class<? extends Activity> menuType, int[] buttons, String[][] expected) {
        // Each menu is opened from the one opened before it, starting at the main menu reached by
        // logging in at Gate A.
        Activity from = UserFlows.mainMenuAtGateA(server);
        for (String[] mode : expected) {
            // The mode is set on the application before the menu starts, so the menu reads the new
            // mode as it is created.
            GApplication.setAppMode(AppMode.valueOf(mode[0]));
            from.startActivity(new Intent(from, menuType));
            Activity menu = AndroidHost.followStartedActivity(from);
            StringBuilder found = new StringBuilder(mode[0]);
            for (int id : buttons) {
                View button = menu.findViewById(id);
                // A disabled button is recorded as "-" without being clicked, so its handler never
                // runs.
                found.append(' ').append(button.isEnabled() ? whereItGoes(menu, button) : "-");
            }
            // Comparing the whole joined strings shows every column of a failing mode at once,
            // e.g. "PAX - - OtherMenuActivity EnforcementEventsActivity PaxCountHistoryActivity".
            assertEquals(String.join(" ", mode), found.toString());
            // The next mode's menu is started from this one.
            from = menu;
        }
    }

    /**
     * The screen (not opened) or else the service that a tap on the button starts; the services
     * run, as on a device.
     */
    private static String whereItGoes(Activity menu, View button) {
        AndroidHost.click(button);
        // A started screen is looked for first, and the started services only when no activity was
        // started, so a tap that starts both reports the screen.
        ShadowActivity.IntentForResult screen = shadowOf(menu).getNextStartedActivityForResult();
        Intent started = screen != null ? screen.intent : shadowOf(AndroidHost.app()).peekNextStartedService();
        // The started services are run, as a device would run them, before the next button is
        // tapped.
        AndroidHost.runStartedServices();
        // A tap on an enabled button that starts nothing fails here.
        assertTrue(started != null);
        // Only the simple class name is kept, e.g. "ie.telrelix.gticket.activity.info.PhoneInfo"
        // becomes "PhoneInfo".
        String name = started.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
