/*
 * Walks the SDK's start-up and login paths driven by the game's messages. setUp resets, launches
 * and completes the first screens without sending SDKInit, so each test decides when init is asked
 * for and whether consent is agreed. Assertions read the front dialog's text, the values the game
 * received, DeviceState flags and the activity's started-for-result intents. The second launch in
 * the first test shows that reset() leaves the app's preferences in place.
 */
package demo;

import static demo.GameHarness.frontDialog;
import static demo.GameHarness.js;
import static demo.GameHarness.received;
import static demo.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.huawei.hms.DeviceState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import third.sdk.ThirdSDK;

@RunWith(RobolectricTestRunner.class)
public class SdkFlowTest {
    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
        GameHarness.launch();
        GameHarness.completeScreens();
    }

    private static String dialogText() {
        return GameHarness.text(frontDialog());
    }

    @Test
    public void firstLaunchAsksForConsentAndLaterLaunchesDoNot() throws Exception {
        // Login is asked for before SDKInit; nothing reaches the game until consent is given.
        js("{\"type\":\"login\"}");
        js("{\"type\":\"SDKInit\"}");
        assertTrue(dialogText().contains("用户协议与隐私政策"));
        // Refusing brings up a second dialog whose button leads back to the first one. The float
        // window stays hidden until the user agrees.
        tap("拒绝");
        assertTrue(dialogText().contains("温馨提示"));
        tap("再次查看");
        assertTrue(dialogText().contains("用户协议与隐私政策"));
        assertFalse(DeviceState.floatWindowShown);
        // Signed in only now, so the login run after agreeing finds this account.
        DeviceState.signIn("p1", "Ann", 1);
        tap("同意");
        // Init ran and replayed the login asked for before it.
        assertTrue(DeviceState.floatWindowShown);
        assertEquals("p1", received("login").getString("uid"));

        // reset() does not clear preferences, so the consent given above is kept and SDKInit shows
        // no dialog this time.
        GameHarness.reset();
        GameHarness.launch();
        GameHarness.completeScreens();
        js("{\"type\":\"SDKInit\"}");
        assertNull(frontDialog());
        assertTrue(DeviceState.floatWindowShown);
    }

    @Test
    public void anInitThatFailsOfflineIsAskedAgainLaterWithOneClient() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) GameHarness.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the agreed init fails, so the queued login sends nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        DeviceState.signIn("p2", "Eve", 1);
        js("{\"type\":\"login\"}");
        js("{\"type\":\"SDKInit\"}");
        tap("同意");
        assertNull(received("login"));
        shadowOf(manager).setActiveNetworkInfo(network);
        // With the network back, five seconds of looper time let the app try again. The login then
        // arrives, and "onConnected" is logged exactly once; split with limit -1 keeps a trailing
        // empty part, so length minus one counts the occurrences.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals("p2", received("login").getString("uid"));
        assertEquals(1, GameHarness.sdkLog().split("onConnected", -1).length - 1);
    }

    @Test
    public void refusingTwiceEndsTheApp() throws Exception {
        js("{\"type\":\"SDKInit\"}");
        tap("拒绝");
        // The second refusal's button exits; tap catches the AppExit, and the flag shows the app
        // ended.
        tap("仍不同意并退出");
        assertTrue(ExitGuard.exited);
    }

    @Test
    public void anAdultSignedInIsLoggedInSilently() throws Exception {
        DeviceState.signIn("p7", "Bob", 1);
        GameHarness.startWithSdk();
        js("{\"type\":\"login\"}");
        JSONObject login = received("login");
        assertEquals("p7", login.getString("uid"));
        // checkLogin is 1, and paramstr is a nested JSON string holding the uid and a token of
        // "token-" followed by the uid.
        assertEquals(1, login.getInt("checkLogin"));
        JSONObject paramstr = new JSONObject(login.getString("paramstr"));
        assertEquals("p7", paramstr.getString("uid"));
        assertEquals("token-p7", paramstr.getString("token"));
        assertNull(frontDialog());
    }

    @Test
    public void withoutAnAccountTheSignInScreenDecidesAndTheButtonRetries() throws Exception {
        Activity activity = GameHarness.startWithSdk();
        js("{\"type\":\"login\"}");
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeviceState.SIGN_IN_ACTION, signIn.intent.getAction());
        // Request code 9000 is the one asserted for the sign-in screen.
        assertEquals(9000, signIn.requestCode);
        // Left without signing in: nothing reaches the game, and the covering button asks again.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertNull(received("login"));
        // Found by its resource entry name, not by text, since collect also matches id names.
        tap("sh_transparent_btn");
        signIn = shadowOf(activity).getNextStartedActivityForResult();
        DeviceState.signIn("p8", "Cy", 1);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        // Runs the work the result posted before received() is read.
        GameHarness.idle();
        assertEquals("p8", received("login").getString("uid"));
    }

    @Test
    public void aLogoutAskedByTheGameIsNotEchoed() throws Exception {
        DeviceState.signIn("p9", "Di", 1);
        GameHarness.startWithSdk();
        js("{\"type\":\"login\"}");
        js("{\"type\":\"loginOut\"}");
        // The game's own logout request is not sent back to it as a loginOut value.
        assertNull(received("loginOut"));
    }

    @Test
    public void theInstallReferrerBecomesTheChannelInfo() throws Exception {
        DeviceState.installReferrer = "ref123";
        final Activity activity = GameHarness.startWithSdk();
        // Base64 of {"tid":"ref123"}
        GameHarness.waitFor(() -> "eyJ0aWQiOiJyZWYxMjMifQ==".equals(ThirdSDK.getInstance().getSDKextraInfo(activity)));
    }
}
