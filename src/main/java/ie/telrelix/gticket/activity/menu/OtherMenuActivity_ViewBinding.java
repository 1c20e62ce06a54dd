/*
 * Binds OtherMenuActivity's bottom info TextView. The one-argument constructor searches the
 * window's decor view, and the lookup fails if the id is absent or not a TextView. unbind clears
 * the field and throws if called a second time.
 */
package ie.telrelix.gticket.activity.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class OtherMenuActivity_ViewBinding implements Unbinder {
  private OtherMenuActivity target;

  @UiThread
  public OtherMenuActivity_ViewBinding(OtherMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherMenuActivity_ViewBinding(OtherMenuActivity target, View source) {
    this.target = target;

    target.textBottomInfo = Utils.findRequiredViewAsType(source, R.id.text_other_menu_bottom_info, "field 'textBottomInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBottomInfo = null;
  }
}
