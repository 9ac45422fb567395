/*
 * Resolves a string resource ID by name in the app's own package; getIdentifier yields 0 when no
 * such name exists.
 */
package com.seltezo.permission.util;

import android.content.Context;

/**
 * Looks up resources by name.
 */
public class ResourceUtils {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
