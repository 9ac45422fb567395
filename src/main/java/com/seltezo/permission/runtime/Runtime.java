/*
 * Creates PermissionRequest and Setting objects for one Source; each call returns a new object.
 */
package com.seltezo.permission.runtime;

import com.seltezo.permission.Setting;
import com.seltezo.permission.source.Source;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests for one source.
 */
public class Runtime {

    private Source mSource;

    public Runtime(Source source) {
        this.mSource = source;
    }

    /**
     * Request one permission or more.
     */
    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(mSource, permissions);
    }

    /**
     * Request one group of permissions or more, flattened into one request.
     */
    public PermissionRequest permission(String[]... groups) {
        // Groups are joined in order with repeats kept: {A,B} and {B,C} give [A,B,B,C], so B is
        // checked twice.
        List<String> permissionList = new ArrayList<>();
        for (String[] group : groups) {
            for (String permission : group) {
                permissionList.add(permission);
            }
        }
        return new PermissionRequest(mSource, permissionList.toArray(new String[0]));
    }

    /**
     * The app's page in the system settings.
     */
    public Setting setting() {
        // The settings page is opened from the same source, so the bridge starts from the same
        // activity.
        return new Setting(mSource);
    }
}
