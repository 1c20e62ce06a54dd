/*
 * Reports whether external storage is mounted writable; a read-only mount gives false because its
 * state string differs from MEDIA_MOUNTED.
 */
package ie.telrelix.clientlib.io;

import android.os.Environment;

/**
 * External storage checks; the private constructor blocks instances.
 */
public class StorageHelper {

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean mediaMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private StorageHelper() {}
}
