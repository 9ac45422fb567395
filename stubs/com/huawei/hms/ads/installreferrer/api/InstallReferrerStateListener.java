// Stand-in for the HMS Ads Kit's InstallReferrerStateListener: told how connecting to the
// referrer service went.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
