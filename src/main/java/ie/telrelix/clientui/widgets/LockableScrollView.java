/*
 * Gates both touch entry points of a ScrollView behind one flag while leaving programmatic
 * scrolling alone, and forwards every scroll change to at most one listener.
 */
package ie.telrelix.clientui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling by touch can be switched off, e.g. while another panel is shown over
 * it. Scrolling from code (scrollTo, fullScroll) still works when locked, and scroll changes are
 * reported to a listener.
 */
public class LockableScrollView extends ScrollView {

    public interface OnLockedScrollViewListener {
        void onScrollChanged(LockableScrollView view, int left, int top, int oldLeft, int oldTop);
    }

    private boolean mScrollingEnabled = true;
    private OnLockedScrollViewListener mListener;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollingEnabled = enabled;
    }

    public void setOnLockedScrollViewListener(OnLockedScrollViewListener listener) {
        mListener = listener;
    }

    /**
     * While locked, touches are not taken from the children, so they still get their clicks.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When locked, super is never called, so ScrollView never starts a drag and the children
        // get the whole gesture.
        return mScrollingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when locked means this view does not consume the touch, so the event
        // goes on to the parent.
        return mScrollingEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // This fires for scrolls from code and from touch alike, after ScrollView has handled the
        // change.
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (mListener != null) {
            mListener.onScrollChanged(this, left, top, oldLeft, oldTop);
        }
    }
}
