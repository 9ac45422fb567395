// Stand-in for the HMS SDK's AccountAuthManager: reads the sign-in screen's outcome from
// DeviceState's account.
package com.huawei.hms.support.account;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.DeviceState;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthManager {
    /**
     * data is never read here, unlike the SDK, which parses the sign-in screen's result from it,
     * so a cancelled screen still succeeds whenever a player id is set.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (DeviceState.playerId == null) {
            return Task.failed(new ApiException(new Status(2002)));
        }
        return Task.succeeded(new AuthAccount());
    }
}
