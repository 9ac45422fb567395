/*
 * Bridges the game's JS layer and a native SDK through one shared instance. JS requests enter
 * callMethodCallback as a type string plus JSON, which dispatches to SDK init, login, logout, role
 * reporting, payment, event logging, shop or exit calls. Results go back to JS through
 * callBackToJS, with the type added to the JSON. SDKInit assigns globalSdk and registers the init
 * and logout listeners, and init_process lets a login requested before init succeeds run once it
 * does. The lifecycle methods forward to the SDK only after that assignment.
 */
package com.dravirel.jzy;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.deepsea.bean.GameRoleBean;
import com.deepsea.bean.PayInfo;
import com.deepsea.login.LoginResult;
import com.deepsea.sdk.SDKEntry;
import com.deepsea.sdk.callback.ExitCallback;
import com.deepsea.sdk.callback.InitCallback;
import com.deepsea.sdk.callback.LoginCallback;
import com.deepsea.sdk.callback.LogoutCallback;
import com.deepsea.sdk.callback.PayCallback;

import demo.GameActivity;
import demo.JSBridge;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {
    private static final String TAG = "SDKDelegate";

    /**
     * Created lazily by getInstance; every field below lives on this single instance, so the
     * activity given to setGameActivity is shared by all callers.
     */
    private static SdkHelper sdkHelper = null;
    /**
     * Filled only by a login that succeeds with code 0; a payment request made before that carries
     * the empty uid.
     */
    private String globalSdkUid = "";
    private int init_process = 0;//初始化流程：0 未初始化，1 初始化成功，2 初始化完成前已请求登录

    public static final String LOGIN = "login";
    public static final String LOGIN_OUT = "loginOut";

    public static final String ENTER_GAME = "enterGame";
    public static final String CREATE_ROLE = "createRole";
    public static final String LEVEL_UP = "roleUpLevel";

    public static final String PAY = "sku";
    public static final String EXIT_GAME = "exitGame";
    /**
     * Last role reported by createRole, enterGame or roleUpLevel; Sh921OpenShop returns without
     * calling the SDK until one has been reported.
     */
    GameRoleBean gameRoleBean;
    private GameActivity mActivity;
    private SDKEntry globalSdk;
    public static SdkHelper getInstance() {
        if (sdkHelper == null)
            sdkHelper = new SdkHelper();
        return sdkHelper;
    }

    /**
     * Set this before SDKInit, since toasts, SDK calls and lifecycle forwarding all pass this
     * activity.
     */
    public void setGameActivity(GameActivity mActivity) {
        this.mActivity = mActivity;
    }
    /**
     * Sends the JSON text to JSBridge's testAsyncCallback with the event name stored under "type";
     * for example, type "login" with {"uid":"42"} sends {"uid":"42","type":"login"}. A null obj
     * becomes an empty object, so JS still receives {"type":...}.
     */
    public void callBackToJS(String type, JSONObject obj) {
        if (obj == null)
            obj = new JSONObject();
        try {
            // put overwrites a caller-supplied type key, so the toast warns that its value is
            // lost.
            if (obj.has("type"))
                Toast.makeText(mActivity, "回调的参数里不要出现type", Toast.LENGTH_SHORT).show();
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExportJavaFunction.CallBackToJS(JSBridge.class, "testAsyncCallback", obj.toString());
    }

    /**
     * True while a logout started by the game is in flight, so the SDK's logout listener does not
     * echo LOGIN_OUT back to JS.
     */
    boolean isGameLogout = false;

    public void callMethodCallback(String type, JSONObject obj) {
        try {
            // SDKInit must arrive before the other types, since globalSdk is only assigned here.
            // Until then the other branches throw on it and the outer catch logs and drops the call.
            if (type.equals("SDKInit")) {
                SDKEntry.getSdkInstance().logAction(mActivity,"10000",new JSONObject());
                globalSdk = SDKEntry.getSdkInstance();
                globalSdk.initSdk(mActivity, new InitCallback() {
                    @Override
                    public void onInitFailed(int code, String msg) {

                    }

                    @Override
                    public void onInitSuccess(int code, String msg) {
                        // A login requested before init finished left init_process at 2; it is set
                        // to 1 before doLogin so the pending request is consumed once and the real
                        // SDK login runs.
                        if (init_process == 2) {//如果曾经尝试调用过登录则执行自动调用登录
                            init_process = 1;
                            doLogin();
                        }
                        init_process = 1;
                    }

                    @Override
                    public void onInitError(String msg) {
                    }
                }, true);

                globalSdk.setSDKLogoutListener(mActivity, new LogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        if (!isGameLogout)
                            callBackToJS(LOGIN_OUT, new JSONObject());
                        else {
                            //游戏主动注销时不通知JS
                            isGameLogout = false;
                        }
                    }

                    @Override
                    public void onLogoutFailed() {
                    }
                });

                globalSdk.sdkOnCreate(mActivity);
                globalSdk.logAction(mActivity,"20000",new JSONObject());
            } else if (type.equals(LOGIN)) {
                doLogin();
            } else if (type.equals(LOGIN_OUT)) {
                Log.i(TAG, "call loginOut~~");
                // Raised before logOut so the listener suppresses the LOGIN_OUT callback for this
                // game-initiated logout; the listener clears it when the logout succeeds.
                isGameLogout = true;
                // Clears the flag after 4000 ms even if no logout success arrived, so a later
                // logout coming from the SDK side is again reported to JS.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isGameLogout = false;
                    }
                }, 4000);
                globalSdk.logOut();
            } else if (type.equals(EXIT_GAME)) {
                // Without an initialized SDK or a set activity, the exit request is ignored.
                if (globalSdk != null && mActivity != null)
                    globalSdk.exitGame(mActivity, new ExitCallback() {//调用SDK退出接口
                        @Override
                        public void onExit(boolean exit) {
                            // false leaves the game running; true finishes the activity and then
                            // kills the whole process.
                            if (exit) {
                                mActivity.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                    });
            } else if (type.equals(CREATE_ROLE) || type.equals(ENTER_GAME) || type.equals(LEVEL_UP)) {
                // The role fields below are read with getString, getInt and getLong, so a missing
                // required field throws JSONException, the outer catch logs it, and nothing is
                // uploaded.
                String role_type = "0";
                if (type.equals(CREATE_ROLE))
                    role_type = "1";
                else if (type.equals(ENTER_GAME))
                    role_type = "3";
                else if (type.equals(LEVEL_UP))
                    role_type = "2";
                else
                    return;
                GameRoleBean gameRoleBean = new GameRoleBean();
                gameRoleBean.setType(role_type);//角色类型：1:创建角色 2：角色升级 3：角色进入游戏
                gameRoleBean.setRoleid(obj.getString("role_id"));//角色ID
                gameRoleBean.setRolename(obj.getString("role_name"));//角色名
                gameRoleBean.setLevel(obj.getString("role_level"));//等级
                gameRoleBean.setServer_id(obj.getString("server_id"));//服务器ID
                gameRoleBean.setServer_name(obj.getString("server_name"));//服务器名
                // has_gold and create_time are read as numbers and turned into strings; for
                // example, 1500 becomes "1500".
                gameRoleBean.setHasGold(obj.getInt("has_gold") + "");//玩家拥有的游戏币
                gameRoleBean.setVip(obj.getString("vip_level"));//Vip等级
                gameRoleBean.setRoleCreateTime(obj.getLong("create_time") + "");// 角色创建时间
                gameRoleBean.setSword("0");// 战力
                // optLong yields 0 when role_power is absent, so the extension field becomes "0"
                // instead of failing.
                gameRoleBean.setExt(obj.optLong("role_power") + "");// 扩展字段：角色战力
                // Stored for Sh921OpenShop; the local of the same name shadows the field until
                // this assignment.
                this.gameRoleBean = gameRoleBean;
                //上报角色信息
                globalSdk.uploadUserInfo(mActivity, gameRoleBean);
            } else if (type.equals(PAY)) {
                PayInfo payInfo = new PayInfo();
                payInfo.setUid(globalSdkUid);

                payInfo.setRole_id(obj.getString("role_id"));//角色ID
                payInfo.setRole_name(obj.getString("role_name"));//角色名
                payInfo.setRole_level(obj.getInt("role_lv") + "");//角色等级
                payInfo.setServer_id(obj.getString("server_id"));//服务器ID
                payInfo.setServer_name(obj.getString("server_name"));//服务器名
                // extra_info is sent twice, as game_no here and as ext below.
                payInfo.setGame_no(obj.getString("extra_info"));//游戏透传参数
                // money arrives in whole units and is sent in cents; for example, 6 becomes "600".
                payInfo.setPay_money(obj.getInt("money") * 100 + "");//商品价格，单位为分
                payInfo.setOrder_desc(obj.getString("product_name"));//商品描述
                payInfo.setOrder_name(obj.getString("product_name"));//商品名称
                payInfo.setProduct_name(obj.getString("product_name"));//商品名称
                payInfo.setExt(obj.getString("extra_info"));//扩展参数
                globalSdk.pay(payInfo, new PayCallback() {
                    @Override
                    public void onPaySuccess(int code, String msg) {
                    }

                    @Override
                    public void onPayFailed(int code, String msg) {
                    }

                    @Override
                    public void onPayError(String msg) {
                    }
                }, mActivity);
            } else if (type.equals("Sh921EventRecord")) {
                // A failure here is printed by this inner catch instead of being logged under TAG
                // by the outer one.
                try {
                    Log.i(TAG, "Sh921EventRecord Start!!!");
                    // optString gives "" when eventType is missing, so such a record is dropped.
                    // Otherwise eventType is removed and the remaining fields are logged; for
                    // example, {"eventType":"e1","lv":3} logs "e1" with {"lv":3}.
                    String eventType = obj.optString("eventType");
                    if (eventType == null || eventType.equals(""))
                        return;
                    obj.remove("eventType");
                    if (globalSdk != null)
                        globalSdk.logAction(mActivity, eventType, obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type.equals("Sh921OpenShop")) {
                if (gameRoleBean == null)
                    return;
                globalSdk.openShop(mActivity, gameRoleBean);
            }
        } catch (Exception e) {
            // Any failure, including missing JSON fields, is logged and not reported to JS.
            Log.e(TAG, type + " failed", e);
            return;
        }
    }

    /**
     * Only notifies JS with an empty exitGame payload; the SDK exit dialog runs only when
     * callMethodCallback receives EXIT_GAME.
     */
    public void exit() {
        callBackToJS(EXIT_GAME, new JSONObject());
    }

    /**
     * Called for LOGIN requests and from onInitSuccess. Before init succeeds, it records the
     * request by setting init_process to 2 and returns. A second LOGIN before SDKInit then finds
     * init_process at 2 and globalSdk still null, and shows the toast instead.
     */
    private void doLogin() {

        if (init_process == 0) {
            init_process = 2;
            return;
        }
        if (globalSdk == null) {
            Toast.makeText(mActivity, "SDK未初始化，请退出重试！", Toast.LENGTH_SHORT).show();
            return;
        }

        globalSdk.login(mActivity, new LoginCallback() {
            @Override
            public void onLoginSuccess(int code, LoginResult result) {
                // Only code 0 reaches JS; other codes, onLoginFailed and onLoginError are only
                // logged, so JS gets no login callback for them.
                if (code == 0) { // 登录成功
                    globalSdkUid = result.getUid();
                    JSONObject obj = new JSONObject();
                    JSONObject params = new JSONObject();
                    try {
                        params.put("uid", globalSdkUid);
                        params.put("token", result.getToken());//token
                        // paramstr carries uid and token as a nested JSON string, such as
                        // "{\"uid\":\"42\",\"token\":\"t\"}", next to a plain uid and checkLogin
                        // 1.
                        obj.put("paramstr", params.toString());
                        obj.put("uid", globalSdkUid);
                        obj.put("checkLogin", 1);//1表示已登录
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callBackToJS(LOGIN, obj);
                }
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                Log.i(TAG, "onLoginFailed:msg=" + msg);
            }

            @Override
            public void onLoginError(String msg) {
                Log.i(TAG, "onLoginError:msg=" + msg);
            }
        });

    }


    /**
     * This and the following lifecycle hooks forward to the SDK only after SDKInit has assigned
     * globalSdk; before that they only log or do nothing.
     */
    public void onResume() {
        Log.i(TAG, "onResume~");
        if (globalSdk != null)
            globalSdk.sdkOnResume(mActivity);
    }

    public void onStart() {
        if (globalSdk != null)
            globalSdk.sdkOnStart(mActivity);
        Log.i(TAG, "onStart~");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart~");
        if (globalSdk != null)
            globalSdk.sdkOnRestart(mActivity);
    }

    public void onPause() {
        Log.i(TAG, "onPause~");
        if (globalSdk != null)
            globalSdk.sdkOnPause(mActivity);
    }

    public void onStop() {
        if (globalSdk != null)
            globalSdk.sdkOnStop(mActivity);
        Log.i(TAG, "onStop~");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy~");
        if (globalSdk != null)
            globalSdk.sdkOnDestroy(mActivity);
    }

    public void onNewIntent(Intent intent) {
        if (globalSdk != null)
            globalSdk.sdkOnNewIntent(mActivity, intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "requestCode:" + requestCode);
        if (globalSdk != null)
            globalSdk.handleResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (globalSdk != null)
            globalSdk.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (globalSdk != null)
            globalSdk.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }
}
