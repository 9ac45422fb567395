/*
 * Static helpers that stand in for the host, the system and the user around the app under
 * Robolectric. reset() must run first in each run: it nulls SDK singletons by reflection, clears
 * device and dialog state, resets and starts GameServer, and installs ExitGuard. launch() stores
 * the activity controller that completeScreens() later uses to return results. Game-bound values
 * and SDK logs are not stored here but read back from ShadowLog on demand. Dialogs are read and
 * tapped by walking their view trees depth-first.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.DeviceState;
import com.seltezo.permission.bridge.PermissionActivity;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the host, the system and the user around the app in Robolectric, for the tests and the
 * launcher.
 */
public final class GameHarness {
    /**
     * Set by launch(); completeScreens() delivers the results of device action screens to this
     * activity, so launch() must come first.
     */
    public static ActivityController<? extends Activity> controller;
    /**
     * The bridge activity last built for a screen without a permission list; a later settings
     * screen's result goes to it, so that screen must come before the settings one.
     */
    private static PermissionActivity lastBridge;

    /** A new run: no singleton, device state or server setting is left from an earlier one. */
    public static void reset() throws Exception {
        // Each pair names a class and the static field holding its instance; setting it to null
        // leaves no instance from an earlier run, and a wrong name makes Class.forName or
        // getDeclaredField throw.
        String[][] singletons = {{"com.dravirel.jzy.SdkHelper", "sdkHelper"}, {"com.deepsea.sdk.SDKEntry", "instance"},
                {"third.sdk.ThirdSDK", "instance"}, {"third.sdk.widget.ThirdUnderAgeDialog", "instance"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        DeviceState.reset();
        ShadowDialog.reset();
        // The defaults every test starts from: no fixed server time, no limit, and a userHealth
        // body of "false".
        GameServer.time = null;
        GameServer.limit = false;
        GameServer.userHealth = "false";
        GameServer.start();
        // Installed last; this also clears ExitGuard.exited for the new run.
        ExitGuard.install();
    }

    /** Launches the app with its permissions allowed, then the game starts the SDK; the notice is agreed to. */
    public static Activity startWithSdk() throws Exception {
        Activity activity = launch();
        completeScreens();
        js("{\"type\":\"SDKInit\"}");
        // The agree button is tapped only when that dialog is in front, so a start that shows no
        // notice goes on without tapping.
        if (frontDialog() instanceof third.sdk.AnnounceDialog)
            tap("同意");
        return activity;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity named by the manifest, as the home screen would. */
    public static Activity launch() throws ClassNotFoundException {
        // Restricting the query to the app's own package finds its launcher activity; get(0)
        // throws if none is declared.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app(), info.activityInfo.name);
        // setup() takes the activity through create, start and resume, so its first screens and
        // dialogs are already requested on return.
        controller = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup();
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background threads get up to 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Measured in real time, because background threads do not follow the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // The short real sleep lets background threads post their work before the looper is
            // run again.
            Thread.sleep(20);
        }
    }

    /** The game's JavaScript sends a message. */
    public static void js(String json) {
        JSBridge.testAsyncCallback(json);
        idle();
    }

    /** The values the game received, oldest first. */
    public static List<String> received() {
        List<String> values = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExportJavaFunction.TAG))
            values.add(item.msg.substring(item.msg.indexOf(' ') + 1));
        return values;
    }

    /** The last value of that type the game received, or null. */
    public static JSONObject received(String type) throws JSONException {
        JSONObject last = null;
        // Every value is parsed, so the last match wins, and a value that is not a JSON object
        // throws JSONException.
        for (String value : received()) {
            JSONObject json = new JSONObject(value);
            if (type.equals(json.optString("type")))
                last = json;
        }
        return last;
    }

