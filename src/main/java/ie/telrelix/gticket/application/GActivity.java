/*
 * Base activity that adds kiosk-mode window behaviour and shared UI helpers. When
 * Consts.KIOSK_MODE is on, the window shows over the lock screen and dismisses the keyguard.
 * Losing focus then also broadcasts a request to close system dialogs. The helpers cover typed
 * view lookup, shaking empty text fields and choosing slide animations by locale direction. Back
 * presses finish through the superclass and then play the reverse slide.
 */
package ie.telrelix.gticket.application;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import ie.telrelix.clientlib.localisation.LocaleHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;

public class GActivity extends Activity {
    public static final int NO_DATA = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This must follow super.onBackPressed, because overridePendingTransition applies to the
        // finish that the super call triggers.
        overrideTransitionReverse();
    }

    @Override
    public void onAttachedToWindow() {

        // The window flags are added when the window attaches, before the user sees it.
        if (Consts.KIOSK_MODE){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

    }

    // Kiosk mode: close system dialogs when the window loses focus.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus && Consts.KIOSK_MODE) {
            Intent closeDialog = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            sendBroadcast(closeDialog);
        }
    }

    /**
     * The cast is unchecked, so a mismatched view type fails with ClassCastException where the
     * result is assigned. A missing id returns null.
     */
    @SuppressWarnings("unchecked")
    public final <E extends View> E findView(int id) {

        return (E) findViewById(id);
    }

    public final void shakeEmptyEditText(EditText view) {

        // Only a truly empty string triggers the shake; whitespace such as " " does not.
        if (TextUtils.isEmpty(view.getText().toString())) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.view_shake);
            view.startAnimation(shakeAnimation);
        }
    }

    public final void shakeEmptyTextView(TextView view) {

        if (TextUtils.isEmpty(view.getText().toString())) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.view_shake);
            view.startAnimation(shakeAnimation);
        }
    }

    /**
     * Left-to-right locales get the right-named pair and right-to-left locales get the left-named
     * pair. Call this right after startActivity.
     */
    public void overrideTransition() {

        if (!LocaleHelper.isRtl(GApplication.getLocale()))
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        else
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }

    /**
     * The pairs are swapped compared with overrideTransition, so going back slides the opposite
     * way; onBackPressed uses this.
     */
    public void overrideTransitionReverse() {

        if (!LocaleHelper.isRtl(GApplication.getLocale()))
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        else
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
    }

    /**
     * Vertical transitions ignore locale direction.
     */
    public void overrideTransitionUp() {

        overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
    }

    public void overrideTransitionDown() {

        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

}
