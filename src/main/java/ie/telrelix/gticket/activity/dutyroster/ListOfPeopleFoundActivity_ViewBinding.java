/*
 * Binds four views of a ListOfPeopleFoundActivity (title, subtitle, add-new button, progress bar)
 * to its fields, looked up by resource id, and clears them again in unbind. Each lookup fails with
 * an error naming the field if the view is missing or of the wrong type.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class ListOfPeopleFoundActivity_ViewBinding implements Unbinder {
  private ListOfPeopleFoundActivity target;

  @UiThread
  public ListOfPeopleFoundActivity_ViewBinding(ListOfPeopleFoundActivity target) {
    // Uses the window's decor view as the root, so the views must already be in the activity's
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListOfPeopleFoundActivity_ViewBinding(ListOfPeopleFoundActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textFoundAssetsTitle, "field 'textTitle'", TextView.class);
    target.textSubTitle = Utils.findRequiredViewAsType(source, R.id.textFoundAssetsSubTitle, "field 'textSubTitle'", TextView.class);
    target.addNewButton = Utils.findRequiredViewAsType(source, R.id.buttonFoundAssetsAddNew, "field 'addNewButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressFoundAssetsList, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOfPeopleFoundActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textSubTitle = null;
    target.addNewButton = null;
    target.progressBar = null;
  }
}
