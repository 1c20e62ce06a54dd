/*
 * Connects the activity's views and handlers in ButterKnife's binding form: the constructor finds
 * each required view by id, assigns it to the activity field and attaches listeners that forward
 * to the activity's annotated methods. Both text views forward touches to the same method, and
 * both buttons use debouncing click listeners. unbind clears the fields and listeners and can run
 * only once.
 */
package ie.telrelix.gticket.activity.users;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class RegisterPersonWristBandActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RegisterPersonWristBandActivity target;

  /**
   * The bound views are kept so that unbind can remove their listeners.
   */
  private View fullNameView;
  private View wristIdView;
  private View registerPersonView;
  private View takePhotoView;

  @UiThread
  public RegisterPersonWristBandActivity_ViewBinding(RegisterPersonWristBandActivity target) {
    // Binds against the window's decor view, so the layout must already be set, as onCreate does
    // before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public RegisterPersonWristBandActivity_ViewBinding(final RegisterPersonWristBandActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.textRegisterPersonWithWristBandFullName, "field 'textPersonFullName' and method 'onPersonFullNameOrWristBandTouch'");
    target.textPersonFullName = Utils.castView(view, R.id.textRegisterPersonWithWristBandFullName, "field 'textPersonFullName'", TextView.class);
    fullNameView = view;
    // The touch handler's return value is passed straight back, so the view consumes every touch
    // event the handler returns true for.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPersonFullNameOrWristBandTouch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textRegisterPersonWithWristBandWristId, "field 'textWristBand' and method 'onPersonFullNameOrWristBandTouch'");
    target.textWristBand = Utils.castView(view, R.id.textRegisterPersonWithWristBandWristId, "field 'textWristBand'", TextView.class);
    wristIdView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPersonFullNameOrWristBandTouch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonRegisterPersonWithWristBandAddPerson, "field 'buttonRegisterPerson' and method 'onRegisterPersonButtonClick'");
    target.buttonRegisterPerson = Utils.castView(view, R.id.buttonRegisterPersonWithWristBandAddPerson, "field 'buttonRegisterPerson'", Button.class);
    registerPersonView = view;
    // The debouncing listener ignores clicks that arrive right after an accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterPersonButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonRegisterPersonWithWristBandTakPhoto, "field 'buttonTakePhoto' and method 'onTakePersonPhotoButtonClick'");
    target.buttonTakePhoto = Utils.castView(view, R.id.buttonRegisterPersonWithWristBandTakPhoto, "field 'buttonTakePhoto'", Button.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePersonPhotoButtonClick(p0);
      }
    });
    target.imagePersonPhoto = Utils.findRequiredViewAsType(source, R.id.imageRegisterPersonWithWristBandPersonPhoto, "field 'imagePersonPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterPersonWristBandActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPersonFullName = null;
    target.textWristBand = null;
    target.buttonRegisterPerson = null;
    target.buttonTakePhoto = null;
    target.imagePersonPhoto = null;

    // Removing the listeners drops the views' references to the activity.
    fullNameView.setOnTouchListener(null);
    fullNameView = null;
    wristIdView.setOnTouchListener(null);
    wristIdView = null;
    registerPersonView.setOnClickListener(null);
    registerPersonView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
