/*
 * Connects ListOfVehiclesActivity's annotated fields and click handlers to the views in its
 * layout, and undoes this in unbind. The one-argument constructor uses the window's decor view as
 * the root for the lookups. The two-argument constructor finds each view by id, assigns it to the
 * matching target field, and attaches click listeners to the sort, scope and add buttons and an
 * item-click listener to the list. It keeps the target and each view that has a listener, so that
 * unbind can null the fields and remove the listeners; unbind works only once.
 */
package ie.telrelix.gticket.activity.vehicles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.widgets.FastScrollListView;

public class ListOfVehiclesActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ListOfVehiclesActivity target;

  /**
   * Each of these fields holds a view that was given a listener, so unbind can remove that
   * listener later.
   */
  private View view2131296383;

  private View view2131296382;

  private View view2131296381;

  private View view2131296898;

  @UiThread
  public ListOfVehiclesActivity_ViewBinding(ListOfVehiclesActivity target) {
    // Uses the whole window content as the root for finding views, so setContentView must have run
    // before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListOfVehiclesActivity_ViewBinding(final ListOfVehiclesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field when the view is missing or has the wrong
    // type, instead of leaving the field null.
    target.layoutVehiclesListButtons = Utils.findRequiredViewAsType(source, R.id.layoutVehiclesListButtons, "field 'layoutVehiclesListButtons'", LinearLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textVehicleListTitle, "field 'textTitle'", TextView.class);
    target.textSubTitle = Utils.findRequiredViewAsType(source, R.id.textVehicleListSubTitle, "field 'textSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonVehicleListSort, "field 'buttonSearch' and method 'onSortVehiclesButtonClick'");
    target.buttonSearch = Utils.castView(view, R.id.buttonVehicleListSort, "field 'buttonSearch'", Button.class);
    view2131296383 = view;
    // A DebouncingOnClickListener turns rapid repeated clicks into a single call of the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortVehiclesButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonVehicleListShowHereOrAll, "field 'buttonShowHere' and method 'onShowVehiclesToggleClick'");
    target.buttonShowHere = Utils.castView(view, R.id.buttonVehicleListShowHereOrAll, "field 'buttonShowHere'", Button.class);
    view2131296382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowVehiclesToggleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonVehicleListAddNew, "field 'buttonAddNew' and method 'addNewVehicleButtonClick'");
    target.buttonAddNew = Utils.castView(view, R.id.buttonVehicleListAddNew, "field 'buttonAddNew'", Button.class);
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewVehicleButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.scrollVehicleList, "field 'scrollListView' and method 'onVehicleListItemClick'");
    target.scrollListView = Utils.castView(view, R.id.scrollVehicleList, "field 'scrollListView'", FastScrollListView.class);
    view2131296898 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onVehicleListItemClick(p2);
      }
    });
    // The order of the views here sets the index ALPHA_FADE receives: the title is 0 and the
    // subtitle is 1.
    target.headerViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.textVehicleListTitle, "field 'headerViews'"), 
        Utils.findRequiredView(source, R.id.textVehicleListSubTitle, "field 'headerViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOfVehiclesActivity target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutVehiclesListButtons = null;
    target.textTitle = null;
    target.textSubTitle = null;
    target.buttonSearch = null;
    target.buttonShowHere = null;
    target.buttonAddNew = null;
    target.scrollListView = null;
    target.headerViews = null;

    // Removes each listener so the views no longer call into the activity after unbind.
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    ((AdapterView<?>) view2131296898).setOnItemClickListener(null);
    view2131296898 = null;
  }
}
