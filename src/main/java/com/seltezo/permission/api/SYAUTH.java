/*
 * Wraps AndPermission runtime requests in several denial policies that report their outcome to one
 * shared listener. Each public entry point stores the activity and listener in static fields, then
 * calls a private variant that builds a PermissionRequest with RuntimeRationale, registers granted
 * and denied actions, and starts it. The variants differ only in how they react to a denial:
 * request again, show a dialog leading to the system settings page, report reject, or record the
 * denial in stored JSON so that later calls skip those permissions. Because the state is static, a
 * new call replaces the activity and listener that the callbacks of any still pending request will
 * use.
 */
package com.seltezo.permission.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.seltezo.permission.Action;
import com.seltezo.permission.AndPermission;
import com.seltezo.permission.Permission;
import com.seltezo.permission.Setting;
import com.seltezo.permission.listener.authListener;
import com.seltezo.permission.runtime.PermissionRequest;
import com.seltezo.permission.util.ResourceUtils;
import com.seltezo.permission.util.SyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SYAUTH {
    /**
     * Receives success() or reject(...) from every policy below; when null, results are silently
     * dropped.
     */
    public static authListener authlistener = null;
    /**
     * Used by every private request method and by the dialogs; while it is null those methods
     * return without requesting anything.
     */
    private static Activity mActivity = null;

    /**
     * Requests phone state and external storage with the same repeat-until-granted policy as
     * requestPermission.
     */
    public static void init(Activity activity, authListener listener){
        mActivity = activity;
        authlistener = listener;
        requestPermission("android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    //申请权限，拒绝后重复申请，永久拒绝时展示提示框
    public static void requestPermission(Activity activity, authListener listener, String... permission){
        // Repeats the request after each plain denial; after a permanent denial it shows the
        // settings dialog, whose other button ends the process.
        mActivity = activity;
        authlistener = listener;
        requestPermission(permission);
    }

    //多个权限，只申请一次，多次拒绝展示提示框
    public static void requestPermissionOnce(Activity activity, authListener listener, String... permission){
        // Requests once and reports success if granted; on a permanent denial it shows a dialog
        // whose close button does nothing, and on a plain denial no callback is made.
        mActivity = activity;
        authlistener = listener;
        requestPermissionOnce(permission);
    }

    //申请权限，拒绝时回调reject
    public static void requestPermissionTip(Activity activity, authListener listener, String... permission){
        // Hands any denial to the listener as reject(request), so the caller chooses whether to
        // call request.start() again.
        mActivity = activity;
        authlistener = listener;
        requestPermissionTip(permission);
    }


    //申请权限，申请多次
    public static void requestPermissionForce(Activity activity, authListener listener, String... permission){
        // Same denial handling as requestPermission, except that READ_PHONE_STATE is not removed
        // from the check.
        mActivity = activity;
        authlistener = listener;
        requestPermissionForce(permission);
    }

    public static void requestPermissionOnceToSetting(Activity activity, authListener listener, String... permission){
        // Sends the user to the settings dialog after any denial, permanent or not.
        mActivity = activity;
        authlistener = listener;
        requestPermissionOnceToSetting(permission);
    }


    public static void requestPermissionOnceOnly(Activity activity, authListener listener, String... permission){
        // Skips permissions the user has already denied through this method, as recorded in stored
        // JSON, and records new denials so each permission is asked for at most once across runs.
        mActivity = activity;
        authlistener = listener;
        requestPermissionOnceOnly(permission);
    }

    //弹出系统设置界面
    private static void setPermission(final PermissionRequest request){
        // Without a live activity the settings page cannot be opened, so the request is left as it
        // is.
        if (mActivity == null){
            return;
        }
        AndPermission.with(mActivity)
            .runtime()
            .setting()
            .onComeback(new Setting.Action() {
                // Runs when the user comes back from the settings page; starting the same request
                // again re-enters its granted or denied callbacks, which is what turns the dialog
                // into a loop until the permissions are held.
                @Override
                public void onAction() {
                    //从权限设置页面返回时，再次执行一次权限申请
                    request.start();
                }
            })
            .start();
    }

    //弹出设置权限提示框
    public static void showSettingDialog(Context context, List<String> permissions, final PermissionRequest request){
        // Needs the stored activity because the dialog is built on it, while the strings come from
        // the context argument.
        if (mActivity == null){
            return;
        }
        List<String> permissionNames = Permission.transformText(context, permissions);
        // Message is the always-denied text, a newline, then the readable permission names one per
        // line, e.g. "<text>\n<name A>\n<name B>".
        String message = context.getResources().getString(ResourceUtils.getStringId(context, "setting_tip_always_denied_message")) + '\n' + TextUtils.join("\n", permissionNames);
        // The dialog cannot be cancelled, so the user must pick either the settings button or the
        // button that ends the process.
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle(context.getResources().getString(ResourceUtils.getStringId(context, "setting_tip")))
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(ResourceUtils.getStringId(context, "setting_tip_goto")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission(request);
                    }
                })
                .setNegativeButton(context.getResources().getString(ResourceUtils.getStringId(context, "setting_tip_close_game")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The process is killed first and System.exit follows, so the app stops
                        // instead of going on without the permissions.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                })
                .create()
                .show();
    }

    //弹出设置权限提示框
    public static void showSettingDialogOnce(Context context, List<String> permissions, final PermissionRequest request){
        if (mActivity == null){
            return;
        }
        // Same message as in showSettingDialog; only the negative button differs.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getResources().getString(ResourceUtils.getStringId(context, "setting_tip_always_denied_message")) + '\n' + TextUtils.join("\n", permissionNames);
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle(context.getResources().getString(ResourceUtils.getStringId(context, "setting_tip")))
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(ResourceUtils.getStringId(context, "setting_tip_goto")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission(request);
                    }
                })
                .setNegativeButton(context.getResources().getString(ResourceUtils.getStringId(context, "setting_tip_close")), new DialogInterface.OnClickListener() {
                    // Closing leaves the request unfinished and calls neither success nor reject
                    // on the listener.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭弹框不处理
                    }
                })
                .create()
                .show();
    }

    /**
     * Drops READ_PHONE_STATE so that a denial of it alone does not block the app, e.g.
     * [READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE] becomes [WRITE_EXTERNAL_STORAGE]; an empty list
     * gives an empty list.
     */
    public static List<String> removeNonNeedPermissions(List<String> permissions){
        List<String> resultList = new ArrayList<>();
        for (String permission: permissions){
            if (!permission.equals("android.permission.READ_PHONE_STATE")){
                resultList.add(permission);
            }
        }
        return resultList;
    }

    private static void requestPermission(String... allPermission){
        if (mActivity == null){
            return;
        }
        final PermissionRequest request = AndPermission.with(mActivity)
            .runtime()
            .permission(allPermission)
            .rationale(new RuntimeRationale());
        request.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Log.i("SYSDK", "onAction success");
                if (authlistener != null){
                    authlistener.success();
                }
            }
        })
            .onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {

                    // Only the permissions left after removing phone state decide the outcome
                    // below.
                    List<String> requiredPermissions = removeNonNeedPermissions(permissions);
                    // If the remaining permissions are already held, the denial is treated as
                    // success.
                    if (AndPermission.hasPermissions(mActivity, listToArray(requiredPermissions))){
                        if (authlistener != null){
                            authlistener.success();
                        }

                    } else {
                        Log.i("SYSDK", "onAction deniedPermissions");
                        // A permanent denial can no longer be asked for in the app, so the user is
                        // sent toward system settings instead of being asked again.
                        if (AndPermission.hasAlwaysDeniedPermission(mActivity, requiredPermissions)) {
                            Log.i("SYSDK", "onAction hasAlwaysDeniedPermission");
                            showSettingDialog(mActivity, requiredPermissions, request);

                        } else {
                            // A plain denial starts the same request again, repeating until the
                            // user grants or denies permanently.
                            request.start();
                        }

                    }
                }
            })
            .start();
    }

    /**
     * Copies into an array of exactly the list size, as the varargs of hasPermissions need.
     */
    private static String[] listToArray(List<String> listArray){
        String[] stringArr = new String[listArray.size()];
        listArray.toArray(stringArr);
        return stringArr;
    }

    /**
     * True only when every given permission is held.
     */
    public static boolean hasPermission(Activity activity, String...permissions){
        if (AndPermission.hasPermissions(activity, permissions)){
            return true;

        } else {
            return false;
        }
    }

    private static void requestPermissionOnce(String... allPermission){
        if (mActivity == null){
            return;
        }
        final PermissionRequest request = AndPermission.with(mActivity)
                .runtime()
                .permission(allPermission)
                .rationale(new RuntimeRationale());
        request.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Log.i("SYSDK", "onAction success");
                if (authlistener != null){
                    authlistener.success();
                }
            }
        })
            .onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> deniedPermissions) {
                    // Checks the denied list again so that a permission granted meanwhile still
                    // ends in success.
                    if (AndPermission.hasPermissions(mActivity, listToArray(deniedPermissions))){
                        if (authlistener != null){
                            authlistener.success();
                        }

                    } else {
                        Log.i("SYSDK", "onAction deniedPermissions");
                        // A plain, non-permanent denial falls through with no dialog and no
                        // listener call.
                        if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                            showSettingDialogOnce(mActivity, deniedPermissions, request);
                        }
                    }

                }
            })
            .start();
    }

    private static void requestPermissionTip(String... allPermission){
        if (mActivity == null){
            return;
        }
        final PermissionRequest request = AndPermission.with(mActivity)
                .runtime()
                .permission(allPermission)
                .rationale(new RuntimeRationale());
        request.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Log.i("SYSDK", "onAction success");
                if (authlistener != null){
                    authlistener.success();
                }
            }
        })
            .onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> deniedPermissions) {
                    if (AndPermission.hasPermissions(mActivity, listToArray(deniedPermissions))){
                        if (authlistener != null){
                            authlistener.success();
                        }

                    } else {
                        if (authlistener != null){
                            // The request is passed on so the listener can restart it.
                            authlistener.reject(request);
                        }
                    }

                }
            })
            .start();
    }

    //申请权限，申请多次
    private static void requestPermissionForce(String... allPermission){
        if (mActivity == null){
            return;
        }
        final PermissionRequest request = AndPermission.with(mActivity)
                .runtime()
                .permission(allPermission)
                .rationale(new RuntimeRationale());
        request.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Log.i("SYSDK", "onAction success");
                if (authlistener != null){
                    authlistener.success();
                }
            }
        })
            .onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> deniedPermissions) {
                    if (AndPermission.hasPermissions(mActivity, listToArray(deniedPermissions))){
                        if (authlistener != null){
                            authlistener.success();
                        }

                    } else {
                        Log.i("SYSDK", "onAction deniedPermissions");
                        // Unlike requestPermission, the full denied list is checked,
                        // READ_PHONE_STATE included.
                        if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                            Log.i("SYSDK", "onAction hasAlwaysDeniedPermission");
                            showSettingDialog(mActivity, deniedPermissions, request);

                        } else {
                            request.start();
                        }
                    }

                }
            })
            .start();
    }

    private static void requestPermissionOnceToSetting(final String... allPermission){
        if (mActivity == null){
            return;
        }

        final PermissionRequest request = AndPermission.with(mActivity)
                .runtime()
                .permission(allPermission)
                .rationale(new RuntimeRationale());
        request.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Log.i("SYSDK", "onAction success");
                if (authlistener != null){
                    authlistener.success();
                }
            }
        })
            .onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> deniedPermissions) {
                    if (AndPermission.hasPermissions(mActivity, listToArray(deniedPermissions))){
                        if (authlistener != null){
                            authlistener.success();
                        }

                    } else {
                        Log.i("SYSDK", "onAction deniedPermissions");
                        // Any denial, permanent or not, leads to the dialog whose negative button
                        // ends the process.
                        showSettingDialog(mActivity, deniedPermissions, request);
                    }

                }
            })
            .start();
    }

    /**
     * Stored under the key "uesr_deny_permissions", which must stay exactly as written for earlier
     * records to be found.
     */
    private static JSONObject getUserDenyPermission(Activity activity){
        String userPermission = SyUtils.getCookieInfo(activity, "uesr_deny_permissions");

        // A missing or empty stored value yields an empty object, so callers never get null.
        if (userPermission !=null && !userPermission.equals("")){
            return SyUtils.strToJson(userPermission);
        } else {
            return new JSONObject();
        }
    }

    /**
     * Overwrites the whole stored JSON, so callers must read, extend and then write it back.
     */
    private static void setUserDenyPermission(Activity activity, JSONObject denyJson){
        SyUtils.setCookieInfo(activity, "uesr_deny_permissions", denyJson.toString());
    }

    //去除被用户拒绝过的权限
    private static List<String> filterDenyPermissions(Activity activity, String... permissions){
        JSONObject userPermission = getUserDenyPermission(activity);
        List<String> requiredPermissions = new ArrayList<>();
        for (String permission: permissions){
            // A permission is kept unless its stored value is "1"; e.g. with
            // {"android.permission.CAMERA":"1"} stored, requesting CAMERA and RECORD_AUDIO keeps
            // only RECORD_AUDIO.
            if (userPermission.optString(permission) == null || !userPermission.optString(permission).equals("1")){
                requiredPermissions.add(permission);
            }
        }
        return requiredPermissions;
    }

    //用户是否拒绝所有权限
    public static boolean isUserPermissionDenyAll(Activity activity, String... permissions){
        // Also true when no permissions are passed, since an empty input leaves an empty result.
        List<String> result = filterDenyPermissions(activity, permissions);
        return result.size() == 0;
    }

    private static void requestPermissionOnceOnly(final String... requestedPermissions){
        if (mActivity == null){
            return;
        }

        List<String> filterPermissions = filterDenyPermissions(mActivity, requestedPermissions);
        // When all were denied before, no request is made and reject receives null instead of a
        // request, so the listener must handle a null argument.
        if (filterPermissions.size() == 0){
            if (authlistener != null){
                authlistener.reject(null);
            }
            return;
        }

        String[] allPermission = listToArray(filterPermissions);
        final PermissionRequest request = AndPermission.with(mActivity)
                .runtime()
                .permission(allPermission)
                .rationale(new RuntimeRationale());
        request.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Log.i("SYSDK", "onAction success");
                if (authlistener != null){
                    authlistener.success();
                }
            }
        })
            .onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> deniedPermissions) {
                    if (AndPermission.hasPermissions(mActivity, listToArray(deniedPermissions))){
                        if (authlistener != null){
                            authlistener.success();
                        }

                    } else {
                        //将该权限给记录下，第二次不再提示
                        JSONObject denyJson = getUserDenyPermission(mActivity);
                        // Marks only those that are still not held, so a permission granted
                        // meanwhile is never recorded as denied.
                        for (String key: deniedPermissions){
                            if (!hasPermission(mActivity, key)){
                                try {
                                    denyJson.put(key, "1");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The record is saved before reject is called, so a listener that calls
                        // this method again already sees the new denials.
                        setUserDenyPermission(mActivity, denyJson);
                        if (authlistener != null){
                            authlistener.reject(request);
                        }
                    }

                }
            })
            .start();
    }

}
