/*
 * Binds BulkGateCountActivity's top title TextView from its layout and releases it again in
 * unbind.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class BulkGateCountActivity_ViewBinding implements Unbinder {
    private BulkGateCountActivity target;

    @UiThread
    public BulkGateCountActivity_ViewBinding(BulkGateCountActivity target) {
        // Without an explicit root, the decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BulkGateCountActivity_ViewBinding(BulkGateCountActivity target, View source) {
        this.target = target;

        // Throws if the title view is missing or is not a TextView.
        target.text_menu_top_title = Utils.findRequiredViewAsType(source, R.id.text_menu_top_title, "field 'text_menu_top_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BulkGateCountActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text_menu_top_title = null;
    }
}
