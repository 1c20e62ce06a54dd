/*
 * ButterKnife binding for NumberPickerDialog. The constructor finds the title and picker views in
 * the inflated layout, stores them in the dialog's fields, and wires the confirm button to
 * onConfirmButtonClick through a debouncing click listener. The constructor throws if a required
 * view is missing from the layout. unbind nulls those fields and detaches the click listener, and
 * it may run only once.
 */
package ie.telrelix.gticket.fragments.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shawnlin.numberpicker.NumberPicker;

import ie.telrelix.gticket.R;

public class NumberPickerDialog_ViewBinding implements Unbinder {
  private NumberPickerDialog target;

  /**
   * The confirm button is held here so that unbind can remove its click listener.
   */
  private View view2131296347;

  @UiThread
  public NumberPickerDialog_ViewBinding(final NumberPickerDialog target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textNumberPickerTitle, "field 'textTitle'", TextView.class);
    target.numberPicker = Utils.findRequiredViewAsType(source, R.id.numberPickerWidget, "field 'numberPicker'", NumberPicker.class);
    view = Utils.findRequiredView(source, R.id.buttonNumberPickerConfirm, "method 'onConfirmButtonClick'");
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberPickerDialog target = this.target;
    // A null target marks an earlier unbind, so a second call fails here rather than touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.numberPicker = null;

    view2131296347.setOnClickListener(null);
    view2131296347 = null;
  }
}
