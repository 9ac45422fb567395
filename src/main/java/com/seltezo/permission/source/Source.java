/*
 * Adapter over the Activity a request started from: it supplies the Context, launches the bridge
 * activity and answers whether a rationale is wanted.
 */
package com.seltezo.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What a request is bound to: the activity it was made from.
 */
public class Source {

    private Activity mActivity;

    public Source(Activity activity) {
        this.mActivity = activity;
    }

    public Context getContext() {
        return mActivity;
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    /**
     * True when a rationale should be shown before asking for the permission again.
     */
    public boolean isShowRationalePermission(String permission) {
        // Below API 23 there are no runtime prompts, so no rationale is ever wanted.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        return mActivity.shouldShowRequestPermissionRationale(permission);
    }
}
