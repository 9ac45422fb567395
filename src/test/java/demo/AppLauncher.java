/*
 * Drives the app under Robolectric from a line-based script whose path comes from the "script"
 * system property. Each line that is not blank and not a # comment is echoed and then dispatched.
 * A line starting with "{" goes to the game bridge as a JavaScript message; the other commands are
 * tap, back, wait and signin. After launch and after every line, settle() completes the screens
 * the app opened and runs the main looper. It then prints only what is new: SHLog lines, values
 * the game received, and dialogs now showing. The counters and the identity set that track this
 * persist across calls.
 */
package demo;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import com.huawei.hms.DeviceState;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a device would and plays the game's JavaScript and the user from
 * the script named by -Dscript (see README.md), printing what the game receives, the dialogs that
 * open and what the SDKs log. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Keyed by object identity, so each Dialog is printed once by settle() no matter how it
     * defines equals.
     */
    private final Set<Dialog> printed = Collections.newSetFromMap(new IdentityHashMap<Dialog, Boolean>());
    /**
     * settle() prints from these indexes onward and then advances them, so each game value and
     * SHLog line is printed once per run.
     */
    private int received;
    private int logged;

    @Test
    public void run() throws Exception {
        // Clears singletons, device state and server settings before launch, so nothing carries
        // over from an earlier run in the same JVM.
        GameHarness.reset();
        Activity activity = GameHarness.launch();
        settle();
        try (BufferedReader script = new BufferedReader(new FileReader(System.getProperty("script")))) {
            String line;
            // readLine is evaluated last, so no further script line is consumed once the app has
            // exited or its activity is finishing.
            while (!ExitGuard.exited && !activity.isFinishing() && (line = script.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                System.out.println("> " + line);
                // A limit of 2 keeps everything after the first word as one argument, so a tap
                // label may contain spaces; a command that needs an argument but has none throws
                // ArrayIndexOutOfBoundsException.
                String[] words = line.split(" ", 2);
                if (line.startsWith("{")) {
                    JSBridge.testAsyncCallback(line);
                } else if (words[0].equals("tap")) {
                    GameHarness.tap(words[1]);
                } else if (words[0].equals("back")) {
                    // Both a down and an up event are sent, as a physical key press would produce.
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (words[0].equals("wait")) {
                    // Seconds may be fractional: "wait 1.5" advances the main looper clock by 1500
                    // ms and runs every task that falls due.
                    shadowOf(android.os.Looper.getMainLooper()).idleFor((long) (Double.parseDouble(words[1]) * 1000), TimeUnit.MILLISECONDS);
                } else if (words[0].equals("signin")) {
                    // Expects three words, e.g. "signin p1 Ann 1"; the third is parsed as an int,
                    // and fewer words throw.
                    String[] account = words[1].split(" ");
                    DeviceState.signIn(account[0], account[1], Integer.parseInt(account[2]));
                } else {
                    System.out.println("? unknown line");
                }
                settle();
            }
        }
        if (ExitGuard.exited || activity.isFinishing())
            System.out.println("app ended");
    }

    /** Lets the app's threads and the user's screens finish, then prints what is new. */
    private void settle() throws InterruptedException {
        // Ten rounds with short real sleeps give background threads time to post back to the main
        // looper, and a screen opened by one round's work is completed in the next round.
        for (int i = 0; i < 10; i++) {
            GameHarness.completeScreens();
            GameHarness.idle();
            Thread.sleep(30);
        }
        // Re-read on every call; only the entries past the saved index are printed.
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("SHLog");
        for (; logged < sdk.size(); logged++)
            System.out.println("sdk: " + sdk.get(logged).msg);
        List<String> values = GameHarness.received();
        for (; received < values.size(); received++)
            System.out.println("game <- " + values.get(received));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && printed.add(dialog))
                System.out.println("dialog: " + GameHarness.text(dialog));
        }
    }
}
