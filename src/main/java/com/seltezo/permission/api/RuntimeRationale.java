/*
 * Runtime-permission rationale that continues the pending request right away by calling the
 * executor, so the system permission dialog follows with no prompt from this class in between.
 */
package com.seltezo.permission.api;

import android.content.Context;
import android.text.TextUtils;

import com.seltezo.permission.Permission;
import com.seltezo.permission.Rationale;
import com.seltezo.permission.RequestExecutor;
import com.seltezo.permission.util.ResourceUtils;

import java.util.List;

public final class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions,
        final RequestExecutor executor) {

        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getResources().getString(ResourceUtils.getStringId(context, "message_permission_rationale"));
        TextUtils.join("\n", permissionNames);

        // Resuming through the executor is what lets the request reach the system dialog; without
        // this call the request would stay stalled at the rationale step.
        executor.execute();

    }
}
