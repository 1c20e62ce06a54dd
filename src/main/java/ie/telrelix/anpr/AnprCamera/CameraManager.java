/*
 * The methods have to be called in order. openDriver picks and configures a camera once, which
 * fixes previewSize and the frame buffer size, and then binds the surface. startPreview comes
 * next, and the two decode requests do anything only while previewing. Both requests point the one
 * shared OcrPreviewCallback at a handler, and it posts one frame per request. stopPreview detaches
 * that handler so late frames are dropped, and closeDriver releases the camera and resets the
 * state, so the next openDriver starts over. The manager's public methods lock on the manager,
 * while the callback guards its handler with its own lock, because onPreviewFrame is called by the
 * camera rather than through the manager.
 */
package ie.telrelix.anpr.AnprCamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drives the back camera for the ANPR screens: opens it on a preview surface, runs the preview and
 * hands single preview frames to a Handler for OCR. A frame arrives as a message with the NV21
 * bytes in obj and the preview width and height in arg1 and arg2.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private static final Logger logger = LoggerFactory.getLogger(CameraManager.class);

    /**
     * The framing rectangle takes this share of the screen width and is this many times wider
     * than high, the shape of a number plate seen at a few metres.
     */
    private static final float FRAME_WIDTH_SHARE = 0.8f;
    private static final float FRAME_ASPECT_RATIO = 3f;

    /**
     * The ANPR handlers turn every frame by 90 degrees, so a camera that reports no mounting
     * angle is taken to be mounted that way.
     */
    private static final int DEFAULT_SENSOR_ORIENTATION = 90;

    private final Context context;
    private final Activity owner;
    /**
     * One instance serves both request kinds, so a new request replaces the handler and message
     * code of the one before.
     */
    private final OcrPreviewCallback previewCallback = new OcrPreviewCallback();

    private Camera camera;
    /**
     * Keeps startPreview and stopPreview from repeating a camera call, and gates the decode
     * requests so that none registers a callback while the preview is stopped.
     */
    private boolean previewing;
    private Point previewSize;
    private int frameBufferSize;
    /**
     * Allocated on the first continuous request and dropped on close, so a camera reopened with
     * another preview size gets a buffer of the new size.
     */
    private byte[] frameBuffer;

    public CameraManager(Context context, Activity owner) {
        this.context = context;
        this.owner = owner;
    }

    /**
     * Opens and sets up the back camera if it is not open yet, and shows its preview on the
     * holder's surface.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int sensorOrientation = DEFAULT_SENSOR_ORIENTATION;
            Camera openedCamera = null;

            // The first back-facing camera found is used, and the loop stops there so its own
            // mounting angle replaces the default.
            for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++) {
                Camera.getCameraInfo(cameraId, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    openedCamera = Camera.open(cameraId);
                    sensorOrientation = info.orientation;
                    break;
                }
            }
            // With no camera described, open() picks the first back-facing camera itself.
            if (openedCamera == null) {
                openedCamera = Camera.open();
            }
            // Camera.open() gives null when the device has no back camera, so this turns that case
            // into an error the caller must handle.
            if (openedCamera == null) {
                throw new IOException("No back-facing camera available");
            }

            camera = openedCamera;
            // Runs only when the camera was just opened; a later openDriver with an open camera
            // only rebinds the surface.
            configure(sensorOrientation);
        }
        // Called on every openDriver, so a surface that was recreated, for example after the
        // screen came back, is attached to the same open camera.
        camera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Releasing the camera also ends any preview, so previewing is reset here without a
            // stopPreview call.
            camera.release();
            camera = null;
            previewing = false;
            frameBuffer = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // A one-shot or buffered callback may still fire after the stop; with no handler,
            // onPreviewFrame drops that frame.
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as message what.
     */
    public synchronized void requestOcrDecode(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            // The camera drops a one-shot callback after one frame, and each frame comes in a new
            // array the handler may keep.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Like requestOcrDecode, for the scan loop that asks for one frame after another: the frame
     * is written into one reused buffer instead of a new array each time. The buffer is handed
     * back to the camera only by the next request, so the handler can read it until then.
     */
    public synchronized void requestOcrDecodeContinuous(Handler handler, int what) {
        if (camera != null && previewing) {
            if (frameBuffer == null) {
                frameBuffer = new byte[frameBufferSize];
            }
            previewCallback.setHandler(handler, what);
            // Only this one buffer is queued, and the camera fills it once and then has none until
            // the next request queues it again, so a frame is never written while the handler
            // still reads the last one.
            camera.addCallbackBuffer(frameBuffer);
            // Unlike the one-shot callback this stays registered, but onPreviewFrame clears the
            // handler after a frame, so a request still gives one message.
            camera.setPreviewCallbackWithBuffer(previewCallback);
        }
    }

    /**
     * Width and height of the preview frames; null until the driver has been opened.
     */
    public synchronized Point getPreviewSize() {
        return previewSize;
    }

    /**
     * The part of a preview area of the given size the plate should be held in, centred in it.
     */
    public Rect getFramingRect(int areaWidth, int areaHeight) {
        int width = (int) (areaWidth * FRAME_WIDTH_SHARE);
        // Height comes from the aspect ratio unless that is taller than 80% of the area. For 1080
        // x 1920 the width is 864 and the height min(288, 1536) = 288, at left 108 and top 816.
        // For 1920 x 1080 the result is 1536 x 512 at left 192 and top 284.
        int height = Math.min((int) (width / FRAME_ASPECT_RATIO), (int) (areaHeight * FRAME_WIDTH_SHARE));
        int left = (areaWidth - width) / 2;
        int top = (areaHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Picks the preview size nearest the screen, continuous focus where offered, and turns the
     * preview to match the screen's rotation.
     */
    private void configure(int sensorOrientation) {
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size bestSize = findBestPreviewSize(parameters.getSupportedPreviewSizes());
        if (bestSize != null) {
            parameters.setPreviewSize(bestSize.width, bestSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException ex) {
            // Some drivers refuse a combination; the camera's own defaults still give a preview.
            logger.warn("Camera refused the preview settings: " + ex.getMessage());
        }

        // Read back rather than taken from the request, because setParameters may have failed and
        // left the camera's own size and format.
        Camera.Parameters actual = camera.getParameters();
        Camera.Size size = actual.getPreviewSize();
        previewSize = new Point(size.width, size.height);
        // getBitsPerPixel gives -1 for a format it does not know, and NV21 at 12 bits is then
        // assumed.
        int bitsPerPixel = ImageFormat.getBitsPerPixel(actual.getPreviewFormat());
        if (bitsPerPixel <= 0) {
            bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        }
        // For a 1280 x 720 NV21 preview this is 1280 * 720 * 12 / 8 = 1,382,400 bytes, the size
        // one frame needs in the reused buffer.
        frameBufferSize = size.width * size.height * bitsPerPixel / 8;

        // Adding 360 keeps the remainder non-negative, since Java's % keeps the sign. With sensor
        // 90, rotation 0 gives 90, rotation 90 gives 0 and rotation 270 gives (90 - 270 + 360) %
        // 360 = 180.
        camera.setDisplayOrientation((sensorOrientation - getDisplayRotationDegrees() + 360) % 360);
    }

    /**
     * The supported size nearest the screen, both taken in landscape as the sensor delivers them;
     * null when the camera lists none.
     */
    private Camera.Size findBestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);

        Camera.Size best = null;
        int bestDifference = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // For a 1080 x 1920 screen, taken as long 1920 and short 1080, a 1920 x 1080 size
            // scores 0 and 1280 x 720 scores 640 + 360 = 1000.
            int difference = Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort);
            // Strict less-than keeps the first of equally close sizes, in the order the camera
            // listed them.
            if (difference < bestDifference) {
                best = size;
                bestDifference = difference;
            }
        }
        return best;
    }

    private int getDisplayRotationDegrees() {
        // ROTATION_0 and any unlisted value count as 0 degrees.
        switch (owner.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Passes one frame to the handler set by the last request, then forgets it, so each request
     * gives one message.
     */
    private final class OcrPreviewCallback implements Camera.PreviewCallback {

        /**
         * Null between requests; set by setHandler and cleared after each delivered frame or by
         * stopPreview.
         */
        private Handler handler;
        private int what;

        synchronized void setHandler(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public synchronized void onPreviewFrame(byte[] data, Camera camera) {
            // previewSize is read from the manager without its lock; it is set in configure before
            // any request can register this callback.
            if (handler != null && data != null && previewSize != null) {
                handler.obtainMessage(what, previewSize.x, previewSize.y, data).sendToTarget();
                // Forgetting the handler makes later frames from a still-registered buffered
                // callback fall through until the next request.
                handler = null;
            }
        }
    }
}
