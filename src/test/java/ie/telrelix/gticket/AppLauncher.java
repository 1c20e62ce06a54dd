package ie.telrelix.gticket;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command (mvn -q test -Dtest=AppLauncher) opens the app from its
 * launcher under Robolectric and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        Activity screen = AndroidHost.launch();
        System.out.println(AndroidHost.describe(screen));
    }
}
