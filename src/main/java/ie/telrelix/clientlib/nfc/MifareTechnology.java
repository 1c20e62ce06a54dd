package ie.telrelix.clientlib.nfc;

import android.nfc.Tag;

/**
 * readTag and writeTag here are static, so they are hidden, not overridden. A call made through
 * this class always throws.
 */
public abstract class MifareTechnology
{
    protected static final String TAG = MifareTechnology.class.getSimpleName();

    public abstract boolean dumpUserMemory(Tag tag);
    protected static byte[] readTag(Tag tag) {
        throw new IllegalStateException("readTag needs to be implemented in descendants");
    }
    protected static boolean writeTag(Tag tag, byte[] howManyBlocksTotal) {
        throw new IllegalStateException("writeTag needs to be implemented in descendants");}

}
