/*
 * Opens the app's details page in settings through the bridge activity and runs an optional
 * callback when the user comes back; onComeback must be set before start.
 */
package com.seltezo.permission;

import com.seltezo.permission.bridge.PermissionActivity;
import com.seltezo.permission.source.Source;

/**
 * Opens the app's page in the system settings and calls back when the user returns.
 */
public class Setting {

    public interface Action {

        void onAction();
    }

    private Source mSource;
    private Action mComeback;

    public Setting(Source source) {
        this.mSource = source;
    }

    /**
     * Called when the user comes back from the settings screen.
     */
    public Setting onComeback(Action comeback) {
        this.mComeback = comeback;
        return this;
    }

    public void start() {
        // The callback is captured now, so a later onComeback call does not change a start already
        // under way; with none set, coming back does nothing.
        final Action comeback = mComeback;
        PermissionActivity.startSetting(mSource, new PermissionActivity.Callback() {
            @Override
            public void onCallback() {
                if (comeback != null) {
                    comeback.onAction();
                }
            }
        });
    }
}
