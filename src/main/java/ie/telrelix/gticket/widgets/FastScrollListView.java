/*
 * Only the constructor the layout inflater calls is defined; init runs right after super, before
 * any adapter is set.
 */
package ie.telrelix.gticket.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for long sorted lists: fast scrolling is on from the start and its track stays in
 * view, so with a SectionIndexer adapter the user can always drag straight to a letter.
 */
public class FastScrollListView extends ListView {

	public FastScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFastScrollEnabled(true);
		setFastScrollAlwaysVisible(true);
	}
}
