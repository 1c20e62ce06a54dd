/*
 * Tests of the ANPR screens, each of which asks to fetch an OCR licence once its camera preview
 * appears. Setup registers a back-facing camera as id 0 with ShadowCamera, resets the device,
 * starts a StandInServer and reaches the main menu at gate A. Each test opens a different screen
 * by its own route, shows its surfaces, agrees to the licence question where one is asked, and
 * expects the refusal text as the last toast.
 */
package ie.telrelix.gticket.activity.anpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.gticket.VehicleFlows;
import ie.telrelix.gticket.activity.menu.MainMenuActivity;
import ie.telrelix.gticket.activity.vehicles.AddVehicleANPRActivity;
import ie.telrelix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

/**
 * The ANPR screens on a device with a back camera: each asks the licence server for its OCR
 * licence before reading plates, is refused, and shows the refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class AnprLicenceTest {
    /**
     * The exact toast every screen must show; assertEquals needs the whole text to match.
     */
    private static final String REFUSAL = "Error getting key. Server responded: Licence refused: no Talvaren licence server is available to this build";

    private StandInServer server;
    private Activity mainMenu;

    @Before
    public void startAtGateA() throws Exception {
        // A back camera turned 90 degrees is registered as id 0, the id the tests expect to be
        // opened.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        UserFlows.freshDevice();
        server = StandInServer.start();
        mainMenu = UserFlows.mainMenuAtGateA(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void readingOnePlateForTheCheckEndsAtTheRefusedLicence() {
        Activity checkScreen = VehicleFlows.checkScreen(mainMenu);
        // Index 1 is the ANPR button in the order floatingButton counts.
        AndroidHost.click(VehicleFlows.floatingButton(checkScreen, 1));
        Activity anpr = AndroidHost.followStartedActivity(checkScreen);
        assertTrue(anpr instanceof ANPRActivity);
        assertEquals(REFUSAL, askForTheLicence(anpr));
        // Id 0 shows the registered back camera was the one opened.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void theContinuousEntranceScanEndsAtTheRefusedLicence() {
        ((MainMenuActivity) mainMenu).onMainMenuAddVehicleClick(null);
        Activity addMenu = AndroidHost.followStartedActivity(mainMenu);
        AndroidHost.click(AndroidHost.withText(addMenu, "ANPR SCAN"));
        Activity scan = AndroidHost.followStartedActivity(addMenu);
        assertTrue(scan instanceof AnprContinuousScan);
        assertEquals(REFUSAL, askForTheLicence(scan));
    }

    @Test
    public void addingAVehicleByAnprEndsAtTheRefusedLicence() {
        // This screen is opened straight from an intent instead of through a menu.
        mainMenu.startActivity(new Intent(mainMenu, AddVehicleANPRActivity.class));
        assertEquals(REFUSAL, askForTheLicence(AndroidHost.followStartedActivity(mainMenu)));
    }

    @Test
    public void readingOnePlateForItsCallerEndsAtTheRefusedLicenceWhenTheShutterIsPressed() {
        mainMenu.startActivity(new Intent(mainMenu, AnprScan.class));
        Activity scan = AndroidHost.followStartedActivity(mainMenu);
        AndroidHost.showSurfaces(scan);
        // The camera is already open once the surfaces appear, before any licence is asked for.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        AndroidHost.click(scan.findViewById(R.id.buttonAnprScanShutter));
        // This screen asks no question; the refusal comes only when the shutter is pressed.
        assertEquals(REFUSAL, AndroidHost.lastToast());
    }

    /** The camera preview appears, the screen asks to fetch its licence and the user agrees. */
    private static String askForTheLicence(Activity screen) {
        // Showing the surfaces is what brings up the licence question.
        AndroidHost.showSurfaces(screen);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("License Verification Problem", shadowOf(question).getTitle());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the licence request so its refusal toast is shown before it is read.
        AndroidHost.idle();
        return AndroidHost.lastToast();
    }
}
