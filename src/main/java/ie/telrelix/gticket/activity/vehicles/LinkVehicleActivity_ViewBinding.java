/*
 * Wires a LinkVehicleActivity to its layout by finding the plate-number field, the permit info
 * text and two clickable views under a source view. It stores them on the activity and forwards
 * their touch and click events to the activity's handlers. unbind reverses this by clearing the
 * activity's fields and detaching every listener, and it may be called only once per binding.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class LinkVehicleActivity_ViewBinding implements Unbinder {
  private LinkVehicleActivity target;

  private View view2131296488;

  private View view2131296540;

  private View view2131296397;

  @UiThread
  public LinkVehicleActivity_ViewBinding(LinkVehicleActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public LinkVehicleActivity_ViewBinding(final LinkVehicleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.edit_add_vehicle_plate_number, "field 'editPlateNumber' and method 'onEditTextTouched'");
    target.editPlateNumber = Utils.castView(view, R.id.edit_add_vehicle_plate_number, "field 'editPlateNumber'", EditText.class);
    view2131296488 = view;
    // The activity's boolean result is returned unchanged, so the activity decides whether the
    // touch is consumed or the EditText still handles it normally.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onEditTextTouched(p0, p1);
      }
    });
    target.permit_info = Utils.findRequiredViewAsType(source, R.id.permit_info, "field 'permit_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageViewAnprScan, "method 'handleAnprScanButtonClick'");
    view2131296540 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap starts one scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAnprScanButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_link_vehicle_entry, "method 'onLinkVehicleButtonClick'");
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkVehicleButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkVehicleActivity target = this.target;
    // The target field doubles as the bound flag, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPlateNumber = null;
    target.permit_info = null;

    // Listeners are removed from the stored views so those views no longer hold references to the
    // activity after unbind.
    view2131296488.setOnTouchListener(null);
    view2131296488 = null;
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
  }
}
