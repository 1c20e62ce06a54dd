/*
 * Returns a new Point that the activity's default display fills in place with the usable width and
 * height in pixels; the class only holds this static method and cannot be instantiated.
 */
package ie.telrelix.clientui.animation;

import android.app.Activity;
import android.graphics.Point;

/**
 * Window metrics; the private constructor blocks instances.
 */
public class WindowManagerHelper {

    /**
     * Size in pixels of the display area the activity's window can use (without the system
     * decorations such as the navigation bar).
     */
    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    private WindowManagerHelper() {}
}
