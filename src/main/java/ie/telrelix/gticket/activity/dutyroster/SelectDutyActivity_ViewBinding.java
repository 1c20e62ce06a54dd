/*
 * Binds SelectDutyActivity's two text views and its back button. A debounced click on the button
 * calls handleBackClick. On unbind the fields are set to null and the listener is removed.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class SelectDutyActivity_ViewBinding implements Unbinder {
  private SelectDutyActivity target;

  /**
   * Keeps the back button so unbind can remove the click listener that was attached to it.
   */
  private View view2131296371;

  @UiThread
  public SelectDutyActivity_ViewBinding(SelectDutyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDutyActivity_ViewBinding(final SelectDutyActivity target, View source) {
    this.target = target;

    View view;
    target.textPersonName = Utils.findRequiredViewAsType(source, R.id.textPersonName, "field 'textPersonName'", TextView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.textUserMessage, "field 'textMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonSelectDutyBack, "method 'handleBackClick'");
    view2131296371 = view;
    // ButterKnife's debouncing listener drops clicks that arrive right after one already being
    // handled, so a double tap calls handleBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDutyActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPersonName = null;
    target.textMessage = null;

    // Removing the listener drops the button's reference to the listener, which in turn holds the
    // activity.
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
  }
}
