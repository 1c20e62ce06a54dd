/*
 * Shows a QR code reader and hands the first decoded text to the host activity. onCreateView sets
 * up the reader view with the back camera and a 500 ms autofocus, and starts a scanning-line
 * animation that sweeps back and forth without end. onAttach requires the activity to implement
 * OnQRCodeReadSuccessListener. onResume and onPause start and stop the camera, and onQRCodeRead
 * stops the camera, reports the text and then drops the listener, so later reads are ignored.
 */
package ie.telrelix.gticket.fragments.zxing;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import ie.telrelix.gticket.R;

/**
 * QR code reader fragment
 */
public class QRReaderFragment extends Fragment implements QRCodeReaderView.OnQRCodeReadListener
{
	private ImageView imageScanningLine;
	private TranslateAnimation mAnimation;
	private QRCodeReaderView decoderView;
	private OnQRCodeReadSuccessListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for the fragment
		View rootView = inflater.inflate(R.layout.fragment_barcode_reader_qr, container, false);

		decoderView = (QRCodeReaderView) rootView.findViewById(R.id.view_barcode_reader_qr);
		decoderView.setOnQRCodeReadListener(this);
		decoderView.setAutofocusInterval(500L);
		decoderView.setBackCamera();

		imageScanningLine = (ImageView) rootView.findViewById(R.id.image_barcode_scanner_line);
		// The X position stays fixed, while Y moves from the top of the parent to 90% of its
		// height.
		mAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.9f
		);
		mAnimation.setDuration(1000);
		// A repeat count of -1 repeats forever, and REVERSE makes each 1000 ms pass run down and
		// then back up.
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(Animation.REVERSE);
		mAnimation.setInterpolator(new LinearInterpolator());
		imageScanningLine.setAnimation(mAnimation);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try {
			// Fails at attach time with a message naming the activity, rather than failing later
			// at the first read.
			listener = (OnQRCodeReadSuccessListener) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnQRCodeReadSuccessListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Clearing the listener stops a late decode callback from reaching an activity that is no
		// longer attached.
		listener = null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// decoderView is only set once onCreateView has run, so the camera calls are guarded.
		if (decoderView != null)
		{
			startScanning();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (decoderView != null)
		{
			stopScanning();
		}
	}

	@SuppressWarnings("deprecation")
	private void startScanning()
	{
		decoderView.startCamera();
	}

	@SuppressWarnings("deprecation")
	private void stopScanning()
	{
		decoderView.stopCamera();
	}


	@Override
	public void onQRCodeRead(String text, PointF[] points)
	{
		// The listener is null after the first success or after detach, so repeated decode
		// callbacks do nothing. The camera is stopped before the result is handed over.
		if (listener != null)
		{
			stopScanning();
			listener.onQRCodeReadSuccess(text);
			listener = null;
		}
	}

	/**
	 * Public so the host activity can release the camera when the user navigates back.
	 */
	public void onBackPressed()
	{
		stopScanning();
	}

	public interface OnQRCodeReadSuccessListener
	{
		void onQRCodeReadSuccess(String text);
	}
}
