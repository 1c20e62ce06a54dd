/*
 * Draws a filled circle sized to the view's smaller side, with an optional icon centred in it, and
 * darkens the fill while the view is pressed. Builder collects the colour, icon, size, gravity and
 * margins, converts the dp values to pixels and adds the button to the activity's
 * android.R.id.content frame. Show and hide run a short scale and fade animation. mHidden records
 * the state asked for last, so repeated calls do nothing and a late hide end action leaves a
 * button that has been shown again visible.
 */
package ie.telrelix.clientui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A round button with an icon that floats over an activity's content. It is made with
 * {@link Builder}, which adds it to the activity's content frame; clicks are handled with
 * setOnClickListener.
 */
public class FloatingActionButton extends View {

    /**
     * Share of the button's diameter that the icon takes.
     */
    private static final float ICON_SIZE_RATIO = 0.5f;
    /**
     * Both the show and hide animations run for this long.
     */
    private static final long ANIMATION_DURATION_MS = 200;

    private final Paint mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mButtonColor = Color.WHITE;
    private Drawable mDrawable;
    /**
     * This is set when an animation starts, not when it ends, so it gives the wanted state even
     * while an animation is still running.
     */
    private boolean mHidden = false;

    public FloatingActionButton(Context context) {
        super(context);
        // Clickable, so the view takes touches and enters the pressed state that onDraw reads.
        setClickable(true);
        mButtonPaint.setStyle(Paint.Style.FILL);
    }

    public void setButtonColor(int color) {
        mButtonColor = color;
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
        invalidate();
    }

    /**
     * Brings the button back, growing it in from nothing; does nothing while it is shown.
     */
    public void showFloatingActionButton() {
        if (!mHidden) {
            return;
        }
        mHidden = false;
        // Cancelling a running hide stops its scale and alpha where they are, so the grow starts
        // from that point rather than jumping.
        animate().cancel();
        // The hide left the view INVISIBLE, and an invisible view neither shows nor takes touches,
        // so it is made visible before it grows.
        setVisibility(View.VISIBLE);
        animate().scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(ANIMATION_DURATION_MS)
                .start();
    }

    /**
     * Shrinks the button away and stops it taking clicks; does nothing while it is hidden.
     */
    public void hideFloatingActionButton() {
        if (mHidden) {
            return;
        }
        mHidden = true;
        animate().cancel();
        // The view stays VISIBLE and clickable while it shrinks; it only becomes INVISIBLE in the
        // end action.
        animate().scaleX(0f).scaleY(0f).alpha(0f)
                .setDuration(ANIMATION_DURATION_MS)
                .withEndAction(() -> {
                    // A show called during the shrink sets mHidden back to false, so this check
                    // keeps that button visible.
                    if (mHidden) {
                        setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Taking the smaller side keeps a non-square view drawing a whole circle, centred in the
        // view.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        // A pressed button is drawn darker.
        mButtonPaint.setColor(isPressed() ? darken(mButtonColor) : mButtonColor);
        canvas.drawCircle(centerX, centerY, radius, mButtonPaint);

        if (mDrawable != null) {
            // For a 144 px button the radius is 72 and half is 36, so the icon is 72 px square,
            // which is half the diameter.
            int half = Math.round(radius * ICON_SIZE_RATIO);
            mDrawable.setBounds(Math.round(centerX) - half, Math.round(centerY) - half,
                    Math.round(centerX) + half, Math.round(centerY) + half);
            mDrawable.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressing changes the drawable state. Without this redraw, the darker fill would not
        // appear until something else invalidated the view.
        invalidate();
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scaling only the HSV value keeps the hue, saturation and alpha: white (value 1) becomes
        // a grey with value 0.8.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Builds a button and places it over the activity's content. Size and margins are in dp.
     */
    public static class Builder {

        private final Activity mActivity;
        private Drawable mDrawable;
        private int mButtonColor = Color.WHITE;
        /**
         * The defaults are a 72 dp button in the bottom-right corner with no margins.
         */
        private int mSizeDp = 72;
        private int mGravity = Gravity.BOTTOM | Gravity.RIGHT;
        private int mMarginLeftDp;
        private int mMarginTopDp;
        private int mMarginRightDp;
        private int mMarginBottomDp;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder withDrawable(Drawable drawable) {
            mDrawable = drawable;
            return this;
        }

        public Builder withButtonSize(int sizeDp) {
            mSizeDp = sizeDp;
            return this;
        }

        public Builder withButtonColor(int color) {
            mButtonColor = color;
            return this;
        }

        public Builder withGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder withMargins(int left, int top, int right, int bottom) {
            mMarginLeftDp = left;
            mMarginTopDp = top;
            mMarginRightDp = right;
            mMarginBottomDp = bottom;
            return this;
        }

        /**
         * Makes the button and adds it on top of the activity's content frame, so the activity's
         * layout must already be set.
         */
        public FloatingActionButton create() {
            FloatingActionButton button = new FloatingActionButton(mActivity);
            button.setButtonColor(mButtonColor);
            button.setDrawable(mDrawable);

            int size = dpToPx(mSizeDp);
            // The gravity places the button inside the content frame, and the margins push it in
            // from the edges that the gravity names.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, mGravity);
            params.setMargins(dpToPx(mMarginLeftDp), dpToPx(mMarginTopDp),
                    dpToPx(mMarginRightDp), dpToPx(mMarginBottomDp));

            ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
            // The button is added as the last child, so it draws over the views already in the
            // frame.
            content.addView(button, params);
            return button;
        }

        private int dpToPx(int dp) {
            // applyDimension multiplies by the screen density, and rounding gives the nearest
            // pixel: 72 dp at density 1.5 is 108 px.
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    mActivity.getResources().getDisplayMetrics()));
        }
    }
}
