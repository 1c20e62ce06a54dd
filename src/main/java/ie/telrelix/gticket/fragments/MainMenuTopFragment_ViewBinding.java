/*
 * Connects MainMenuTopFragment's three view fields to views found by id in the inflated layout;
 * unbind clears them again along with the stored target.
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

public class MainMenuTopFragment_ViewBinding implements Unbinder {
  private MainMenuTopFragment target;

  @UiThread
  public MainMenuTopFragment_ViewBinding(MainMenuTopFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type; the
    // quoted field name is used in that error message.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_menu_top_title, "field 'textTitle'", PrettyTextView.class);
    target.textTitle2 = Utils.findRequiredViewAsType(source, R.id.text_menu_top_title2, "field 'textTitle2'", PrettyTextView.class);
    target.textTopInfo = Utils.findRequiredViewAsType(source, R.id.text_menu_top_info, "field 'textTopInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMenuTopFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textTitle2 = null;
    target.textTopInfo = null;
  }
}
