/*
 * Connects GateCountActivity's views to its fields and click handlers. The constructor looks up
 * each view by id, assigns the activity's fields, and attaches click listeners that forward to
 * addCountButtonClick, removeCountButtonClick, bulkCountButtonClick and doneButtonClick. The
 * clicked views are kept so unbind can null the activity's fields and detach every listener;
 * unbind may run only once.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class GateCountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private GateCountActivity target;

  /**
   * Each of these view fields holds a view that received a click listener, so unbind can remove
   * that listener later.
   */
  private View view2131296391;

  private View view2131296289;

  private View view2131296881;

  private View view2131297035;

  @UiThread
  public GateCountActivity_ViewBinding(GateCountActivity target) {
    // Uses the activity's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GateCountActivity_ViewBinding(final GateCountActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is missing from the layout or the view has the
    // wrong type; the quoted text names the field in that error.
    target.text_menu_top_title2 = Utils.findRequiredViewAsType(source, R.id.text_menu_top_title2, "field 'text_menu_top_title2'", TextView.class);
    target.text_menu_top_title = Utils.findRequiredViewAsType(source, R.id.text_menu_top_title, "field 'text_menu_top_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textPeopleCount, "field 'textPeopleCount' and method 'bulkCountButtonClick'");
    target.textPeopleCount = Utils.castView(view, R.id.textPeopleCount, "field 'textPeopleCount'", TextView.class);
    view2131297035 = view;
    // A DebouncingOnClickListener ignores further clicks that arrive before the pending one has
    // been handled, which limits rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bulkCountButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'add_btn' and method 'addCountButtonClick'");
    target.add_btn = Utils.castView(view, R.id.add_btn, "field 'add_btn'", ImageButton.class);
    view2131296289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCountButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_btn, "field 'remove_btn' and method 'removeCountButtonClick'");
    target.remove_btn = Utils.castView(view, R.id.remove_btn, "field 'remove_btn'", ImageButton.class);
    view2131296881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeCountButtonClick();
      }
    });
    // The Done button is looked up only to attach its listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.button_done, "method 'doneButtonClick'");
    view2131296391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GateCountActivity target = this.target;
    // A second unbind throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_menu_top_title2 = null;
    target.text_menu_top_title = null;
    target.textPeopleCount = null;
    target.add_btn = null;
    target.remove_btn = null;

    // Listeners are removed so the views no longer hold references to the activity through the
    // anonymous callbacks.
    view2131297035.setOnClickListener(null);
    view2131297035 = null;
    view2131296289.setOnClickListener(null);
    view2131296289 = null;
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
  }
}
