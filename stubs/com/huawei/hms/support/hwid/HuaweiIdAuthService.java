// Stand-in for the HMS SDK's Huawei ID sign-in service: silent sign-in against DeviceState's
// account, and the intent of the interactive sign-in screen.
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.DeviceState;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    HuaweiIdAuthService() {
    }

    public Task<AuthHuaweiId> silentSignIn() {
        if (DeviceState.playerId == null) {
            // 2002: no account is signed in, so the interactive screen is needed.
            return Task.failed(new ApiException(new Status(2002)));
        }
        return Task.succeeded(new AuthHuaweiId());
    }

    public Intent getSignInIntent() {
        return new Intent(DeviceState.SIGN_IN_ACTION);
    }
}
