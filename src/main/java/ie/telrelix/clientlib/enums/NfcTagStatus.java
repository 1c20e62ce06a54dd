/*
 * Gives each NFC tag status an integer code, a display label and a display colour. Each constant
 * supplies its own body that overrides the abstract `colour()` method. A static map built at class
 * load serves `fromInt`, and `toEnum` looks up by constant name. Both fall back to `UNKNOWN`.
 */
package ie.telrelix.clientlib.enums;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public enum NfcTagStatus {

    ACTIVE(1) {
        @Override
        public int colour() {
            // `Color.rgb` packs the three channels into one ARGB int with alpha fixed at 255, the
            // same form as the `Color` constants the other statuses return.
            return Color.rgb(118, 238, 0);
        }
    },
    INACTIVE(2) {
        @Override
        public int colour() {
            return Color.YELLOW;
        }
    },
    LOST(3) {
        @Override
        public int colour() {
            return Color.MAGENTA;
        }
    },
    STOLEN(4) {
        @Override
        public int colour() {
            return Color.CYAN;
        }
    },
    UNKNOWN(5) {
        @Override
        public int colour() {
            return Color.RED;
        }
    };

    private static final Map<Integer, NfcTagStatus> map = new HashMap<>();

    static {
        // Codes 1 to 5 each map to one constant. Any other code, for example `fromInt(0)`, misses
        // the map and `fromInt` returns `UNKNOWN`, which shows in red.
        for (NfcTagStatus type : NfcTagStatus.values()) {
            map.put(type.value, type);
        }
    }

    private int value;

    NfcTagStatus(int type) {
        this.value = type;
    }

    /**
     * Only exact, case-sensitive constant names match, so `toEnum("Active")` returns `UNKNOWN`
     * while `toEnum("ACTIVE")` returns `ACTIVE`. A null argument also returns `UNKNOWN`.
     */
    public static NfcTagStatus toEnum(String enumString) {
        NfcTagStatus status;

        try {
            status = NfcTagStatus.valueOf(enumString);
        } catch (Exception e) {
            status = UNKNOWN;
        }

        return status;
    }

    public static NfcTagStatus fromInt(int i) {
        NfcTagStatus type = map.get(i);

        if (type == null) {
            type = UNKNOWN;
        }

        return type;
    }

    public int getValue() {
        return value;
    }

    /**
     * Each constant must override this method. A new status won't compile until its body returns
     * an Android colour int.
     */
    public abstract int colour();

    @Override
    public String toString() {
        String s;

        switch (this) {
            case ACTIVE:
                s = "Active";
                break;
            case INACTIVE:
                s = "Inactive";
                break;
            case LOST:
                s = "Lost";
                break;
            case STOLEN:
                s = "Stolen";
                break;
            case UNKNOWN:
                s = "Unknown";
                break;
            default:
                s = super.toString();
        }

        return s;
    }
}
