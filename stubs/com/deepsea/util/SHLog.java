// Stand-in for the publisher SDK's logger: to the Android log under the tag SHLog.
package com.deepsea.util;

import android.util.Log;

public class SHLog {
    private static final String TAG = "SHLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
