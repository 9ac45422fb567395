// Stand-in for the publisher's SDK entry. It loads the channel plug-in third.sdk.ThirdSDK and plays
// the host's part: each request goes to the channel and each channel answer comes back to the
// game's callbacks. The publisher's account, order, delivery and event servers are not rebuilt:
// what would be sent to them is logged through SHLog.
package com.deepsea.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.deepsea.bean.GameRoleBean;
import com.deepsea.bean.PayInfo;
import com.deepsea.login.LoginResult;
import com.deepsea.sdk.callback.ExitCallback;
import com.deepsea.sdk.callback.InitCallback;
import com.deepsea.sdk.callback.LoginCallback;
import com.deepsea.sdk.callback.LogoutCallback;
import com.deepsea.sdk.callback.PayCallback;
import com.deepsea.util.SHLog;
import com.third.base.BaseSDK;
import com.third.base.SdkCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the channel plug-in by reflection as a lazily made singleton and passes the game's
 * requests to it. Each request stores its game callback in a field. channelCallback later turns
 * the channel's boolean answers into code 0 on success or -1 on failure, sent to the callback
 * stored most recently. Init, login, pay and logout answers that arrive with no callback stored
 * are dropped. Server work is only logged.
 */
public class SDKEntry {
    private static final String CHANNEL_CLASS = "third.sdk.ThirdSDK";
    private static SDKEntry instance;

    private final BaseSDK channel;
    private Activity activity;
    private InitCallback initCallback;
    private LoginCallback loginCallback;
    private LogoutCallback logoutCallback;
    private PayCallback payCallback;
    private int orderCount;

    public static SDKEntry getSdkInstance() {
        if (instance == null)
            instance = new SDKEntry();
        return instance;
    }

    private SDKEntry() {
        try {
            // The plug-in must expose a static no-argument getInstance; any reflection failure
            // stops construction with IllegalStateException.
            channel = (BaseSDK) Class.forName(CHANNEL_CLASS).getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("channel plug-in not found: " + CHANNEL_CLASS, e);
        }
    }

    private final SdkCallback channelCallback = new SdkCallback() {
        @Override
        public void onInitCallback(boolean success, String msg) {
            if (initCallback == null)
                return;
            if (success)
                initCallback.onInitSuccess(0, msg);
            else
                initCallback.onInitFailed(-1, msg);
        }

        @Override
        public void onLoginCallback(boolean success, String memo) {
            if (loginCallback == null)
                return;
            if (!success) {
                loginCallback.onLoginFailed(-1, memo);
                return;
            }
            // The memo must be JSON with playerid and accessToken strings; otherwise onLoginError
            // gets the parse message.
            try {
                // The account server's part: the channel's player becomes the publisher's uid.
                JSONObject channelMemo = new JSONObject(memo);
                String uid = channelMemo.getString("playerid");
                String token = channelMemo.getString("accessToken");
                SHLog.d("account server login uid=" + uid + " extra=" + channel.getSDKextraInfo(activity));
                loginCallback.onLoginSuccess(0, new LoginResult(uid, token));
            } catch (JSONException e) {
                loginCallback.onLoginError(e.getMessage());
            }
        }

        @Override
        public void onPayFinishCallback(boolean success, String msg) {
            if (payCallback == null)
                return;
            if (success)
                payCallback.onPaySuccess(0, msg);
            else
                payCallback.onPayFailed(-1, msg);
        }

        @Override
        public void onPayExtParamCallback(boolean success, HashMap<String, String> params, String api) {
            SHLog.d("delivery notice " + api + " " + new JSONObject(params));
        }

        @Override
        public void onLogOutCallback(boolean success, String msg) {
            if (logoutCallback == null)
                return;
            if (success)
                logoutCallback.onLogoutSuccess();
            else
                logoutCallback.onLogoutFailed();
        }
    };

    public void initSdk(Activity activity, InitCallback callback, boolean landscape) {
        this.activity = activity;
        initCallback = callback;
        channel.SDKInit(activity, channelCallback, null);
    }

    public void login(Activity activity, LoginCallback callback) {
        this.activity = activity;
        loginCallback = callback;
        channel.SDKLogin(activity, channelCallback, "");
    }

    public void setSDKLogoutListener(Activity activity, LogoutCallback callback) {
        logoutCallback = callback;
    }

    public void logOut() {
        channel.SDKLogout();
        // Reports logout success directly after asking the channel, without waiting for the
        // channel's own logout answer.
        if (logoutCallback != null)
            logoutCallback.onLogoutSuccess();
    }

    public void pay(PayInfo payInfo, PayCallback callback, Activity activity) {
        payCallback = callback;
        // The order server's part: a new order number for this purchase.
        String orderNum = "SH" + System.currentTimeMillis() + (++orderCount);
        SHLog.d("order " + orderNum + " uid=" + payInfo.getUid() + " role=" + payInfo.getRole_id()
                + " server=" + payInfo.getServer_id() + " money=" + payInfo.getPay_money());
        HashMap<String, Object> params = new HashMap<>();
        params.put("pay_money", payInfo.getPay_money());
        params.put("order_num", orderNum);
        params.put("product_name", payInfo.getProduct_name());
        params.put("order_desc", payInfo.getOrder_desc());
        params.put("3rdext", payInfo.getExt());
        channel.SDKPay(activity, params, channelCallback);
    }

    public void uploadUserInfo(Activity activity, GameRoleBean role) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", role.getType());
            json.put("roleId", role.getRoleid());
            json.put("roleName", role.getRolename());
            json.put("roleLevel", role.getLevel());
            json.put("serverId", role.getServer_id());
            json.put("serverName", role.getServer_name());
            json.put("hasGold", role.getHasGold());
            json.put("vipLevel", role.getVip());
            json.put("createTime", role.getRoleCreateTime());
        } catch (JSONException e) {
            SHLog.e(e.getMessage());
        }
        SHLog.d("role report " + json);
        channel.SDKUploadInfo(activity, channelCallback, json.toString());
    }

    public void exitGame(Activity activity, final ExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExit(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExit(false);
                    }
                })
                .show();
    }

    public void logAction(Activity activity, String eventId, JSONObject payload) {
        SHLog.d("logAction " + eventId + " " + payload);
    }

    public void openShop(Activity activity, GameRoleBean role) {
        SHLog.d("openShop role=" + role.getRoleid() + " server=" + role.getServer_id());
    }

    public void sdkOnCreate(Activity activity) {
        channel.onCreate(activity);
    }

    public void sdkOnResume(Activity activity) {
        channel.onResume(activity);
    }

    public void sdkOnPause(Activity activity) {
        channel.onPause(activity);
    }

    public void sdkOnStop(Activity activity) {
        channel.onStop(activity);
    }

    public void sdkOnDestroy(Activity activity) {
        channel.onDestroy(activity);
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(requestCode, resultCode, data);
    }

    // The channel has no hooks for these.
    public void sdkOnStart(Activity activity) {
    }

    public void sdkOnRestart(Activity activity) {
    }

    public void sdkOnNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
