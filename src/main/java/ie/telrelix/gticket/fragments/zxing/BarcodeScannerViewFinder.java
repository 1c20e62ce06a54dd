/*
 * Draws a "TOTAL PAX: n" caption under the scanner's framing rectangle, on top of the overlay that
 * ViewFinderView draws. Both constructors run init, which sets up the shared PAINT, and onDraw
 * lets the superclass draw first and then adds the text. updateTotals swaps in a new count and
 * invalidates the view, so the next draw shows it.
 */
package ie.telrelix.gticket.fragments.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * Barcode scanner overlay view finder.
 */
public class BarcodeScannerViewFinder extends ViewFinderView
{
	public final int TEXT_SIZE_SP = 26;
	public final Paint PAINT = new Paint();
	private int totalCount = 0;

	public BarcodeScannerViewFinder(Context context, int paxCount)
	{
		super(context);
		init();
		totalCount = paxCount;
	}

	public BarcodeScannerViewFinder(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		// Converts 26sp to pixels with the display's scaled density; with a font scale of 2, for
		// example, the text is 52 pixels tall.
		float TEXT_SIZE_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources().getDisplayMetrics());

		PAINT.setColor(Color.CYAN);
		PAINT.setAntiAlias(true);
		PAINT.setTextSize(TEXT_SIZE_PIXELS);
		setSquareViewFinder(false);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawTotalCount(canvas);
	}

	private void drawTotalCount(Canvas canvas)
	{
		// A zero count hides the caption. The AttributeSet constructor leaves the count at zero
		// until updateTotals is called.
		if(totalCount != 0)
		{
			float x;
			float y;
			Rect framingRect = getFramingRect();
			if(framingRect != null)
			{
				// The text baseline sits one text height plus 10 pixels below the frame's bottom
				// edge, so the whole line clears the frame.
				y = (float) (framingRect.bottom + PAINT.getTextSize() + 10);
				x = framingRect.left;
			}
			else
			{
				// Without a framing rectangle, the position comes from fixed offsets and the
				// canvas height instead.
				y = 10;
				x = canvas.getHeight() - PAINT.getTextSize() - 10;
			}

			String totalStr = "TOTAL PAX: " + totalCount;
			canvas.drawText(totalStr, x, y, PAINT);
		}
	}

	public void updateTotals(int total)
	{
		totalCount = total;
		// invalidate makes onDraw run again with the new count.
		invalidate();
		requestLayout();
	}
}
