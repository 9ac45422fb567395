// Stand-in for the publisher SDK's channel base class: the hooks a channel plug-in overrides.
package com.third.base;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Init, login, pay and upload-info only keep the latest activity and callback for the getters,
 * answering nothing; logout and the lifecycle hooks do nothing.
 */
public class BaseSDK {
    private Activity activity;
    private SdkCallback sdkCallback;

    private void keep(Activity activity, SdkCallback callback) {
        this.activity = activity;
        this.sdkCallback = callback;
    }

    public void SDKInit(Activity ac, SdkCallback callback, Object obj) {
        keep(ac, callback);
    }

    public void SDKLogin(Activity ac, SdkCallback callback, String paramsJson) {
        keep(ac, callback);
    }

    public void SDKPay(Activity ac, HashMap<String, Object> payParams, SdkCallback callback) {
        keep(ac, callback);
    }

    public void SDKUploadInfo(Activity ac, SdkCallback callback, String paramsJson) {
        keep(ac, callback);
    }

    public void SDKLogout() {
    }

    public void onCreate(Activity ac) {
    }

    public void onResume(Activity ac) {
    }

    public void onPause(Activity ac) {
    }

    public void onStop(Activity ac) {
    }

    public void onDestroy(Activity ac) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public String getSDKextraInfo(Activity ac) {
        return "";
    }

    public Activity getActivity() {
        return activity;
    }

    public SdkCallback getSdkCallback() {
        return sdkCallback;
    }
}
