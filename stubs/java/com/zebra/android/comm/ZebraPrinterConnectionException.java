package com.zebra.android.comm;

/**
 * Stand-in for the Zebra SDK's ZebraPrinterConnectionException, which no registry serves:
 * thrown when a printer connection cannot be opened, used or closed.
 */
public class ZebraPrinterConnectionException extends Exception {

    public ZebraPrinterConnectionException(String message) {
        super(message);
    }
}
