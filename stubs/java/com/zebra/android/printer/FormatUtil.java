package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnectionException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Stand-in for the Zebra SDK's FormatUtil, which no registry serves: prints formats stored on
 * the printer. com.zebra.android.printer.internal.FormatUtilA builds on it.
 */
public interface FormatUtil {

    /**
     * Prints the format stored at {@code formatPathOnPrinter}, filling field number n with
     * {@code vars.get(n)}, with the text encoded in {@code encoding}.
     */
    void printStoredFormat(String formatPathOnPrinter, Map<Integer, String> vars, String encoding)
            throws ZebraPrinterConnectionException, UnsupportedEncodingException;
}
