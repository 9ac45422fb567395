/*
 * Factory for Options that returns an MRequest, an OverlayRequest subclass adding nothing beyond
 * binding the given source.
 */
package com.seltezo.permission.overlay;

import com.seltezo.permission.Options;
import com.seltezo.permission.source.Source;

public class MRequestFactory implements Options.OverlayRequestFactory {

    @Override
    public OverlayRequest create(Source source) {
        return new MRequest(source);
    }

    public static class MRequest extends OverlayRequest {

        MRequest(Source source) {
            super(source);
        }
    }
}
