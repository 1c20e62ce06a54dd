/*
 * Connects RegisterPersonTagActivity's view fields and click handlers to its layout. The
 * constructor looks up each view by id, casts it to the field's type and stores it on the
 * activity, then attaches click listeners that forward to the Finish and Skip handlers. unbind
 * reverses this exactly once, clearing the fields and listeners.
 */
package ie.telrelix.gticket.activity.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class RegisterPersonTagActivity_ViewBinding implements Unbinder {
  private RegisterPersonTagActivity target;

  private View buttonFinishView;
  private View buttonSkipView;

  @UiThread
  public RegisterPersonTagActivity_ViewBinding(RegisterPersonTagActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; onCreate calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterPersonTagActivity_ViewBinding(final RegisterPersonTagActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is missing from the layout or has the wrong type,
    // with the quoted field name in the error.
    target.frameMessage = Utils.findRequiredViewAsType(source, R.id.layout_assign_tag_message_register_person, "field 'frameMessage'", FrameLayout.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.text_assign_tag_hint_message_register_person, "field 'textViewMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonRegisterPersonAssignCardFinish, "field 'buttonFinish' and method 'onAssignCardFinishButtonClick'");
    target.buttonFinish = Utils.castView(view, R.id.buttonRegisterPersonAssignCardFinish, "field 'buttonFinish'", Button.class);
    // The button views are kept here as well, so unbind can detach their listeners after the
    // activity's fields are nulled.
    buttonFinishView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next pass, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAssignCardFinishButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonRegisterPersonAssignCardSkip, "field 'buttonSkip' and method 'onAssignCardSkipButtonClick'");
    target.buttonSkip = Utils.castView(view, R.id.buttonRegisterPersonAssignCardSkip, "field 'buttonSkip'", Button.class);
    buttonSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAssignCardSkipButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterPersonTagActivity target = this.target;
    // target is nulled before the other fields are cleared, so a second unbind call fails at this
    // check instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameMessage = null;
    target.textViewMessage = null;
    target.buttonFinish = null;
    target.buttonSkip = null;

    buttonFinishView.setOnClickListener(null);
    buttonFinishView = null;
    buttonSkipView.setOnClickListener(null);
    buttonSkipView = null;
  }
}
