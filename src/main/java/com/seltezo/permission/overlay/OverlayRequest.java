/*
 * Abstract base that only binds an overlay request to the Source it was created for.
 */
package com.seltezo.permission.overlay;

import com.seltezo.permission.source.Source;

/**
 * Overlay request, bound to one source.
 */
public abstract class OverlayRequest {

    private Source mSource;

    OverlayRequest(Source source) {
        this.mSource = source;
    }
}
