/*
 * Binds the title and subtitle views of FullScreenKeyboardWristBand to its fields, and clears them
 * on unbind. The single-argument constructor uses the window's decor view as the root to search.
 * Each lookup fails with the field named in the message if the id is missing or has the wrong
 * type. unbind can run only once, because it nulls the target and a second call throws
 * IllegalStateException.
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

public class FullScreenKeyboardWristBand_ViewBinding implements Unbinder {
  private FullScreenKeyboardWristBand target;

  @UiThread
  public FullScreenKeyboardWristBand_ViewBinding(FullScreenKeyboardWristBand target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenKeyboardWristBand_ViewBinding(FullScreenKeyboardWristBand target, View source) {
    this.target = target;

    target.textSearchTitle = Utils.findRequiredViewAsType(source, R.id.textSearchTitle, "field 'textSearchTitle'", PrettyTextView.class);
    target.textSearchSubTitle = Utils.findRequiredViewAsType(source, R.id.textSearchSubTitle, "field 'textSearchSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenKeyboardWristBand target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSearchTitle = null;
    target.textSearchSubTitle = null;
  }
}
