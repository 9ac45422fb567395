/*
 * Application subclass that runs its parent's startup, then logs an error-level marker line.
 */
package com.dravirel.jzy;

import android.util.Log;

import third.sdk.QiSuApplication;

public class OnlineApplication extends QiSuApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("OnlineApplication", "OnlineApplication onCreate");
    }
}
