/*
 * AppCompat counterpart of GActivity's transition helpers. Back presses finish through the
 * superclass and then play the reverse slide. The sideways animation pairs are chosen by whether
 * GApplication's locale reads right to left.
 */
package ie.telrelix.gticket.application;

import android.support.v7.app.AppCompatActivity;

import ie.telrelix.clientlib.localisation.LocaleHelper;
import ie.telrelix.gticket.R;

public class GAppCompatActivity extends AppCompatActivity {

    public static final int NO_DATA = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This call comes after the superclass finishes the activity, so the reverse animation
        // replaces the default exit animation.
        overrideTransitionReverse();
    }

    public void overrideTransition() {

        // Left-to-right locales use the right-named pair; right-to-left locales use the left-named
        // pair.
        if (!LocaleHelper.isRtl(GApplication.getLocale()))
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
        else
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }

    public void overrideTransitionReverse() {

        // Swapped pairs relative to overrideTransition, giving the backward direction.
        if (!LocaleHelper.isRtl(GApplication.getLocale()))
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
        else
            overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
    }

    public void overrideTransitionUp() {

        overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
    }

    public void overrideTransitionDown() {

        overridePendingTransition(R.anim.slide_activity_in_down, R.anim.slide_activity_out_down);
    }

}
