/*
 * Robolectric tests of crash reporting and logging. Setup marks external storage as mounted,
 * resets the device through UserFlows.freshDevice and starts a StandInServer that teardown stops.
 * The first test throws from a plain thread and checks two reports: a daily file written when the
 * crash happens, and a timestamped one written when the crash screen's button is pressed, which
 * then restarts at StartupSplash. The second test reconfigures logback as a new process would and
 * reads the file LogbackHelper names for the full log.
 */
package ie.telrelix.gticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;

import ie.telrelix.clientlib.logging.LogbackHelper;
import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.UserFlows;
import ie.telrelix.standin.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.slf4j.LoggerFactory;

/**
 * A crash on any thread leaves the day's report on the storage card and opens the crash screen,
 * which writes its own report; the app's log lines go to its audit file.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private StandInServer server;

    @Before
    public void mountStorageCard() throws Exception {
        // Both crash reports are read back from external storage, so it is marked mounted before
        // the app starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserFlows.freshDevice();
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anUncaughtExceptionOpensTheCrashScreenWhichReportsAndRestartsAtTheSplash() throws Exception {
        UserFlows.startToLogin(server);
        // The exception escapes a thread that is not the main one, so it reaches the app's
        // uncaught-exception handling.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("Printer queue broke");
        });
        worker.start();
        // join returns only after the thread has died and its uncaught exception has been handled,
        // so the daily report exists before it is read.
        worker.join();

        // The daily report's name uses a two-digit day, month and year in that order, while the
        // report written later uses a four-digit year first.
        String day = read(new File(Environment.getExternalStorageDirectory(),
                "ActiveConnex/Crashes/crash-" + new SimpleDateFormat("dd-MM-yy").format(new Date()) + ".txt"));
        assertTrue(day, day.contains("Exception: java.lang.IllegalStateException\nMessage: Printer queue broke"));
        assertTrue(day, day.contains("Version: 1.0 (1)"));
        // The crash screen is started from the application context and is recorded there instead
        // of being launched.
        Intent opened = shadowOf(AndroidHost.app()).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), opened.getComponent().getClassName());
        // The mask checks that the new-task bit is set whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The recorded intent is started by hand so the crash screen's own button can be tested.
        Activity crash = AndroidHost.start(opened);

        AndroidHost.click(AndroidHost.withText(crash, "REPORT AND RESTART"));

        File[] reports = new File(Environment.getExternalStorageDirectory(), "TelreLix/Trace").listFiles();
        // Exactly one file, so the button wrote a single report and the trace folder held nothing
        // before.
        assertEquals(1, reports.length);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Only the prefix up to the day and a trailing hyphen is checked; the rest of the name is
        // free.
        assertTrue(reports[0].getName(), reports[0].getName().startsWith("crash-" + today + "-"));
        String report = read(reports[0]);
        assertTrue(report, report.contains("Version: 1.0 (1)\n"));
        assertTrue(report, report.contains("Exception: java.lang.IllegalStateException\nMessage: Printer queue broke"));
        assertTrue(crash.isFinishing());
        // After the button the crash screen finishes and the next activity it started is
        // StartupSplash.
        assertEquals(StartupSplash.class.getName(), shadowOf(crash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppsLogLinesGoToTheAuditFileLogbackHelperNames() throws Exception {
        // logging starts as in a new process, in this test's data folder
        LoggerContext logging = (LoggerContext) LoggerFactory.getILoggerFactory();
        // reset drops the configuration from earlier tests before autoConfig loads it again as on
        // startup.
        logging.reset();
        new ContextInitializer(logging).autoConfig();
        LoggerFactory.getLogger(StartupSplash.class).error("Badge reader stopped");

        // The path comes from LogbackHelper, so the test follows wherever the FULL_LOG appender
        // writes.
        String log = LogbackHelper.getLogFilePath(LogbackHelper.AppenderType.FULL_LOG);
        assertTrue(log, read(new File(log)).contains("StartupSplash - Badge reader stopped"));
    }

    private static String read(File file) throws Exception {
        // Reads the whole file and decodes it as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
