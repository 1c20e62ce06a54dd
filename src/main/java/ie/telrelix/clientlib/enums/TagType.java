/*
 * Tag kinds with integer codes and display labels; intToTypeMap, filled from values() when the
 * enum loads, lets callers look up a type by code, and getValue gives the code back.
 */
package ie.telrelix.clientlib.enums;

import java.util.HashMap;
import java.util.Map;

public enum TagType {
    NFC_CARD(1),
    BARCODE(2),
    QR_CODE(3);

    /**
     * A get on a code other than 1, 2 or 3 returns null.
     */
    public static final Map<Integer, TagType> intToTypeMap = new HashMap<Integer, TagType>();
    static {
        for(TagType type : values())
            intToTypeMap.put(type.getValue(), type);
    }

    private int value;
    TagType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public String toString()
    {
        String str;

        switch (this)
        {
            case NFC_CARD: str = "NFC Card";
                break;
            case BARCODE: str = "Barcode";
                break;
            case QR_CODE: str = "QR Codee";
                break;
            default: str = "UNKNOWN";
                break;
        }

        return str;
    }
}
