/*
 * Paints the mask and outline fresh on every draw, asking the camera manager for the framing
 * rectangle in this view's own size. So nothing shows until setCameraManager has been called, and
 * setDrawViewfinder or drawViewfinder trigger a redraw.
 */
package ie.telrelix.anpr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import ie.telrelix.anpr.AnprCamera.CameraManager;

/**
 * Drawn over the camera preview: darkens the screen outside the camera manager's framing
 * rectangle and outlines the rectangle, so the operator knows where to hold the plate.
 */
public class CustomViewfinder extends View {

    /**
     * Translucent black, so the preview stays visible under the mask.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;
    /**
     * Stroke width in pixels.
     */
    private static final int FRAME_LINE_WIDTH = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private boolean drawViewfinder = true;

    public CustomViewfinder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * With false nothing is drawn and the whole preview stays clear.
     */
    public void setDrawViewfinder(boolean drawViewfinder) {
        this.drawViewfinder = drawViewfinder;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawViewfinder || cameraManager == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // For a 1000 x 600 view the frame is 800 x 266 at left 100 and top 167.
        Rect frame = cameraManager.getFramingRect(width, height);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // The mask is four strips that do not overlap: full-width bands above and below the frame,
        // and side pieces only between its top and bottom. So no area is darkened twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(FRAME_LINE_WIDTH);
        paint.setColor(FRAME_COLOR);
        // The outline is stroked centred on the frame's edges, half inside and half outside.
        canvas.drawRect(frame, paint);
    }
}
