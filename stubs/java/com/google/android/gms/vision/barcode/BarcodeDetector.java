package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Mobile Vision's BarcodeDetector, which no registry serves
 * (play-services-vision is not on the class path). It hands decoding to ZXing, which is on the
 * class path: the detector is a ZXing reader limited to the requested formats. It is
 * operational when that reader decodes a code that ZXing has just drawn in each of those
 * formats.
 */
public final class BarcodeDetector {

    private static final String TAG = "BarcodeDetector";
    private static final String PROBE_TEXT = "BarcodeDetector";
    private static final int PROBE_SIZE = 200;

    private final List<BarcodeFormat> formats;
    private final MultiFormatReader reader = new MultiFormatReader();
    private Boolean operational;

    private BarcodeDetector(List<BarcodeFormat> formats) {
        this.formats = formats;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
    }

    /** Whether decoding works for every requested format; false when no known format was asked for. */
    public synchronized boolean isOperational() {
        if (operational == null) {
            operational = !formats.isEmpty() && decodesProbes();
        }
        return operational;
    }

    private boolean decodesProbes() {
        MultiFormatWriter writer = new MultiFormatWriter();
        for (BarcodeFormat format : formats) {
            try {
                BitMatrix matrix = writer.encode(PROBE_TEXT, format, PROBE_SIZE, PROBE_SIZE);
                int width = matrix.getWidth();
                int height = matrix.getHeight();
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                    }
                }
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
                Result result = reader.decodeWithState(bitmap);
                if (!PROBE_TEXT.equals(result.getText()) || result.getBarcodeFormat() != format) {
                    Log.w(TAG, "ZXing misread a " + format + " probe");
                    return false;
                }
            } catch (Exception e) {
                Log.w(TAG, "ZXing cannot decode " + format, e);
                return false;
            } finally {
                reader.reset();
            }
        }
        return true;
    }

    /** Builds a {@link BarcodeDetector}; without formats it looks for QR codes. */
    public static final class Builder {

        private int formats = Barcode.QR_CODE;

        public Builder(Context context) {
        }

        /** The formats to look for, as {@link Barcode} format bits joined with |. */
        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            List<BarcodeFormat> zxingFormats = new ArrayList<BarcodeFormat>();
            if ((formats & Barcode.QR_CODE) != 0) {
                zxingFormats.add(BarcodeFormat.QR_CODE);
            }
            return new BarcodeDetector(zxingFormats);
        }
    }
}
