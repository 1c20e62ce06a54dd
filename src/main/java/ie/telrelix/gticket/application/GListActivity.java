/*
 * Base list activity that adds the same locale-aware slide transitions as the fragment base, a
 * generic view lookup, and kiosk behaviour. When Consts.KIOSK_MODE is set, its windows show over
 * the lock screen and dismiss the keyguard, and system dialogs are closed whenever the activity
 * loses focus.
 */
package ie.telrelix.gticket.application;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import ie.telrelix.clientlib.localisation.LocaleHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;

public class GListActivity extends ListActivity {

	public static final int NO_DATA = -1;

	public GListActivity()
	{
		super();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overrideTransitionReverse();
	}


	@Override
	public void onAttachedToWindow() {

		// The window flags are added once the window is attached and only in kiosk mode, so the
		// screen can appear over the keyguard.
		if (Consts.KIOSK_MODE) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// Losing focus in kiosk mode, for example when the notification shade or the recent-apps
		// dialog opens, broadcasts a request that closes system dialogs.
		if (!hasFocus && Consts.KIOSK_MODE) {
			Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			sendBroadcast(closeDialog);

		}
	}

	/**
	 * The cast is unchecked: a wrong target type fails with ClassCastException where the result is
	 * assigned, not here.
	 */
	@SuppressWarnings("unchecked")
	public final <E extends View> E findView(int id) {
		return (E) findViewById(id);
	}

	private int getListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		listView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Multiplies the list's measured height by the item count and adds one divider per item.
		// For example, 40 px measured, 5 items and 2 px dividers give 5*40 + 5*2 = 210.
		return (listView.getMeasuredHeight() * listAdapter.getCount()) +
				(listAdapter.getCount() * listView.getDividerHeight());
	}


	public void overrideTransition() {
		// Same direction rule as GFragmentActivity: right-slide pair for left-to-right locales,
		// left pair for right-to-left.
		if (!LocaleHelper.isRtl(GApplication.getLocale()))
					this.overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
		else
			this.overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
	}

	public void overrideTransitionReverse() {
		if (!LocaleHelper.isRtl(GApplication.getLocale()))
			this.overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
		else
			this.overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
	}

	public void overrideTransitionUp() {
		this.overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
	}

	public void overrideTransitionDown() {
		this.overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
	}


}
