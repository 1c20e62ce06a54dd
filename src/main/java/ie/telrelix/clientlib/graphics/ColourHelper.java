/*
 * One lenient colour parser that never throws, and white is the fallback for every input it cannot
 * read.
 */
package ie.telrelix.clientlib.graphics;

import android.graphics.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Colour conversions; the private constructor blocks instances.
 */
public class ColourHelper {

    private static final Logger logger = LoggerFactory.getLogger(ColourHelper.class);

    /**
     * Turns stored colour text such as "#FF0000", "ff0000" or "#80FF0000" (with alpha) into a
     * colour int; colour names that Color.parseColor knows, such as "red", work too. Missing or
     * unreadable text gives white, the colour the data layer uses when none is stored.
     */
    public static int hexStringToColour(String hexColour) {
        if (hexColour == null || hexColour.trim().isEmpty()) {
            return Color.WHITE;
        }
        String colour = hexColour.trim();
        // Color.parseColor needs a leading '#' for hex, so bare hex of 6 or 8 digits gets one:
        // "ff0000" becomes "#ff0000". Other text, such as "red" or already prefixed hex, goes
        // through unchanged.
        if (colour.matches("[0-9A-Fa-f]{6}|[0-9A-Fa-f]{8}")) {
            colour = "#" + colour;
        }
        try {
            return Color.parseColor(colour);
        } catch (IllegalArgumentException e) {
            logger.warn("Not a colour: " + hexColour);
            return Color.WHITE;
        }
    }

    private ColourHelper() {}
}
