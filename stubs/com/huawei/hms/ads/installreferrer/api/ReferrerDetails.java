// Stand-in for the HMS Ads Kit's ReferrerDetails: the install referrer, the country code and the
// click and install-begin times.
package com.huawei.hms.ads.installreferrer.api;

/**
 * Holds referrer data given at construction; the seconds getters truncate milliseconds, so 1999 ms
 * reads as 1.
 */
public class ReferrerDetails {
    private final String installReferrer;
    private final String grsCountryCode;
    private final long clickMillis;
    private final long installBeginMillis;

    public ReferrerDetails(String installReferrer, String grsCountryCode, long clickMillis, long installBeginMillis) {
        this.installReferrer = installReferrer;
        this.grsCountryCode = grsCountryCode;
        this.clickMillis = clickMillis;
        this.installBeginMillis = installBeginMillis;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public String getGrsCountryCode() {
        return grsCountryCode;
    }

    public long getReferrerClickTimestampSeconds() {
        return clickMillis / 1000;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginMillis / 1000;
    }

    public long getReferrerClickTimestampMillisecond() {
        return clickMillis;
    }

    public long getInstallBeginTimestampMillisecond() {
        return installBeginMillis;
    }
}
