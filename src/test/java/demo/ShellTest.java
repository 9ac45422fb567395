package demo;

import static demo.GameHarness.frontDialog;
import static demo.GameHarness.js;
import static demo.GameHarness.received;
import static demo.GameHarness.sdkLog;
import static demo.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.dravirel.jzy.OnlineApplication;
import com.dravirel.jzy.SyConfig;
import com.huawei.hms.DeviceState;
import com.huawei.updatesdk.UpdateSdkAPI;

import java.util.concurrent.TimeUnit;

import layaair.game.browser.GameEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Role fields as a JSON fragment without braces, so tests can splice them into a message next
     * to a type and an optional has_gold. Swapping r1 for r2 gives a second role on the same
     * server s1.
     */
    private static final String ROLE = "\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_level\":\"3\",\"server_id\":\"s1\","
            + "\"server_name\":\"S1\",\"vip_level\":\"0\",\"create_time\":1700000000";

    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
    }

    @Test
    public void startAsksForPermissionsThenLoadsTheGame() throws Exception {
        assertTrue(GameHarness.app() instanceof OnlineApplication);
        assertTrue(GameHarness.launch() instanceof GameActivity);
        // Nothing is loaded before the permission answer, so the game URL load waits on both
        // permissions.
        assertTrue(ShadowLog.getLogsForTag(GameEngine.TAG).isEmpty());
        GameHarness.answerPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        assertEquals("load " + SyConfig.gameUrl, ShadowLog.getLogsForTag(GameEngine.TAG).get(0).msg);
    }

    @Test
    public void backAsksTheGameAndExitNeedsConfirming() throws Exception {
        Activity activity = GameHarness.startWithSdk();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(received("exitGame"));
        assertFalse(activity.isFinishing());
        js("{\"type\":\"exitGame\"}");
        tap("取消");
        assertFalse(activity.isFinishing());
        // A cancelled dialog is gone, so a second exitGame is needed to raise it again.
        js("{\"type\":\"exitGame\"}");
        tap("确定");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rolesAreReportedAndIncompleteOnesDropped() throws Exception {
        GameHarness.startWithSdk();
        js("{\"type\":\"createRole\"," + ROLE + ",\"has_gold\":100}");
        assertTrue(sdkLog().contains("role report {\"type\":\"1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\","
                + "\"serverId\":\"s1\",\"serverName\":\"S1\",\"hasGold\":\"100\",\"vipLevel\":\"0\",\"createTime\":\"1700000000\"}"));
        // ROLE has no has_gold, so this level-up message is dropped and no type "2" report is
        // logged.
        js("{\"type\":\"roleUpLevel\"," + ROLE + "}");
        assertFalse(sdkLog().contains("\"type\":\"2\""));
    }

    @Test
    public void eventsNeedAnEventType() throws Exception {
        GameHarness.startWithSdk();
        // eventType leaves the payload and becomes the action id: level_start is logged with only
        // type and level remaining.
        js("{\"type\":\"Sh921EventRecord\",\"eventType\":\"level_start\",\"level\":\"1\"}");
        assertTrue(sdkLog().contains("logAction level_start {\"type\":\"Sh921EventRecord\",\"level\":\"1\"}"));
        // With no eventType the event is not logged at all, so level 2 never appears.
        js("{\"type\":\"Sh921EventRecord\",\"level\":\"2\"}");
        assertFalse(sdkLog().contains("\"level\":\"2\""));
    }

    @Test
    public void shopOpensForTheLastReportedRole() throws Exception {
        GameHarness.startWithSdk();
        // No role has been reported yet, so the shop request is dropped.
        js("{\"type\":\"Sh921OpenShop\"}");
        assertFalse(sdkLog().contains("openShop"));
        js("{\"type\":\"createRole\"," + ROLE + ",\"has_gold\":1}");
        // enterGame replaces the role held from createRole, so the shop opens for r2 rather than
        // r1.
        js("{\"type\":\"enterGame\"," + ROLE.replace("r1", "r2") + ",\"has_gold\":1}");
        js("{\"type\":\"Sh921OpenShop\"}");
        assertTrue(sdkLog().contains("openShop role=r2 server=s1"));
    }

    @Test
    public void lifecycleReachesTheChannel() throws Exception {
        GameHarness.startWithSdk();
        // Starting with the SDK shows the channel's float window; pause hides it and resume shows
        // it again.
        assertTrue(DeviceState.floatWindowShown);
        GameHarness.controller.pause();
        assertFalse(DeviceState.floatWindowShown);
        GameHarness.controller.resume();
        assertTrue(DeviceState.floatWindowShown);
        // The update check, a second after init, leaves its callback with the store until destroy.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNotNull(UpdateSdkAPI.getCallBack());
        GameHarness.controller.pause().stop().destroy();
        assertNull(UpdateSdkAPI.getCallBack());
    }

    @Test
    public void anAvailableUpdateShowsItsDialogASecondAfterInit() throws Exception {
        DeviceState.availableUpdate = "2.0";
        GameHarness.startWithSdk();
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertNull(frontDialog());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertTrue(GameHarness.text(frontDialog()).contains("2.0"));
    }
}
