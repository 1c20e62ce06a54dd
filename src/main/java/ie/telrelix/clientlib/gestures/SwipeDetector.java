/*
 * Touch listener that compares where a touch starts and ends and reports horizontal swipes to a
 * SwipeDetection callback. The down position is stored on ACTION_DOWN and read on ACTION_UP, so
 * that pair must arrive in order.
 */
package ie.telrelix.clientlib.gestures;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener {

    private static final String TAG = "SwipeDetectore";
    private static final int MIN_DISTANCE = 100;
    private float downX, downY, upX, upY;
    private SwipeDetection activity = null;

    public SwipeDetector(SwipeDetection activity) { this.activity = activity; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.upX = event.getX();
                this.upY = event.getY();
                // Worked case: down at x=300, up at x=150 gives deltaX 150, over MIN_DISTANCE, so
                // swipeLeft; a move of 80 pixels either way returns false.
                final float deltaX = this.downX - this.upX, deltaY = this.downY - this.upY;
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // negative deltaX: finger moved left to right
                    if (deltaX < 0) { this.activity.swipeRight(v); Log.i(TAG, "LeftToRightSwipe!"); }
                    else if (deltaX > 0) { this.activity.swipeLeft(v); Log.i(TAG, "RightToLeftSwipe!"); }
                    else result = false;
                }
                else result = false;
                break;
            // Other actions, such as ACTION_MOVE, are not consumed.
            default:
                result = false;
        }
        return result;
    }
}
