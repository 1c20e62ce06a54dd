/*
 * Lets the user record a manual total passenger count for a coach at the configured enforcement
 * location. A coach and a route are chosen through three selection screens started for a result,
 * by an NFC tag mapped to a scheduled vehicle, or automatically when the data source reports
 * exactly one candidate; once both are set the digit keyboard fragment is shown. An entered number
 * goes into a confirmation dialog: a confirmed count is added to the application's count history
 * and logged as a handheld event, while declining leads to a throw-away dialog whose confirmation
 * logs a cancelled count. After either logged outcome the selection is cleared and defaults are
 * reapplied.
 */
package ie.telrelix.gticket.activity.paxcount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.VibratorPattern;
import ie.telrelix.clientlib.network.NetworkHelper;
import ie.telrelix.clientlib.nfc.DetectedCard;
import ie.telrelix.clientlib.os.VibratorHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.application.NfcFragmentActivity;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.fragments.contracts.OnTwoButtonDialogClickListener;
import ie.telrelix.gticket.fragments.dialogs.TwoButtonsDialogFragment;
import ie.telrelix.gticket.fragments.keyboards.KeyboardDigitsFragment;
import ie.telrelix.gticket.models.paxcount.PaxCount;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;
import ie.telrelix.models.tracking.CoachRoute;
import ie.telrelix.models.tracking.CoachSchedule;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TotalPaxCountActivity
    extends NfcFragmentActivity
    implements OnTwoButtonDialogClickListener, KeyboardDigitsFragment.OnNumberEnteredListener {

  private static final Logger logger =
      LoggerFactory.getLogger(TotalPaxCountActivity.class);

  /**
   * The keyboard tag lets hideKeyboard find the fragment again, and the two dialog tags let the
   * button callbacks tell which dialog was answered.
   */
  private static final String FRAGMENT_TOTAL_COUNT = "FRAGMENT_TOTAL_COUNT";
  private static final String FRAGMENT_CONFIRM_COUNT = "FRAGMENT_CONFIRM_COUNT";
  private static final String FRAGMENT_CANCEL_COUNT = "FRAGMENT_CANCEL_COUNT";

  /**
   * Time window passed to the coach and route count queries and to the coach list query in
   * selectDefaults.
   */
  private static final int THRESHOLD_MINS = 30;

  @BindView(R.id.textTotalPaxCountLocation)
  TextView textLocationName;
  @BindView(R.id.textTotalPaxCountPlateNumber)
  TextView textPlateNumber;
  @BindView(R.id.textTotalPaxCountRouteName)
  TextView textRouteName;
  @BindView(R.id.imageTotalPaxCount)
  ImageView imageCoach;
  @BindView(R.id.framePaxNumberKeyboard)
  FrameLayout frameKeyboard;

  private CoachSchedule selectedCoach;
  private CoachRoute selectedRoute;

  /**
   * Id of the count just saved; saveCount sets it before logEvent runs so the event notes can
   * reference it, and resetUI clears it.
   */
  private UUID countId;
  /**
   * Tag text of the last touched field, or COACH after an NFC read; it is read only by the switch
   * in onTouch.
   */
  private String originator = "COACH";

  /**
   * Tag number from the last detected card, used to look up the vehicles scheduled for it.
   */
  private String attachedTag = "";
  /**
   * Last number entered; stays 0 when the entry does not parse as an int.
   */
  private int totalPax = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pax_count_total);

    // Binding must happen before any of the view fields are used below.
    ButterKnife.bind(this);
    textLocationName.setText(PreferencesHelper.getEnforcementLocationName());

    // pre-select any only options from the configured details
    selectDefaults();
  }

  @OnTouch({R.id.textTotalPaxCountLocation, R.id.textTotalPaxCountRouteName, R.id.textTotalPaxCountPlateNumber})
  @SuppressWarnings("unused")
  public boolean onTouch(View targetView, MotionEvent event) {

    // Only the finger-up acts: the view's tag, upper-cased, picks the selection screen and request
    // code, e.g. a view tagged route opens SelectRouteActivity with 3844, and false is returned.
    // Every other action returns true so the rest of the touch sequence is delivered to this view.
    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
      originator = targetView.getTag().toString();

      Intent nextActivity = null;
      int requestCode = 0;

      switch (originator.toUpperCase()) {
        case "COACH":
          nextActivity = new Intent(this, SelectCoachActivity.class);
          requestCode = 3843;
          break;
        case "ROUTE":
          nextActivity = new Intent(this, SelectRouteActivity.class);
          requestCode = 3844;
          break;
        case "LOCATION":
          nextActivity = new Intent(this, SelectLocationActivity.class);
          requestCode = 3814;
          break;
        default:
          break;
      }

      if (nextActivity != null) {
        startActivityForResult(nextActivity, requestCode);
      }
      // Runs after every finger-up, even when the tag matched no case and nothing was started.
      overrideTransition();
      return false;
    }

    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A cancelled pick, or one returning no data, keeps the current selection and display.
    if (data == null || resultCode == RESULT_CANCELED)
      return;

    // These request codes are the ones chosen in onTouch.
    switch (requestCode) {
      case 3843:
        selectedCoach = (CoachSchedule) data.getSerializableExtra("vehicle");
        break;
      case 3844:
        selectedRoute = (CoachRoute) data.getSerializableExtra("route");
        break;
      case 3814:
        textLocationName.setText(PreferencesHelper.getEnforcementLocationName());

        // A new location invalidates the route, so it is cleared before defaults are recomputed
        // for that location; the coach is kept unless exactly one coach is scheduled.
        selectedRoute = null;
        selectDefaults();        // pre-select any only options from the configured details
        break;
    }

    updateDisplay();
  }

  @Override
  public void onNumberEntered(String number) {

    // Empty input only produces a warning; no dialog is shown.
    if (TextUtils.isEmpty(number)) {
      ToastManager.showWarning(this, "Please enter the total number of passengers");
      return;
    }

    // Input that cannot be parsed, such as 12345678901 which is beyond int range, becomes 0 and
    // still reaches the confirmation dialog.
    try {
      totalPax = Integer.valueOf(number);
    } catch (NumberFormatException ex) {
      totalPax = 0;
      ex.printStackTrace();
    }

    // Counts above 90 are refused with a warning; 90 itself is accepted.
    if (totalPax > 90) {
      ToastManager.showWarning(this, "Number of passengers is exceeding 90");
      return;
    }

    showConfirmation(false);
  }

  /**
   * Pre-selects the coach and the route only when the data source reports exactly one candidate
   * for each; with zero or several, the current selection is left as it is. It always ends by
   * refreshing the display.
   */
  private void selectDefaults() {

    int enforcementEventId = PreferencesHelper.getEnforcementEventId();
    int enforcementLocationId = PreferencesHelper.getEnforcementLocationId();

    int numberOfCoachSchedules = GApplication.getDataSource().countScheduledCoaches(enforcementEventId, THRESHOLD_MINS);
    int numberOfCoachRoutes = GApplication.getDataSource().countScheduledRoutes(enforcementEventId, enforcementLocationId, THRESHOLD_MINS);

    // If only one coach schedule is found then default it
    if (numberOfCoachSchedules == 1) {
      List<CoachSchedule> listSchedules = GApplication.getDataSource().getScheduledCoaches(enforcementEventId, THRESHOLD_MINS);
      selectedCoach = listSchedules.get(0);
    }

    // If only one coach route is found then default it
    if (numberOfCoachRoutes == 1) {
      List<CoachRoute> listRoutes = GApplication.getDataSource().getScheduledCoachRoutes(enforcementEventId, enforcementLocationId);
      selectedRoute = listRoutes.get(0);
    }

    updateDisplay();
  }

  /**
   * Shows the current selection, and shows the keyboard only when both a coach and a route are set
   * and the route text is not the CHOOSE ROUTE placeholder; otherwise the keyboard is hidden. Each
   * call in the complete state replaces the keyboard with a fresh fragment.
   */
  private void updateDisplay() {
    textPlateNumber.setText(selectedCoach != null ? selectedCoach.getPlateNumber() : null);
    textRouteName.setText(selectedRoute != null ? selectedRoute.getRouteName() : null);

    if (selectedCoach != null && selectedRoute != null && !textRouteName.getText().equals("CHOOSE ROUTE"))
      showKeyboard();
    else
      hideKeyboard();
  }

  /**
   * Both dialogs report to this one callback, so the visible dialog decides the action: a visible
   * confirm dialog saves and then logs the count, and a visible throw-away dialog only logs a
   * cancelled count. The screen is reset in every case, even when neither dialog is visible.
   */
  @Override
  public void onConfirmButtonClick() {

    TwoButtonsDialogFragment fragmentConfirmCount =
        (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_CONFIRM_COUNT);
    TwoButtonsDialogFragment fragmentCancelCount =
        (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_CANCEL_COUNT);

    if (fragmentConfirmCount != null && fragmentConfirmCount.isVisible()) {
      // Order matters: saveCount sets countId, which logEvent then puts into the event notes.
      saveCount();
      logEvent(false);
    }

    if (fragmentCancelCount != null && fragmentCancelCount.isVisible()) {
      logEvent(true);
    }

    resetUI();
  }

  /**
   * Declining the confirmation does not discard the count quietly but switches to the throw-away
   * dialog; declining that one only closes it, leaving the entered number and the keyboard in
   * place.
   */
  @Override
  public void onCancelButtonClick() {

    TwoButtonsDialogFragment fragmentConfirmCount =
        (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_CONFIRM_COUNT);
    TwoButtonsDialogFragment fragmentCancelCount =
        (TwoButtonsDialogFragment) getFragmentManager().findFragmentByTag(FRAGMENT_CANCEL_COUNT);

    if (fragmentConfirmCount != null && fragmentConfirmCount.isVisible()) {
      fragmentConfirmCount.dismiss();
      showConfirmation(true);
    }

    if (fragmentCancelCount != null && fragmentCancelCount.isVisible()) {
      fragmentCancelCount.dismiss();
    }
  }


  private void showConfirmation(boolean cancelCount) {
    TwoButtonsDialogFragment fragment;

    if (cancelCount) {
      fragment = TwoButtonsDialogFragment.newInstance(
          "Throw Away Count",
          "Are you sure you want to cancel this count?",
          getString(R.string.no),
          getString(R.string.yes));

      fragment.show(getFragmentManager(), FRAGMENT_CANCEL_COUNT);
    } else {
      // With a coach whose plate is AB1 and 42 entered, the message reads Total number of
      // passengers on "AB1":  42.
      fragment = TwoButtonsDialogFragment.newInstance(
          "Confirm",
          (selectedCoach != null ? "Total number of passengers on " + '"' + selectedCoach.getPlateNumber() + '"' +":  " : "Total number of passengers:  ") + totalPax,
          getString(R.string.cancel),
          getString(R.string.yes));
      fragment.show(getFragmentManager(), FRAGMENT_CONFIRM_COUNT);
    }
  }

  private void showKeyboard() {
    imageCoach.setVisibility(View.GONE);

    // A new keyboard replaces whatever the frame holds, under a tag that hideKeyboard uses to find
    // it.
    KeyboardDigitsFragment fragment = KeyboardDigitsFragment.newInstance();

    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.framePaxNumberKeyboard, fragment, FRAGMENT_TOTAL_COUNT)
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        .commit();
  }

  private void hideKeyboard() {
    KeyboardDigitsFragment fragment = (KeyboardDigitsFragment)
        getSupportFragmentManager().findFragmentByTag(FRAGMENT_TOTAL_COUNT);

    // With no keyboard present nothing changes, and the coach image keeps its current visibility.
    if (fragment != null) {
      // The keyboard's own entry is reset before the fragment is removed.
      fragment.resetUI();

      getSupportFragmentManager()
          .beginTransaction()
          .remove(fragment)
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
          .commit();

      imageCoach.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Clears every selection and count field before selectDefaults runs, so only single-candidate
   * defaults survive a finished or thrown-away count; that refresh can show the keyboard again.
   */
  private void resetUI() {
    selectedCoach = null;
    selectedRoute = null;
    totalPax = 0;
    countId = null;

    hideKeyboard();
    selectDefaults();
  }

  private void saveCount() {
    PaxCount count = new PaxCount(totalPax);

    // Keep a reference to the actual count Id
    countId = count.getId();

    // Set location info
    count.setLocationId(PreferencesHelper.getEnforcementLocationId());
    count.setLocationName(PreferencesHelper.getEnforcementLocationName());

    // Set Coach info
    if (selectedCoach != null) {
      count.setVehicleId(selectedCoach.getVehicleID());
      count.setPlateNumber(selectedCoach.getPlateNumber());
      count.setRouteId(selectedCoach.getRouteID());
      count.setRouteName(selectedCoach.getRouteName());
    }

    // Set Route info
    if (selectedRoute != null) {
      // A selected route overrides the route copied from the coach just above.
      count.setRouteId(selectedRoute.getRouteID());
      count.setRouteName(selectedRoute.getRouteName());
    }

    // Only the history entry is written here; the matching event is logged separately by logEvent.
    GApplication.getPaxCountHistory().add(count);
  }

  /**
   * Builds event notes from the current count and selection, taking the route from the selected
   * route or, without one, from the coach, and then either queues the event or stores it. Any
   * exception is logged and swallowed, so a failed log never interrupts the dialog flow.
   */
  private void logEvent(boolean deleted) {

    try {
      HandheldEventAdditionalNotes xmlNotes = new HandheldEventAdditionalNotes(
          "PEOPLE COUNT",
          true);

      xmlNotes.setTotalPax(totalPax);

      if (countId != null) {
        xmlNotes.setCountId(countId);
      }

      if (selectedCoach != null) {
        xmlNotes.setVehicleId(selectedCoach.getVehicleID());
        xmlNotes.setPlateNumber(selectedCoach.getPlateNumber());
      }

      if (selectedRoute != null) {
        xmlNotes.setRouteId(selectedRoute.getRouteID());
        xmlNotes.setRouteName(selectedRoute.getRouteName());
      } else {
        xmlNotes.setRouteId(selectedCoach.getRouteID());
        xmlNotes.setRouteName(selectedCoach.getRouteName());
      }

      String details = "Total number of pax - " + (deleted ? "Cancelled" : "Manual entry");
      MobileEventDesc eventDesc = deleted ? MobileEventDesc.PAX_COUNT_MANUAL_ENTRY_CANCELLED : MobileEventDesc.PAX_COUNT_MANUAL_ENTRY;
      HandheldEventInfo eventInfo = new HandheldEventInfoFactory().create(eventDesc, details, xmlNotes);

      // With SKIP_REPLICAITON on and a network available, the event is queued directly; otherwise
      // it is saved to the database, and an upload is requested only if that save reports success.
      if (Consts.SKIP_REPLICAITON && NetworkHelper.connectedToNetwork(this)) {
        HandheldEventInfoFactory.enqueue(eventInfo);
      } else if (eventInfo.saveToDatabase()) {
        eventInfo.requestReplicationUpload();
      }
    } catch (Exception e) {
      logger.error(e.getMessage());
    }
  }


  // Called when an NFC tag is detected
  @Override
  protected void onCardDetected(DetectedCard card) {
    // A null card produces a warning and leaves the selection unchanged.
    if (card == null) {
      ToastManager.showWarning(this, getString(R.string.card_not_recognised));
      return;
    }

    VibratorHelper.vibrate(this, VibratorPattern.NFC_TAG_READ_START);
    attachedTag = card.getTagNumber();

    // Determine bus from passed-in tag
    List<CoachSchedule> listSchedules = GApplication.getDataSource().getScheduledCoachesByVehicleTag(
        PreferencesHelper.getEnforcementEventId(), attachedTag);

    // A tag with no scheduled vehicle likewise leaves the current selection untouched.
    if (listSchedules == null || listSchedules.size() == 0) {
      ToastManager.showWarning(this, "No vehicles found scheduled for the attached tag");
      return;
    }

    originator = "COACH";
    // When several schedules match, the first one returned is used; the route is cleared, so
    // updateDisplay hides the keyboard until a route is picked.
    selectedCoach = listSchedules.get(0);
    selectedRoute = null;

    updateDisplay();
  }

}
