/*
 * Connects AssignTagToCoachActivity's annotated fields to its layout: the constructor finds the
 * plate number, message, back button and progress views under the given root, resolves the green,
 * orange and red colours, and attaches a click listener that calls goBack. unbind clears those
 * view fields and the listener, and it may run only once.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class AssignTagToCoachActivity_ViewBinding implements Unbinder {
    private AssignTagToCoachActivity target;

    private View buttonGoBackView;

    @UiThread
    public AssignTagToCoachActivity_ViewBinding(AssignTagToCoachActivity target) {
        // Without an explicit root, the window's decor view is searched, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssignTagToCoachActivity_ViewBinding(final AssignTagToCoachActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has the wrong type, and the
        // description names the field in that error.
        target.textPlateNumber = Utils.findRequiredViewAsType(source, R.id.texTagCoachPlateNumber, "field 'textPlateNumber'", TextView.class);
        target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textTagCoachMessage, "field 'textViewMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.buttonTagCoachBack, "field 'buttonGoBack' and method 'goBack'");
        target.buttonGoBack = Utils.castView(view, R.id.buttonTagCoachBack, "field 'buttonGoBack'", Button.class);
        buttonGoBackView = view;
        // The debouncing listener drops rapid repeat clicks, so goBack is not run twice by one
        // double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutTagCoachUploading, "field 'layoutProgress'", LinearLayout.class);

        Context context = source.getContext();
        // Colours are resolved once here, against the root view's context.
        target.GREEN = ContextCompat.getColor(context, R.color.green);
        target.ORANGE = ContextCompat.getColor(context, R.color.orange);
        target.RED = ContextCompat.getColor(context, R.color.red);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssignTagToCoachActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textPlateNumber = null;
        target.textViewMessage = null;
        target.buttonGoBack = null;
        target.layoutProgress = null;

        // The colour ints need no clearing; only the view references and the listener are
        // released.
        buttonGoBackView.setOnClickListener(null);
        buttonGoBackView = null;
    }
}
