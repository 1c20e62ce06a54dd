/*
 * Static wrappers around the system Vibrator service that start a timed buzz, play a pattern, or
 * stop vibration.
 */
package ie.telrelix.clientlib.os;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private VibratorHelper() {
	}

	public static void vibrate(Context context, int duration) {

		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(duration);
	}

	public static void vibrate(Context context, long[] pattern) {

		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
	}

	public static void cancel(Context context) {

		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();

	}

}
