/*
 * init runs after super has applied the layout attributes, so getTypeface already reflects any
 * textStyle, and that style is carried into the new light typeface.
 */
package ie.telrelix.gticket.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for titles, drawn in the light weight of the system sans-serif font. A bold or italic
 * style set in the layout is kept.
 */
public class PrettyTextView extends TextView {

	private static final String FONT_FAMILY = "sans-serif-light";

	public PrettyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		Typeface current = getTypeface();
		// getTypeface can be null when no typeface was set; NORMAL is used then.
		int style = current != null ? current.getStyle() : Typeface.NORMAL;
		setTypeface(Typeface.create(FONT_FAMILY, style));
	}
}
