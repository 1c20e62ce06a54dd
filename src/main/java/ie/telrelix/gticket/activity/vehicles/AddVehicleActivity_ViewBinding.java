/*
 * Connects AddVehicleActivity to its layout. It finds each view by ID, stores it in the activity's
 * matching field, and attaches listeners that send touches on the four input fields to
 * onEditTextTouched. Clicks on the two buttons go to onTakePhotoButtonClick and
 * onAddVehicleButtonClick. The same views are also collected into the interactive1 and
 * interactive2 lists. unbind undoes all of this exactly once: it clears the fields, removes the
 * listeners and throws if called a second time.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class AddVehicleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second unbind call.
   */
  private AddVehicleActivity target;

  /**
   * The views are kept here only so that unbind can remove their listeners.
   */
  private View editPlateNumberView;
  private View editVehicleMakeView;
  private View editVehicleModelView;
  private View editVehicleColourView;
  private View takePhotoView;
  private View addVehicleView;

  @UiThread
  public AddVehicleActivity_ViewBinding(AddVehicleActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Suppresses the lint check that flags touch listeners which never call performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public AddVehicleActivity_ViewBinding(final AddVehicleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or the view has the wrong type, and the
    // description string goes into that error message.
    target.layoutVehiclePhoto = Utils.findRequiredViewAsType(source, R.id.layout_add_vehicle_photo, "field 'layoutVehiclePhoto'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_add_vehicle_plate_number, "field 'editPlateNumber' and method 'onEditTextTouched'");
    target.editPlateNumber = Utils.castView(view, R.id.edit_add_vehicle_plate_number, "field 'editPlateNumber'", EditText.class);
    editPlateNumberView = view;
    // The handler's return value is passed back unchanged, so onEditTextTouched alone decides
    // whether the touch is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onEditTextTouched(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_add_vehicle_make, "field 'editVehicleMake' and method 'onEditTextTouched'");
    target.editVehicleMake = Utils.castView(view, R.id.edit_add_vehicle_make, "field 'editVehicleMake'", EditText.class);
    editVehicleMakeView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onEditTextTouched(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_add_vehicle_model, "field 'editVehicleModel' and method 'onEditTextTouched'");
    target.editVehicleModel = Utils.castView(view, R.id.edit_add_vehicle_model, "field 'editVehicleModel'", EditText.class);
    editVehicleModelView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onEditTextTouched(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_add_vehicle_colour, "field 'editVehicleColour' and method 'onEditTextTouched'");
    target.editVehicleColour = Utils.castView(view, R.id.edit_add_vehicle_colour, "field 'editVehicleColour'", EditText.class);
    editVehicleColourView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onEditTextTouched(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_vehicle_take_photo, "field 'buttonTakePhoto' and method 'onTakePhotoButtonClick'");
    target.buttonTakePhoto = Utils.castView(view, R.id.button_add_vehicle_take_photo, "field 'buttonTakePhoto'", Button.class);
    takePhotoView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap normally starts
    // only one photo capture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePhotoButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_vehicle_add, "field 'buttonAddVehicle' and method 'onAddVehicleButtonClick'");
    target.buttonAddVehicle = Utils.castView(view, R.id.button_add_vehicle_add, "field 'buttonAddVehicle'", Button.class);
    addVehicleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddVehicleButtonClick();
      }
    });
    // The list order is plate, make, model, colour; ButterKnife.apply passes each view's position
    // as the index.
    target.interactive1 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.edit_add_vehicle_plate_number, "field 'interactive1'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_add_vehicle_make, "field 'interactive1'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_add_vehicle_model, "field 'interactive1'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_add_vehicle_colour, "field 'interactive1'", EditText.class));
    target.interactive2 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.button_add_vehicle_take_photo, "field 'interactive2'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.button_add_vehicle_add, "field 'interactive2'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVehicleActivity target = this.target;
    // A second unbind call fails here instead of dereferencing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity holding no view references after unbind.
    target.layoutVehiclePhoto = null;
    target.editPlateNumber = null;
    target.editVehicleMake = null;
    target.editVehicleModel = null;
    target.editVehicleColour = null;
    target.buttonTakePhoto = null;
    target.buttonAddVehicle = null;
    target.interactive1 = null;
    target.interactive2 = null;

    // Listeners are removed before the stored views are dropped, so the views no longer call into
    // the activity.
    editPlateNumberView.setOnTouchListener(null);
    editPlateNumberView = null;
    editVehicleMakeView.setOnTouchListener(null);
    editVehicleMakeView = null;
    editVehicleModelView.setOnTouchListener(null);
    editVehicleModelView = null;
    editVehicleColourView.setOnTouchListener(null);
    editVehicleColourView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    addVehicleView.setOnClickListener(null);
    addVehicleView = null;
  }
}
