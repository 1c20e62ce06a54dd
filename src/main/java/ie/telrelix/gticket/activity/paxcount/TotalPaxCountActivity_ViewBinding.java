/*
 * Binds the total-count screen's views to the activity's fields: each required view is found by id
 * in the source view and cast, and the location, plate number and route name texts get touch
 * listeners that forward to the activity's onTouch. Those three views are kept so unbind can
 * detach their listeners; unbind clears the target's fields and throws if it is called a second
 * time.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class TotalPaxCountActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private TotalPaxCountActivity target;

  private View view7f080277;

  private View view7f080223;

  private View view7f08026f;

  @UiThread
  public TotalPaxCountActivity_ViewBinding(TotalPaxCountActivity target) {
    // Binds against the decor view, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public TotalPaxCountActivity_ViewBinding(final TotalPaxCountActivity target, View source) {
    this.target = target;

    View view;
    // A missing view fails here, with the quoted field name included in the error.
    target.frameKeyboard = Utils.findRequiredViewAsType(source, R.id.framePaxNumberKeyboard, "field 'frameKeyboard'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.textTotalPaxCountLocation, "field 'textLocationName' and method 'onTouch'");
    target.textLocationName = Utils.castView(view, R.id.textTotalPaxCountLocation, "field 'textLocationName'", TextView.class);
    view7f080277 = view;
    // All three texts share one handler; the activity tells them apart by the touched view's tag,
    // and its return value decides whether the touch is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.textTotalPaxCountPlateNumber, "field 'textPlateNumber' and method 'onTouch'");
    target.textPlateNumber = Utils.castView(view, R.id.textTotalPaxCountPlateNumber, "field 'textPlateNumber'", TextView.class);
    view7f080223 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.textTotalPaxCountRouteName, "field 'textRouteName' and method 'onTouch'");
    target.textRouteName = Utils.castView(view, R.id.textTotalPaxCountRouteName, "field 'textRouteName'", TextView.class);
    view7f08026f = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.imageCoach = Utils.findRequiredViewAsType(source, R.id.imageTotalPaxCount, "field 'imageCoach'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TotalPaxCountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameKeyboard = null;
    target.textLocationName = null;
    target.textPlateNumber = null;
    target.textRouteName = null;
    target.imageCoach = null;

    // Removing each listener drops the anonymous class's hold on the activity, so these views no
    // longer keep it reachable.
    view7f080277.setOnTouchListener(null);
    view7f080277 = null;
    view7f080223.setOnTouchListener(null);
    view7f080223 = null;
    view7f08026f.setOnTouchListener(null);
    view7f08026f = null;
  }
}
