/*
 * Base fragment activity that adds named slide animations for screen changes. The sideways slide
 * direction is mirrored for right-to-left locales, and pressing back plays the reverse slide.
 */
package ie.telrelix.gticket.application;

import android.support.v4.app.FragmentActivity;

import ie.telrelix.clientlib.localisation.LocaleHelper;
import ie.telrelix.gticket.R;

public class GFragmentActivity extends FragmentActivity {


    /**
     * Shared sentinel value of -1 for subclasses.
     */
    public static final int NO_DATA = -1;

    public GFragmentActivity()
    {
        super();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition must come right after the finish that super.onBackPressed
        // performs, so the reverse animation applies to this exit.
        overrideTransitionReverse();
    }

    public void overrideTransition() {
        // Left-to-right locales use the right-slide pair and right-to-left locales the left pair;
        // overrideTransitionReverse swaps the two, so a back step mirrors the forward step.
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
