/*
 * Holds the settings and a scanning flag. No camera frame is ever read.
 */
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

/**
 * Stand-in for QRCodeReaderView, which no registry serves. The real view shows the camera
 * preview and decodes its frames with ZXing. The camera is a device, so this view opens none:
 * {@link #startCamera()} and {@link #stopCamera()} only mark whether it is scanning, and codes
 * reach it already decoded through {@link #onDecoded(String, PointF[])}. While it is scanning, a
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
        // Here the interval is only stored and logged by startCamera, whereas the library passes
        // it to the camera's autofocus.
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
