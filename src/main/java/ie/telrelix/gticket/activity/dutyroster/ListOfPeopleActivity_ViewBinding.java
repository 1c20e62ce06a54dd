/*
 * Wires ListOfPeopleActivity to its layout. It fills the activity's view fields and headerViews
 * list from a source view, and connects the show-here/all button, the search button and the people
 * list to the activity's handlers. Each view that gets a listener is also kept in a field, so that
 * unbind can detach the listener before dropping the view. unbind nulls every bound field and
 * throws if it is called again.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.widgets.FastScrollListView;

public class ListOfPeopleActivity_ViewBinding implements Unbinder {
  private ListOfPeopleActivity target;

  private View showHereButtonView;
  /**
   * Has the same name as the target's field, but holds the untyped view and is kept only for
   * unbinding.
   */
  private View scrollListView;
  private View searchButtonView;

  @UiThread
  public ListOfPeopleActivity_ViewBinding(ListOfPeopleActivity target) {
    // The window's decor view is the search root, so every id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListOfPeopleActivity_ViewBinding(final ListOfPeopleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonPeopleListShowHereOrAll, "field 'buttonShowHere' and method 'onShowHereButtonClick'");
    target.buttonShowHere = Utils.castView(view, R.id.buttonPeopleListShowHereOrAll, "field 'buttonShowHere'", Button.class);
    showHereButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowHereButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scrollPeopleList, "field 'scrollListView' and method 'onPeopleListItemClick'");
    target.scrollListView = Utils.castView(view, R.id.scrollPeopleList, "field 'scrollListView'", FastScrollListView.class);
    scrollListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onPeopleListItemClick(p2);
      }
    });
    target.progressPeopleList = Utils.findRequiredViewAsType(source, R.id.progressPeopleList, "field 'progressPeopleList'", ProgressBar.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textPeopleListTitle, "field 'textTitle'", TextView.class);
    target.textSubTitle = Utils.findRequiredViewAsType(source, R.id.textPeopleListSubTitle, "field 'textSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonPeopleListSearch, "method 'onSearchPersonButtonClick'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchPersonButtonClick(p0);
      }
    });
    // Both header ids are looked up again for the list, in title then subtitle order, which sets
    // each view's index in ALPHA_FADE.
    target.headerViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.textPeopleListTitle, "field 'headerViews'"), 
        Utils.findRequiredView(source, R.id.textPeopleListSubTitle, "field 'headerViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOfPeopleActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonShowHere = null;
    target.scrollListView = null;
    target.progressPeopleList = null;
    target.textTitle = null;
    target.textSubTitle = null;
    target.headerViews = null;

    showHereButtonView.setOnClickListener(null);
    showHereButtonView = null;
    ((AdapterView<?>) scrollListView).setOnItemClickListener(null);
    scrollListView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
