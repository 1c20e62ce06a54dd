/*
 * Tests drive the app through static helpers that share process-wide state: the back stack, each
 * activity's controller, the set of stopped screens, who started whom with which request code, and
 * the controllers of long-running services. launch clears the screen state and comes first in each
 * test; followStartedActivity, waitForNextScreen, finishWithResult and takePhoto then move screens
 * through pause, stop, restart and destroy in the order Android would. Services run only when
 * runStartedServices is called, directly or through waitFor and fireAlarm. The tap and lookup
 * helpers search the view tree by tag or text and fail with describe's dump of the screen.
 */
package ie.telrelix.gticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.IntentService;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android's part under Robolectric, which only records startActivity and startService:
 * starts the launcher activity from the manifest, then creates and runs each recorded service
 * (an IntentService handles its intent on the spot) and each recorded activity, so that the app's
 * chains run as they do on a device.
 */
public final class AndroidHost {

    /**
     * Private so the class cannot be instantiated; every helper is static.
     */
    private AndroidHost() {
    }

    /**
     * The application of the running test; each test gets a new one, which destroyStoppedServices
     * uses to spot services left from an earlier test.
     */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the activity that the manifest names as the launcher, on a device whose battery state
     * is known (a device always has the sticky battery broadcast) and whose NFC is on (the app's
     * handhelds read badges).
     */
    public static Activity launch() {
        Badges.nfcOn();
        // Sent sticky so a receiver registered later for ACTION_BATTERY_CHANGED still gets it at
        // once. EXTRA_LEVEL 80 over EXTRA_SCALE 100 gives 80% charge; temperature 250 is in tenths
        // of a degree Celsius (25.0) and voltage 4000 in millivolts (4.0 V), the units
        // BatteryManager uses.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000));
        // Done before the first screen starts, so the camera's intent filter is in place before
        // any screen can ask for a picture.
        installCamera();
        // a new process: the screens of an earlier test are gone
        stack.clear();
        // controllers, callers and requestCodes are weak maps, so their old entries go once the
        // old activities are collected and need no clearing here.
        stopped.clear();
        // setPackage limits the query to this app's own launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first match; with no launcher activity in the manifest, get(0) throws
        // IndexOutOfBoundsException.
        main.setClassName(app(), found.get(0).activityInfo.name);
        return start(main);
    }

    /**
     * Component registered as the device's camera activity, the one that answers image capture
     * intents.
     */
    private static final ComponentName CAMERA = new ComponentName("com.android.camera", "com.android.camera.Camera");

    /** The device's camera app, which answers ACTION_IMAGE_CAPTURE (see {@link #takePhoto}). */
    private static void installCamera() {
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(CAMERA);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(CAMERA, camera());
    }

