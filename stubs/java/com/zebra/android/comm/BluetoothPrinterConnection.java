package com.zebra.android.comm;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Zebra SDK's BluetoothPrinterConnection, which no registry serves. A printer
 * is a device, so this connection opens no Bluetooth socket: opening checks the printer's MAC
 * address, and what is written while open is recorded, in order, for {@link #getWrittenBytes()}.
 */
public class BluetoothPrinterConnection implements ZebraPrinterConnection {

    private static final String TAG = "BluetoothPrinterConnection";

    private final String macAddress;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private boolean connected;

    public BluetoothPrinterConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    /** @throws ZebraPrinterConnectionException when the MAC address is not a Bluetooth address */
    @Override
    public synchronized void open() throws ZebraPrinterConnectionException {
        if (macAddress == null || !BluetoothAdapter.checkBluetoothAddress(macAddress.toUpperCase())) {
            throw new ZebraPrinterConnectionException("Not a Bluetooth address: " + macAddress);
        }
        connected = true;
        Log.d(TAG, "Opened connection to " + macAddress);
    }

    @Override
    public synchronized void close() throws ZebraPrinterConnectionException {
        connected = false;
        Log.d(TAG, "Closed connection to " + macAddress);
    }

    @Override
    public synchronized boolean isConnected() {
        return connected;
    }

    /** @throws ZebraPrinterConnectionException when the connection is not open */
    @Override
    public synchronized void write(byte[] data) throws ZebraPrinterConnectionException {
        if (!connected) {
            throw new ZebraPrinterConnectionException("Connection to " + macAddress + " is not open");
        }
        written.write(data, 0, data.length);
    }

    /** Everything written to the printer over this connection. */
    public synchronized byte[] getWrittenBytes() {
        return written.toByteArray();
    }
}
