/*
 * Connects a keyboard fragment to the views of its inflated layout, using ButterKnife's helper
 * routines. The constructor looks up each required view under the given root by resource id, casts
 * it, and stores it in a field of the fragment. It also attaches a debounced click listener to 40
 * keys so that each tap calls a handler method on the fragment, and it gathers the table rows into
 * two lists. The binder keeps its own reference to each clicked view so that unbind can later
 * remove the listeners and null every fragment field. Build the binder once, then call unbind at
 * most once; a second call throws.
 */
package ie.telrelix.gticket.fragments.keyboards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconButton;

import ie.telrelix.gticket.R;

public class KeyboardSearchFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and whose handlers are called. It is non-null from
   * construction until unbind. The null value doubles as the "already unbound" marker that unbind
   * checks.
   */
  private KeyboardSearchFragment target;

  /**
   * Each of these 40 fields keeps the raw view that got a click listener, so unbind can detach it.
   * The fragment's own fields are nulled first during unbind, so the binder cannot reach these
   * views through the fragment. Ten are digit keys and 26 are letter keys.
   */
  private View viewDigit1;
  private View viewDigit2;
  private View viewDigit3;
  private View viewDigit4;
  private View viewDigit5;
  private View viewDigit6;
  private View viewDigit7;
  private View viewDigit8;
  private View viewDigit9;
  private View viewDigit0;
  private View viewLetterA;
  private View viewLetterB;
  private View viewLetterC;
  private View viewLetterD;
  private View viewLetterE;
  private View viewLetterF;
  private View viewLetterG;
  private View viewLetterH;
  private View viewLetterI;
  private View viewLetterJ;
  private View viewLetterK;
  private View viewLetterL;
  private View viewLetterM;
  private View viewLetterN;
  private View viewLetterO;
  private View viewLetterP;
  private View viewLetterQ;
  private View viewLetterR;
  private View viewLetterS;
  private View viewLetterT;
  private View viewLetterU;
  private View viewLetterV;
  private View viewLetterW;
  private View viewLetterX;
  private View viewLetterY;
  private View viewLetterZ;
  /**
   * These four views are the only clickable keys that call handlers other than the shared
   * alphanumeric one.
   */
  private View viewModeSwitch;
  private View viewAccept;
  private View viewBackspace;
  private View viewCancel;

  /**
   * Must run on the main thread because it reads and mutates views. A missing id or a view of the
   * wrong class throws partway through. The steps run in order, so any keys already handled by
   * then keep their listeners and hold a reference to the fragment.
   */
  @UiThread
  public KeyboardSearchFragment_ViewBinding(final KeyboardSearchFragment target, View source) {
    this.target = target;

    // One scratch variable is reused for every lookup; each key's value is copied into its own
    // field before the next lookup overwrites it.
    View view;
    // The lookup throws if the id is absent under source, and the quoted description names the
    // field and method in that error. Renaming a field or handler without updating this text
    // leaves the message out of date, but it changes no behaviour.
    view = Utils.findRequiredView(source, R.id.keyboard_search_digit_1, "field 'buttonDigit1' and method 'onAlphanumericButtonClick'");
    // The cast is checked against Button, so a layout that declares this id as another widget
    // class fails here, not later on first use.
    target.buttonDigit1 = Utils.castView(view, R.id.keyboard_search_digit_1, "field 'buttonDigit1'", Button.class);
    // Saved so unbind can reach the exact view that holds the listener below.
    viewDigit1 = view;
    // The anonymous listener captures the final target parameter, not this.target. It therefore
    // keeps calling the fragment even after unbind clears the field, unless the listener itself is
    // removed, which unbind does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so one handler can serve all 36 digit and letter
        // keys. For example, tapping the key with id keyboard_search_digit_7 calls
        // onAlphanumericButtonClick with the same object just stored in target.buttonDigit7.
        target.onAlphanumericButtonClick(p0);
      }
    });
    // Digits 2 through 9, then 0, repeat the same three steps: look up and cast, save for unbind,
    // attach a listener to the shared handler. Keep all three steps together when adding or
    // removing a key.
    view = Utils.findRequiredView(source, R.id.keyboard_search_digit_2, "field 'buttonDigit2' and method 'onAlphanumericButtonClick'");
    target.buttonDigit2 = Utils.castView(view, R.id.keyboard_search_digit_2, "field 'buttonDigit2'", Button.class);
    viewDigit2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_digit_3, "field 'buttonDigit3' and method 'onAlphanumericButtonClick'");
    target.buttonDigit3 = Utils.castView(view, R.id.keyboard_search_digit_3, "field 'buttonDigit3'", Button.class);
    viewDigit3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_digit_4, "field 'buttonDigit4' and method 'onAlphanumericButtonClick'");
    target.buttonDigit4 = Utils.castView(view, R.id.keyboard_search_digit_4, "field 'buttonDigit4'", Button.class);
    viewDigit4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_digit_5, "field 'buttonDigit5' and method 'onAlphanumericButtonClick'");
    target.buttonDigit5 = Utils.castView(view, R.id.keyboard_search_digit_5, "field 'buttonDigit5'", Button.class);
    viewDigit5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_digit_6, "field 'buttonDigit6' and method 'onAlphanumericButtonClick'");
    target.buttonDigit6 = Utils.castView(view, R.id.keyboard_search_digit_6, "field 'buttonDigit6'", Button.class);
    viewDigit6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_digit_7, "field 'buttonDigit7' and method 'onAlphanumericButtonClick'");
    target.buttonDigit7 = Utils.castView(view, R.id.keyboard_search_digit_7, "field 'buttonDigit7'", Button.class);
    viewDigit7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_digit_8, "field 'buttonDigit8' and method 'onAlphanumericButtonClick'");
    target.buttonDigit8 = Utils.castView(view, R.id.keyboard_search_digit_8, "field 'buttonDigit8'", Button.class);
    viewDigit8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_digit_9, "field 'buttonDigit9' and method 'onAlphanumericButtonClick'");
    target.buttonDigit9 = Utils.castView(view, R.id.keyboard_search_digit_9, "field 'buttonDigit9'", Button.class);
    viewDigit9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    // Zero is bound last among the digits, after 9, matching the order of the fields above. The
    // order has no effect on behaviour, since each key is independent.
    view = Utils.findRequiredView(source, R.id.keyboard_search_digit_0, "field 'buttonDigit0' and method 'onAlphanumericButtonClick'");
    target.buttonDigit0 = Utils.castView(view, R.id.keyboard_search_digit_0, "field 'buttonDigit0'", Button.class);
    viewDigit0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    // The 26 letter keys use the same handler as the digits. The fragment must tell letters and
    // digits apart from the view it receives, not from which handler runs.
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_a, "field 'buttonLetterA' and method 'onAlphanumericButtonClick'");
    target.buttonLetterA = Utils.castView(view, R.id.keyboard_search_letter_a, "field 'buttonLetterA'", Button.class);
    viewLetterA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_b, "field 'buttonLetterB' and method 'onAlphanumericButtonClick'");
    target.buttonLetterB = Utils.castView(view, R.id.keyboard_search_letter_b, "field 'buttonLetterB'", Button.class);
    viewLetterB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_c, "field 'buttonLetterC' and method 'onAlphanumericButtonClick'");
    target.buttonLetterC = Utils.castView(view, R.id.keyboard_search_letter_c, "field 'buttonLetterC'", Button.class);
    viewLetterC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_d, "field 'buttonLetterD' and method 'onAlphanumericButtonClick'");
    target.buttonLetterD = Utils.castView(view, R.id.keyboard_search_letter_d, "field 'buttonLetterD'", Button.class);
    viewLetterD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_e, "field 'buttonLetterE' and method 'onAlphanumericButtonClick'");
    target.buttonLetterE = Utils.castView(view, R.id.keyboard_search_letter_e, "field 'buttonLetterE'", Button.class);
    viewLetterE = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_f, "field 'buttonLetterF' and method 'onAlphanumericButtonClick'");
    target.buttonLetterF = Utils.castView(view, R.id.keyboard_search_letter_f, "field 'buttonLetterF'", Button.class);
    viewLetterF = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_g, "field 'buttonLetterG' and method 'onAlphanumericButtonClick'");
    target.buttonLetterG = Utils.castView(view, R.id.keyboard_search_letter_g, "field 'buttonLetterG'", Button.class);
    viewLetterG = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_h, "field 'buttonLetterH' and method 'onAlphanumericButtonClick'");
    target.buttonLetterH = Utils.castView(view, R.id.keyboard_search_letter_h, "field 'buttonLetterH'", Button.class);
    viewLetterH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_i, "field 'buttonLetterI' and method 'onAlphanumericButtonClick'");
    target.buttonLetterI = Utils.castView(view, R.id.keyboard_search_letter_i, "field 'buttonLetterI'", Button.class);
    viewLetterI = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_j, "field 'buttonLetterJ' and method 'onAlphanumericButtonClick'");
    target.buttonLetterJ = Utils.castView(view, R.id.keyboard_search_letter_j, "field 'buttonLetterJ'", Button.class);
    viewLetterJ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_k, "field 'buttonLetterK' and method 'onAlphanumericButtonClick'");
    target.buttonLetterK = Utils.castView(view, R.id.keyboard_search_letter_k, "field 'buttonLetterK'", Button.class);
    viewLetterK = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_l, "field 'buttonLetterL' and method 'onAlphanumericButtonClick'");
    target.buttonLetterL = Utils.castView(view, R.id.keyboard_search_letter_l, "field 'buttonLetterL'", Button.class);
    viewLetterL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    // From M through W the id names use an uppercase suffix, while a to l and x to z use
    // lowercase. R.id names are case-sensitive, so a layout id must match this exact spelling or
    // the lookup throws.
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_M, "field 'buttonLetterM' and method 'onAlphanumericButtonClick'");
    target.buttonLetterM = Utils.castView(view, R.id.keyboard_search_letter_M, "field 'buttonLetterM'", Button.class);
    viewLetterM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_N, "field 'buttonLetterN' and method 'onAlphanumericButtonClick'");
    target.buttonLetterN = Utils.castView(view, R.id.keyboard_search_letter_N, "field 'buttonLetterN'", Button.class);
    viewLetterN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_O, "field 'buttonLetterO' and method 'onAlphanumericButtonClick'");
    target.buttonLetterO = Utils.castView(view, R.id.keyboard_search_letter_O, "field 'buttonLetterO'", Button.class);
    viewLetterO = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_P, "field 'buttonLetterP' and method 'onAlphanumericButtonClick'");
    target.buttonLetterP = Utils.castView(view, R.id.keyboard_search_letter_P, "field 'buttonLetterP'", Button.class);
    viewLetterP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_Q, "field 'buttonLetterQ' and method 'onAlphanumericButtonClick'");
    target.buttonLetterQ = Utils.castView(view, R.id.keyboard_search_letter_Q, "field 'buttonLetterQ'", Button.class);
    viewLetterQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_R, "field 'buttonLetterR' and method 'onAlphanumericButtonClick'");
    target.buttonLetterR = Utils.castView(view, R.id.keyboard_search_letter_R, "field 'buttonLetterR'", Button.class);
    viewLetterR = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_S, "field 'buttonLetterS' and method 'onAlphanumericButtonClick'");
    target.buttonLetterS = Utils.castView(view, R.id.keyboard_search_letter_S, "field 'buttonLetterS'", Button.class);
    viewLetterS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_T, "field 'buttonLetterT' and method 'onAlphanumericButtonClick'");
    target.buttonLetterT = Utils.castView(view, R.id.keyboard_search_letter_T, "field 'buttonLetterT'", Button.class);
    viewLetterT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_U, "field 'buttonLetterU' and method 'onAlphanumericButtonClick'");
    target.buttonLetterU = Utils.castView(view, R.id.keyboard_search_letter_U, "field 'buttonLetterU'", Button.class);
    viewLetterU = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_V, "field 'buttonLetterV' and method 'onAlphanumericButtonClick'");
    target.buttonLetterV = Utils.castView(view, R.id.keyboard_search_letter_V, "field 'buttonLetterV'", Button.class);
    viewLetterV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_W, "field 'buttonLetterW' and method 'onAlphanumericButtonClick'");
    target.buttonLetterW = Utils.castView(view, R.id.keyboard_search_letter_W, "field 'buttonLetterW'", Button.class);
    viewLetterW = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    // The ids switch back to lowercase suffixes for x, y and z.
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_x, "field 'buttonLetterX' and method 'onAlphanumericButtonClick'");
    target.buttonLetterX = Utils.castView(view, R.id.keyboard_search_letter_x, "field 'buttonLetterX'", Button.class);
    viewLetterX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_y, "field 'buttonLetterY' and method 'onAlphanumericButtonClick'");
    target.buttonLetterY = Utils.castView(view, R.id.keyboard_search_letter_y, "field 'buttonLetterY'", Button.class);
    viewLetterY = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_search_letter_z, "field 'buttonLetterZ' and method 'onAlphanumericButtonClick'");
    target.buttonLetterZ = Utils.castView(view, R.id.keyboard_search_letter_z, "field 'buttonLetterZ'", Button.class);
    viewLetterZ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlphanumericButtonClick(p0);
      }
    });
    // The mode switch is the only key outside the 36 alphanumeric ones that still passes the
    // clicked view to its handler.
    view = Utils.findRequiredView(source, R.id.keyboard_search_mode_switch, "field 'buttonModeSwitch' and method 'onModeSwitchButtonClick'");
    target.buttonModeSwitch = Utils.castView(view, R.id.keyboard_search_mode_switch, "field 'buttonModeSwitch'", Button.class);
    viewModeSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Debouncing means a rapid second tap is dropped until the main thread runs the re-enable
        // step the listener posts after a click. ButterKnife shares that gate across all its
        // debouncing listeners, so a tap on a different key in the same window is dropped too.
        target.onModeSwitchButtonClick(p0);
      }
    });
    // The accept key is cast to a plain Button, like the letter and digit keys.
    view = Utils.findRequiredView(source, R.id.keyboard_search_button_accept, "field 'buttonAccept' and method 'onButtonAcceptClick'");
    target.buttonAccept = Utils.castView(view, R.id.keyboard_search_button_accept, "field 'buttonAccept'", Button.class);
    viewAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The accept handler takes no argument, so the clicked view is discarded here.
        target.onButtonAcceptClick();
      }
    });
    // Backspace must be an IconButton from the Iconify library, not a plain Button; any other
    // widget class fails the cast.
    view = Utils.findRequiredView(source, R.id.keyboard_search_button_backspace, "field 'buttonBackspace' and method 'onBackspaceButtonClick'");
    target.buttonBackspace = Utils.castView(view, R.id.keyboard_search_button_backspace, "field 'buttonBackspace'", IconButton.class);
    viewBackspace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument handler is called once per tap that passes the debounce gate.
        target.onBackspaceButtonClick();
      }
    });
    // Cancel must be an ImageButton. It is the only key typed that way, so changing it to a text
    // Button in the layout breaks this cast.
    view = Utils.findRequiredView(source, R.id.keyboard_search_button_cancel, "field 'buttonCancel' and method 'onButtonCancelClick'");
    target.buttonCancel = Utils.castView(view, R.id.keyboard_search_button_cancel, "field 'buttonCancel'", ImageButton.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the last listener attached. After this line all 40 keys forward to the fragment.
        target.onButtonCancelClick();
      }
    });
    // The text view gets no listener, so no binder field holds it and unbind only needs to null
    // the fragment's field.
    target.textViewEnteredText = Utils.findRequiredViewAsType(source, R.id.text_keyboard_search_entry, "field 'textViewEnteredText'", TextView.class);
    // These twelve rows (5 digit rows, 7 letter rows) are looked up only to be stored. None of
    // them gets a listener.
    target.search_row_digits_1 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_1, "field 'search_row_digits_1'", TableRow.class);
    target.search_row_digits_2 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_2, "field 'search_row_digits_2'", TableRow.class);
    target.search_row_digits_3 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_3, "field 'search_row_digits_3'", TableRow.class);
    target.search_row_digits_4 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_4, "field 'search_row_digits_4'", TableRow.class);
    target.search_row_digits_5 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_5, "field 'search_row_digits_5'", TableRow.class);
    target.search_row_letters_1 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_1, "field 'search_row_letters_1'", TableRow.class);
    target.search_row_letters_2 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_2, "field 'search_row_letters_2'", TableRow.class);
    target.search_row_letters_3 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_3, "field 'search_row_letters_3'", TableRow.class);
    target.search_row_letters_4 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_4, "field 'search_row_letters_4'", TableRow.class);
    target.search_row_letters_5 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_5, "field 'search_row_letters_5'", TableRow.class);
    target.search_row_letters_6 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_6, "field 'search_row_letters_6'", TableRow.class);
    target.search_row_letters_7 = Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_7, "field 'search_row_letters_7'", TableRow.class);
    // Each digit row is looked up a second time. Lookups by the same id under the same root return
    // the same object, so the list holds the same rows as the five fields above, in order 1 to 5.
    // The description names the list, so a lookup failure here reports 'rowsDigits'.
    target.rowsDigits = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_1, "field 'rowsDigits'", TableRow.class),
        Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_2, "field 'rowsDigits'", TableRow.class),
        Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_3, "field 'rowsDigits'", TableRow.class),
        Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_4, "field 'rowsDigits'", TableRow.class),
        Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_digits_5, "field 'rowsDigits'", TableRow.class));
    // The same applies to the letter rows: a list of seven, ordered 1 to 7, holding the same
    // objects as search_row_letters_1 to search_row_letters_7.
    target.rowsLetters = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_1, "field 'rowsLetters'", TableRow.class),
        Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_2, "field 'rowsLetters'", TableRow.class),
        Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_3, "field 'rowsLetters'", TableRow.class),
        Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_4, "field 'rowsLetters'", TableRow.class),
        Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_5, "field 'rowsLetters'", TableRow.class),
        Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_6, "field 'rowsLetters'", TableRow.class),
        Utils.findRequiredViewAsType(source, R.id.keyboard_search_row_letters_7, "field 'rowsLetters'", TableRow.class));
  }

  /**
   * CallSuper requires any subclass that overrides this method to call it, or the fields and
   * listeners below are left in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads into a local first so that the field can be cleared before any other work is done.
    KeyboardSearchFragment target = this.target;
    // A second call finds null here and throws IllegalStateException rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first marks the binder as spent, even if a later step in this method
    // throws.
    this.target = null;

    // The fragment's view fields are nulled so it holds no views after the layout is gone. Code in
    // the fragment that reads these fields after unbind gets null.
    target.buttonDigit1 = null;
    target.buttonDigit2 = null;
    target.buttonDigit3 = null;
    target.buttonDigit4 = null;
    target.buttonDigit5 = null;
    target.buttonDigit6 = null;
    target.buttonDigit7 = null;
    target.buttonDigit8 = null;
    target.buttonDigit9 = null;
    target.buttonDigit0 = null;
    target.buttonLetterA = null;
    target.buttonLetterB = null;
    target.buttonLetterC = null;
    target.buttonLetterD = null;
    target.buttonLetterE = null;
    target.buttonLetterF = null;
    target.buttonLetterG = null;
    target.buttonLetterH = null;
    target.buttonLetterI = null;
    target.buttonLetterJ = null;
    target.buttonLetterK = null;
    target.buttonLetterL = null;
    target.buttonLetterM = null;
    target.buttonLetterN = null;
    target.buttonLetterO = null;
    target.buttonLetterP = null;
    target.buttonLetterQ = null;
    target.buttonLetterR = null;
    target.buttonLetterS = null;
    target.buttonLetterT = null;
    target.buttonLetterU = null;
    target.buttonLetterV = null;
    target.buttonLetterW = null;
    target.buttonLetterX = null;
    target.buttonLetterY = null;
    target.buttonLetterZ = null;
    target.buttonModeSwitch = null;
    target.buttonAccept = null;
    target.buttonBackspace = null;
    target.buttonCancel = null;
    // The entered-text view is cleared along with the keys, although it never had a listener.
    target.textViewEnteredText = null;
    target.search_row_digits_1 = null;
    target.search_row_digits_2 = null;
    target.search_row_digits_3 = null;
    target.search_row_digits_4 = null;
    target.search_row_digits_5 = null;
    target.search_row_letters_1 = null;
    target.search_row_letters_2 = null;
    target.search_row_letters_3 = null;
    target.search_row_letters_4 = null;
    target.search_row_letters_5 = null;
    target.search_row_letters_6 = null;
    target.search_row_letters_7 = null;
    // The two row lists are dropped as whole lists. The rows themselves were already cleared
    // through the individual fields above.
    target.rowsDigits = null;
    target.rowsLetters = null;

    // Removing the listener breaks the link from the view back to the fragment through the
    // captured target. Without it, a view that outlives the fragment keeps the fragment reachable,
    // and a late tap still calls its handlers. These calls assume the constructor finished; a null
    // field here would throw.
    viewDigit1.setOnClickListener(null);
    // Each saved view is dropped right after its listener is removed, so the binder itself holds
    // no views afterward.
    viewDigit1 = null;
    viewDigit2.setOnClickListener(null);
    viewDigit2 = null;
    viewDigit3.setOnClickListener(null);
    viewDigit3 = null;
    viewDigit4.setOnClickListener(null);
    viewDigit4 = null;
    viewDigit5.setOnClickListener(null);
    viewDigit5 = null;
    viewDigit6.setOnClickListener(null);
    viewDigit6 = null;
    viewDigit7.setOnClickListener(null);
    viewDigit7 = null;
    viewDigit8.setOnClickListener(null);
    viewDigit8 = null;
    viewDigit9.setOnClickListener(null);
    viewDigit9 = null;
    viewDigit0.setOnClickListener(null);
    viewDigit0 = null;
    viewLetterA.setOnClickListener(null);
    viewLetterA = null;
    viewLetterB.setOnClickListener(null);
    viewLetterB = null;
    viewLetterC.setOnClickListener(null);
    viewLetterC = null;
    viewLetterD.setOnClickListener(null);
    viewLetterD = null;
    viewLetterE.setOnClickListener(null);
    viewLetterE = null;
    viewLetterF.setOnClickListener(null);
    viewLetterF = null;
    viewLetterG.setOnClickListener(null);
    viewLetterG = null;
    viewLetterH.setOnClickListener(null);
    viewLetterH = null;
    viewLetterI.setOnClickListener(null);
    viewLetterI = null;
    viewLetterJ.setOnClickListener(null);
    viewLetterJ = null;
    viewLetterK.setOnClickListener(null);
    viewLetterK = null;
    viewLetterL.setOnClickListener(null);
    viewLetterL = null;
    viewLetterM.setOnClickListener(null);
    viewLetterM = null;
    viewLetterN.setOnClickListener(null);
    viewLetterN = null;
    viewLetterO.setOnClickListener(null);
    viewLetterO = null;
    viewLetterP.setOnClickListener(null);
    viewLetterP = null;
    viewLetterQ.setOnClickListener(null);
    viewLetterQ = null;
    viewLetterR.setOnClickListener(null);
    viewLetterR = null;
    viewLetterS.setOnClickListener(null);
    viewLetterS = null;
    viewLetterT.setOnClickListener(null);
    viewLetterT = null;
    viewLetterU.setOnClickListener(null);
    viewLetterU = null;
    viewLetterV.setOnClickListener(null);
    viewLetterV = null;
    viewLetterW.setOnClickListener(null);
    viewLetterW = null;
    viewLetterX.setOnClickListener(null);
    viewLetterX = null;
    viewLetterY.setOnClickListener(null);
    viewLetterY = null;
    viewLetterZ.setOnClickListener(null);
    viewLetterZ = null;
    // The four special keys are detached the same way as the 36 alphanumeric keys.
    viewModeSwitch.setOnClickListener(null);
    viewModeSwitch = null;
    viewAccept.setOnClickListener(null);
    viewAccept = null;
    viewBackspace.setOnClickListener(null);
    viewBackspace = null;
    // Last of the 40 detachments. After this line no listener created by the constructor remains
    // on any view.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
