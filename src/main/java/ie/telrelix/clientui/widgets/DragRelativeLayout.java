/*
 * Lets the user drag a child vertically between the top padding and 66% of the layout height, then
 * snaps it fully open or closed on release. A ViewDragHelper built in onFinishInflate does the
 * tracking. onInterceptTouchEvent lets it claim gestures, onTouchEvent feeds it events only while
 * a drag or settle is running, and computeScroll advances the settle animation. Its callback
 * stores the child's top in mDraggingBorder and the helper state in mDraggingState, and derives
 * mIsOpen from them for isOpen.
 */
package ie.telrelix.clientui.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DragRelativeLayout extends RelativeLayout
{


    /**
     * Release speed, in pixels per second as ViewDragHelper reports it, above which the fling
     * direction decides open or closed regardless of position.
     */
    final private double AUTO_OPEN_SPEED_LIMIT = 800.0;

    private int mDraggingState = 0;
    private int mDraggingBorder;
    private int mVerticalRange;

    private boolean mIsOpen = false;

    private ViewDragHelper mDragHelper;

    public class DragHelperCallback extends ViewDragHelper.Callback
    {
        @Override
        public boolean tryCaptureView(View view, int i)
        {
            // Any touched child may be captured for dragging.
            return true;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
        {
            mDraggingBorder = top;
        }

        @Override
        public int getViewVerticalDragRange(View child)
        {
            return mVerticalRange;
        }

        /**
         * Keeps the child's top between the padding and mVerticalRange; with a range of 660, a
         * requested top of 700 becomes 660.
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy)
        {
            final int topBound = getPaddingTop();
            final int bottomBound = mVerticalRange;

            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public void onViewDragStateChanged(int state)
        {
            if (state == mDraggingState)
            {
                // No change.
                return;
            }

            // Only the end of a drag or settle updates mIsOpen: a stop at the top closes, a stop
            // at exactly the range opens, and any other stop keeps the previous value.
            if ((mDraggingState == ViewDragHelper.STATE_DRAGGING || mDraggingState == ViewDragHelper.STATE_SETTLING) &&
                    state == ViewDragHelper.STATE_IDLE)
            {
                // The view stopped moving.

                if (mDraggingBorder != 0)
                {
                    // Open is recorded only when movement ends exactly at the full range.
                    if (mDraggingBorder == mVerticalRange)
                    {
                        mIsOpen = true;
                    }
                }
                else
                {
                    mIsOpen = false;
                }
            }

            mDraggingState = state;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel)
        {
            // Calculate the actual offset where we should settle the view, based on
            // yvel and mDraggingBorder.
            float rangeToCheck = mVerticalRange;

            if (mDraggingBorder == 0)
            {
                mIsOpen = false;
            }
            else if (mDraggingBorder == rangeToCheck)
            {
                mIsOpen = true;
            }
            else
            {
                // Determine the direction to settle to.
                boolean settleToOpen = false;

                // Positive yvel is downward, so a fast downward fling opens. For a 660 range and a
                // slow release, a top of 400 is past 330 and opens, while a top of exactly 330
                // matches no branch and closes.
                if (yvel > AUTO_OPEN_SPEED_LIMIT)
                {
                    // Speed has priority over position.
                    settleToOpen = true;
                }
                else if (yvel < -AUTO_OPEN_SPEED_LIMIT)
                {
                    settleToOpen = false;
                }
                else if (mDraggingBorder > rangeToCheck / 2.0f)
                {
                    settleToOpen = true;
                }
                else if (mDraggingBorder < rangeToCheck / 2.0f)
                {
                    settleToOpen = false;
                }

                int settleTop = settleToOpen ? mVerticalRange : 0;

                // A true result means movement remains; the invalidate leads to computeScroll,
                // which keeps the animation going.
                if (mDragHelper.settleCapturedViewAt(0, settleTop))
                {
                    ViewCompat.postInvalidateOnAnimation(DragRelativeLayout.this);
                }
            }
        }
    }

    public DragRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate()
    {
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());

        mIsOpen = false;

        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean result = mDragHelper.shouldInterceptTouchEvent(ev);

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean consume = false;

        if (isMoving())
        {
            mDragHelper.processTouchEvent(event);
            consume = true;
        }
        else
        {
            consume = super.onTouchEvent(event);
        }

        return consume;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The cast truncates, so a height of 1000 gives a range of 660, the largest top allowed
        // and the one counted as open.
        mVerticalRange = (int)(h * 0.66);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void computeScroll()
    {
        // Passing true makes the helper post its final idle report rather than make it inside this
        // call, so mIsOpen updates just after the animation ends.
        if (mDragHelper.continueSettling(true))
        {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public boolean isMoving()
    {
        return mDraggingState == ViewDragHelper.STATE_DRAGGING || mDraggingState == ViewDragHelper.STATE_SETTLING;
    }

    public boolean isOpen()
    {
        return mIsOpen;
    }
}
