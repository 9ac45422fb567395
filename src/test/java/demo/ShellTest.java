package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dravirel.jzy.OnlineApplication;
import com.dravirel.jzy.SyConfig;

import layaair.game.browser.GameEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
    }

    @Test
    public void startAsksForPermissionsThenLoadsTheGame() throws Exception {
        assertTrue(GameHarness.app() instanceof OnlineApplication);
        Activity activity = GameHarness.launch();
        assertTrue(activity instanceof GameActivity);
        assertTrue(ShadowLog.getLogsForTag(GameEngine.TAG).isEmpty());
        GameHarness.answerPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        assertEquals("load " + SyConfig.gameUrl, ShadowLog.getLogsForTag(GameEngine.TAG).get(0).msg);
    }
}
