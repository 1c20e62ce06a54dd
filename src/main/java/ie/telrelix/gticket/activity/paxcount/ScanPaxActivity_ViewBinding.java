/*
 * Binds the three text views of the pax scan screen by id and clears them again on unbind. A
 * missing view fails at bind time through findRequiredViewAsType.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class ScanPaxActivity_ViewBinding implements Unbinder {
  private ScanPaxActivity target;

  @UiThread
  public ScanPaxActivity_ViewBinding(ScanPaxActivity target) {
    // Without an explicit source, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanPaxActivity_ViewBinding(ScanPaxActivity target, View source) {
    this.target = target;

    target.textPlateNumber = Utils.findRequiredViewAsType(source, R.id.textPaxScanPlateNumber, "field 'textPlateNumber'", TextView.class);
    target.textRouteName = Utils.findRequiredViewAsType(source, R.id.textPaxScanRouteName, "field 'textRouteName'", TextView.class);
    target.textTotalCount = Utils.findRequiredViewAsType(source, R.id.textPaxCountTotalCount, "field 'textTotalCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanPaxActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPlateNumber = null;
    target.textRouteName = null;
    target.textTotalCount = null;
  }
}
