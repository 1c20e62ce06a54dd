/*
 * Makes a new square bitmap whose side is the source's shorter edge, paints the source's centred
 * square into a circle inside it through a shifted shader, and may stroke a white ring along the
 * circle's edge. key() puts the border width into its text, so two instances with the same width
 * give the same key.
 */
package ie.telrelix.clientui.images;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import ie.telrelix.clientui.graphics.ImageTransformation;

/**
 * Crops the middle of an image to a circle and rings it with a white border. The source bitmap is
 * left as it is.
 */
public class CircleImageTranformation implements ImageTransformation {

    /**
     * Border width in pixels; 0 draws no border.
     */
    private final int mBorderWidth;

    public CircleImageTranformation(int borderWidth) {
        mBorderWidth = borderWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The side is the shorter edge: a 300x200 source gives a 200x200 output with a radius of
        // 100.
        int size = Math.min(source.getWidth(), source.getHeight());
        float radius = size / 2f;

        // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The shader paints the source shifted so that its centre square fills the circle.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix shift = new Matrix();
        // For a 300x200 source the shift is (-50, 0), so source columns 50 to 249 land in the
        // output and the centre of the image fills the circle.
        shift.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(shift);

        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setShader(shader);
        canvas.drawCircle(radius, radius, radius, imagePaint);

        if (mBorderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(mBorderWidth);
            // The stroke is centred on the path, so the path sits half a border inside the edge.
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2f, borderPaint);
        }

        return output;
    }

    @Override
    public String key() {
        return "circle(borderWidth=" + mBorderWidth + ")";
    }
}
