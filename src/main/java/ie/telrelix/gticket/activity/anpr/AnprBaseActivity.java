/*
 * Base for ANPR screens, holding the camera manager, handler and progress dialog that OCR tasks
 * read through getters, and deciding whether recognition may run. checkLicenseKey resolves a key
 * through getLicenseKey, verifies it with TalvarenOCRTask and, when no 32-character key exists,
 * starts a TalvarenLicenseServer request given anprHandler. Subclasses supply handleOcrDecode and
 * invalidateViewfinder, and may override the button hooks.
 */
package ie.telrelix.gticket.activity.anpr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.talvaren.talvarenANPRsdkPro.TalvarenLicenseServer;
import com.talvaren.talvarenANPRsdkPro.TalvarenOCRTask;
import com.talvaren.talvarenANPRsdkPro.OcrResult;

import ie.telrelix.anpr.AnprCamera.CameraManager;
import ie.telrelix.clientlib.hardware.HardwareHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.HandheldLicense;

/**
 * The activity base class for the ANPR functionality.
 */

public abstract class AnprBaseActivity extends Activity {

    public static final String OCR_RESULT_EXTRA = "ocr_result";

    protected OcrResult ocrResult;
    protected ANPRHandler anprHandler = null;
    protected CameraManager cameraManager;
    /**
     * Replaced on each checkLicenseKey call, and null after a failed verification.
     */
    protected String anprLicenseKey = "YOUR_ANPR_LICENSE_KEY";
    protected ProgressDialog progressDialog;

    public Handler getAnprHandler() {
        return anprHandler;
    }

    protected void stopHandler() {
        if (anprHandler != null) {
            anprHandler.stop();
        }
    }

    public CameraManager getCameraManager() {
        return this.cameraManager;
    }

    public ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    /**
     * Each call builds a new dialog and replaces the field, so getProgressDialog returns null
     * before the first call. Users cannot cancel it, so code must dismiss it.
     */
    public void displayProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Performing Automated Number Plate Recognition...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    // Falls back to the stored handheld license when the saved key is missing or malformed.
    public String getLicenseKey() {

        // Only a 32-character key is accepted; a 31-character or null value triggers a lookup of
        // this device's handheld license, and if none exists the original value, possibly null, is
        // returned.
        String licenseKey = PreferencesHelper.getTalvarenAnprLicenseKey();

        if (licenseKey == null || licenseKey.length() != 32) {
            String uuid = HardwareHelper.getDeviceUUID(GApplication.getContext());
            String licenseType = Consts.TALVAREN_ANPR_LICENSE_TYPE;
            HandheldLicense hl = GApplication.getDataSource().getHandheldLicense(uuid, licenseType);

            if (hl != null) {
                licenseKey = hl.getLicenseKey();
            }
        }

        return licenseKey;

    }

    /**
     * A verification result below 1 clears the stored key and returns false without contacting the
     * server. A missing or wrong-length key starts a server request and also returns false, so
     * callers must retry after the reply.
     */
    public boolean checkLicenseKey(ANPRHandler anprHandler) {

        anprLicenseKey = getLicenseKey();

        if (anprLicenseKey != null && anprLicenseKey.length() == 32) {
            int verificationResponse = TalvarenOCRTask.verifyLicenseKey(this, anprLicenseKey);

            if (verificationResponse < 1) {
                anprLicenseKey = null;
                PreferencesHelper.setTalvarenAnprLicenseKey(anprLicenseKey);
                return false;
            }

        }

        if (anprLicenseKey != null && anprLicenseKey.length() == 32) {
            return true;
        }

        (new TalvarenLicenseServer(getApplicationContext(), anprHandler, Consts.TALVAREN_ANPR_LICENSE_TYPE)).execute();

        return false;
    }

    /**
     * Asks for the licence through checkLicenseKey(ANPRHandler), its answer going to anprHandler.
     */
    protected boolean checkLicenseKey() {
        return checkLicenseKey(anprHandler);
    }

    /**
     * Called by ANPRHandler; a screen with a select or shutter button of its own overrides these.
     */
    void setButtonVisibility(boolean visible) {
    }

    void setShutterButtonClickable(boolean clickable) {
    }

    void drawViewfinder() {
        invalidateViewfinder();
    }

    public abstract boolean handleOcrDecode(OcrResult result);

    public abstract void invalidateViewfinder();
}
