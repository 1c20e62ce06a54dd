/*
 * Wires a KeyboardAlphanumericFragment to its layout. The constructor looks up ten table rows and
 * every key by id, stores each in the fragment's field with the expected widget type, and gives
 * each key a click listener that forwards to the fragment's onButtonClick. It also keeps every key
 * view in a field of its own, so unbind can later detach the listeners and null both its own
 * references and the fragment's fields. The constructor needs the inflated layout, and unbind may
 * run only once per binding.
 */
package ie.telrelix.gticket.fragments.keyboards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

/**
 * Binds the rows and keys of a KeyboardAlphanumericFragment layout to its fields and sends every
 * key to onButtonClick; unbind() clears the fields and detaches the listeners again.
 */
public class KeyboardAlphanumericFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first by unbind; a null value marks the binding as
   * released, which is why a second unbind throws.
   */
  private KeyboardAlphanumericFragment target;

  /**
   * The clickable views, kept so unbind() can detach their listeners.
   */
  private View viewComma;
  /**
   * The accept, delete, cancel, space and shift control keys, each bound and released like the
   * comma key.
   */
  private View viewAccept;
  private View viewDelete;
  private View viewCancel;
  private View viewSpace;
  private View viewShift;
  /**
   * Digit keys, bound 1 through 9 and then 0.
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
  /**
   * The numbers key goes through the same onButtonClick as the digits and letters.
   */
  private View viewNumbers;
  /**
   * One saved view per letter key, A through Z.
   */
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
   * Every lookup is required: a missing id or a view of another type throws here.
   */
  @UiThread
  public KeyboardAlphanumericFragment_ViewBinding(final KeyboardAlphanumericFragment target, View source) {
    // The listeners below capture the final parameter, not this field, so they keep reaching the
    // fragment after unbind clears the field, until unbind also removes them from the views.
    this.target = target;

    // Reused by every key block to carry the found view from lookup to cast, saved reference and
    // listener.
    View view;
    // Rows are only looked up and typed, with no listener; the string argument names the field in
    // the error text if the lookup fails.
    target.rowLetters1 = Utils.findRequiredViewAsType(source, R.id.tableRowLetters1, "field 'rowLetters1'", TableRow.class);
    target.rowLetters2 = Utils.findRequiredViewAsType(source, R.id.tableRowLetters2, "field 'rowLetters2'", TableRow.class);
    target.rowLetters3 = Utils.findRequiredViewAsType(source, R.id.tableRowLetters3, "field 'rowLetters3'", TableRow.class);
    target.rowLetters4 = Utils.findRequiredViewAsType(source, R.id.tableRowLetters4, "field 'rowLetters4'", TableRow.class);
    target.rowLetters5 = Utils.findRequiredViewAsType(source, R.id.tableRowLetters5, "field 'rowLetters5'", TableRow.class);
    target.rowLetters6 = Utils.findRequiredViewAsType(source, R.id.tableRowLetters6, "field 'rowLetters6'", TableRow.class);
    target.rowLetters7 = Utils.findRequiredViewAsType(source, R.id.tableRowLetters7, "field 'rowLetters7'", TableRow.class);
    // The three digit rows follow the seven letter rows.
    target.rowDigits1 = Utils.findRequiredViewAsType(source, R.id.tableRowDigits1, "field 'rowDigits1'", TableRow.class);
    target.rowDigits2 = Utils.findRequiredViewAsType(source, R.id.tableRowDigits2, "field 'rowDigits2'", TableRow.class);
    target.rowDigits3 = Utils.findRequiredViewAsType(source, R.id.tableRowDigits3, "field 'rowDigits3'", TableRow.class);
    // The lookup and the cast are separate steps so that the untyped view can also be kept in
    // viewComma for unbind.
    view = Utils.findRequiredView(source, R.id.keyComma, "field 'buttonComma' and method 'onButtonClick'");
    // The description string names both the field and the method, so a failure points at the
    // fragment member involved.
    target.buttonComma = Utils.castView(view, R.id.keyComma, "field 'buttonComma'", Button.class);
    // Kept in this binding rather than read back from target.buttonComma, so unbind does not
    // depend on the fragment's field still holding the view.
    viewComma = view;
    // All keys share one handler, which tells them apart by the tag of the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was tapped, so onButtonClick receives the key itself rather than a
        // field.
        target.onButtonClick(p0);
      }
    });
    // Accept is a plain Button, bound the same way as the comma key.
    view = Utils.findRequiredView(source, R.id.keyACCEPT, "field 'buttonAccept' and method 'onButtonClick'");
    target.buttonAccept = Utils.castView(view, R.id.keyACCEPT, "field 'buttonAccept'", Button.class);
    viewAccept = view;
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its instances
    // and sets it again with a post to the main thread, so when two keys are tapped before that
    // post runs, only the first reaches onButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The forwarding is the same as for the comma key; doClick is what the debouncing listener
        // calls once its check passes.
        target.onButtonClick(p0);
      }
    });
    // Delete, cancel, space and shift are cast to ImageButton, so the layout's widgets and the
    // fragment's field types must stay in step with these classes.
    view = Utils.findRequiredView(source, R.id.keyDEL, "field 'buttonDelete' and method 'onButtonClick'");
    target.buttonDelete = Utils.castView(view, R.id.keyDEL, "field 'buttonDelete'", ImageButton.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Cancel, an ImageButton, also reports to onButtonClick; any closing of the keyboard is left
    // to that method.
    view = Utils.findRequiredView(source, R.id.keyCANCEL, "field 'buttonCancel' and method 'onButtonClick'");
    target.buttonCancel = Utils.castView(view, R.id.keyCANCEL, "field 'buttonCancel'", ImageButton.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Space is an ImageButton too; whatever it inserts is decided in onButtonClick.
    view = Utils.findRequiredView(source, R.id.keySPACE, "field 'buttonSpace' and method 'onButtonClick'");
    target.buttonSpace = Utils.castView(view, R.id.keySPACE, "field 'buttonSpace'", ImageButton.class);
    viewSpace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Shift is forwarded like every other key, so any change of letter case happens inside
    // onButtonClick.
    view = Utils.findRequiredView(source, R.id.keySHIFT, "field 'buttonShift' and method 'onButtonClick'");
    target.buttonShift = Utils.castView(view, R.id.keySHIFT, "field 'buttonShift'", ImageButton.class);
    viewShift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Digit keys are Buttons; each block touches only its own id and fields, so the order of the
    // blocks does not matter.
    view = Utils.findRequiredView(source, R.id.keyDigit1, "field 'buttonDigit1' and method 'onButtonClick'");
    target.buttonDigit1 = Utils.castView(view, R.id.keyDigit1, "field 'buttonDigit1'", Button.class);
    viewDigit1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // If a key is renamed, the id, the field, the saved view and its unbind lines must all change
    // together.
    view = Utils.findRequiredView(source, R.id.keyDigit2, "field 'buttonDigit2' and method 'onButtonClick'");
    target.buttonDigit2 = Utils.castView(view, R.id.keyDigit2, "field 'buttonDigit2'", Button.class);
    viewDigit2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyDigit3, "field 'buttonDigit3' and method 'onButtonClick'");
    target.buttonDigit3 = Utils.castView(view, R.id.keyDigit3, "field 'buttonDigit3'", Button.class);
    viewDigit3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // The digit blocks repeat the same four steps for keys 4 to 9: find, cast, save and attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.keyDigit4, "field 'buttonDigit4' and method 'onButtonClick'");
    target.buttonDigit4 = Utils.castView(view, R.id.keyDigit4, "field 'buttonDigit4'", Button.class);
    viewDigit4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // castView takes the id again only to name it in its error text, so the two ids in each block
    // should stay equal.
    view = Utils.findRequiredView(source, R.id.keyDigit5, "field 'buttonDigit5' and method 'onButtonClick'");
    target.buttonDigit5 = Utils.castView(view, R.id.keyDigit5, "field 'buttonDigit5'", Button.class);
    viewDigit5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyDigit6, "field 'buttonDigit6' and method 'onButtonClick'");
    target.buttonDigit6 = Utils.castView(view, R.id.keyDigit6, "field 'buttonDigit6'", Button.class);
    viewDigit6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyDigit7, "field 'buttonDigit7' and method 'onButtonClick'");
    target.buttonDigit7 = Utils.castView(view, R.id.keyDigit7, "field 'buttonDigit7'", Button.class);
    viewDigit7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyDigit8, "field 'buttonDigit8' and method 'onButtonClick'");
    target.buttonDigit8 = Utils.castView(view, R.id.keyDigit8, "field 'buttonDigit8'", Button.class);
    viewDigit8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyDigit9, "field 'buttonDigit9' and method 'onButtonClick'");
    target.buttonDigit9 = Utils.castView(view, R.id.keyDigit9, "field 'buttonDigit9'", Button.class);
    viewDigit9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Zero is bound after nine, as the last digit key.
    view = Utils.findRequiredView(source, R.id.keyDigit0, "field 'buttonDigit0' and method 'onButtonClick'");
    target.buttonDigit0 = Utils.castView(view, R.id.keyDigit0, "field 'buttonDigit0'", Button.class);
    viewDigit0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // The numbers key is a Button bound like the digits; what it does is decided in onButtonClick.
    view = Utils.findRequiredView(source, R.id.keyNUMBERS, "field 'buttonNumbers' and method 'onButtonClick'");
    target.buttonNumbers = Utils.castView(view, R.id.keyNUMBERS, "field 'buttonNumbers'", Button.class);
    viewNumbers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Letter keys A to Z are all Buttons and, like every key, report through the same handler.
    view = Utils.findRequiredView(source, R.id.keyLetterA, "field 'buttonLetterA' and method 'onButtonClick'");
    target.buttonLetterA = Utils.castView(view, R.id.keyLetterA, "field 'buttonLetterA'", Button.class);
    viewLetterA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterB, "field 'buttonLetterB' and method 'onButtonClick'");
    target.buttonLetterB = Utils.castView(view, R.id.keyLetterB, "field 'buttonLetterB'", Button.class);
    viewLetterB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterC, "field 'buttonLetterC' and method 'onButtonClick'");
    target.buttonLetterC = Utils.castView(view, R.id.keyLetterC, "field 'buttonLetterC'", Button.class);
    viewLetterC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Letters are bound in alphabetical order, which is also the order of the fields and of the
    // unbind lines, so it is easy to check that none is missing.
    view = Utils.findRequiredView(source, R.id.keyLetterD, "field 'buttonLetterD' and method 'onButtonClick'");
    target.buttonLetterD = Utils.castView(view, R.id.keyLetterD, "field 'buttonLetterD'", Button.class);
    viewLetterD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterE, "field 'buttonLetterE' and method 'onButtonClick'");
    target.buttonLetterE = Utils.castView(view, R.id.keyLetterE, "field 'buttonLetterE'", Button.class);
    viewLetterE = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterF, "field 'buttonLetterF' and method 'onButtonClick'");
    target.buttonLetterF = Utils.castView(view, R.id.keyLetterF, "field 'buttonLetterF'", Button.class);
    viewLetterF = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // The letter blocks are independent: removing a key means deleting its field here, its lookup
    // block and its lines in unbind.
    view = Utils.findRequiredView(source, R.id.keyLetterG, "field 'buttonLetterG' and method 'onButtonClick'");
    target.buttonLetterG = Utils.castView(view, R.id.keyLetterG, "field 'buttonLetterG'", Button.class);
    viewLetterG = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterH, "field 'buttonLetterH' and method 'onButtonClick'");
    target.buttonLetterH = Utils.castView(view, R.id.keyLetterH, "field 'buttonLetterH'", Button.class);
    viewLetterH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterI, "field 'buttonLetterI' and method 'onButtonClick'");
    target.buttonLetterI = Utils.castView(view, R.id.keyLetterI, "field 'buttonLetterI'", Button.class);
    viewLetterI = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterJ, "field 'buttonLetterJ' and method 'onButtonClick'");
    target.buttonLetterJ = Utils.castView(view, R.id.keyLetterJ, "field 'buttonLetterJ'", Button.class);
    viewLetterJ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterK, "field 'buttonLetterK' and method 'onButtonClick'");
    target.buttonLetterK = Utils.castView(view, R.id.keyLetterK, "field 'buttonLetterK'", Button.class);
    viewLetterK = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterL, "field 'buttonLetterL' and method 'onButtonClick'");
    target.buttonLetterL = Utils.castView(view, R.id.keyLetterL, "field 'buttonLetterL'", Button.class);
    viewLetterL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Each letter has its own listener instance, though all of them call the same method.
    view = Utils.findRequiredView(source, R.id.keyLetterM, "field 'buttonLetterM' and method 'onButtonClick'");
    target.buttonLetterM = Utils.castView(view, R.id.keyLetterM, "field 'buttonLetterM'", Button.class);
    viewLetterM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterN, "field 'buttonLetterN' and method 'onButtonClick'");
    target.buttonLetterN = Utils.castView(view, R.id.keyLetterN, "field 'buttonLetterN'", Button.class);
    viewLetterN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterO, "field 'buttonLetterO' and method 'onButtonClick'");
    target.buttonLetterO = Utils.castView(view, R.id.keyLetterO, "field 'buttonLetterO'", Button.class);
    viewLetterO = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterP, "field 'buttonLetterP' and method 'onButtonClick'");
    target.buttonLetterP = Utils.castView(view, R.id.keyLetterP, "field 'buttonLetterP'", Button.class);
    viewLetterP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Each key holds three references: the fragment's typed field, this binding's untyped view and
    // the listener, all released in unbind.
    view = Utils.findRequiredView(source, R.id.keyLetterQ, "field 'buttonLetterQ' and method 'onButtonClick'");
    target.buttonLetterQ = Utils.castView(view, R.id.keyLetterQ, "field 'buttonLetterQ'", Button.class);
    viewLetterQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterR, "field 'buttonLetterR' and method 'onButtonClick'");
    target.buttonLetterR = Utils.castView(view, R.id.keyLetterR, "field 'buttonLetterR'", Button.class);
    viewLetterR = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterS, "field 'buttonLetterS' and method 'onButtonClick'");
    target.buttonLetterS = Utils.castView(view, R.id.keyLetterS, "field 'buttonLetterS'", Button.class);
    viewLetterS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterT, "field 'buttonLetterT' and method 'onButtonClick'");
    target.buttonLetterT = Utils.castView(view, R.id.keyLetterT, "field 'buttonLetterT'", Button.class);
    viewLetterT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterU, "field 'buttonLetterU' and method 'onButtonClick'");
    target.buttonLetterU = Utils.castView(view, R.id.keyLetterU, "field 'buttonLetterU'", Button.class);
    viewLetterU = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterV, "field 'buttonLetterV' and method 'onButtonClick'");
    target.buttonLetterV = Utils.castView(view, R.id.keyLetterV, "field 'buttonLetterV'", Button.class);
    viewLetterV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterW, "field 'buttonLetterW' and method 'onButtonClick'");
    target.buttonLetterW = Utils.castView(view, R.id.keyLetterW, "field 'buttonLetterW'", Button.class);
    viewLetterW = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterX, "field 'buttonLetterX' and method 'onButtonClick'");
    target.buttonLetterX = Utils.castView(view, R.id.keyLetterX, "field 'buttonLetterX'", Button.class);
    viewLetterX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyLetterY, "field 'buttonLetterY' and method 'onButtonClick'");
    target.buttonLetterY = Utils.castView(view, R.id.keyLetterY, "field 'buttonLetterY'", Button.class);
    viewLetterY = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Z is the last key bound. If an earlier lookup fails, the constructor stops there, leaving
    // the fragment fields set so far in place with their listeners attached, while later keys get
    // none.
    view = Utils.findRequiredView(source, R.id.keyLetterZ, "field 'buttonLetterZ' and method 'onButtonClick'");
    target.buttonLetterZ = Utils.castView(view, R.id.keyLetterZ, "field 'buttonLetterZ'", Button.class);
    viewLetterZ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the fragment's fields are.
    KeyboardAlphanumericFragment target = this.target;
    // unbind must run exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so the binding counts as released even if a later line throws.
    this.target = null;

    // The fragment's row and key fields are nulled so it holds no views once its layout is gone;
    // fragment code that reads them afterwards sees null.
    target.rowLetters1 = null;
    target.rowLetters2 = null;
    target.rowLetters3 = null;
    target.rowLetters4 = null;
    target.rowLetters5 = null;
    target.rowLetters6 = null;
    target.rowLetters7 = null;
    target.rowDigits1 = null;
    target.rowDigits2 = null;
    target.rowDigits3 = null;
    // Key fields follow, in the order they were bound.
    target.buttonComma = null;
    target.buttonAccept = null;
    target.buttonDelete = null;
    target.buttonCancel = null;
    target.buttonSpace = null;
    target.buttonShift = null;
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
    target.buttonNumbers = null;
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
    // This is the last fragment field; after it the fragment holds none of its keyboard views.
    target.buttonLetterZ = null;

    // Removing each listener lets the view drop the anonymous listener, which holds the fragment
    // through the captured target; then the saved view is released.
    viewComma.setOnClickListener(null);
    // Nulling the saved view lets it be collected with the layout even while this binding object
    // stays alive.
    viewComma = null;
    viewAccept.setOnClickListener(null);
    viewAccept = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSpace.setOnClickListener(null);
    viewSpace = null;
    viewShift.setOnClickListener(null);
    viewShift = null;
    // Digit key listeners, 1 through 9 and then 0.
    viewDigit1.setOnClickListener(null);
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
    viewNumbers.setOnClickListener(null);
    viewNumbers = null;
    // Letter key listeners, A through Z.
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
    // The binding now holds no references; binding the view again takes a new instance.
    viewLetterZ = null;
  }
}
