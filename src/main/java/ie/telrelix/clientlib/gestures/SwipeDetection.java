/*
 * Callback pair that receives horizontal swipes along with the touched view.
 */
package ie.telrelix.clientlib.gestures;

import android.view.View;

public interface SwipeDetection {
    void swipeRight(View view);
    void swipeLeft(View view);
}
