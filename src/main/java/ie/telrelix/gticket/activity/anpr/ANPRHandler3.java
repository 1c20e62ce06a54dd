/*
 * Runs the capture loop for AnprContinuousScan: after a license check its shutter click asks the
 * CameraManager for frames tagged R.id.ocr_decode, and each frame is made into a greyscale bitmap,
 * rotated 90 degrees and given to a TalvarenOCRTask. Messages 1111 and 2222 close a decode by
 * passing an OcrResult to the activity or showing a failure toast, while 7777 and 9999 report a
 * license-server error or store a received key. The private state moves SUCCESS to PREVIEW on a
 * redraw, PREVIEW_PAUSED once frames are requested and DONE on shutdown.
 */
package ie.telrelix.gticket.activity.anpr;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.talvaren.talvarenANPRsdkPro.TalvarenOCRTask;
import com.talvaren.talvarenANPRsdkPro.OcrResult;

import ie.telrelix.anpr.AnprCamera.CameraManager;
import ie.telrelix.gticket.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ANPRHandler3 extends Handler {

    private static final Logger logger = LoggerFactory
            .getLogger(ANPRHandler3.class);

    private final AnprContinuousScan activity;
    private final CameraManager cameraManager;
    /**
     * Starts as SUCCESS so the constructor's restartOcrPreview redraws the viewfinder; later
     * redraws come only from R.id.restart_preview messages.
     */
    private State state;

    private enum State {
        PREVIEW, PREVIEW_PAUSED, SUCCESS, DONE
    }

    ANPRHandler3(AnprContinuousScan activity, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        state = State.SUCCESS;
        restartOcrPreview();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1111:
                state = ANPRHandler3.State.SUCCESS;
                activity.handleOcrDecode((OcrResult)message.obj);
                break;
            case 2222:
                // Failure goes straight to PREVIEW, skipping the viewfinder redraw.
                state = ANPRHandler3.State.PREVIEW;
                Toast toast = Toast.makeText(activity.getBaseContext(), "OCR failed. Please try again.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
                break;
            // Replies of two or more characters are quoted; null, empty or single-character ones
            // get the WiFi text.
            case 7777:
                final String serverResponse = (String)message.obj;
                String errmessage = "Error getting key. Please make sure WiFi Internet access is working.";
                if(serverResponse != null && serverResponse.length() > 1) {
                    errmessage = "Error getting key. Server responded: "+serverResponse;
                }
                final String mes = errmessage;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(activity, mes,1).show();
                    }
                });
                break;
            case 9999:
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = settings.edit();
                String licensekey = (String)message.obj;
                editor.putString("preferences_licensekey", licensekey);
                editor.commit();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "License key obtained and verified.",1).show();
                    }
                });
                break;
            // arg1 is the frame width and arg2 its height.
            case R.id.ocr_decode:
                ocrDecodeContinuous((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                Looper.myLooper().quit();
                break;
            case R.id.restart_preview:
                restartOcrPreview();
                break;
        }
    }

    /**
     * Clears queued frames but leaves the preview running.
     */
    void stop() {
        removeMessages(R.id.ocr_decode);
    }

    /**
     * DONE makes later restartOcrPreview calls do nothing.
     */
    void quitSynchronously() {
        state = ANPRHandler3.State.DONE;
        if (cameraManager != null) {
            cameraManager.stopPreview();
        }
        removeMessages(R.id.ocr_decode);
    }

    private void restartOcrPreview() {
        if (state == ANPRHandler3.State.SUCCESS) {
            state = State.PREVIEW;
            activity.drawViewfinder();
        }
    }

    private void acquireImage() {
        state = ANPRHandler3.State.PREVIEW_PAUSED;
        cameraManager.requestOcrDecode(this, R.id.ocr_decode);
    }

    private void acquireImageContinuous() {
        state = ANPRHandler3.State.PREVIEW_PAUSED;
        cameraManager.requestOcrDecodeContinuous(this, R.id.ocr_decode);
    }

    /**
     * No state check, so a second press while frames are pending calls requestOcrDecodeContinuous
     * again.
     */
    void shutterButtonClick() {
        if(activity.checkLicenseKey()){
            acquireImageContinuous();
        }
    }

    /**
     * Uses the first width*height bytes as grey levels: byte 0x40 gives 64 * 0x00010101 =
     * 0x404040, ORed with 0xFF000000 into opaque 0xFF404040. A short array or out-of-memory error
     * returns null.
     */
    Bitmap createGreyscaleBitmapFromYUV(byte[] data, int width, int height) {

        try {
            int[] pixels = new int[width * height];

            int grey;
            int offset = 0;

            for(int y = 0; y < height; y++) {
                int pixOff = y * width;
                for(int x = 0; x < width; x++) {
                    grey = data[offset + x] & 0xff;
                    pixels[pixOff + x] = 0xFF000000 | (grey * 0x00010101);
                }
                offset += width;
            }

            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, width, 0, 0, width, height);

            return bm;

        }catch (Throwable T) {
            return null;
        }
    }

    /**
     * The 90-degree rotation swaps sides, so a 1280x720 frame reaches OCR as 720x1280; errors,
     * including a null camera manager, end the method silently.
     */
    private void ocrDecodeContinuous(byte[] data, int width, int height) {

        try {
            CameraManager cmanager = activity.getCameraManager();
            cmanager.getPreviewSize();

            Bitmap bm = createGreyscaleBitmapFromYUV(data, width, height);

            if(bm != null) {
                // Rotate by 90 degrees.
                Matrix mat = new Matrix();
                mat.postRotate(90);
                Bitmap rotatedBM = Bitmap.createBitmap(bm, 0, 0, width, height, mat, true);

                (new TalvarenOCRTask(activity, activity.handler, activity.getProgressDialog(), rotatedBM, activity.licensekey)).execute();
            }
        } catch (Throwable T) {
            return;
        }
    }

}
