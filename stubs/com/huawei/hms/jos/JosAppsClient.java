// Stand-in for the HMS SDK's JosAppsClient: app init, which always succeeds.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    JosAppsClient() {
    }

    public Task<Void> init(AppParams params) {
        return Task.succeeded(null);
    }
}
