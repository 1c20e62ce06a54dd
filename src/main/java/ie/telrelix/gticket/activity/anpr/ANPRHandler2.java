/*
 * Drives number-plate capture for AddVehicleANPRActivity on a CameraManager, handling camera
 * frames, decode outcomes and license-server replies as messages. A shutter click asks the camera
 * for frames tagged R.id.ocr_decode, and each such frame is turned into a greyscale bitmap,
 * rotated 90 degrees and passed to a TalvarenOCRTask. Messages 1111 and 2222 end a decode by
 * handing an OcrResult to the activity or showing a failure toast. The private state goes SUCCESS
 * to PREVIEW on a restart, PREVIEW_PAUSED when frames are requested and DONE on shutdown.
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
import ie.telrelix.gticket.activity.vehicles.AddVehicleANPRActivity;

public final class ANPRHandler2 extends Handler {

    private final AddVehicleANPRActivity activity;
    private final CameraManager cameraManager;
    private State state;

    private enum State {
        PREVIEW, PREVIEW_PAUSED, SUCCESS, DONE
    }

    public ANPRHandler2(AddVehicleANPRActivity activity,
                        CameraManager cameraManager,
                        boolean continuousScanning) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        // Set to SUCCESS first so that restartOcrPreview passes its check, moves to PREVIEW and
        // draws the viewfinder, which also arms the hardware shutter.
        state = State.SUCCESS;
        activity.continuousMode = continuousScanning;
        activity.setButtonVisibility(true);
        restartOcrPreview();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Back in SUCCESS the hardware shutter is ignored until a restart_preview message
            // moves the state to PREVIEW again.
            case 1111:
                state = ANPRHandler2.State.SUCCESS;
                activity.setShutterButtonClickable(true);
                activity.handleOcrDecode((OcrResult)message.obj);
                break;
            // A failure returns straight to PREVIEW, so the hardware shutter works again without a
            // restart.
            case 2222:
                state = ANPRHandler2.State.PREVIEW;
                activity.setShutterButtonClickable(true);
                Toast toast = Toast.makeText(activity.getBaseContext(), "OCR failed. Please try again.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
                break;
            // Null, empty or one-character replies give the generic WiFi text; longer replies are
            // quoted in the toast.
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
            // commit writes the key synchronously before the confirmation toast is shown.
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
            case R.id.ocr_decode:
                ocrDecodeContinuous((byte[]) message.obj, message.arg1, message.arg2);
                break;
            // Quits the looper of the thread running this handler, so no further messages are
            // processed.
            case R.id.quit:
                Looper.myLooper().quit();
                break;
            case R.id.restart_preview:
                restartOcrPreview();
                break;

        }
    }

    /**
     * Drops queued frames only; the camera preview keeps running.
     */
    public void stop() {
        removeMessages(R.id.ocr_decode);
    }

    public void quitSynchronously() {
        state = ANPRHandler2.State.DONE;
        if (cameraManager != null) {
            cameraManager.stopPreview();
        }
        removeMessages(R.id.ocr_decode);
    }

    /**
     * Shows the buttons on every call, but redraws the viewfinder only after a SUCCESS.
     */
    public void restartOcrPreview() {
        activity.setButtonVisibility(true);
        if (state == ANPRHandler2.State.SUCCESS) {
            state = State.PREVIEW;
            activity.drawViewfinder();
        }
    }

    private void acquireImage() {
        state = ANPRHandler2.State.PREVIEW_PAUSED;
        cameraManager.requestOcrDecode(this, R.id.ocr_decode);
    }

    private void acquireImageContinuous() {
        state = ANPRHandler2.State.PREVIEW_PAUSED;
        cameraManager.requestOcrDecodeContinuous(this, R.id.ocr_decode);
    }

    /**
     * The license check runs first and so happens even when the state is not PREVIEW; a press
     * while frames are pending does nothing.
     */
    public void hardwareShutterButtonClick() {
        if(activity.checkLicenseKey() && this.state == State.PREVIEW) {
            acquireImage();
        }
    }

    public void shutterButtonClick() {
        if(activity.checkLicenseKey()){
            acquireImageContinuous();
        }
    }

    /**
     * Reads the first width*height bytes row by row as grey levels: masking makes byte -56 the
     * level 200, and 200 * 0x00010101 ORed with 0xFF000000 gives opaque 0xFFC8C8C8. Any Throwable,
     * such as an array shorter than width*height, returns null.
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
     * Rotation swaps the sides, so a 640x480 frame reaches OCR as 480x640. A null bitmap skips
     * OCR, and errors are swallowed, so a bad frame yields no result.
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
        }catch (Throwable T) {
            return;
        }
    }
}
