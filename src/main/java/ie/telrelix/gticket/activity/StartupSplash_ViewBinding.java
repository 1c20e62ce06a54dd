/*
 * Fills the splash activity's progress text and logo fields by looking up their view ids under a
 * root view, and clears both fields again on unbind.
 */
package ie.telrelix.gticket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class StartupSplash_ViewBinding implements Unbinder {
  private StartupSplash target;

  @UiThread
  public StartupSplash_ViewBinding(StartupSplash target) {
    // With no root view given, the window's decor view is searched, so the whole activity layout
    // is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartupSplash_ViewBinding(StartupSplash target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view or a view of the wrong type fails binding
    // straight away instead of leaving a null field.
    target.progressTextView = Utils.findRequiredViewAsType(source, R.id.textview_phone_home_progress_text, "field 'progressTextView'", TextView.class);
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'logoImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartupSplash target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressTextView = null;
    target.logoImage = null;
  }
}
