/*
 * Runs license-checked native OCR on a bitmap off the UI thread. doInBackground verifies the key,
 * converts the image to an ALPHA_8 grey copy, runs doOCR and fills an OcrResult. onPostExecute
 * then sends that result to the handler as OCR_SUCCEEDED or OCR_FAILED and dismisses the progress
 * dialog.
 */
package com.talvaren.talvarenANPRsdkPro;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

public final class TalvarenOCRTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * These are the message codes: the handler gets the OcrResult as msg.obj in both cases.
	 */
	public static final int OCR_SUCCEEDED = 1111;
	public static final int OCR_FAILED = 2222;
	
	private Context androidAppContext = null;
	private Handler handler = null;
	private ProgressDialog progressDialog = null;
	private Bitmap image = null;
	private String licensekey = null;
	
	private OcrResult ocrResult = null;
	private long timeRequired;
	
	static {
        // The library must load before any native method below is called.
        System.loadLibrary("talvarenANPRsdkPro");
    }
	
	public TalvarenOCRTask(Context context, Handler handler, ProgressDialog progressDialog, Bitmap bmp, String licensekey) {
		this.androidAppContext = context;
		this.handler = handler;
		this.progressDialog = progressDialog;
		this.image = bmp;
		this.licensekey = licensekey;
	}

	@Override
	protected void onPreExecute() {
		// Called on UI thread
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		
		Boolean success = false;
				// Created first so that even a failure message carries a result, with null text
				// and a timestamp.
				ocrResult = new OcrResult();
		
		// A key rejected by the native verifier is discarded so that no OCR is attempted.
		if((licensekey != null) && (licensekey.length() == 32)) {
			int verificationResponse = verifyLicenseKey(androidAppContext, licensekey);
			if(verificationResponse < 1) licensekey = null;
		}
		
		// Checked again because verification may have set the key to null. A key whose length is
		// not 32 skips both checks, leaving success false.
		if((licensekey != null) && (licensekey.length() == 32)) {
			
			// A one-element array that the native code fills as an out-parameter with the mean
			// confidence.
			int[] overallConf = new int[1];
            int widthx, heightx;
            String resultOCR;
			
			try {
				widthx = image.getWidth();    
		    	heightx = image.getHeight();
		    	
            	Bitmap imgGrey = null;
            	imgGrey = Bitmap.createBitmap(widthx, heightx, Bitmap.Config.ALPHA_8);   // Create a Bitmap (mutable) to store the grey image.
            	converttogray(image, imgGrey, androidAppContext, licensekey);             // Convert the original image to grey.
            	
            	if(progressDialog != null) { 
            		progressDialog.setProgress(25);
            		// This only simulates progress while doOCR runs. It adds 15 per step and waits
            		// longer as the value grows: starting from 25, it waits 300 ms each to reach
            		// 40, 55 and 70, then 600 ms to reach 85, then 900 ms to reach 100, where it
            		// stops.
            		Thread progressDialogThread = new Thread(new Runnable() {
        				final int timeDelay = 300;
        				final int progressIncrement = 15;
        				public void run() {
        					while(progressDialog != null && progressDialog.isShowing() && progressDialog.getProgress() < 100) {
        						try { Thread.sleep(timeDelay); 
        								if(progressDialog.getProgress() >= 60) {
        			        				Thread.sleep(timeDelay);
        			        				if(progressDialog.getProgress() >= 75) {
        			        					Thread.sleep(timeDelay);
        			        				}
        			        				if(progressDialog.getProgress() >= 90) {
        			        					Thread.sleep(timeDelay);
        			        				}
        			        			} } catch (InterruptedException e) { } 
        						progressDialog.setProgress(progressDialog.getProgress() + progressIncrement); 
        					}
        				}
        			});
        			progressDialogThread.start();
            	}
            	// OCR runs on the grey copy, not on the original image.
            	resultOCR = doOCR(imgGrey, overallConf, androidAppContext, licensekey); 
			}
	             catch (Throwable t) { 
	             	// Any throwable, including a null image, ends as OCR_FAILED with the empty
	             	// result.
	             	return false;
	             }
			
			// The result keeps the original colour image, not the grey one.
			ocrResult.setBitmap(image);
			ocrResult.setText(resultOCR);
			ocrResult.setMeanConfidence(overallConf[0]);
			success = true;
		}
		
		return success;
	}
	
	@Override
	protected void onPostExecute(Boolean success) {
    	super.onPostExecute(success);
    	if(this.handler != null) {
    		if(success) {
	    		Message message = Message.obtain(this.handler, OCR_SUCCEEDED, this.ocrResult);
	        	message.sendToTarget();
	    	} else {
	    		Message message = Message.obtain(this.handler, OCR_FAILED, this.ocrResult);
	        	message.sendToTarget();
	    	}
    		
    		// The dialog is dismissed here only when a handler was given.
    		if(this.progressDialog != null) progressDialog.dismiss();
	    }
    } 
	
	protected static native String doOCR(Bitmap image, int[] meanConfidence, Context context, String licensekey); 
	
	public static native int verifyLicenseKey(Context context, String licensekey);
	
	public static native float version(); 
	
	protected static native void converttogray(Bitmap base, Bitmap grey_img, Context context, String licensekey);
	
	protected static native String getUniqueDeviceID(Context context, int[] errorCode);
}
