/*
 * Exercises the app's play-time rules for players signed in with different age states, with
 * GameServer supplying the time of day, the limit flag and the userHealth body. Each test resets
 * through GameHarness, starts the app with the SDK and asks for login from the game side. It then
 * moves the main looper's clock and checks the dialog in front, the values the game received and
 * the limited_time preference. The hint constants are matched as substrings of the front dialog's
 * joined text.
 */
package demo;

import static demo.GameHarness.frontDialog;
import static demo.GameHarness.js;
import static demo.GameHarness.received;
import static demo.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.huawei.hms.DeviceState;

import gameserver.GameServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import third.sdk.ThirdSDK;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeTest {
    private static final String REAL_NAME_HINT = "您当前的游客体验模式累计游戏时间已经超过1个小时，您将无法登录游戏，如果要继续体验游戏，请您实名认证！";
    private static final String MINOR_HINT = "您今日累计游戏时间已经超过1.5个小时，根据健康系统规则，您今日将无法登录游戏，请合理安排游戏时间，劳逸结合。请退出游戏";

    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
    }

    private static void serverTime(String time) {
        // Today's date in the default locale followed by the given time, e.g. "20:59:58" becomes
        // today's date, a space, then "20:59:58".
        GameServer.time = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(new Date()) + time;
    }

    private static String dialogText() {
        // Empty text when no dialog shows, so a contains check just fails instead of throwing.
        return frontDialog() == null ? "" : GameHarness.text(frontDialog());
    }

    private static void idleFor(long time, TimeUnit unit) {
        // Advances only the main looper clock, running every delayed task that falls due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(time, unit);
    }

    @Test
    public void aMinorPlaysInsideTheHourAndIsLoggedOutAtItsEnd() throws Exception {
        // Two seconds before 21:00. After one second no loginOut has reached the game. After the
        // second, the dialog with GameServer.message is in front and loginOut has been received.
        serverTime("20:59:58");
        DeviceState.signIn("m1", "Kid", 0);
        GameHarness.startWithSdk();
        js("{\"type\":\"login\"}");
        GameHarness.waitFor(() -> received().size() > 0);
        assertEquals("m1", received("login").getString("uid"));
        idleFor(1, TimeUnit.SECONDS);
        assertNull(received("loginOut"));
        idleFor(1, TimeUnit.SECONDS);
        assertTrue(dialogText().contains(GameServer.message));
        assertNotNull(received("loginOut"));
    }

    @Test
    public void theHourIncludesEightNotNineAndOutsideItOrWhenLimitedOnlyTheHintShows() throws Exception {
        DeviceState.signIn("m2", "Kid", 0);
        GameHarness.startWithSdk();
        serverTime("20:00:00");
        js("{\"type\":\"login\"}");
        GameHarness.waitFor(() -> received().size() == 1);
        // Each row is a server time and a limit flag. 21:00:00 and 19:59:59 lie outside the hour,
        // while 20:10:00 lies inside it but is limited. Each row must only bring up the message
        // dialog, so received() keeps the single value from the 20:00:00 login.
        String[][] refused = {{"21:00:00", "false"}, {"19:59:59", "false"}, {"20:10:00", "true"}};
        for (String[] time : refused) {
            serverTime(time[0]);
            GameServer.limit = Boolean.parseBoolean(time[1]);
            js("{\"type\":\"login\"}");
            GameHarness.waitFor(() -> dialogText().contains(GameServer.message));
            frontDialog().dismiss();
        }
        assertEquals(1, received().size());
    }

    @Test
    public void aLimitedGuestIsStoppedAndMayLogInAgainOrLeave() throws Exception {
        serverTime("20:30:00");
        GameServer.userHealth = "true";
        // The limited_time flag is set before start, so the guest is stopped at the first login.
        GameHarness.app().getSharedPreferences("HUAWEI_DATA", Context.MODE_PRIVATE).edit().putBoolean("limited_time", true).commit();
        DeviceState.signIn("g1", "Guest", -1);
        Activity activity = GameHarness.startWithSdk();
        js("{\"type\":\"login\"}");
        GameHarness.waitFor(() -> dialogText().contains(REAL_NAME_HINT));
        // Logging in again from the dialog sends one more value to the game, then the hint appears
        // again.
        tap("重新登录");
        GameHarness.waitFor(() -> received().size() == 2 && dialogText().contains(REAL_NAME_HINT));
        frontDialog().dismiss();
        // A body that does not parse turns the limit off.
        GameServer.userHealth = null;
        // The SDK is called directly. With a null userHealth body no dialog follows. With "true"
        // the hint dialog returns, and its exit button both sets ExitGuard.exited and finishes the
        // activity.
        ThirdSDK.getInstance().get("pm002800", "g1");
        ThirdSDK.getInstance().getCertificationInfo();
        assertNull(frontDialog());
        GameServer.userHealth = "true";
        ThirdSDK.getInstance().get("pm002800", "g1");
        ThirdSDK.getInstance().getCertificationInfo();
        tap("退出游戏");
        assertTrue(ExitGuard.exited);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guestsAreLimitedAfterAnHourAndMinorsAfterAnHourAndAHalf() throws Exception {
        limitedAfter(-1, 60, REAL_NAME_HINT, true);
        // The second case needs a fresh run and cleared preferences, because the first one leaves
        // limited_time set to true.
        GameHarness.reset();
        GameHarness.app().getSharedPreferences("HUAWEI_DATA", Context.MODE_PRIVATE).edit().clear().commit();
        limitedAfter(0, 90, MINOR_HINT, false);
    }

    private void limitedAfter(int ageState, long minutes, String hint, boolean mayLogInAgain) throws Exception {
        // Starts one second before 21:00, then moves the clock in whole minutes. For a guest the
        // hint is absent after 59 minutes and shows after 60; for age state 0 the same happens at
        // 89 and 90 minutes.
        serverTime("20:59:59");
        GameServer.userHealth = "true";
        DeviceState.signIn("a" + ageState, "Kid", ageState);
        GameHarness.startWithSdk();
        js("{\"type\":\"login\"}");
        // Waits until the SDK has logged the player's age state, so login is processed before the
        // clock moves.
        GameHarness.waitFor(() -> GameHarness.sdkLog().contains("is CertificateAdult:" + ageState));
        idleFor(minutes - 1, TimeUnit.MINUTES);
        assertFalse(dialogText().contains(hint));
        idleFor(1, TimeUnit.MINUTES);
        assertTrue(dialogText().contains(hint));
        // Only the guest's dialog offers the log-in-again button; the minor's does not.
        assertEquals(mayLogInAgain, dialogText().contains("重新登录"));
        assertTrue(GameHarness.app().getSharedPreferences("HUAWEI_DATA", Context.MODE_PRIVATE).getBoolean("limited_time", false));
    }
}
