/*
 * Vibration timing constants and pattern arrays; the gaps are public, while dot and dash lengths
 * serve only to build SOS.
 */
package ie.telrelix.clientlib.enums;

public class VibratorPattern {
    public static final int SHORT_GAP = 200;
    public static final int MEDIUM_GAP = 500;
    public static final int LONG_GAP = 1000;

    private static final int morseDot = 200;
    private static final int morseDash = 500;

    /**
     * SOS starts at 0, strings dot and dash lengths together, and closes on LONG_GAP.
     */
    public static long[] SOS = {0, morseDot, morseDot, morseDot, morseDot, morseDot, morseDash, morseDash, morseDot, morseDash, morseDot, morseDash, morseDash, morseDot, morseDot, morseDot, morseDot, morseDot, LONG_GAP};
    public static long[] NFC_TAG_READ_START = {0, 300};
    public static long[] NFC_TAG_READ_END = {200, 1000};
    public static long[] NFC_TAG_READ = {50, 100, 200, 300};
}
