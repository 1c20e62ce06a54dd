/*
 * Static helpers that build and show custom toasts. Each overload fills in a default duration or
 * layout and then funnels into createToast. createToast inflates the given layout, puts the
 * message into its toastMessage text view, centres the toast and makes a touch on the text cancel
 * it. Orange is the default and warning style, red is for errors and green is for success.
 */
package ie.telrelix.gticket.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ie.telrelix.gticket.R;

/**
 * Class for manipulating toasts of different types.
 */
public class ToastManager {

	public static void showToast(Context context, String message) {
		showToast( context, message, Toast.LENGTH_LONG, R.layout.toast_large_orange);
	}
	
	public static void showToast(Context context, String message, int length) {
		showToast( context, message, length, R.layout.toast_large_orange);
	}
	public static void showWarning(Context context, String message, int length) {
		// Warnings go through showToast, so they use the same orange layout as plain toasts.
		showToast( context, message, length );
	}
	
	public static void showWarning(Context context, String message) {
		showToast( context, message, Toast.LENGTH_LONG);
	}
	
	public static void showError(Context context, String message) {
		showToast( context, message, Toast.LENGTH_LONG, R.layout.toast_large_red);
	}

	public static void showError(Context context, String message, int length) {
		showToast( context, message, length, R.layout.toast_large_red);
	}

	public static void showSuccess(Context context, String message) {
		showToast( context, message, Toast.LENGTH_LONG, R.layout.toast_large_green);
	}

	public static void showToast(Context context, String message, int length, int layout) {
		createToast(context, message, length, layout).show();
	}

	public static Toast createToast(Context context, String message) {
		return createToast( context, message, Toast.LENGTH_LONG, R.layout.toast_large_orange);
	}
	
	public static Toast createToast(Context context, String message, int length, int layout) {

		LayoutInflater inflater =  (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutView = inflater.inflate( layout, null);

		final Toast currentToast = new Toast(context);
		currentToast.setDuration(length);
		// The combined gravity flags with zero offsets place the toast in the middle of the
		// screen.
		currentToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
				0, 0);
		currentToast.setView(layoutView);

		// Every layout passed in must contain a TextView with id toastMessage, because setText is
		// called on it without a check.
		final TextView toastBody = (TextView) layoutView
				.findViewById(R.id.toastMessage);
		toastBody.setText(message);

		if (layoutView != null) {
			// touching the toast dismisses it
			toastBody.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent e) {

					boolean handled = false;
					
					if (currentToast != null) {
						// Cancelling dismisses the toast on the first touch, and returning true
						// consumes the event.
						currentToast.cancel();
						handled = true;
					}
					
					return handled;
				}

			});
		}

		// The toast is returned without being shown, so callers can adjust it or show it later.
		return currentToast;
		 
		
	}

}
