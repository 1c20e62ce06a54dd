package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for QRCodeReaderView, which no registry serves. The real view shows the camera
 * preview and decodes its frames with ZXing. The camera is a device, so this view opens none:
 * {@link #startCamera()} and {@link #stopCamera()} only mark whether it is scanning, and frames
 * reach it through {@link #decodeFrame(Bitmap)}, which decodes them with ZXing's QR reader, or
 * already decoded through {@link #onDecoded(String, PointF[])}. While it is scanning, a
 * decoded text goes to the {@link OnQRCodeReadListener}.
 */
public class QRCodeReaderView extends SurfaceView {

    private static final String TAG = "QRCodeReaderView";

    private OnQRCodeReadListener onQRCodeReadListener;
    private long autofocusInterval;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean scanning;

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener onQRCodeReadListener) {
        this.onQRCodeReadListener = onQRCodeReadListener;
    }

    /** How often, in milliseconds, the camera would refocus while scanning. */
    public void setAutofocusInterval(long autofocusInterval) {
        this.autofocusInterval = autofocusInterval;
    }

    /** Scans with the camera on the back of the device. */
    public void setBackCamera() {
        cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void startCamera() {
        scanning = true;
        Log.d(TAG, "Scanning with camera facing " + cameraFacing + ", refocus every " + autofocusInterval + " ms");
    }

    public void stopCamera() {
        scanning = false;
    }

    /**
     * Decodes a camera frame with ZXing's QR reader and hands a code found in it to the listener.
     * Returns false when the view is not scanning or the frame holds no readable QR code.
     */
    public boolean decodeFrame(Bitmap frame) {
        if (!scanning) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = new QRCodeReader().decode(bitmap, hints);
        } catch (NotFoundException e) {
            return false;
        } catch (Exception e) {
            Log.d(TAG, "Unreadable QR code in frame", e);
            return false;
        }
        ResultPoint[] resultPoints = result.getResultPoints();
        PointF[] points = new PointF[resultPoints == null ? 0 : resultPoints.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
        }
        return onDecoded(result.getText(), points);
    }

    /**
     * Hands a text decoded from a frame, with the points of the code in the frame, to the
     * listener. Returns false when the view is not scanning or has no listener.
     */
    public boolean onDecoded(String text, PointF[] points) {
        if (!scanning || onQRCodeReadListener == null) {
            return false;
        }
        onQRCodeReadListener.onQRCodeRead(text, points);
        return true;
    }

    public interface OnQRCodeReadListener {

        void onQRCodeRead(String text, PointF[] points);
    }
}
