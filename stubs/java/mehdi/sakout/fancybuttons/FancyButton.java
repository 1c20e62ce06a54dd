package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for FancyButtons' FancyButton, which no registry serves: a plain Button, so its text
 * and the android: attributes of the layout work. It reads none of FancyButtons' own
 * attributes (fb_*).
 */
public class FancyButton extends Button {

    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
