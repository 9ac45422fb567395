/*
 * Abstract base that only binds an install request to the Source it was created for.
 */
package com.seltezo.permission.install;

import com.seltezo.permission.source.Source;

/**
 * Install request, bound to one source.
 */
public abstract class InstallRequest {

    private Source mSource;

    InstallRequest(Source source) {
        this.mSource = source;
    }
}