    private static IntentFilter camera() {
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // CATEGORY_DEFAULT is needed because startActivity adds that category to implicit intents,
        // and a filter without it would not match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    /**
     * Plays the camera app the screen just started with ACTION_IMAGE_CAPTURE: the screen is
     * covered, a picture is saved as a JPEG in the file EXTRA_OUTPUT names, and RESULT_OK comes back.
     */
    public static void takePhoto(Activity screen) {
        // Takes the next recorded start off the screen's queue, so an earlier unrelated start
        // still queued makes this fail.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        if (request == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
            throw new AssertionError("The screen did not ask the camera for a picture: " + (request == null ? null : request.intent) + describe(screen));
        }
        // The screen is stopped first, as the camera covering it would do; a screen that is
        // finishing is destroyed here.
        leave(screen);
        // A 320 by 240 bitmap of one colour is enough for the app to get a readable JPEG.
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        // Only the path of the EXTRA_OUTPUT Uri is used, so the screen must pass a file Uri; a
        // missing extra throws NullPointerException, and a content Uri fails to open and raises
        // the AssertionError below.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError("The camera could not write " + output, e);
        }
        ActivityController<? extends Activity> controller = controllers.get(screen);
        // Removed from stopped before the restart so the screen counts as running again, as leave
        // and finishWithResult expect.
        stopped.remove(screen);
        // restart runs onRestart and onStart; the result is then delivered before onResume, the
        // order Android uses for onActivityResult.
        controller.restart();
        // No data intent comes back, so the screen must read the picture from the file it named.
        shadowOf(screen).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        controller.resume();
        idle();
    }

    /** Delivers an intent to the running screen (onNewIntent), as Android does for a SINGLE_TOP activity. */
    public static void newIntent(Activity screen, Intent intent) {
        // Goes through the screen's existing controller, so no new instance is made; a screen not
        // started through start has no controller and this throws NullPointerException.
        controllers.get(screen).newIntent(intent);
        idle();
    }

    /**
     * Runs a step in which the activity starts or restarts. On a device the receivers it registers
     * hear broadcasts, the sticky ones at once, with the activity as their context, while
     * Robolectric hands them its base context: the sticky broadcasts are held back during the
     * step, then given to the activity's receivers set right.
     */
    private static void starting(ActivityController<? extends Activity> controller, Runnable step) {
        // Reaches the shadow instrumentation's private stickyIntents map by reflection; it is the
        // live map, so clearing it hides the broadcasts from registerReceiver during the step.
        Map<String, Intent> sticky = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "stickyIntents");
        // The copy keeps the held broadcasts after the live map is cleared, in the live map's
        // iteration order.
        Map<String, Intent> held = new LinkedHashMap<>(sticky);
        sticky.clear();
        step.run();
        // Put back before the replay, so receivers registered later, outside any step, still get
        // them at once.
        sticky.putAll(held);
        Activity activity = controller.get();
        for (ShadowApplication.Wrapper receiver : shadowOf(app()).getRegisteredReceivers()) {
            // Only receivers registered during the step through this activity's base context are
            // rewired; those of other screens or of the application keep their context.
            if (receiver.context == activity.getBaseContext()) {
                // From now on the wrapper records the activity as the receiver's context.
                receiver.context = activity;
                for (Intent intent : held.values()) {
                    // Matches on the action only; the filter's categories and data are not
                    // checked.
                    if (receiver.intentFilter.matchAction(intent.getAction())) {
                        receiver.broadcastReceiver.onReceive(activity, intent);
                    }
                }
            }
        }
    }

    public static void idle() {
        // Runs the main looper's due tasks, so posted handlers and listeners take effect before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the services started so far, and those they start in turn; returns how many ran. */
    public static int runStartedServices() {
        int count = 0;
        Intent intent;
        // Services stopped before this call are destroyed first, so a new start for the same class
        // builds a fresh instance instead of reusing the stopped one.
        destroyStoppedServices();
        // Each round takes one recorded start; services started while others run are recorded too
        // and picked up by later rounds, so the loop ends only when no start is left.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            runService(intent);
            destroyStoppedServices();
            count++;
            // Idles after each service so results it posted to the main thread are handled before
            // the next start is taken.
            idle();
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private static void runService(Intent intent) {
        ComponentName component = intent.getComponent();
        // An implicit intent is resolved through the manifest; resolveService returns null when
        // nothing matches, and info.serviceInfo then throws NullPointerException.
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
            component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        Class<? extends Service> type = serviceClass(component);
        // An IntentService is created, handles its one intent on this thread and is destroyed, so
        // it is never kept in running.
        if (IntentService.class.isAssignableFrom(type)) {
            Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent().destroy();
            return;
        }
        ServiceController<? extends Service> service = running.get(type);
        // A kept service that called stopSelf since its last start is dropped, so this start
        // builds a new instance as Android would.
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            running.remove(type).destroy();
            service = null;
        }
        if (service == null) {
            // Flags 0 and start id 1 on every start.
            running.put(type, Robolectric.buildService(type, intent).create().startCommand(0, 1));
        } else {
            // A running instance gets the new intent through onStartCommand without a second
            // onCreate, as Android does for a started service.
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(ComponentName component) {
        try {
            // The cast is unchecked, so a class that is not a Service fails later where it is
            // used, not here.
            return (Class<? extends Service>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No service class " + component, e);
        }
    }

    /** Started services that run on until they stop (an IntentService stops once it handled its intent). */
    private static final Map<Class<? extends Service>, ServiceController<? extends Service>> running = new HashMap<>();
    /**
     * The application that running belongs to; a different app() means a new test, so the services
     * left in running are destroyed.
     */
    private static Application runningIn;

    /** The running instance of the service, as the app started it. */
    public static <T extends Service> T runningService(Class<T> type) {
        // Throws NullPointerException when no instance of the type is kept, for example before
        // runStartedServices started it or after it stopped.
        return type.cast(running.get(type).get());
    }

    /**
     * Destroys the services the app stopped, as Android does, and those of an app that is gone
     * (an earlier test's).
     */
    private static void destroyStoppedServices() {
        // Compares by identity: the first call in each test sees a new application and destroys
        // what the earlier test left running.
        if (runningIn != app()) {
            running.values().forEach(ServiceController::destroy);
            running.clear();
            runningIn = app();
        }
        Intent intent;
        // Each stop recorded is matched to its kept controller by class; stops of an IntentService
        // or of a service never kept find nothing and are ignored. The stop intent must name its
        // component, or serviceClass throws NullPointerException.
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = running.remove(serviceClass(intent.getComponent()));
            if (service != null) {
                service.destroy();
            }
        }
    }

    /**
     * Fires the app's alarm whose PendingIntent names the component (a receiver or a service), as
     * the alarm manager does when its time comes: the alarm is dropped and its intent delivered,
     * then the services that started run. As on Android 8 and later for an app that targets API
     * 26 or later, a broadcast reaches a receiver declared in the manifest only when the intent
     * names it: an alarm with an implicit intent reaches no component.
     */
    public static void fireAlarm(Class<?> component) {
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        // Fires only the first alarm found whose saved intent names the class; an alarm whose
        // intent has no component is skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(component.getName())) {
                // Cancelled before delivery, so an alarm the handler sets again for the same
                // PendingIntent is kept rather than removed afterwards.
                alarms.cancel(alarm.operation);
                // Anything not made with getBroadcast is started as a service.
                if (shadowOf(alarm.operation).isBroadcast()) {
                    receive(intent);
                } else {
                    app().startService(intent);
                }
                idle();
                runStartedServices();
                return;
            }
        }
        throw new AssertionError("No alarm for " + component.getSimpleName());
    }

    /** Delivers an explicit broadcast as Android does to a manifest receiver: to a new instance of it. */
    private static void receive(Intent intent) {
        try {
            // The receiver is looked up in the manifest by component first, so an intent naming an
            // undeclared receiver fails with a clear message instead of being delivered.
            ActivityInfo declared = app().getPackageManager().getReceiverInfo(intent.getComponent(), 0);
            ((BroadcastReceiver) Class.forName(declared.name).getDeclaredConstructor().newInstance()).onReceive(app(), intent);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError("The manifest declares no receiver " + intent.getComponent(), e);
        } catch (ReflectiveOperationException e) {
            // Any failure to instantiate, such as a missing no-argument constructor, is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the activity that was started next (null when none was), and moves the one that
     * started it to the back stack, or destroys it when it finished. A request for a result is
     * answered later through {@link #finishWithResult}.
     */
    public static Activity followStartedActivity(Activity from) {
        // Takes the start off the queue, plain startActivity calls included, which carry request
        // code -1.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        if (next == null) {
            return null;
        }
        // The new screen is set up and resumed before the caller is paused and stopped.
        Activity started = start(next.intent);
        // Kept per started screen so finishWithResult can pass the same code back to the caller's
        // onActivityResult.
        requestCodes.put(started, next.requestCode);
        callers.put(started, from);
        leave(from);
        return started;
    }

    /**
     * Weak keys let destroyed screens be collected; an entry lasts only while its activity is
     * still referenced.
     */
    private static final Map<Activity, Integer> requestCodes = new WeakHashMap<>();
    private static final Map<Activity, Activity> callers = new WeakHashMap<>();
    /**
     * Each live screen's controller, used for its later lifecycle steps; a screen not started
     * through start has none.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();
    /** The back stack, bottom first, of the activities that are not destroyed. */
    private static final List<Activity> stack = new ArrayList<>();
    /**
     * Screens this class paused and stopped; add and remove report whether the set changed, which
     * keeps pause and stop from being called twice on a screen.
     */
    private static final Set<Activity> stopped = Collections.newSetFromMap(new WeakHashMap<>());

    /** The activity that started this one. */
    public static Activity startedBy(Activity activity) {
        // Null for the launcher screen and for any screen not reached through
        // followStartedActivity.
        return callers.get(activity);
    }

    /** Hands the result that the finished activity set back to the activity that asked for it. */
    public static void finishWithResult(Activity finished, Activity caller) {
        ShadowActivity shadow = shadowOf(finished);
        // The finished screen is stopped, and destroyed if it called finish, before the caller
        // comes back, as when a screen on top finishes.
        leave(finished);
        ActivityController<? extends Activity> controller = controllers.get(caller);
        // The caller restarts only if it was stopped; the restart runs inside starting so
        // receivers it registers in onStart get the sticky broadcasts with the right context.
        if (stopped.remove(caller)) {
            starting(controller, controller::restart);
        }
        // requestCodes.get returns null, and unboxing it throws NullPointerException, when
        // finished was not opened through followStartedActivity.
        shadowOf(caller).callOnActivityResult(requestCodes.get(finished), shadow.getResultCode(), shadow.getResultIntent());
        // onResume follows onActivityResult, the order a device uses.
        controller.resume();
        idle();
    }


    /** A screen another one covers is paused and stopped; a finished one is destroyed. */
    private static void leave(Activity screen) {
        ActivityController<? extends Activity> controller = controllers.get(screen);
        // Does nothing for a screen not started here or already destroyed.
        if (controller == null || screen.isDestroyed()) {
            return;
        }
        // Only the first call pauses and stops a screen; a second leave of a stopped screen goes
        // straight to the finishing check.
        if (stopped.add(screen)) {
            controller.pause().stop();
        }
        // A screen that called finish is destroyed at once rather than kept on the back stack.
        if (screen.isFinishing()) {
            destroy(screen);
        }
        idle();
    }

    private static void destroy(Activity screen) {
        // A screen still running is paused and stopped first, so onDestroy always follows onStop.
        if (stopped.add(screen)) {
            controllers.get(screen).pause().stop();
        }
        controllers.get(screen).destroy();
        // Once off the stack, clearFor can never destroy it a second time.
        stack.remove(screen);
    }

    /**
     * Lets the app work (main looper, started services, answers from servers on their threads)
     * until the condition holds; fails after a minute.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A deadline of 60000 ms (one minute) on the wall clock; the condition is checked before
        // the deadline in each round, so a condition that turns true in the last round still
        // passes.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            idle();
            runStartedServices();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Gave up waiting for " + what);
            }
            try {
                // A 20 ms pause lets background threads, such as those waiting on server answers,
                // make progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, then starts that one. */
    public static Activity waitForNextScreen(Activity from) {
        // peek leaves the start queued, so followStartedActivity can still take it.
        waitFor("a screen after " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return followStartedActivity(from);
    }

    /**
     * Types on the app's on-screen keyboard as a user does, pressing SHIFT or NUMBERS when a key is
     * not showing, then presses the key tagged doneKey.
     */
    public static void type(Activity keyboard, String text, String doneKey) {
        View root = keyboard.getWindow().getDecorView();
        for (char c : text.toCharArray()) {
            // Each character is looked up as a key tag, so every character of text must match the
            // tag of some key.
            press(root, String.valueOf(c));
        }
        press(root, doneKey);
        idle();
    }

    /** Presses the key tagged tag on the app's on-screen keyboard (DELETE, say). */
    public static void pressKey(Activity keyboard, String tag) {
        press(keyboard.getWindow().getDecorView(), tag);
    }

    private static void press(View root, String tag) {
        // The null first entry tries the key as currently shown; then NUMBERS, NUMBERS, SHIFT,
        // NUMBERS, NUMBERS are pressed in turn, a toggle that is not shown is skipped, and the key
        // is looked for after each, failing once all six tries miss.
        for (String toggle : new String[] {null, "NUMBERS", "NUMBERS", "SHIFT", "NUMBERS", "NUMBERS"}) {
            if (toggle != null && shownWithTag(root, toggle) != null) {
                click(shownWithTag(root, toggle));
            }
            View key = shownWithTag(root, tag);
            if (key != null) {
                click(key);
                return;
            }
        }
        throw new AssertionError("No key " + tag);
    }

    /**
     * A tap, then the frame passes (ButterKnife's click listeners ignore a second tap in one frame).
     * A user can tap only a view that is shown and enabled.
     */
    public static void click(View view) {
        // isShown requires the view and all its ancestors to be visible and attached to a window;
        // isEnabled looks at the view's own flag only.
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError("A user cannot tap " + view + (view.isShown() ? ": it is disabled" : ": it is not shown"));
        }
        // performClick calls the click listener directly; no touch events are sent.
        view.performClick();
        idle();
    }

    /**
     * Gives the screen's SurfaceViews their surfaces, as the window does once it is shown: their
     * holders' callbacks hear surfaceCreated.
     */
    public static void showSurfaces(Activity screen) {
        List<SurfaceView> surfaces = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), SurfaceView.class, surfaces);
        for (SurfaceView surface : surfaces) {
            // The shadow's holder keeps the callbacks the app added through
            // getHolder().addCallback.
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
            // Walks a copy so a callback that adds or removes callbacks during surfaceCreated
            // cannot break the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        idle();
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Depth-first, parent before children, so found lists views in layout order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static View shownWithTag(View view, String tag) {
        // A matching view that is not shown is not returned, but its children are still searched;
        // the first shown match in depth-first order wins.
        if (tag.equals(view.getTag()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the screen that shows the text (a button, say); fails when none does. */
    public static View withText(Activity activity, String shown) {
        View found = withText(activity.getWindow().getDecorView(), shown);
        if (found == null) {
            throw new AssertionError("Nothing shows " + shown + " on " + describe(activity));
        }
        return found;
    }

    private static View withText(View view, String shown) {
        // contentEquals compares characters, so styled or spanned text matches a plain String with
        // the same characters; the match is exact and case-sensitive.
        if (view instanceof TextView && shown.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the screen shows: the activity's name, then the texts of its views and its dialogs. */
    public static String describe(Activity activity) {
        StringBuilder text = new StringBuilder("[" + activity.getClass().getSimpleName() + "]");
        collectTexts(activity.getWindow().getDecorView(), text);
        // Dialog fragments with no view of their own, such as those built in onCreateDialog, are
        // skipped.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                text.append("\n  dialog:");
                collectTexts(fragment.getView(), text);
            }
        }
        return text.toString();
    }

    /** The texts of the toast shown last (the app's toasts have their own views), "" when none was. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // An empty string rather than null, so callers can use contains or equals without a null
        // check.
        if (toast == null) {
            return "";
        }
        if (toast.getView() == null) {
            // Without a custom view, the text the shadow recorded is used.
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder text = new StringBuilder();
        collectTexts(toast.getView(), text);
        // trim drops the leading newline and indent that collectTexts puts before the first text.
        return text.toString().trim();
    }

    /** The view of the screen's dialog that shows just the text, such as one of its buttons. */
    public static View dialogView(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                // The framework matches without regard to case, so found may also hold differently
                // cased texts; the check below picks the one written exactly as asked.
                fragment.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
        }
        for (View view : found) { // the search also finds texts that contain the text
            if (text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("No dialog shows " + text + " on " + describe(activity));
    }

    private static void collectTexts(View view, StringBuilder text) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so blank fields add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The back stack as the intent's flags leave it: a new task, or up to an earlier instance. */
    private static void clearFor(Class<? extends Activity> type, int flags) {
        // Starts at the stack size, so with neither flag nothing is destroyed.
        int from = stack.size();
        // CLEAR_TASK is checked first and wins over CLEAR_TOP; it destroys every screen.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            from = 0;
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // Searches from the top for the latest instance of the same class; it is destroyed
            // too, with everything above it, so start builds a new one. Example: stack [A, B, C]
            // and CLEAR_TOP for B gives from 1 and destroys B and C.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).getClass() == type) {
                    from = i;
                    break;
                }
            }
        }
        // Walks a copy of the range because destroy removes each screen from stack.
        for (Activity screen : new ArrayList<>(stack.subList(from, stack.size()))) {
            destroy(screen);
        }
    }

    /** Starts the activity that the explicit intent names, on top of the back stack. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // An intent without a component makes getComponent() null and throws
            // NullPointerException, so only explicit intents can be started.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The stack is cleared before the new screen is built, so the destroyed screens'
            // onDestroy runs before the new one's onCreate.
            clearFor(type, intent.getFlags());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // setup runs create, start, postCreate, resume and visible in order; wrapping it in
            // starting lets receivers registered on the way get the sticky broadcasts with the
            // activity as context.
            starting(controller, controller::setup);
            // Recorded only after setup, so a screen that starts another during onCreate or
            // onResume is not yet in controllers or stack while that happens.
            controllers.put(controller.get(), controller);
            stack.add(controller.get());
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No activity class " + intent.getComponent(), e);
        }
    }
}
