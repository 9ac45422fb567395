/*
 * Bridge that turns an Intent into either a system permission prompt or a settings screen opened
 * for result, then finishes and fires one static callback. The static starters store the callback
 * and launch the activity from the Source, onCreate picks the mode from the extras, and both
 * result hooks close the activity and dispatch. Only one request can be pending, because a second
 * start replaces sCallback before the first result arrives.
 */
package com.seltezo.permission.bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.seltezo.permission.source.Source;

/**
 * Invisible activity that asks the system for permissions, or opens the app's page in the system
 * settings, and calls back when the result comes.
 */
public final class PermissionActivity extends Activity {

    /**
     * String[] extra: the permissions to ask for.
     */
    public static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";
    /**
     * Boolean extra: open the app's page in the system settings.
     */
    public static final String KEY_SETTING = "KEY_SETTING";

    /**
     * Separate codes let each result hook ignore results that belong to the other mode.
     */
    public static final int REQUEST_CODE_PERMISSION = 1;
    public static final int REQUEST_CODE_SETTING = 2;

    public interface Callback {

        void onCallback();
    }

    /**
     * The one pending callback. Callbacks can't travel in an Intent.
     */
    private static Callback sCallback;

    /**
     * Asks the system for the permissions; the callback runs when the result comes.
     */
    public static void requestPermission(Source source, String[] permissions, Callback callback) {
        // Stored before launching, so it is in place by the time any result can come back.
        sCallback = callback;
        Intent intent = new Intent(source.getContext(), PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        source.startActivity(intent);
    }

    /**
     * Opens the app's page in the system settings; the callback runs when the user comes back.
     */
    public static void startSetting(Source source, Callback callback) {
        sCallback = callback;
        Intent intent = new Intent(source.getContext(), PermissionActivity.class);
        intent.putExtra(KEY_SETTING, true);
        source.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity still gets the result of the request made before.
        if (savedInstanceState != null) {
            return;
        }

        Intent intent = getIntent();
        String[] permissions = intent.getStringArrayExtra(KEY_PERMISSIONS);
        // The permissions extra wins when both extras are present.
        if (permissions != null) {
            requestPermissions(permissions, REQUEST_CODE_PERMISSION);
        } else if (intent.getBooleanExtra(KEY_SETTING, false)) {
            Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
            try {
                // Opened for result, so onActivityResult fires when the user returns, whatever
                // they changed.
                startActivityForResult(settingIntent, REQUEST_CODE_SETTING);
            } catch (ActivityNotFoundException e) {
                // With no settings screen to open, the caller is still called back at once, so it
                // can check again instead of waiting.
                finish();
                dispatchCallback();
            }
        } else {
            // With neither extra, the activity closes and the pending callback stays stored,
            // uncalled.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // The grant results are not passed on; PermissionRequest reads the permission state
            // again inside its callback.
            finish();
            dispatchCallback();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SETTING) {
            finish();
            dispatchCallback();
        }
    }

    /**
     * Takes and clears the pending callback before calling it, so it may start a new request.
     */
    private static void dispatchCallback() {
        Callback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onCallback();
        }
    }
}
