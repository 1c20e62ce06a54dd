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
import ie.telrelix.gticket.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.slf4j.LoggerFactory;

/**
 * Crashes leave a report on the storage card, from any thread and from the crash screen; the app's
 * log lines go to its audit file.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Before
    public void mountStorageCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void anUncaughtExceptionIsWrittenToTheDaysCrashFile() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("Printer queue broke");
        });
        worker.start();
        worker.join();

        String report = read(new File(Environment.getExternalStorageDirectory(),
                "ActiveConnex/Crashes/crash-" + new SimpleDateFormat("dd-MM-yy").format(new Date()) + ".txt"));
        assertTrue(report, report.contains("Exception: java.lang.IllegalStateException\nMessage: Printer queue broke"));
        assertTrue(report, report.contains("Version: 1.0 (1)"));
    }

    @Test
    public void theCrashScreenWritesItsReportAndRestartsAtTheSplash() throws Exception {
        Activity crash = AndroidHost.start(new Intent(AndroidHost.app(), ErrorActivity.class)
                .putExtra("throwable", new IllegalArgumentException("No such badge")));

        AndroidHost.click(crash.findViewById(R.id.button_error_report));

        File[] reports = new File(Environment.getExternalStorageDirectory(), "TelreLix/Trace").listFiles();
        assertEquals(1, reports.length);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(reports[0].getName(), reports[0].getName().startsWith("crash-" + today + "-"));
        String report = read(reports[0]);
        assertTrue(report, report.contains("Version: 1.0 (1)\n"));
        assertTrue(report, report.contains("Exception: java.lang.IllegalArgumentException\nMessage: No such badge"));
        assertTrue(crash.isFinishing());
        assertEquals(StartupSplash.class.getName(), shadowOf(crash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppsLogLinesGoToTheAuditFileLogbackHelperNames() throws Exception {
        // logging starts as in a new process, in this test's data folder
        LoggerContext logging = (LoggerContext) LoggerFactory.getILoggerFactory();
        logging.reset();
        new ContextInitializer(logging).autoConfig();
        LoggerFactory.getLogger(StartupSplash.class).error("Badge reader stopped");

        String log = LogbackHelper.getLogFilePath(LogbackHelper.AppenderType.FULL_LOG);
        assertTrue(log, read(new File(log)).contains("StartupSplash - Badge reader stopped"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
