/*
 * Wires the tag-coach screen's views to the activity's fields. The constructor finds each required
 * view by id in the source view, casts it and stores it on the target. It attaches touch handlers
 * to the bus and plate number texts and debounced click handlers to the two buttons, each
 * forwarding to a method on the activity. It also resolves three colour resources into the
 * activity's GREEN, ORANGE and RED ints. Views that got listeners are kept in fields so unbind can
 * detach them; unbind works once and then releases the target.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class TagCoachAtThisLocationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared, so a second unbind can be
   * detected.
   */
  private TagCoachAtThisLocationActivity target;

  /**
   * Views that received listeners are remembered here so unbind can remove those listeners again.
   */
  private View view7f0900e3;

  private View view7f0900e1;

  private View view7f0900d7;

  private View view7f0900d9;

  @UiThread
  public TagCoachAtThisLocationActivity_ViewBinding(TagCoachAtThisLocationActivity target) {
    // Binds against the activity's window decor view, so every id below is looked up across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public TagCoachAtThisLocationActivity_ViewBinding(final TagCoachAtThisLocationActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description names the field and method and is used in the error raised when the
    // id is not found in the source view.
    target.textLocationName = Utils.findRequiredViewAsType(source, R.id.textTagCoachHereLocation, "field 'textLocationName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textTagCoachHereBusNumber, "field 'textBusNumber' and method 'onTouch'");
    target.textBusNumber = Utils.castView(view, R.id.textTagCoachHereBusNumber, "field 'textBusNumber'", TextView.class);
    view7f0900d7 = view;
    // Both number texts forward touches to the same target.onTouch, which receives the touched
    // view to tell them apart; its return value decides whether the touch is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.textTagCoachHerePlateNumber, "field 'textPlateNumber' and method 'onTouch'");
    target.textPlateNumber = Utils.castView(view, R.id.textTagCoachHerePlateNumber, "field 'textPlateNumber'", TextView.class);
    view7f0900d9 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonTagCoachHereGoBack, "field 'buttonGoBack' and method 'onGoBackButtonClick'");
    target.buttonGoBack = Utils.castView(view, R.id.buttonTagCoachHereGoBack, "field 'buttonGoBack'", Button.class);
    view7f0900e3 = view;
    // A debouncing listener is used so that a rapid double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonTagCoachHereTag, "field 'buttonTagCoach' and method 'onTagCoachButtonClick'");
    target.buttonTagCoach = Utils.castView(view, R.id.buttonTagCoachHereTag, "field 'buttonTagCoach'", Button.class);
    view7f0900e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the go-back handler, this one passes the clicked view on to the activity.
        target.onTagCoachButtonClick(p0);
      }
    });
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textTagCoachHereMessage, "field 'textViewMessage'", TextView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutTagCoachHereProgress, "field 'layoutProgress'", LinearLayout.class);

    // Colours are resolved once from the source view's context and stored on the activity as plain
    // ints.
    Context context = source.getContext();
    target.GREEN = ContextCompat.getColor(context, R.color.green);
    target.ORANGE = ContextCompat.getColor(context, R.color.orange);
    target.RED = ContextCompat.getColor(context, R.color.red);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagCoachAtThisLocationActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLocationName = null;
    target.textBusNumber = null;
    target.textPlateNumber = null;
    target.buttonGoBack = null;
    target.buttonTagCoach = null;
    target.textViewMessage = null;
    target.layoutProgress = null;

    // Removing each listener drops the anonymous class's reference to the target, so these views
    // no longer keep the activity reachable.
    view7f0900d7.setOnTouchListener(null);
    view7f0900d7 = null;
    view7f0900d9.setOnTouchListener(null);
    view7f0900d9 = null;
    view7f0900e3.setOnClickListener(null);
    view7f0900e3 = null;
    view7f0900e1.setOnClickListener(null);
    view7f0900e1 = null;
  }
}
