/*
 * Connects DeviceActivationActivity's annotated fields to views in its layout and routes the
 * Activate button's clicks to onActivateClick. The constructor looks each view up by id under a
 * root view, failing if a required view is missing or of the wrong type; unbind reverses all of
 * it.
 */
package ie.telrelix.gticket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class DeviceActivationActivity_ViewBinding implements Unbinder {
  private DeviceActivationActivity target;

  private View buttonActivateView;

  @UiThread
  public DeviceActivationActivity_ViewBinding(DeviceActivationActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceActivationActivity_ViewBinding(final DeviceActivationActivity target, View source) {
    this.target = target;

    View view;
    target.textInstructions = Utils.findRequiredViewAsType(source, R.id.text_instructions_device_activation, "field 'textInstructions'", TextView.class);
    target.textErrorMessage = Utils.findRequiredViewAsType(source, R.id.textview_device_activation_error, "field 'textErrorMessage'", TextView.class);
    target.editActivationCode = Utils.findRequiredViewAsType(source, R.id.edit_activation_code, "field 'editActivationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_activate_device, "field 'buttonActivate' and method 'onActivateClick'");
    target.buttonActivate = Utils.castView(view, R.id.button_activate_device, "field 'buttonActivate'", Button.class);
    buttonActivateView = view;
    // The debouncing listener drops a click that follows another too closely before it reaches
    // onActivateClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivateClick(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_device_activation, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceActivationActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInstructions = null;
    target.textErrorMessage = null;
    target.editActivationCode = null;
    target.buttonActivate = null;
    target.progressBar = null;

    // The button's listener is removed as well, since it holds a reference to the activity.
    buttonActivateView.setOnClickListener(null);
    buttonActivateView = null;
  }
}
