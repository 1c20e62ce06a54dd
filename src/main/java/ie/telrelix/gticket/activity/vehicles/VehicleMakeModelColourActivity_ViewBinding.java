/*
 * Binds VehicleMakeModelColourActivity's title and list fields to its layout, routes list item
 * taps to onVehicleListItemClicked, and clears all of this in unbind.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.widgets.FastScrollListView;

public class VehicleMakeModelColourActivity_ViewBinding implements Unbinder {
  private VehicleMakeModelColourActivity target;

  /**
   * Holds the list view so unbind can remove its item-click listener.
   */
  private View view2131296909;

  @UiThread
  public VehicleMakeModelColourActivity_ViewBinding(VehicleMakeModelColourActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleMakeModelColourActivity_ViewBinding(final VehicleMakeModelColourActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field when the view is missing or has the wrong type.
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.vehicle_details_selection_title, "field 'activityTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scroll_vehicle_details_selection, "field 'scrollList' and method 'onVehicleListItemClicked'");
    target.scrollList = Utils.castView(view, R.id.scroll_vehicle_details_selection, "field 'scrollList'", FastScrollListView.class);
    view2131296909 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onVehicleListItemClicked(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleMakeModelColourActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityTitle = null;
    target.scrollList = null;

    ((AdapterView<?>) view2131296909).setOnItemClickListener(null);
    view2131296909 = null;
  }
}
