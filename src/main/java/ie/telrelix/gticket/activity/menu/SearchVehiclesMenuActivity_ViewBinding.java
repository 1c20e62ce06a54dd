/*
 * Connects SearchVehiclesMenuActivity to its views. Four buttons are stored in the activity's
 * fields and given click listeners that call the matching handlers. The table row is stored
 * without a listener, and the back button only gets a listener. Each view with a listener is also
 * kept in a field here so unbind can remove it.
 */
package ie.telrelix.gticket.activity.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class SearchVehiclesMenuActivity_ViewBinding implements Unbinder {
  private SearchVehiclesMenuActivity target;

  /**
   * Fields like this hold the views that carry listeners, kept only so unbind can detach them.
   */
  private View view2131296420;

  private View view2131296418;

  private View view2131296419;

  private View view2131296417;

  private View view2131296416;

  @UiThread
  public SearchVehiclesMenuActivity_ViewBinding(SearchVehiclesMenuActivity target) {
    // Without an explicit source, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchVehiclesMenuActivity_ViewBinding(final SearchVehiclesMenuActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and castView then checks that the view is a
    // Button, each using the given description in its error.
    view = Utils.findRequiredView(source, R.id.button_search_menu_by_reg, "field 'buttonSearchByPlate' and method 'onSearchByPlateClick'");
    target.buttonSearchByPlate = Utils.castView(view, R.id.button_search_menu_by_reg, "field 'buttonSearchByPlate'", Button.class);
    view2131296420 = view;
    // The debouncing listener drops a second click on any debounced view until the re-enable it
    // posts after the first click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchByPlateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_search_menu_by_permit, "field 'buttonSearchByPermit' and method 'onSearchByPermitClick'");
    target.buttonSearchByPermit = Utils.castView(view, R.id.button_search_menu_by_permit, "field 'buttonSearchByPermit'", Button.class);
    view2131296418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchByPermitClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_search_menu_by_phone, "field 'buttonSearchByPhone' and method 'onSearchByPhoneClick'");
    target.buttonSearchByPhone = Utils.castView(view, R.id.button_search_menu_by_phone, "field 'buttonSearchByPhone'", Button.class);
    view2131296419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchByPhoneClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_search_menu_by_name, "field 'buttonSearchByName' and method 'onSearchByNameClick'");
    target.buttonSearchByName = Utils.castView(view, R.id.button_search_menu_by_name, "field 'buttonSearchByName'", Button.class);
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchByNameClick(p0);
      }
    });
    // The row is only stored; it gets no listener, so unbind needs no extra view field for it.
    target.row2 = Utils.findRequiredViewAsType(source, R.id.rowSearchByPhoneName, "field 'row2'", TableRow.class);
    // The back button has no activity field, so only this binding keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.button_search_menu_back, "method 'onBackButtonClick'");
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchVehiclesMenuActivity target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonSearchByPlate = null;
    target.buttonSearchByPermit = null;
    target.buttonSearchByPhone = null;
    target.buttonSearchByName = null;
    target.row2 = null;

    // Removing the listeners drops the anonymous classes' references to the activity held by these
    // views.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
  }
}
