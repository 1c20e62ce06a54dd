/*
 * Attaches RegisterPersonActivity's view fields to the views in its layout and routes touches on
 * the two name fields to the activity's onTouch method. unbind reverses both steps, nulling the
 * fields and removing the touch listeners, and may be called once.
 */
package ie.telrelix.gticket.activity.users;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class RegisterPersonActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private RegisterPersonActivity target;

  /**
   * The two name views are kept so unbind can remove their touch listeners after the target's
   * fields are nulled.
   */
  private View textFirstNameView;
  private View textLastNameView;

  @UiThread
  public RegisterPersonActivity_ViewBinding(RegisterPersonActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public RegisterPersonActivity_ViewBinding(final RegisterPersonActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup of the first-name view; the description string names the field and method
    // bound to this id.
    view = Utils.findRequiredView(source, R.id.textRegisterPersonFirstName, "field 'textFirstName' and method 'onTouch'");
    target.textFirstName = Utils.castView(view, R.id.textRegisterPersonFirstName, "field 'textFirstName'", TextView.class);
    textFirstNameView = view;
    // Returns whatever the activity's onTouch returns, so ACTION_UP gives false and other actions
    // true.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.textRegisterPersonLastName, "field 'textLastName' and method 'onTouch'");
    target.textLastName = Utils.castView(view, R.id.textRegisterPersonLastName, "field 'textLastName'", TextView.class);
    textLastNameView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.buttonTakePhoto = Utils.findRequiredViewAsType(source, R.id.buttonRegisterPersonTakePhoto, "field 'buttonTakePhoto'", Button.class);
    target.buttonRegisterPerson = Utils.findRequiredViewAsType(source, R.id.buttonRegisterPersonAddPerson, "field 'buttonRegisterPerson'", Button.class);
    target.imagePersonPhoto = Utils.findRequiredViewAsType(source, R.id.imageRegisterPersonPhoto, "field 'imagePersonPhoto'", ImageView.class);
    target.spinnerPersonRoles = Utils.findRequiredViewAsType(source, R.id.spinnerRegisterPersonRoles, "field 'spinnerPersonRoles'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterPersonActivity target = this.target;
    // A second call throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textFirstName = null;
    target.textLastName = null;
    target.buttonTakePhoto = null;
    target.buttonRegisterPerson = null;
    target.imagePersonPhoto = null;
    target.spinnerPersonRoles = null;

    textFirstNameView.setOnTouchListener(null);
    textFirstNameView = null;
    textLastNameView.setOnTouchListener(null);
    textLastNameView = null;
  }
}
