package ie.telrelix.gticket.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zebra.android.comm.BluetoothPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnection;

import ie.telrelix.gticket.AndroidHost;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.standin.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** A CPCL label downloaded from the server and printed on the Bluetooth Zebra printer. */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // The label is written to external storage, which must report itself mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theDownloadedLabelReachesThePrinterAsItIs() throws Exception {
        // The file name and folder come from preferences, so the test looks where the task writes.
        String fileName = PreferencesHelper.getPrinterCpclFileName();
        File label = new File(PreferencesHelper.getStorageCardFolderPrinter(), fileName);
        new DownloadCpclPrinterFileTask(AndroidHost.app()).execute("https://api.service-a.example/printers/files/" + fileName);
        // The task runs asynchronously, and the file appearing is the sign it finished.
        AndroidHost.waitFor("the label file", label::exists);
        byte[] cpcl = Files.readAllBytes(label.toPath());
        // The file must keep the CPCL header line, including its CRLF ending, unchanged.
        assertTrue(new String(cpcl).startsWith("! 0 200 200 406 1\r\n"));

        // Printing talks to the printer off the main thread, on a thread of its own with a looper.
        FutureTask<byte[]> printing = new FutureTask<>(() -> {
            ZebraPrinterConnection printer = ZebraPrinterHelper.connectToPrinter(PreferencesHelper.getPrinterMacAddress());
            // The printer must report itself ready before the label is sent.
            assertEquals("Ready to Print", ZebraPrinterHelper.getPrinterStatus(printer));
            assertTrue(ZebraPrinterHelper.sendCpclToPrinter(printer, new String(cpcl)));
            ZebraPrinterHelper.disconnectFromPrinter(printer);
            // After disconnecting, the connection must no longer count as connected.
            assertFalse(ZebraPrinterHelper.isZebraPrinterConnected(printer));
            // The bytes the connection was sent, returned for the comparison on the test thread.
            return ((BluetoothPrinterConnection) printer).getWrittenBytes();
        });
        new Thread(printing).start();
        // Waits at most 30 seconds; an assertion that fails inside the task surfaces here as an
        // ExecutionException and fails the test.
        assertArrayEquals(cpcl, printing.get(30, TimeUnit.SECONDS));
    }
}
