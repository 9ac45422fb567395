// Stand-in for the HMS update SDK's UpdateSdkAPI: holds the update callback registered by the
// last check, until it is released.
package com.huawei.updatesdk;

import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class UpdateSdkAPI {
    private static CheckUpdateCallBack callBack;

    public static void registerCallBack(CheckUpdateCallBack callBack) {
        UpdateSdkAPI.callBack = callBack;
    }

    public static CheckUpdateCallBack getCallBack() {
        return callBack;
    }

    public static void releaseCallBack() {
        callBack = null;
    }
}
