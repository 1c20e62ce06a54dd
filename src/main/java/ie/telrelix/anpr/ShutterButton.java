/*
 * Wraps the shared widget's listener so the click reports this subclass, and adds nothing else.
 */
package ie.telrelix.anpr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shutter button of the ANPR screens: ie.telrelix.clientui.widgets.ShutterButton under the
 * package name those screens and their layouts use, with a listener that receives this type.
 */
public class ShutterButton extends ie.telrelix.clientui.widgets.ShutterButton {

    public interface OnShutterButtonListener {
        void onShutterButtonClick(ShutterButton button);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(final OnShutterButtonListener listener) {
        if (listener == null) {
            super.setOnShutterButtonListener(null);
        } else {
            // The argument the base class passes is ignored and this object is passed instead, so
            // a listener gets the ANPR type without a cast; null clears the listener on the base
            // class.
            super.setOnShutterButtonListener(button -> listener.onShutterButtonClick(ShutterButton.this));
        }
    }
}
