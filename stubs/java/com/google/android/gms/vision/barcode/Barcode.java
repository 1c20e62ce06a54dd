package com.google.android.gms.vision.barcode;

/**
 * Stand-in for Google Mobile Vision's Barcode, which no registry serves (play-services-vision is
 * not on the class path): the barcode format bits given to
 * {@link BarcodeDetector.Builder#setBarcodeFormats(int)}.
 */
public final class Barcode {

    public static final int QR_CODE = 256;

    private Barcode() {
    }
}
