/*
 * Binds six views of a CheckPersonBase screen to its fields by resource id and clears those fields
 * again on unbind. The one-argument constructor searches from the window's decor view, and the
 * two-argument constructor searches from any given root view. unbind works once only: it nulls its
 * own target reference first, so a second call throws IllegalStateException.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class CheckPersonBase_ViewBinding implements Unbinder {
  private CheckPersonBase target;

  @UiThread
  public CheckPersonBase_ViewBinding(CheckPersonBase target) {
    // Searching from the decor view needs the layout to be set before binding, or the required
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPersonBase_ViewBinding(CheckPersonBase target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field in its message, when the id is missing or the
    // view has another class, so a field is never silently left null.
    target.textPersonFirstName = Utils.findRequiredViewAsType(source, R.id.textCheckPersonFirstName, "field 'textPersonFirstName'", TextView.class);
    target.textPersonLastName = Utils.findRequiredViewAsType(source, R.id.textCheckPersonLastName, "field 'textPersonLastName'", TextView.class);
    target.textDriDetails = Utils.findRequiredViewAsType(source, R.id.textCheckPersonDriDetails, "field 'textDriDetails'", TextView.class);
    target.buttonOperation = Utils.findRequiredViewAsType(source, R.id.buttonCheckPersonPerformOperation, "field 'buttonOperation'", Button.class);
    target.buttonAvailableOperations = Utils.findRequiredViewAsType(source, R.id.buttonCheckPersonShowAvailableOperations, "field 'buttonAvailableOperations'", ImageButton.class);
    target.layoutOperations = Utils.findRequiredViewAsType(source, R.id.layoutCheckPersonOperations, "field 'layoutOperations'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPersonBase target = this.target;
    // Reading and clearing the reference before nulling the fields is what makes a repeated unbind
    // fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views means the screen object no longer refers to them after unbind.
    target.textPersonFirstName = null;
    target.textPersonLastName = null;
    target.textDriDetails = null;
    target.buttonOperation = null;
    target.buttonAvailableOperations = null;
    target.layoutOperations = null;
  }
}
