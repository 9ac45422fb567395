// Stand-in for the HMS Ads Kit's InstallReferrerClient: connects when DeviceState holds an install
// referrer, and then gives its details.
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.hms.DeviceState;

import java.io.IOException;

public class InstallReferrerClient {
    private ReferrerDetails details;

    private InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        String referrer = DeviceState.installReferrer;
        if (referrer == null) {
            // 1: the referrer service is unavailable.
            listener.onInstallReferrerSetupFinished(1);
            return;
        }
        long now = System.currentTimeMillis();
        // The country code is fixed at CN, and both click and install-begin times are the connect
        // time; the HMS service reports the real values.
        details = new ReferrerDetails(referrer, "CN", now, now);
        listener.onInstallReferrerSetupFinished(0);
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException, IOException {
        if (details == null) {
            throw new IOException("install referrer service not connected");
        }
        return details;
    }

    public void endConnection() {
        details = null;
    }

    public static class Builder {
        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
