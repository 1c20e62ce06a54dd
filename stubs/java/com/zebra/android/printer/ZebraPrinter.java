package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;

/**
 * Stand-in for the Zebra SDK's ZebraPrinter, which no registry serves: a printer reached over a
 * connection, made by {@link ZebraPrinterFactory}. The stand-in connection reaches no device
 * that could report paper or head faults, so a printer whose connection is open reports that it
 * is ready to print.
 */
public class ZebraPrinter {

    private final PrinterLanguage language;
    private final ZebraPrinterConnection connection;

    ZebraPrinter(PrinterLanguage language, ZebraPrinterConnection connection) {
        this.language = language;
        this.connection = connection;
    }

    /** @throws ZebraPrinterConnectionException when the connection is not open */
    public PrinterStatus getCurrentStatus() throws ZebraPrinterConnectionException {
        if (!connection.isConnected()) {
            throw new ZebraPrinterConnectionException("No open connection to the " + language + " printer");
        }
        return new PrinterStatus(true, false, false, false);
    }
}
