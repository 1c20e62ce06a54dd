/*
 * Binds the splash activity's progress text and logo views from its layout, and clears them again
 * when unbound.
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

public class ReplicationSplash_ViewBinding implements Unbinder {
  private ReplicationSplash target;

  @UiThread
  public ReplicationSplash_ViewBinding(ReplicationSplash target) {
    // Uses the window's decor view as the root in which both views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplicationSplash_ViewBinding(ReplicationSplash target, View source) {
    this.target = target;

    // Throws when a view with this ID is missing or has the wrong type, and names the field in the
    // message.
    target.progressText = Utils.findRequiredViewAsType(source, R.id.textview_splash_progress_text, "field 'progressText'", TextView.class);
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'logoImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplicationSplash target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressText = null;
    target.logoImage = null;
  }
}
