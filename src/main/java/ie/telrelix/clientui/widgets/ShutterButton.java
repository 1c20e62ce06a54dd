/*
 * An always-clickable ImageView that turns every click into one call on its single listener,
 * whatever triggered the click.
 */
package ie.telrelix.clientui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The camera shutter button: an image that tells its listener when it is clicked, by touch or by
 * performClick() from code (e.g. for a hardware camera key).
 */
public class ShutterButton extends ImageView {

    public interface OnShutterButtonListener {
        void onShutterButtonClick(ShutterButton button);
    }

    private OnShutterButtonListener mListener;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnShutterButtonListener(OnShutterButtonListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // super runs any OnClickListener and returns true only if one ran; having a shutter
        // listener also counts as handled.
        boolean handled = super.performClick();
        if (mListener != null) {
            mListener.onShutterButtonClick(this);
            handled = true;
        }
        return handled;
    }
}
