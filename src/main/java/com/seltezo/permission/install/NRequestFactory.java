/*
 * Factory for Options that returns an NRequest, an InstallRequest subclass adding nothing beyond
 * binding the given source.
 */
package com.seltezo.permission.install;

import com.seltezo.permission.Options;
import com.seltezo.permission.source.Source;

public class NRequestFactory implements Options.InstallRequestFactory {

    @Override
    public InstallRequest create(Source source) {
        return new NRequest(source);
    }

    public static class NRequest extends InstallRequest {

        NRequest(Source source) {
            super(source);
        }
    }
}
