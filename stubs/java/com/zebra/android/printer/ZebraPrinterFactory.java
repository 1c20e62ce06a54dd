package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;

/**
 * Stand-in for the Zebra SDK's ZebraPrinterFactory, which no registry serves: gives the printer
 * at the other end of a connection, speaking the given language.
 */
public final class ZebraPrinterFactory {

    private ZebraPrinterFactory() {
    }

    /** @throws ZebraPrinterConnectionException when the connection is not open */
    public static ZebraPrinter getInstance(PrinterLanguage language, ZebraPrinterConnection connection)
            throws ZebraPrinterConnectionException {
        if (!connection.isConnected()) {
            throw new ZebraPrinterConnectionException("No open connection to a " + language + " printer");
        }
        return new ZebraPrinter(language, connection);
    }
}
