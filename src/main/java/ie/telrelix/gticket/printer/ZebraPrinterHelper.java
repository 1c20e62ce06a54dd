/*
 * Static helpers around a Zebra Bluetooth connection: open one by MAC address, wrap it as a CPCL
 * printer, turn its status into display text, write raw CPCL, and close it. The connection
 * returned by connectToPrinter is the object the other methods take, and each of them checks that
 * it is connected first. connectToPrinter prepares a Looper on the calling thread if it has none,
 * and disconnectFromPrinter quits the current thread's Looper after closing, so connect and
 * disconnect are paired on the same thread.
 */
package ie.telrelix.gticket.printer;

import android.os.Looper;

import com.zebra.android.comm.BluetoothPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.PrinterLanguage;
import com.zebra.android.printer.PrinterStatus;
import com.zebra.android.printer.ZebraPrinter;
import com.zebra.android.printer.ZebraPrinterFactory;

public class ZebraPrinterHelper {

    private ZebraPrinterHelper() {
    }

    /**
     * Returns an open connection, or null if opening it failed.
     */
    public static ZebraPrinterConnection connectToPrinter(String mac) {
        BluetoothPrinterConnection printerConnection = null;
        try {
            printerConnection = new BluetoothPrinterConnection(mac);
            // Looper.prepare throws if the calling thread already has a Looper, so it is called
            // only when the thread has none yet.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            printerConnection.open();
        } catch (ZebraPrinterConnectionException e) {
            // If the constructor threw, printerConnection is still null and this call does
            // nothing; otherwise it closes only a connection that reports itself connected.
            disconnectFromPrinter(printerConnection);
            printerConnection = null;
        }
        return printerConnection;
    }

    public static void disconnectFromPrinter(ZebraPrinterConnection printerConnection) {

        try {
            if (isZebraPrinterConnected(printerConnection)) {

                // Pauses 500 ms before closing; an interrupt during the pause skips both the close
                // and the Looper quit.
                Thread.sleep(500);
                printerConnection.close();
                Looper.myLooper().quit();
            }
        } catch (ZebraPrinterConnectionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static ZebraPrinter getPrinter(ZebraPrinterConnection printerConnection) {

        ZebraPrinter printer = null;

        if (isZebraPrinterConnected(printerConnection)) {
            try {
                // The printer is always built for the CPCL language, matching what
                // sendCpclToPrinter writes.
                printer = ZebraPrinterFactory.getInstance(PrinterLanguage.CPCL, printerConnection);
            } catch (ZebraPrinterConnectionException e) {
                e.printStackTrace();
            }
        }

        return printer;
    }

    public static String getPrinterStatus(ZebraPrinterConnection printerConnection) {

        String output = "";

        if ((printerConnection != null) && (printerConnection.isConnected())) {

            try {
                ZebraPrinter printer = getPrinter(printerConnection);

                // getPrinter can return null, in which case the printer is reported as unavailable.
                if (printer == null) {
                    return "Printer Unavailable";
                }
                PrinterStatus printerStatus = printer.getCurrentStatus();
                // Flags are checked in this order and only the first true one is reported, so a
                // paused printer whose head is also open reads "Printer is paused".
                if (printerStatus.isReadyToPrint) {
                    output = "Ready to Print";
                } else if (printerStatus.isPaused) {
                    output = "Printer is paused";
                } else if (printerStatus.isHeadOpen) {
                    output = "Printer head is open";
                } else if (printerStatus.isPaperOut) {
                    output = "Paper is out";
                } else {
                    output = "Cannot print";
                }
            } catch (ZebraPrinterConnectionException e) {
                e.printStackTrace();
                output = "Printer Connection Error: " + e.getMessage();
            }
        } else {
            output = "Printer Unavailable";
        }
        return output;
    }

    public static Boolean sendCpclToPrinter(ZebraPrinterConnection printerConnection, String cpcl) {

        Boolean result = false;

        // With no open connection the result is false and nothing is written.
        if (isZebraPrinterConnected(printerConnection) == false) {

            result = false;
        } else {
            try {
                // getBytes with no argument encodes with the platform default charset.
                printerConnection.write(cpcl.getBytes());
            } catch (ZebraPrinterConnectionException e) {
                e.printStackTrace();
            }
            result = true;
        }
        return result;
    }

    public static boolean isZebraPrinterConnected(ZebraPrinterConnection printerConnection) {
        return (printerConnection != null) && (printerConnection.isConnected());
    }
}