    /** What the SDKs logged under SHLog, joined by new lines. */
    public static String sdkLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SHLog"))
            log.append(item.msg).append('\n');
        return log.toString();
    }

    /** The next screen the app opened; the system's own permission dialog is passed over. */
    public static Intent nextScreen() {
        Intent screen;
        do {
            // Returns null once no started activity is left; permission requests started by the
            // system are consumed and skipped.
            screen = shadowOf(app()).getNextStartedActivity();
        } while (screen != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(screen.getAction()));
        return screen;
    }

    /** The system's permission prompt: grants the given permissions, denies the rest. */
    public static void answerPermissions(String... granted) {
        answerPermissions(nextScreen(), granted);
    }

    private static void answerPermissions(Intent prompt, String... granted) {
        // Building the bridge from the prompt intent lets it issue its permission request, which
        // the shadow records and the next line reads.
        PermissionActivity bridge = Robolectric.buildActivity(PermissionActivity.class, prompt).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(granted);
        // Results follow the requested order, and each one is the permission's state after
        // granting. A permission not in granted therefore reads as denied, unless it was already
        // granted before.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++)
            results[i] = app().checkSelfPermission(request.requestedPermissions[i]);
        // Delivered directly, since no real system prompt is shown under Robolectric.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /**
     * The user finishes each screen the app opened, at once: every permission asked is allowed,
     * settings are left, sign-in, checkout and the payment agreement end with OK.
     */
    public static void completeScreens() {
        Intent screen;
        while ((screen = nextScreen()) != null) {
            // A bridge screen that carries a permission list is answered with every asked
            // permission granted. A bridge screen without one is only built and kept, so that a
            // following settings screen has an activity to return to.
            if (screen.getComponent() != null && screen.getComponent().getClassName().equals(PermissionActivity.class.getName())) {
                String[] asked = screen.getStringArrayExtra(PermissionActivity.KEY_PERMISSIONS);
                if (asked != null)
                    answerPermissions(screen, asked);
                else
                    lastBridge = Robolectric.buildActivity(PermissionActivity.class, screen).setup().get();
            } else if (android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(screen.getAction())) {
                // Cancelled, as when the user leaves the settings screen.
                shadowOf(lastBridge).receiveResult(screen, Activity.RESULT_CANCELED, null);
            } else if (screen.getAction() != null && screen.getAction().startsWith("com.huawei.hms.")) {
                // Sign-in, checkout and payment agreement screens all end with RESULT_OK and their
                // own intent as data, delivered to the launched activity; any other screen is
                // dropped.
                shadowOf(controller.get()).receiveResult(screen, Activity.RESULT_OK, screen);
            }
            // Runs whatever the result posted before the next screen is taken, so a screen opened
            // in response is handled in this same loop.
            idle();
        }
    }

    /** The dialog in front, or null. */
    public static Dialog frontDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back to the oldest, skipping dismissed ones.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing())
                return shown.get(i);
        return null;
    }

    /** Every text shown in the dialog, in order, joined by " | ". */
    public static String text(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        // With a null label, collect only gathers texts and matches nothing.
        collect(dialog.getWindow().getDecorView(), texts, null, null);
        return String.join(" | ", texts);
    }

    /** Taps the view of the dialog in front whose text or id name is the label. */
    public static void tap(String label) {
        List<View> found = new ArrayList<>();
        // frontDialog() returns null when no dialog shows, and then this line throws
        // NullPointerException.
        collect(frontDialog().getWindow().getDecorView(), new ArrayList<String>(), label, found);
        if (found.isEmpty())
            throw new AssertionError("no \"" + label + "\" in the dialog in front");
        try {
            // Only the first match in depth-first order is clicked. A click that makes the app
            // call System.exit ends in the catch below, and ExitGuard.exited records it.
            found.get(0).performClick();
            idle();
        } catch (ExitGuard.AppExit e) {
            // The app ended.
        }
    }

    private static void collect(View view, List<String> texts, String label, List<View> found) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden buttons
        // are never found or listed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        // A view matches by its exact text, or by its resource entry name when it has an id;
        // getId() > 0 leaves out views without one.
        if (label != null && (view instanceof TextView && label.contentEquals(((TextView) view).getText())
                || view.getId() > 0 && isNamed(view, label)))
            found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts, label, found);
    }

    private static boolean isNamed(View view, String label) {
        try {
            // Ids that are not in the resource table throw NotFoundException, which counts as no
            // match.
            return label.equals(view.getResources().getResourceEntryName(view.getId()));
        } catch (android.content.res.Resources.NotFoundException e) {
            return false;
        }
    }
}
