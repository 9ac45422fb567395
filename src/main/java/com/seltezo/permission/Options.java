package com.seltezo.permission;

import android.os.Build;

import com.seltezo.permission.install.InstallRequest;
import com.seltezo.permission.install.NRequestFactory;
import com.seltezo.permission.install.ORequestFactory;
import com.seltezo.permission.overlay.LRequestFactory;
import com.seltezo.permission.overlay.MRequestFactory;
import com.seltezo.permission.overlay.OverlayRequest;
import com.seltezo.permission.runtime.PermissionRequest;
import com.seltezo.permission.runtime.Runtime;
import com.seltezo.permission.source.Source;

/**
 * Entry point for one request source. Each accessor builds a fresh request bound to that source.
 */
public class Options {
    private static final InstallRequestFactory INSTALL_REQUEST_FACTORY;
    private static final OverlayRequestFactory OVERLAY_REQUEST_FACTORY;

    static {
        // The install factory is picked once, at class load. API 26 (Android 8.0) and later get
        // the O variant; older devices get the N variant.
        if (Build.VERSION.SDK_INT >= 26) {
            INSTALL_REQUEST_FACTORY = new ORequestFactory();
        } else {
            INSTALL_REQUEST_FACTORY = new NRequestFactory();
        }

        // The overlay factory is picked the same way. API 23 (Android 6.0) and later get the M
        // variant; older devices get the L variant.
        if (Build.VERSION.SDK_INT >= 23) {
            OVERLAY_REQUEST_FACTORY = new MRequestFactory();
        } else {
            OVERLAY_REQUEST_FACTORY = new LRequestFactory();
        }
    }

    private Source mSource;

    Options(Source source) {
        this.mSource = source;
    }

    /**
     * Request # permission.
     *
     * @param permissions one permission or more permission.
     * @return {@link PermissionRequest}.
     *
     * @deprecated please use {@link #runtime()}.
     */
    @Deprecated
    public PermissionRequest permission(String... permissions) {
        return runtime().permission(permissions);
    }

    /**
     * Request # permission.
     *
     * @param permissions one permission or more permission.
     * @return {@link PermissionRequest}.
     *
     * @deprecated please use {@link #runtime()}.
     */
    @Deprecated
    public PermissionRequest permission(String[]... permissions) {
        return runtime().permission(permissions);
    }

    /**
     * Request runtime permission.
     *
     * @return {@link Runtime}.
     */
    public Runtime runtime() {
        // Each call returns a new Runtime, so separate requests never share state.
        return new Runtime(mSource);
    }

    /**
     * Install application.
     *
     * @return {@link InstallRequest}.
     */
    public InstallRequest install() {
        return INSTALL_REQUEST_FACTORY.create(mSource);
    }

    /**
     * Overlay.
     *
     * @return {@link OverlayRequest}.
     */
    public OverlayRequest overlay() {
        return OVERLAY_REQUEST_FACTORY.create(mSource);
    }

    public interface InstallRequestFactory {
        InstallRequest create(Source source);
    }

    public interface OverlayRequestFactory {
        OverlayRequest create(Source source);
    }

}
