/*
 * Connects AddVehicleEntryExitActivity's annotated fields and listeners to views in its layout.
 * The one-argument constructor uses the window's decor view as the search root and hands off to
 * the two-argument one. That constructor finds each required view, casts it, assigns it to the
 * activity and attaches the touch and click listeners, keeping the listened-to views in fields.
 * unbind reverses all of this and can run only once.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class AddVehicleEntryExitActivity_ViewBinding implements Unbinder {
  private AddVehicleEntryExitActivity target;

  private View view2131296488;
  private View view2131296540;

  @UiThread
  public AddVehicleEntryExitActivity_ViewBinding(AddVehicleEntryExitActivity target) {
    // The decor view is the root, so every id is searched across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public AddVehicleEntryExitActivity_ViewBinding(final AddVehicleEntryExitActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so a missing view fails at bind time,
    // not at first use.
    view = Utils.findRequiredView(source, R.id.edit_add_vehicle_plate_number, "field 'editPlateNumber' and method 'onEditTextTouched'");
    target.editPlateNumber = Utils.castView(view, R.id.edit_add_vehicle_plate_number, "field 'editPlateNumber'", EditText.class);
    view2131296488 = view;
    // The touch result of onEditTextTouched is passed straight back, so its true or false decides
    // whether the event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onEditTextTouched(p0, p1);
      }
    });
    target.buttonAddVehicleEntry = Utils.findRequiredViewAsType(source, R.id.button_add_vehicle_entry, "field 'buttonAddVehicleEntry'", Button.class);
    target.buttonAddVehicleExit = Utils.findRequiredViewAsType(source, R.id.button_add_vehicle_exit, "field 'buttonAddVehicleExit'", Button.class);
    view = Utils.findRequiredView(source, R.id.imageViewAnprScan, "method 'handleAnprScanButtonClick'");
    view2131296540 = view;
    // The debouncing listener drops rapid repeated clicks, so one burst of taps starts only one
    // scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAnprScanButtonClick();
      }
    });
    // Each list wraps the same view that is also bound to a single field.
    target.interactive1 = Utils.listOf(
        Utils.<EditText>findRequiredViewAsType(source, R.id.edit_add_vehicle_plate_number, "field 'interactive1'", EditText.class));
    target.interactive2 = Utils.listOf(
        Utils.<Button>findRequiredViewAsType(source, R.id.button_add_vehicle_entry, "field 'interactive2'", Button.class));
    target.interactive3 = Utils.listOf(
        Utils.<Button>findRequiredViewAsType(source, R.id.button_add_vehicle_exit, "field 'interactive3'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVehicleEntryExitActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of dereferencing nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPlateNumber = null;
    target.buttonAddVehicleEntry = null;
    target.buttonAddVehicleExit = null;
    target.interactive1 = null;
    target.interactive2 = null;
    target.interactive3 = null;

    // Listeners are detached so the views no longer call back into the activity after unbinding.
    view2131296488.setOnTouchListener(null);
    view2131296488 = null;
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
  }
}
