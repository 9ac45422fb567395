// Stand-in for the device the HMS SDK runs on: the account, store, billing and referrer state
// that a run or a test sets, and that the other HMS stand-ins read.
package com.huawei.hms;

import java.util.ArrayList;
import java.util.List;

public class DeviceState {
    public static final String SIGN_IN_ACTION = "com.huawei.hms.account.SIGN_IN";
    public static final String CHECKOUT_ACTION = "com.huawei.hms.iap.CHECKOUT";
    public static final String PAY_AGREEMENT_ACTION = "com.huawei.hms.iap.PAY_AGREEMENT";

    public static String playerId, displayName;
    public static int ageState;
    public static String installReferrer;
    public static String availableUpdate;
    public static boolean purchasePaid;
    public static boolean payAgreementAccepted = true;
    public static boolean floatWindowShown;
    public static final List<String> ownedPurchases = new ArrayList<>();

    public static void signIn(String playerId, String displayName, int ageState) {
        DeviceState.playerId = playerId;
        DeviceState.displayName = displayName;
        DeviceState.ageState = ageState;
    }

    public static void reset() {
        playerId = null;
        displayName = null;
        ageState = 0;
        installReferrer = null;
        availableUpdate = null;
        purchasePaid = false;
        payAgreementAccepted = true;
        floatWindowShown = false;
        ownedPurchases.clear();
    }
}
