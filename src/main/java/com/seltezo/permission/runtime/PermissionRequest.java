/*
 * Builder-style runtime permission request: callers set an optional rationale and the grant and
 * deny actions, then call start. start finds which permissions are missing, may show the
 * rationale, and asks the system through PermissionActivity. Its callback reads the state again
 * and picks onGranted or onDenied. No field changes during a run, so start can be called again on
 * the same object, as a retry does.
 */
package com.seltezo.permission.runtime;

import com.seltezo.permission.Action;
import com.seltezo.permission.AndPermission;
import com.seltezo.permission.Rationale;
import com.seltezo.permission.RequestExecutor;
import com.seltezo.permission.bridge.PermissionActivity;
import com.seltezo.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A request for runtime permissions. It keeps no one-shot state, so it can be started again.
 */
public class PermissionRequest {

    private Source mSource;
    private String[] mPermissions;
    private Rationale<List<String>> mRationale;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;

    /**
     * Package-private: built through Runtime, which supplies the source and the flattened
     * permission array.
     */
    PermissionRequest(Source source, String[] permissions) {
        this.mSource = source;
        this.mPermissions = permissions;
    }

    /**
     * Shown before asking, for the permissions that should show a rationale.
     */
    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.mRationale = rationale;
        return this;
    }

    /**
     * Gets the requested permissions when all of them are granted.
     */
    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.mGranted = granted;
        return this;
    }

    /**
     * Gets the permissions still not granted.
     */
    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.mDenied = denied;
        return this;
    }

    public void start() {
        final List<String> deniedList = getDeniedPermissions();
        // When nothing is missing, which is always the case below API 23, success is reported
        // without any prompt.
        if (deniedList.isEmpty()) {
            callbackSucceed();
            return;
        }

        List<String> rationaleList = new ArrayList<>();
        for (String permission : deniedList) {
            if (mSource.isShowRationalePermission(permission)) {
                rationaleList.add(permission);
            }
        }

        // The rationale appears only when some missing permission wants one. Example: with PHONE
        // granted and STORAGE missing and flagged for a rationale, rationaleList is [STORAGE]. If
        // the rationale never calls execute, the request simply stops.
        if (mRationale != null && !rationaleList.isEmpty()) {
            mRationale.showRationale(mSource.getContext(), rationaleList, new RequestExecutor() {
                @Override
                public void execute() {
                    // The executor asks for the whole missing list, not only the permissions shown
                    // in the rationale.
                    requestPermission(deniedList);
                }
            });
        } else {
            requestPermission(deniedList);
        }
    }

    /**
     * Asks the system for the given permissions through the bridge activity.
     */
    private void requestPermission(List<String> deniedList) {
        PermissionActivity.requestPermission(mSource, deniedList.toArray(new String[0]),
            new PermissionActivity.Callback() {
                @Override
                public void onCallback() {
                    dispatchResult();
                }
            });
    }

    private void dispatchResult() {
        // The state is read again instead of trusting the prompt, so a partial grant lands in
        // onDenied with only what is still missing.
        List<String> deniedList = getDeniedPermissions();
        if (deniedList.isEmpty()) {
            callbackSucceed();
        } else {
            callbackFailed(deniedList);
        }
    }

    /**
     * The requested permissions not granted now.
     */
    private List<String> getDeniedPermissions() {
        List<String> deniedList = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!AndPermission.hasPermissions(mSource.getContext(), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    private void callbackSucceed() {
        if (mGranted != null) {
            // Success always reports every requested permission as a fresh list, not just the ones
            // granted in this prompt.
            mGranted.onAction(new ArrayList<>(Arrays.asList(mPermissions)));
        }
    }

    private void callbackFailed(List<String> deniedList) {
        if (mDenied != null) {
            mDenied.onAction(deniedList);
        }
    }
}
