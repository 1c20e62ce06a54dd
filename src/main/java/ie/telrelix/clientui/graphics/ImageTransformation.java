/*
 * Contract for turning one bitmap into another, plus a string key.
 */
package ie.telrelix.clientui.graphics;

import android.graphics.Bitmap;

public interface ImageTransformation
{
    Bitmap transform(Bitmap source);
    String key();
}
