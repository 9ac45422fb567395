// Stand-in for the HMS SDK's AppUpdateClient: asks the store (DeviceState.availableUpdate) for an
// update, answers on the main looper, and shows a plain update dialog.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.DeviceState;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callback) {
        UpdateSdkAPI.registerCallBack(callback);
        final Intent answer = new Intent();
        answer.putExtra("status", DeviceState.availableUpdate != null ? 7 : 3);
        answer.putExtra("failcause", 0);
        answer.putExtra("failreason", "");
        if (DeviceState.availableUpdate != null) {
            answer.putExtra("updatesdk_update_info", new ApkUpgradeInfo(DeviceState.availableUpdate));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A callback released (or replaced) before the answer arrives is not called.
                if (UpdateSdkAPI.getCallBack() == callback) {
                    callback.onUpdateInfo(answer);
                }
            }
        });
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isExit) {
        String version = info == null ? "" : info.getVersionName();
        // In this stub both buttons only dismiss the dialog, so no update is ever downloaded or
        // installed, whereas the SDK's update button goes on to the update itself.
        DialogInterface.OnClickListener dismiss = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("新版本 " + version + " 可以更新")
                .setPositiveButton("立即更新", dismiss);
        if (!isExit) {
            builder.setNegativeButton("以后再说", dismiss);
        }
        builder.show();
    }
}
