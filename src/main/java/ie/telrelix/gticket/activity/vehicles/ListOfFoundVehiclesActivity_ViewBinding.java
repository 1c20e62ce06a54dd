/*
 * Binds the four view fields of ListOfFoundVehiclesActivity (title, subtitle, add-new button and
 * total count) to views found by id under a source view, and unbind sets them back to null. No
 * listeners are attached, so binding only fills fields. The activity triggers this through
 * ButterKnife.bind in onCreate, after setContentView.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class ListOfFoundVehiclesActivity_ViewBinding implements Unbinder {
  private ListOfFoundVehiclesActivity target;

  @UiThread
  public ListOfFoundVehiclesActivity_ViewBinding(ListOfFoundVehiclesActivity target) {
    // The decor view root requires the content view to be set first, which onCreate does before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListOfFoundVehiclesActivity_ViewBinding(ListOfFoundVehiclesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is missing or is not of the given class.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textFoundAssetsTitle, "field 'textTitle'", TextView.class);
    target.textSubTitle = Utils.findRequiredViewAsType(source, R.id.textFoundAssetsSubTitle, "field 'textSubTitle'", TextView.class);
    target.addNewButton = Utils.findRequiredViewAsType(source, R.id.buttonFoundAssetsAddNew, "field 'addNewButton'", Button.class);
    target.textTotalCount = Utils.findRequiredViewAsType(source, R.id.textFoundAssetsCount, "field 'textTotalCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOfFoundVehiclesActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textSubTitle = null;
    target.addNewButton = null;
    target.textTotalCount = null;
  }
}
