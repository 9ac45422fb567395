// Stand-in for the HMS SDK's AntiAddictionCallback: told when the game must exit.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
