/*
 * Runs one full first start as a program run through the test runner. It wipes the device state,
 * starts the server and turns printing on. It then activates with the activationCode system
 * property, or SB12 when that property is not set.
 */
package ie.telrelix.gticket;

import ie.telrelix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command (mvn -q test -Dtest=AppLauncher) starts the stand-in
 * server, opens the app from its launcher under Robolectric on a device the server does not know
 * yet, types the activation code and follows the start-up to the login screen, printing each
 * screen it passes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        UserFlows.freshDevice();
        StandInServer server = StandInServer.start();
        try {
            UserFlows.print = true;
            UserFlows.firstStart(System.getProperty("activationCode", "SB12"));
        } finally {
            // The server is stopped in finally, so it is also stopped when a screen never arrives.
            server.stop();
        }
    }
}
