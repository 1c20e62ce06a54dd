/*
 * Tests of the login screen with a reset device and a new StandInServer per test. Logins use a
 * name and password or a badge tap followed by a PIN typed on its own keyboard. The offline cases
 * first log in online so the user is on the device, log out through the confirm dialog, then clear
 * the active network with the ConnectivityManager shadow so the next login must be checked on the
 * device. What reached the server is read back with VehicleFlows and raw queries.
 */
package ie.telrelix.gticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.Badges;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.VehicleFlows;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login with name and password or badge and PIN, online and offline, and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
    public void aUserLogsInWithNameAndPasswordAndTheServerHearsOfIt() {
        Activity menu = UserFlows.logIn(UserFlows.startToLogin(server), "aoife", "Staff101");

        assertTrue(menu instanceof MainMenuActivity);
        assertTrue(AndroidHost.describe(menu).contains("Aoife Byrne"));
        // Blocks until the server holds a LOGIN_SUCCESSFUL event.
        VehicleFlows.waitForServerEvent(server, MobileEventDesc.LOGIN_SUCCESSFUL);
    }

    @Test
    public void anEmptyPasswordIsRefusedAndAWrongOneShowsTheFailure() {
        Activity login = UserFlows.startToLogin(server);
        UserFlows.enterText(login, R.id.edit_user_login_name_login, "aoife");
        AndroidHost.click(login.findViewById(R.id.button_login));
        // With the password empty the click starts no service, so nothing is sent for checking.
        assertNull(shadowOf(AndroidHost.app()).peekNextStartedService());

        UserFlows.enterText(login, R.id.edit_user_password_login, "Staff999");
        AndroidHost.click(login.findViewById(R.id.button_login));
        // The refusal comes back from the server, so the toast is polled for; the login screen
        // stays open.
        AndroidHost.waitFor("the failure", () -> AndroidHost.lastToast().contains("password is incorrect"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aUserLogsInWithTheBadgeAndTheRightPinOnly() {
        Activity login = UserFlows.startToLogin(server);
        // The badge tap identifies the user; only the PIN is typed afterwards.
        Badges.tap(login, Badges.classic("04A1B2C3D4E501"));
        typePinAndLogIn(login, "9999");
        AndroidHost.waitFor("the refusal", () -> AndroidHost.lastToast().contains("PIN code is incorrect"));

        // The right PIN on the same screen, after the refusal, opens the main menu.
        typePinAndLogIn(login, "1234");
        assertTrue(AndroidHost.waitForNextScreen(login) instanceof MainMenuActivity);
        assertEquals("aoife", GApplication.getCurrentUser().getLoginName());
    }

    @Test
    public void withoutNetworkTheLastUserLogsInOfflineWithoutAskingTheServer() {
        Activity login = logOut(UserFlows.logIn(UserFlows.startToLogin(server), "aoife", "Staff101"));
        // Clears every LastLoginAt on the server so the final query shows whether the offline
        // login reached it.
        server.execute("UPDATE srv_User SET LastLoginAt = NULL");
        ConnectivityManager connectivity = (ConnectivityManager) AndroidHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        UserFlows.enterText(login, R.id.edit_user_login_name_login, "aoife");
        // This password differs from the one used online, so the check on the device fails and
        // shows DIALOG_LOGIN_FAILED.
        UserFlows.enterText(login, R.id.edit_user_password_login, "Staff100");
        AndroidHost.click(login.findViewById(R.id.button_login));
        assertTrue(login.getFragmentManager().findFragmentByTag("DIALOG_LOGIN_FAILED") != null);

        Activity menu = UserFlows.logIn(login, "aoife", "Staff101");
        // Runs any services the login queued before checking that no LastLoginAt was set again.
        AndroidHost.runStartedServices();
        assertTrue(menu instanceof MainMenuActivity);
        assertEquals("Aoife Byrne", GApplication.getCurrentUser().getDisplayName());
        assertTrue(server.query("SELECT * FROM srv_User WHERE LastLoginAt IS NOT NULL").isEmpty());
    }

    @Test
    public void withoutNetworkTheBadgeLogsInWithItsOwnPinOnly() {
        Activity login = UserFlows.startToLogin(server);
        Badges.tap(login, Badges.classic("04A1B2C3D4E501"));
        typePinAndLogIn(login, "1234");
        // The online badge login stores the user on the device; logging out returns the login
        // screen for the offline part.
        login = logOut(AndroidHost.waitForNextScreen(login));
        ConnectivityManager connectivity = (ConnectivityManager) AndroidHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Badges.tap(login, Badges.classic("04A1B2C3D4E501"));
        typePinAndLogIn(login, "9999");
        // Offline a wrong PIN shows the failure dialog, not the server's toast.
        assertTrue(login.getFragmentManager().findFragmentByTag("DIALOG_LOGIN_FAILED") != null);

        typePinAndLogIn(login, "1234");
        assertTrue(AndroidHost.waitForNextScreen(login) instanceof MainMenuActivity);
        assertEquals("aoife", GApplication.getCurrentUser().getLoginName());
    }

    @Test
    public void loggingOutResetsTheSystemAndTheLoginScreenReturns() {
        Activity login = logOut(UserFlows.mainMenuAtGateA(server));

        assertTrue(login instanceof LoginActivity);
        assertNull(GApplication.getCurrentUser());
        assertFalse(PreferencesHelper.IsLogin());
        // After logout the stored location id is back to -1, along with no current user and no
        // login flag.
        assertEquals(-1, PreferencesHelper.getEnforcementLocationId());
    }

    /** Types the PIN on its keyboard and taps LOGIN. */
    private static void typePinAndLogIn(Activity login, String pin) {
        // OK is the confirm key of the PIN keyboard.
        UserFlows.enterText(login, R.id.edit_login_pincode_login, pin, "OK");
        AndroidHost.click(login.findViewById(R.id.button_login));
    }

    /** Logout on the main menu, confirmed; returns the screen that follows. */
    static Activity logOut(Activity menu) {
        AndroidHost.click(AndroidHost.withText(menu, "LOGOUT"));
        // Tapping LOGOUT only shows this confirm dialog; nothing happens until its positive button
        // is pressed.
        DialogFragment confirm = (DialogFragment) menu.getFragmentManager().findFragmentByTag("LogoutFragment");
        AndroidHost.click(confirm.getView().findViewById(R.id.button_two_buttons_fragment_positive));
        // Package-private so other tests in this package can log out the same way.
        return AndroidHost.followStartedActivity(menu);
    }
}
