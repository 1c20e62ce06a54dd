/*
 * Reads the application's manifest details through the PackageManager of the given context.
 */
package ie.telrelix.clientlib.content;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Details of the running application package; the private constructor blocks instances.
 */
public class PackageHelper {

    /**
     * The application label from the manifest.
     */
    public static String getApplicationName(Context context) {
        // loadLabel gives the label resource, or the package name when the manifest sets no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The manifest versionName, or "" if the package cannot be read.
     */
    public static String getApplicationVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A manifest without versionName yields null, mapped to "" like the lookup failure
            // below, so callers never get null.
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private PackageHelper() {}
}
