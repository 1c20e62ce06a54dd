/*
 * Covers the forgot-password and forgot-PIN paths from the login screen. Step 1 takes the
 * registered phone number. Step 2 takes the code the server texted, which the tests read from the
 * server's sent-SMS table. Step 3 takes the new password or PIN, and step 4 leads back to a fresh
 * login screen where the new secret must work. The password path identifies the user by typed
 * name. The PIN path identifies the user by badge and first proves that a wrong code is refused.
 */
package ie.telrelix.gticket.activity.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.Badges;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.VehicleFlows;
import ie.telrelix.gticket.activity.LoginActivity;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password or PIN: the texted code, then the new password or PIN, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        UserFlows.freshDevice();
        server = StandInServer.start();
        // The phone number is typed in national form, with no country prefix; the SIM country set
        // here is the only country the device reports.
        TelephonyManager telephony = (TelephonyManager) AndroidHost.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("ie");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The user name is typed before the forgot link. Harbour is refused with "Password is too
     * short" and Harbour26 is accepted. The success event names PersonID 101, and the new password
     * then logs in to the main menu.
     */
    @Test
    public void aForgottenPasswordIsResetWithTheTextedCodeUnderThePolicyAndTheNewOneLogsIn() {
        Activity login = UserFlows.startToLogin(server);
        UserFlows.enterText(login, R.id.edit_user_login_name_login, "aoife");
        Activity step3 = toNewPasswordOrPin(login, "Forgot Password?", null);

        UserFlows.enterText(step3, R.id.edit_new_password_reset_password_step3, "Harbour");
        UserFlows.enterText(step3, R.id.edit_confirm_password_reset_password_step3, "Harbour");
        AndroidHost.click(step3.findViewById(R.id.button_reset_password_step3_next));
        // The refusal comes only as a toast, and step 3 stays open, so the fields are simply typed
        // again.
        assertEquals("Password is too short", AndroidHost.lastToast());
        UserFlows.enterText(step3, R.id.edit_new_password_reset_password_step3, "Harbour26");
        UserFlows.enterText(step3, R.id.edit_confirm_password_reset_password_step3, "Harbour26");
        Activity newLogin = finish(step3);
        assertEquals(101, ((Number) VehicleFlows.waitForServerEvent(server, MobileEventDesc.PASSWORD_RESET_SUCCESSFUL).get("PersonID")).intValue());

        assertTrue(UserFlows.logIn(newLogin, "aoife", "Harbour26") instanceof MainMenuActivity);
    }

    /**
     * The badge tap tells the login screen who is resetting, in place of a user name. The code
     * 000000 is refused before the texted code is accepted, and the new PIN 4321 then logs in with
     * the same badge.
     */
    @Test
    public void aForgottenPinIsResetOnlyWithTheRightCodeAndTheNewOneLogsIn() {
        Activity login = UserFlows.startToLogin(server);
        Badges.tap(login, Badges.classic("04A1B2C3D4E501"));
        Activity step3 = toNewPasswordOrPin(login, "Forgot PIN?", "000000");

        // The PIN is typed on a keypad and confirmed with its OK key, not set directly on the
        // field.
        UserFlows.enterText(step3, R.id.edit_new_pincode_reset_password_step3, "4321", "OK");
        Activity newLogin = finish(step3);

        Badges.tap(newLogin, Badges.classic("04A1B2C3D4E501"));
        UserFlows.enterText(newLogin, R.id.edit_login_pincode_login, "4321", "OK");
        AndroidHost.click(newLogin.findViewById(R.id.button_login));
        assertTrue(AndroidHost.waitForNextScreen(newLogin) instanceof MainMenuActivity);
    }

    /**
     * From the login screen's forgot link: the registered phone number (step 1), the code texted
     * to it (step 2; the wrong code first when one is given, which the server refuses), to step 3.
     */
    private Activity toNewPasswordOrPin(Activity login, String link, String wrongCode) {
        AndroidHost.click(AndroidHost.withText(login, link));
        Activity step1 = AndroidHost.followStartedActivity(login);
        UserFlows.enterText(step1, R.id.edit_reset_password_step1_mobile_phone, "0871234501", "OK");
        AndroidHost.click(step1.findViewById(R.id.button_reset_password_step1_next));
        Activity step2 = AndroidHost.waitForNextScreen(step1);
        assertTrue(step2 instanceof ResetPasswordStep2VerifyCodeActivity);

        // A null wrongCode skips the refusal check and goes straight to the texted code.
        if (wrongCode != null) {
            // The result view is fetched before the submit, so the wait below watches the same
            // view while the server answers.
            TextView result = step2.findViewById(R.id.text_password_reset_step2_result);
            UserFlows.enterText(step2, R.id.edit_reset_password_step2_activation_code, wrongCode, "OK");
            AndroidHost.click(step2.findViewById(R.id.button_reset_password_step2_next));
            // The server's refusal arrives asynchronously; the wait ends as soon as any text
            // appears, and the exact text is asserted after it.
            AndroidHost.waitFor("the refusal", () -> result.length() > 0);
            assertEquals("The verification code is not correct", result.getText().toString());
        }
        // The code is read only now, after any wrong attempt, so it is the newest text message at
        // the moment of use.
        UserFlows.enterText(step2, R.id.edit_reset_password_step2_activation_code, textedCode(), "OK");
        AndroidHost.click(step2.findViewById(R.id.button_reset_password_step2_next));
        return AndroidHost.waitForNextScreen(step2);
    }

    /** Step 3's Next, then step 4's way back to a new login screen. */
    private static Activity finish(Activity step3) {
        AndroidHost.click(step3.findViewById(R.id.button_reset_password_step3_next));
        Activity step4 = AndroidHost.waitForNextScreen(step3);
        AndroidHost.click(AndroidHost.withText(step4, "GO TO LOGIN"));
        Activity login = AndroidHost.followStartedActivity(step4);
        // Step 4 must lead to a new LoginActivity, not back to the one the reset started from.
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** The code in the last text message the server sent. */
    private String textedCode() {
        // The newest message is the row with the highest ID, and the code is taken as everything
        // after the last space. For example, "Your code is 482913" gives "482913". A message with
        // no space gives lastIndexOf -1, so the whole message is returned.
        String message = (String) server.query("SELECT Message FROM srv_Sms ORDER BY ID DESC LIMIT 1").get(0).get("Message");
        return message.substring(message.lastIndexOf(' ') + 1);
    }
}
