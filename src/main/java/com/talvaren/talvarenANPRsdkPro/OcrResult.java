/*
 * Holds one OCR outcome: the recognized text, its mean confidence, the source bitmap and the
 * creation time in milliseconds. compressBitmap can swap the bitmap for a PNG byte buffer to hold
 * less pixel memory, and decompressBitmap or getBitmap turns it back into a bitmap.
 */
package com.talvaren.talvarenANPRsdkPro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class OcrResult {
	private Bitmap bitmap = null;
	private byte[] bitmapPNGbuffer = null;
	private String text = null;
	private int meanConfidence;
	private long timeObserved;
	
	public OcrResult() {
		this.timeObserved = System.currentTimeMillis();
	}
	
	public OcrResult(Bitmap bitmap, String text, int meanConfidence) {
		this.bitmap = bitmap;
		this.text = text;
		this.meanConfidence = meanConfidence;
		this.timeObserved = System.currentTimeMillis();
	}
	
	/**
	 * Any failure while encoding is swallowed, and the bitmap is then kept as it was.
	 */
	public void compressBitmap() {
		if(bitmap != null) {
			try {
					ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
			        bitmapPNGbuffer = byteArrayBitmapStream.toByteArray();
			        // Only the PNG buffer remains after this, so a later getBitmap call must
			        // decode it again.
			        bitmap = null;
			}
			catch (Throwable t) { }
		}
	}
	
	public void decompressBitmap() {
		try {
			if(bitmapPNGbuffer != null) {
		        bitmap = BitmapFactory.decodeByteArray(bitmapPNGbuffer, 0, bitmapPNGbuffer.length);
		        bitmapPNGbuffer = null;
	    	}
		}
		catch (Throwable t) { }
	}
	
	public Bitmap getBitmap() {
		// Decodes on demand, so the caller gets the bitmap whether or not it was compressed.
		if((bitmap == null) && (bitmapPNGbuffer != null)) decompressBitmap();
		return bitmap;
	}

	public String getText() {
		return text;
	}

	public long getTimeObserved() {
		return timeObserved;
	}

	public int getMeanConfidence() {
		return meanConfidence;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setMeanConfidence(int meanConfidence) {
		this.meanConfidence = meanConfidence;
	}
	
	public void recycleBitmap() {
		if(bitmap != null) {
			// Frees the pixel memory, but any PNG buffer is left alone and can still be decoded
			// later.
			bitmap.recycle(); bitmap = null;
		}
	}
	
	@Override
	public String toString() {
		return text;
	}
}
