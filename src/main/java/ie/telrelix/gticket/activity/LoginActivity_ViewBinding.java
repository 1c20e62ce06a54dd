/*
 * Connects LoginActivity's view fields to the views of its layout and releases them again. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set; unbind nulls every field and may run only once.
 */
package ie.telrelix.gticket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

/**
 * Binds the login screen's views to the activity's fields and clears them again on unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this value is what detects a second unbind.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Every view is required: binding throws if the layout lacks an id or declares another type.
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'logoImage'", ImageView.class);
    target.editLoginName = Utils.findRequiredViewAsType(source, R.id.edit_user_login_name_login, "field 'editLoginName'", TextView.class);
    target.editLoginPassword = Utils.findRequiredViewAsType(source, R.id.edit_user_password_login, "field 'editLoginPassword'", TextView.class);
    target.editTextLoginPinCode = Utils.findRequiredViewAsType(source, R.id.edit_login_pincode_login, "field 'editTextLoginPinCode'", TextView.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", Button.class);
    target.textActivationError = Utils.findRequiredViewAsType(source, R.id.text_activation_error_login, "field 'textActivationError'", TextView.class);
    target.text_bottom_imei = Utils.findRequiredViewAsType(source, R.id.text_bottom_imei, "field 'text_bottom_imei'", TextView.class);
    target.textForgotPassword = Utils.findRequiredViewAsType(source, R.id.text_forgot_password_login, "field 'textForgotPassword'", TextView.class);
    target.textBottomInfo = Utils.findRequiredViewAsType(source, R.id.text_login_bottom_info, "field 'textBottomInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding keeps no reference to the activity afterwards.
    this.target = null;

    // Once nulled, the views are no longer held by these fields; the activity must not use them
    // after unbind.
    target.logoImage = null;
    target.editLoginName = null;
    target.editLoginPassword = null;
    target.editTextLoginPinCode = null;
    target.buttonLogin = null;
    target.textActivationError = null;
    target.text_bottom_imei = null;
    target.textForgotPassword = null;
    target.textBottomInfo = null;
  }
}
