package com.zebra.android.printer;

/**
 * Stand-in for the Zebra SDK's PrinterLanguage, which no registry serves: the command language a
 * printer speaks.
 */
public enum PrinterLanguage {
    CPCL
}
