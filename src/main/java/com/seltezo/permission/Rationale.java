package com.seltezo.permission;

import android.content.Context;

/**
 * Shown before the system is asked, for the permissions that should show a rationale.
 */
public interface Rationale<T> {

    /**
     * @param context  the context of the request's source.
     * @param data     the permissions that should show a rationale.
     * @param executor call {@link RequestExecutor#execute()} to go on with the request.
     */
    void showRationale(Context context, T data, RequestExecutor executor);
}
