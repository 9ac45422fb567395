/*
 * Factory for Options that returns an ORequest, an InstallRequest subclass adding nothing beyond
 * binding the given source.
 */
package com.seltezo.permission.install;

import com.seltezo.permission.Options;
import com.seltezo.permission.source.Source;

public class ORequestFactory implements Options.InstallRequestFactory {

    @Override
    public InstallRequest create(Source source) {
        return new ORequest(source);
    }

    public static class ORequest extends InstallRequest {

        ORequest(Source source) {
            super(source);
        }
    }
}
