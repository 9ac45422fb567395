// Stand-in for the publisher SDK's resource lookup: a view id resource by its name.
package com.deepsea.util;

import android.content.Context;

public class ResourceUtil {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
