/*
 * Binds the title and subtitle views of FullScreenKeyboardSearch to its fields, and clears them on
 * unbind. The single-argument constructor uses the activity window's decor view as the root to
 * search. findRequiredViewAsType looks up each id and checks its type, naming the field in its
 * error. unbind works once: it nulls the target, so a second call throws IllegalStateException.
 */
package ie.telrelix.gticket.activity.keyboards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.widgets.PrettyTextView;

public class FullScreenKeyboardSearch_ViewBinding implements Unbinder {
  private FullScreenKeyboardSearch target;

  @UiThread
  public FullScreenKeyboardSearch_ViewBinding(FullScreenKeyboardSearch target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenKeyboardSearch_ViewBinding(FullScreenKeyboardSearch target, View source) {
    this.target = target;

    target.textSearchTitle = Utils.findRequiredViewAsType(source, R.id.textSearchTitle, "field 'textSearchTitle'", PrettyTextView.class);
    target.textSearchSubTitle = Utils.findRequiredViewAsType(source, R.id.textSearchSubTitle, "field 'textSearchSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenKeyboardSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSearchTitle = null;
    target.textSearchSubTitle = null;
  }
}
