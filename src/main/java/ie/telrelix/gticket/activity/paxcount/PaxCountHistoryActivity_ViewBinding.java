/*
 * Connects PaxCountHistoryActivity's list and empty-state views to its fields. The constructor
 * looks each view up by id and checks its type, and unbind nulls both fields. This class attaches
 * no click listeners. Its first constructor uses the activity's decor view as the root, and
 * calling unbind a second time throws an IllegalStateException.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class PaxCountHistoryActivity_ViewBinding implements Unbinder {
  private PaxCountHistoryActivity target;

  @UiThread
  public PaxCountHistoryActivity_ViewBinding(PaxCountHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaxCountHistoryActivity_ViewBinding(PaxCountHistoryActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing from the layout or the view has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listPaxCountHistoryActivity, "field 'recyclerView'", RecyclerView.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.textPaxCountHistoryEmpty, "field 'textEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaxCountHistoryActivity target = this.target;
    // Nulling target first makes any later unbind call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textEmpty = null;
  }
}
