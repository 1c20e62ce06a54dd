/*
 * Binds the title, subtitle and total-count TextViews of ListOfPermitActivity to views found by id
 * under a source view, and unbind sets them to null again. No listeners are attached, and a
 * missing or wrongly typed view makes findRequiredViewAsType fail during binding.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class ListOfPermitActivity_ViewBinding implements Unbinder {
  private ListOfPermitActivity target;

  @UiThread
  public ListOfPermitActivity_ViewBinding(ListOfPermitActivity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListOfPermitActivity_ViewBinding(ListOfPermitActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textFoundAssetsTitle, "field 'textTitle'", TextView.class);
    target.textSubTitle = Utils.findRequiredViewAsType(source, R.id.textFoundAssetsSubTitle, "field 'textSubTitle'", TextView.class);
    target.textTotalCount = Utils.findRequiredViewAsType(source, R.id.textFoundAssetsCount, "field 'textTotalCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOfPermitActivity target = this.target;
    // The cleared target marks the binding as released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textSubTitle = null;
    target.textTotalCount = null;
  }
}
