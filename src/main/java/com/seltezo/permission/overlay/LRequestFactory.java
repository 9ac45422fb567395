/*
 * Factory for Options that returns an LRequest, an OverlayRequest subclass adding nothing beyond
 * binding the given source.
 */
package com.seltezo.permission.overlay;

import com.seltezo.permission.Options;
import com.seltezo.permission.source.Source;

public class LRequestFactory implements Options.OverlayRequestFactory {

    @Override
    public OverlayRequest create(Source source) {
        return new LRequest(source);
    }

    public static class LRequest extends OverlayRequest {

        LRequest(Source source) {
            super(source);
        }
    }
}
