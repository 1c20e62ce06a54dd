package com.zebra.android.printer;

/**
 * Stand-in for the Zebra SDK's PrinterStatus, which no registry serves: the state a printer
 * reported, read by {@link ZebraPrinter#getCurrentStatus()}.
 */
public class PrinterStatus {

    public final boolean isReadyToPrint;
    public final boolean isPaused;
    public final boolean isHeadOpen;
    public final boolean isPaperOut;

    PrinterStatus(boolean isReadyToPrint, boolean isPaused, boolean isHeadOpen, boolean isPaperOut) {
        this.isReadyToPrint = isReadyToPrint;
        this.isPaused = isPaused;
        this.isHeadOpen = isHeadOpen;
        this.isPaperOut = isPaperOut;
    }
}
