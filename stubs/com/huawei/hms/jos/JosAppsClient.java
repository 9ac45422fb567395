// Stand-in for the HMS SDK's JosAppsClient: app init, which needs a connected network and fails
// with the network status code 7002 without one.
package com.huawei.hms.jos;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
    private final Context context;

    JosAppsClient(Context context) {
        this.context = context;
    }

    /**
     * The params go unused here, so their AntiAddictionCallback's onExit is never called in this
     * stub, though the SDK calls it when the player must stop playing.
     */
    public Task<Void> init(AppParams params) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return Task.failed(new ApiException(new Status(7002)));
        }
        return Task.succeeded(null);
    }
}
