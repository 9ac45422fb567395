/*
 * Robolectric tests of the SYAUTH request flows and the library helpers. Each test drives prompts
 * and dialogs through GameHarness, and the shared listener records callbacks in order so outcomes
 * can be compared as a list.
 */
package com.seltezo.permission;

import static demo.GameHarness.answerPermissions;
import static demo.GameHarness.frontDialog;
import static demo.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.seltezo.permission.api.SYAUTH;
import com.seltezo.permission.install.ORequestFactory;
import com.seltezo.permission.listener.authListener;
import com.seltezo.permission.overlay.MRequestFactory;
import com.seltezo.permission.runtime.PermissionRequest;

import demo.ExitGuard;
import demo.GameHarness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String CAMERA = "android.permission.CAMERA";
    /**
     * Holds "success", the rejected request itself, or "reject null", in call order.
     */
    private final List<Object> calls = new ArrayList<>();
    private final authListener listener = new authListener() {
        @Override
        public void success() {
            calls.add("success");
        }

        @Override
        public void reject(PermissionRequest request) {
            calls.add(request == null ? "reject null" : request);
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Harness state is reset and a fresh activity built, so prompts, dialogs and exit flags do
        // not carry over between tests.
        GameHarness.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets what shouldShowRequestPermissionRationale returns for each permission, which the flows
     * read when choosing their next step.
     */
    private void rationale(boolean show, String... permissions) {
        for (String permission : permissions)
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
    }

    private static String dialogText() {
        return GameHarness.text(frontDialog());
    }

    @Test
    public void requestPermissionAsksAgainThenSendsToSettingsWhichAskAgainOnReturn() {
        // With a rationale allowed, the first denial is followed by a second prompt instead of a
        // dialog.
        rationale(true, PHONE, STORAGE);
        SYAUTH.requestPermission(activity, listener, PHONE, STORAGE);
        answerPermissions();
        // Asked again at once: this answer goes to the second prompt.
        rationale(false, PHONE, STORAGE);
        answerPermissions();
        // Only storage is listed even though phone was denied too, since this flow does not
        // require phone state.
        assertTrue(dialogText().contains("以下权限已被禁止，请在设置中开启：\n存储"));
        tap("去设置");
        GameHarness.completeScreens();
        // Coming back from settings checks again, and the listener sees one success with both
        // permissions held.
        assertEquals(Arrays.asList("success"), calls);
        assertTrue(SYAUTH.hasPermission(activity, PHONE, STORAGE));
    }

    @Test
    public void requestPermissionSucceedsWithoutPhoneStateButForceDoesNot() {
        SYAUTH.requestPermission(activity, listener, PHONE, STORAGE);
        answerPermissions(STORAGE);
        // Plain requestPermission treats storage alone as success, although hasPermission for both
        // is false.
        assertEquals(Arrays.asList("success"), calls);
        assertFalse(SYAUTH.hasPermission(activity, PHONE, STORAGE));
        SYAUTH.requestPermissionForce(activity, listener, PHONE, STORAGE);
        answerPermissions();
        // The force variant does not excuse phone state: its dialog names it, and the close-game
        // button exits.
        assertTrue(dialogText().contains("电话"));
        tap("关闭游戏");
        assertTrue(ExitGuard.exited);
    }

    @Test
    public void requestPermissionOnceEndsAfterOneDenial() {
        rationale(true, STORAGE);
        SYAUTH.requestPermissionOnce(activity, listener, STORAGE);
        answerPermissions();
        // The once variant shows no second prompt even when a rationale would allow one.
        assertNull(GameHarness.nextScreen());
        rationale(false, STORAGE);
        SYAUTH.requestPermissionOnce(activity, listener, STORAGE);
        answerPermissions();
        tap("关闭");
        assertNull(frontDialog());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void requestPermissionTipLeavesTheRetryToTheCaller() {
        SYAUTH.requestPermissionTip(activity, listener, STORAGE);
        // The tip variant hands the request to reject; calling start on it asks again, and a grant
        // then gives success.
        answerPermissions();
        ((PermissionRequest) calls.get(0)).start();
        answerPermissions(STORAGE);
        assertEquals("success", calls.get(1));
    }

    @Test
    public void requestPermissionOnceToSettingGoesToSettingsAtTheFirstDenial() {
        rationale(true, STORAGE);
        SYAUTH.requestPermissionOnceToSetting(activity, listener, STORAGE);
        answerPermissions();
        // With a rationale still allowed, this variant goes straight to the dialog with the
        // close-game button.
        assertTrue(dialogText().contains("关闭游戏"));
    }

    @Test
    public void requestPermissionOnceOnlyRemembersDenialsAcrossLaunches() {
        SYAUTH.requestPermissionOnceOnly(activity, listener, PHONE, STORAGE);
        answerPermissions(PHONE);
        // A partial grant rejects with a request, and the storage denial is kept for a new
        // activity.
        assertTrue(calls.get(0) instanceof PermissionRequest);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // True only when every listed permission was denied before; CAMERA was never asked, so the
        // pair gives false.
        assertFalse(SYAUTH.isUserPermissionDenyAll(activity, STORAGE, CAMERA));
        assertTrue(SYAUTH.isUserPermissionDenyAll(activity, STORAGE));
        SYAUTH.requestPermissionOnceOnly(activity, listener, STORAGE);
        // A request made only of remembered denials rejects with null and shows no prompt.
        assertEquals("reject null", calls.get(1));
        SYAUTH.requestPermissionOnceOnly(activity, listener, STORAGE, CAMERA);
        // Mixed with a new permission, only CAMERA reaches the bridge's permissions extra.
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(GameHarness.nextScreen().getStringArrayExtra("KEY_PERMISSIONS")));
    }

    @Test
    public void namesAndFiltersOfPermissions() {
        assertEquals(Arrays.asList("存储", "电话"), Permission.transformText(activity,
                Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", STORAGE, PHONE)));
        assertEquals(Arrays.asList(STORAGE), SYAUTH.removeNonNeedPermissions(Arrays.asList(PHONE, STORAGE)));
    }

    @Test
    public void optionsGiveFreshRequestsAndVariantsForThisApiLevel() {
        Options options = AndPermission.with(activity);
        assertNotSame(options.runtime(), options.runtime());
        // At the test's API level, Options picks ORequest and MRequest.
        assertTrue(options.install() instanceof ORequestFactory.ORequest);
        assertTrue(options.overlay() instanceof MRequestFactory.MRequest);
        shadowOf(GameHarness.app()).grantPermissions(CAMERA);
        options.permission(CAMERA).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                calls.add(permissions);
            }
        }).start();
        // With CAMERA already granted, onGranted runs synchronously with the requested list and no
        // bridge activity.
        assertEquals(Arrays.asList(Arrays.asList(CAMERA)), calls);
    }
}
