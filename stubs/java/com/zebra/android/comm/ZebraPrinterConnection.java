package com.zebra.android.comm;

/**
 * Stand-in for the Zebra SDK's ZebraPrinterConnection, which no registry serves: a connection to
 * a printer that bytes are written to.
 */
public interface ZebraPrinterConnection {

    void open() throws ZebraPrinterConnectionException;

    void close() throws ZebraPrinterConnectionException;

    boolean isConnected();

    void write(byte[] data) throws ZebraPrinterConnectionException;
}
