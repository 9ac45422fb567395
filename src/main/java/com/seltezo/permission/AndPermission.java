/*
 * Static entry point to the library. with wraps an activity in a Source and hands it to Options.
 * The two checks read the current permission state straight from the platform, and both return
 * fixed answers below API 23, where there are no runtime prompts.
 */
package com.seltezo.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.seltezo.permission.source.Source;

import java.util.List;

/**
 * Entry point of the permission library.
 */
public class AndPermission {

    /**
     * Private so the class is used only through its static methods.
     */
    private AndPermission() {
    }

    /**
     * Starts requests bound to the given activity.
     *
     * @param activity the activity the requests are bound to.
     * @return {@link Options}.
     */
    public static Options with(Activity activity) {
        return new Options(new Source(activity));
    }

    /**
     * True when every given permission is granted now. Before API 23 permissions are granted at
     * install time, so this is always true there.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // An empty argument list skips the loop and counts as all granted; the first missing
        // permission ends the scan.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when any of the given permissions should not show a rationale, i.e. it was denied with
     * "don't ask again".
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        // Returns on the first permission that gives no rationale; an empty list yields false.
        for (String permission : deniedPermissions) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
