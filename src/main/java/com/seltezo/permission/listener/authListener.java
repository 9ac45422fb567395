/*
 * Two-outcome callback: success when the permissions are held, reject otherwise, possibly carrying
 * a request to retry.
 */
package com.seltezo.permission.listener;

import com.seltezo.permission.runtime.PermissionRequest;

/**
 * Result of a permission request made through SYAUTH.
 */
public interface authListener {

    void success();

    /**
     * @param request the denied request; start() asks again. May be null.
     */
    void reject(PermissionRequest request);
}
