/*
 * Binds the two header text views of a MenuTopFragment from its inflated view and later releases
 * them. The constructor must run on the UI thread after inflation, and unbind clears the
 * fragment's fields so the views can be freed; a second unbind call throws.
 */
package ie.telrelix.gticket.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.widgets.PrettyTextView;

public class MenuTopFragment_ViewBinding implements Unbinder {
  private MenuTopFragment target;

  @UiThread
  public MenuTopFragment_ViewBinding(MenuTopFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field if the id is missing or the
    // view has another type.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_menu_top_title, "field 'textTitle'", PrettyTextView.class);
    target.textTopInfo = Utils.findRequiredViewAsType(source, R.id.text_menu_top_info, "field 'textTopInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuTopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.textTitle = null;
    target.textTopInfo = null;
  }
}
