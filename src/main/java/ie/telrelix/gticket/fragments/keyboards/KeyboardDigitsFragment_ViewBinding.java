/*
 * Connects a KeyboardDigitsFragment to the views of its inflated layout. The constructor assigns
 * the display TextView into the fragment's field and sets a click listener on each of the twelve
 * keypad buttons, and all of them forward to onKeypadButtonClick. Each button is also kept in its
 * own field so that unbind can detach its listener. The fragment gets this object from
 * ButterKnife.bind in onCreateView and calls unbind from onDestroyView; unbind clears the
 * fragment's field and every listener, and may run only once per instance.
 */
package ie.telrelix.gticket.fragments.keyboards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class KeyboardDigitsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private KeyboardDigitsFragment target;

  /**
   * Holds the buttonDigit1 view so unbind can remove its listener; each field below does the same
   * for one button.
   */
  private View view2131296335;

  private View view2131296336;

  private View view2131296337;

  private View view2131296338;

  private View view2131296339;

  private View view2131296340;

  private View view2131296341;

  private View view2131296342;

  private View view2131296343;

  private View view2131296334;

  private View view2131296322;

  private View view2131296333;

  /**
   * Must run on the UI thread, because it changes views.
   */
  @UiThread
  public KeyboardDigitsFragment_ViewBinding(final KeyboardDigitsFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the layout lacks this view or it is not a
    // TextView, so a missing view shows up at bind time.
    target.textViewEnteredText = Utils.findRequiredViewAsType(source, R.id.textViewEnteredText, "field 'textViewEnteredText'", TextView.class);
    // Same required lookup; the message names the handler method the missing view was meant for.
    view = Utils.findRequiredView(source, R.id.buttonDigit1, "method 'onKeypadButtonClick'");
    view2131296335 = view;
    // DebouncingOnClickListener calls doClick only for a click it has not debounced, so a tap
    // landing before it re-enables is dropped before reaching the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked button, so the fragment can read its id and tag.
        target.onKeypadButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDigit2, "method 'onKeypadButtonClick'");
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDigit3, "method 'onKeypadButtonClick'");
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDigit4, "method 'onKeypadButtonClick'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDigit5, "method 'onKeypadButtonClick'");
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDigit6, "method 'onKeypadButtonClick'");
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDigit7, "method 'onKeypadButtonClick'");
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDigit8, "method 'onKeypadButtonClick'");
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDigit9, "method 'onKeypadButtonClick'");
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDigit0, "method 'onKeypadButtonClick'");
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(p0);
      }
    });
    // Accept and delete share the digits' handler; the fragment tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.buttonAccept, "method 'onKeypadButtonClick'");
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDelete, "method 'onKeypadButtonClick'");
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeypadButtonClick(p0);
      }
    });
  }

  /**
   * A subclass overriding unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    KeyboardDigitsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here the fragment's displayText and resetUI have no text view to write to, so they must
    // not run until the next bind.
    target.textViewEnteredText = null;

    // Removing each listener and dropping each view reference stops the views from calling into
    // this binding, and stops the binding from holding them, once the view is destroyed.
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
  }
}
