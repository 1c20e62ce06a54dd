/*
 * Binds the views of a CheckVehiclePermitVAPPS screen to its fields and sends clicks from three
 * buttons to its onVehicleEntryExit method, then undoes all of that on unbind. The constructor
 * looks up each view by id under a source view and casts it where a field needs a typed view. It
 * also keeps each clicked view in a field of its own, so that unbind can detach its listener.
 * unbind may run once per instance: a second call throws, because target is null by then.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class CheckVehiclePermitVAPPS_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private CheckVehiclePermitVAPPS target;

  /**
   * Kept so that unbind can remove the click listener. The link button also fills the target's
   * buttonsLinkVehicle field, while the entry and exit views are held only here, untyped.
   */
  private View linkVehicleView;
  private View entryButtonView;
  private View exitButtonView;

  @UiThread
  public CheckVehiclePermitVAPPS_ViewBinding(CheckVehiclePermitVAPPS target) {
    // The window's decor view is the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckVehiclePermitVAPPS_ViewBinding(final CheckVehiclePermitVAPPS target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, and the
    // description string goes into that error.
    target.textVehiclePlateNumber = Utils.findRequiredViewAsType(source, R.id.textCheckVehiclePlateNumber, "field 'textVehiclePlateNumber'", EditText.class);
    target.textVehiclePermitNumber = Utils.findRequiredViewAsType(source, R.id.textCheckVehiclePermitNumber, "field 'textVehiclePermitNumber'", EditText.class);
    target.textPermitScheduleDetails = Utils.findRequiredViewAsType(source, R.id.textCheckVehicleScheduleDetails, "field 'textPermitScheduleDetails'", TextView.class);
    target.buttonsCheckVehicleVapps = Utils.findRequiredViewAsType(source, R.id.buttonsCheckVehicleVapps, "field 'buttonsCheckVehicleVapps'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.buttonsLinkVehicle, "field 'buttonsLinkVehicle' and method 'onVehicleEntryExit'");
    target.buttonsLinkVehicle = Utils.castView(view, R.id.buttonsLinkVehicle, "field 'buttonsLinkVehicle'", Button.class);
    linkVehicleView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap does not run onVehicleEntryExit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVehicleEntryExit(p0);
      }
    });
    // Entry and exit share the link button's handler, so onVehicleEntryExit must tell the three
    // buttons apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.buttonsCheckVehicleVappsEntry, "method 'onVehicleEntryExit'");
    entryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVehicleEntryExit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonsCheckVehicleVappsExit, "method 'onVehicleEntryExit'");
    exitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVehicleEntryExit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckVehiclePermitVAPPS target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textVehiclePlateNumber = null;
    target.textVehiclePermitNumber = null;
    target.textPermitScheduleDetails = null;
    target.buttonsCheckVehicleVapps = null;
    target.buttonsLinkVehicle = null;

    // Listeners are removed as well as fields nulled, because the anonymous listeners hold the
    // target and would otherwise keep it reachable from its views.
    linkVehicleView.setOnClickListener(null);
    linkVehicleView = null;
    entryButtonView.setOnClickListener(null);
    entryButtonView = null;
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
  }
}
