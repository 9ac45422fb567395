// Stand-in for the HMS SDK's InAppPurchaseData: the token and state read from a purchase's JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final String purchaseToken;
    private final int purchaseState;

    public InAppPurchaseData(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("no purchase data");
        }
        JSONObject data = new JSONObject(json);
        purchaseToken = data.optString("purchaseToken");
        // A purchase without a state is not taken as paid (0).
        purchaseState = data.optInt("purchaseState", -1);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
