/*
 * FrameLayout that detects horizontal swipes and reports them to its hosting context, which must
 * implement SwipeDetection. onInterceptTouchEvent records the down point and takes the gesture
 * from children once horizontal travel exceeds the threshold. onTouchEvent then compares the up
 * point with that down point and calls swipeRight or swipeLeft. Thresholds are read from
 * ViewConfiguration in init, scaled for the device.
 */
package ie.telrelix.gticket.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import ie.telrelix.clientlib.gestures.SwipeDetection;

/**
 * Layout to handle touch gestures.
 * 
 */
public class TouchEnabledLayout extends FrameLayout {

	private static final String TAG = TouchEnabledLayout.class.getSimpleName();

	/**
	 * These thresholds are static, so all instances share them; each init overwrites them, and the
	 * literals remain only in editor preview, where init is skipped.
	 */
	private static int SWIPE_MIN_DISTANCE = 120;
	private static int SWIPE_MAX_OFF_PATH = 250;
	private static int SWIPE_THRESHOLD_VELOCITY = 200;

	private SwipeDetection activity;
	
	private float downX, upX;
	private float downY, upY;
	
	public TouchEnabledLayout(Context context) {
		super(context);
		// Init is skipped in the layout editor, so no cast or configuration lookup happens there.
		if ( !this.isInEditMode() )
			init(context);
	}

	public TouchEnabledLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if ( !this.isInEditMode() )
			init(context);
	}

	public TouchEnabledLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if ( !this.isInEditMode() )
			init(context);
	}

	
	private void init( Context context ) {
		
		// Throws ClassCastException unless the context given to the constructor implements
		// SwipeDetection.
		this.activity = (SwipeDetection) context;
		// Get an instance of ViewConfiguration
		final ViewConfiguration vc = ViewConfiguration.get(context);

		// set swipe actions info
		SWIPE_MIN_DISTANCE = vc.getScaledPagingTouchSlop();
		SWIPE_THRESHOLD_VELOCITY = vc.getScaledMinimumFlingVelocity();
		SWIPE_MAX_OFF_PATH = vc.getScaledTouchSlop();

	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		final int action = ev.getAction();
		  
	    // The raw getAction value is compared here, so extra-finger pointer events match no case
	    // and fall to default.
	    switch (action) {
	    	case MotionEvent.ACTION_DOWN: { 
		    	
		    	// The down point is stored for both the intercept test and the swipe delta in
		    	// onTouchEvent.
		    	downX = ev.getX();
		        downY = ev.getY();
		        break;
		    	
		    }

	    	case MotionEvent.ACTION_UP:
	    	case MotionEvent.ACTION_CANCEL:
	    		return false;
		    
		    case MotionEvent.ACTION_MOVE: {
		    	
		    	final float xDiff = Math.abs(ev.getX() - downX);
		    	
		      int xDiffInt = (int)xDiff;
			  
		      // intercept once the horizontal movement looks like a swipe
		      if ( xDiffInt > SWIPE_MIN_DISTANCE ) {
		
				// Returning true sends the rest of the gesture to this layout's onTouchEvent, and
				// children receive ACTION_CANCEL.
				return true;
			  }
	    	}
	    	
	    	default:
	    		break;
	    }
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Defaults to true, so ACTION_DOWN reports handled and this view keeps receiving the
		// gesture.
		boolean handled = true;
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            break;
        }
        case MotionEvent.ACTION_UP: {
        	
        	upX = event.getX();
            upY = event.getY();

            // down minus up: starting at 100 and lifting at 400 gives -300, which is a swipe right
            // if it exceeds SWIPE_MIN_DISTANCE.
            float deltaX = downX - upX;
            float deltaY = downY - upY;

            // swipe horizontal?
            if (Math.abs(deltaX) > SWIPE_MIN_DISTANCE) {
                // left or right
               if (deltaX < 0) { 
            	   activity.swipeRight(this);
            	   break;
                   
               }
               
               if (deltaX > 0) { 
            	   Log.i(TAG, "RightToLeftSwipe!");
                   activity.swipeLeft(this);
                   break;
                   
               }
            }
        	
        }
        // An ACTION_UP within the threshold falls through to here, as do moves and other actions,
        // and FrameLayout decides.
        default:
        	handled = super.onTouchEvent( event );
        	break;
		}
		
		return handled;
	}

}
