// Stand-in for the HMS SDK's billing client: checkout through DeviceState (unpaid unless a test
// sets purchasePaid), with paid purchases owned in DeviceState.ownedPurchases until consumed.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.DeviceState;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IapClient {
    IapClient() {
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (!DeviceState.payAgreementAccepted) {
            // 60055: the payment agreement must be accepted first, on its own screen.
            return Task.failed(new IapApiException(new Status(60055, new Intent(DeviceState.PAY_AGREEMENT_ACTION))));
        }
        Intent checkout = new Intent(DeviceState.CHECKOUT_ACTION);
        checkout.putExtra("productId", req.getProductId());
        checkout.putExtra("developerPayload", req.getDeveloperPayload());
        return Task.succeeded(new PurchaseIntentResult(new Status(0, checkout)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (!DeviceState.purchasePaid || data == null || !DeviceState.CHECKOUT_ACTION.equals(data.getAction())) {
            // 60000: the user left the checkout without paying.
            return new PurchaseResultInfo(60000, null);
        }
        String purchase;
        try {
            JSONObject json = new JSONObject();
            json.put("productId", data.getStringExtra("productId"));
            json.put("developerPayload", data.getStringExtra("developerPayload"));
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("purchaseState", 0);
            purchase = json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        DeviceState.ownedPurchases.add(purchase);
        return new PurchaseResultInfo(0, purchase);
    }

    /**
     * The request is ignored: every owned purchase comes back in one page, with no price-type
     * filter or continuation token as HMS applies.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>(DeviceState.ownedPurchases);
        List<String> signatures = new ArrayList<>();
        for (String purchase : data) {
            signatures.add(sign(purchase));
        }
        return Task.succeeded(new OwnedPurchasesResult(data, signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String purchase : DeviceState.ownedPurchases) {
            try {
                if (new InAppPurchaseData(purchase).getPurchaseToken().equals(req.getPurchaseToken())) {
                    DeviceState.ownedPurchases.remove(purchase);
                    return Task.succeeded(new ConsumeOwnedPurchaseResult());
                }
            } catch (JSONException e) {
                // Not a purchase this client can read: it cannot match the token.
            }
        }
        return Task.failed(new IapApiException(new Status(-1)));
    }

    /**
     * A keyless Base64 SHA-256 digest of the purchase text; HMS gives an RSA signature that the
     * app's public key verifies, which this digest does not match.
     */
    private static String sign(String purchase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(purchase.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
