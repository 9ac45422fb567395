// Stand-in for the publisher SDK's channel callback: how a channel plug-in answers the SDK.
package com.third.base;

import java.util.HashMap;

public interface SdkCallback {
    void onInitCallback(boolean success, String msg);

    void onLoginCallback(boolean success, String memo);

    void onPayFinishCallback(boolean success, String msg);

    void onPayExtParamCallback(boolean success, HashMap<String, String> params, String api);

    void onLogOutCallback(boolean success, String msg);
}
