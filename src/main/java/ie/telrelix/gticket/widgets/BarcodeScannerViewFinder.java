/*
 * Barcode scanner viewfinder overlay. After the library draws its frame and mask, it paints a
 * green "TOTAL COUNT:" label just below the framing rectangle. The text paint is set up once at
 * construction from a scaled-pixel size, and a count value is held separately for callers to set
 * and read.
 */
package ie.telrelix.gticket.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import me.dm7.barcodescanner.core.ViewFinderView;

public class BarcodeScannerViewFinder extends ViewFinderView  {

    public static final int TEXT_SIZE_SP = 32;
    /**
     * One Paint instance is configured in init and reused by every drawCount call, so no
     * allocation happens during drawing.
     */
    public final Paint PAINT = new Paint();
    
    private int totalCount = 0;

    public BarcodeScannerViewFinder (Context context) {
            super(context);
            init();
        }

        public BarcodeScannerViewFinder(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            // Converts 32sp to pixels through the display metrics, so the label follows density
            // and the user's font scale; at density 2 and font scale 1 this gives 64px.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources().getDisplayMetrics());
            this.PAINT.setColor(Color.GREEN);
            this.PAINT.setAntiAlias(true);
            this.PAINT.setTextSize(textPixelSize);

            setSquareViewFinder(false);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The library frame is drawn first so that the label lands on top of it.
            super.onDraw(canvas);
            drawCount(canvas);
        }

        private void drawCount(Canvas canvas) {
            float textPixelWidth = this.PAINT.getTextSize();
            String flashLightOnMessage = "TOTAL COUNT:";

            Rect framingRect = getFramingRect();
            float padding = 10;
            float textLeftPos;
            float textTopPos;
            // getFramingRect may return null; only in that case is the label positioned from the
            // canvas and padding instead of the frame.
            if (framingRect != null) {
                // drawText takes the baseline as y, so adding the text size keeps the glyphs below
                // the frame: with bottom 800, size 64 and padding 10, the baseline is at 874.
                textTopPos = framingRect.bottom + textPixelWidth + padding;
                textLeftPos = framingRect.left;
                canvas.drawText(flashLightOnMessage, textLeftPos, textTopPos, this.PAINT );
                
            } else {
                textLeftPos = canvas.getHeight() - textPixelWidth - padding;
                textTopPos = padding;
                canvas.drawText(flashLightOnMessage, textLeftPos, textTopPos, this.PAINT );
            }
        }

        public int getTotalCount() {
        	return totalCount;
        }
        
		public void setTotalCount( int newCount ) {
			this.totalCount = newCount;
		}    
}
