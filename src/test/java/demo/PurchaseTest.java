/*
 * Checks the purchase flow from the game's "sku" message to the checkout screen and what follows
 * its result. Each test signs in a player, starts the app with the SDK and asks for login. buy()
 * discards pending started-for-result intents, sends the SKU message and returns the one screen it
 * opened, or null. The DeviceState flags purchasePaid, payAgreementAccepted and ownedPurchases
 * decide the device's answers. Outcomes are read from SHLog through sdkLog().
 */
package demo;

import static demo.GameHarness.js;
import static demo.GameHarness.sdkLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.DeviceState;
import com.huawei.hms.support.api.client.Status;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import third.sdk.ThirdSDK;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * extra_info is itself a JSON string whose a_proid becomes the checkout's productId "gem_6";
     * the log line asserted below shows money 6 as 600.
     */
    private static final String SKU = "{\"type\":\"sku\",\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_lv\":3,\"server_id\":\"s1\","
            + "\"server_name\":\"S1\",\"extra_info\":\"{\\\"a_proid\\\":\\\"gem_6\\\"}\",\"money\":6,\"product_name\":\"60 gems\"}";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GameHarness.reset();
    }

    private void start(String playerId, int ageState) throws Exception {
        DeviceState.signIn(playerId, "Eve", ageState);
        activity = GameHarness.startWithSdk();
        js("{\"type\":\"login\"}");
    }

    private ShadowActivity.IntentForResult buy() {
        // Drains earlier for-result intents so the one returned comes from this SKU message alone.
        while (shadowOf(activity).getNextStartedActivityForResult() != null)
            ;
        js(SKU);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void anUnpaidCheckoutDeliversNothing() throws Exception {
        start("p1", 1);
        ShadowActivity.IntentForResult checkout = buy();
        assertTrue(sdkLog().contains("uid=p1 role=r1 server=s1 money=600"));
        assertEquals(DeviceState.CHECKOUT_ACTION, checkout.intent.getAction());
        assertEquals(9001, checkout.requestCode);
        assertEquals("gem_6", checkout.intent.getStringExtra("productId"));
        // Returned OK while purchasePaid is left unset, the log shows paycode 60000 and no
        // delivery notice follows.
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_OK, checkout.intent);
        assertTrue(sdkLog().contains("paycode: 60000"));
        assertFalse(sdkLog().contains("delivery notice"));
    }

    @Test
    public void aPaidPurchaseIsConsumedAndDelivered() throws Exception {
        start("p2", 1);
        DeviceState.purchasePaid = true;
        ShadowActivity.IntentForResult checkout = buy();
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_OK, checkout.intent);
        // With purchasePaid set, the same OK result logs paycode 0, a delivery notice carrying the
        // product, and leaves ownedPurchases empty once consumed.
        assertTrue(sdkLog().contains("paycode: 0"));
        assertTrue(sdkLog().contains("delivery notice pay/notify/type/huaweihms2021"));
        assertTrue(sdkLog().contains("\"productId\":\"gem_6\""));
        assertTrue(DeviceState.ownedPurchases.isEmpty());
    }

    @Test
    public void aGuestUnderTheRealNameLimitIsStopped() throws Exception {
        // 20:30 lies inside the hour and userHealth "true" limits the guest, so the SKU opens no
        // screen and a dialog naming the guest account is shown instead.
        GameServer.time = new java.text.SimpleDateFormat("yyyy-MM-dd 20:30:00").format(new java.util.Date());
        GameServer.userHealth = "true";
        start("g1", -1);
        GameHarness.waitFor(() -> sdkLog().contains("is CertificateAdult:-1"));
        assertNull(buy());
        assertTrue(GameHarness.text(GameHarness.frontDialog()).contains("游客体验账号"));
    }

    @Test
    public void ownedPurchasesAreConsumedAndDeliveredAtInit() throws Exception {
        // Two owned purchases, with purchaseState 0 and 1. At init only t1 is consumed and logged,
        // and t2 stays in the list.
        DeviceState.ownedPurchases.add("{\"productId\":\"gem_1\",\"purchaseToken\":\"t1\",\"purchaseState\":0}");
        DeviceState.ownedPurchases.add("{\"productId\":\"gem_2\",\"purchaseToken\":\"t2\",\"purchaseState\":1}");
        GameHarness.startWithSdk();
        assertEquals(1, DeviceState.ownedPurchases.size());
        assertTrue(DeviceState.ownedPurchases.get(0).contains("t2"));
        assertTrue(sdkLog().contains("\"purchaseToken\":\"t1\""));
        assertFalse(sdkLog().contains("\"purchaseToken\":\"t2\""));
    }

    @Test
    public void onlyAnUnsignedPaymentAgreementOpensItsScreen() throws Exception {
        start("p3", 1);
        // With the agreement unsigned, the SKU opens the agreement screen with request code 3001.
        // A later dealIAPFailed for the same case opens no further screen.
        DeviceState.payAgreementAccepted = false;
        ShadowActivity.IntentForResult agreement = buy();
        assertEquals(DeviceState.PAY_AGREEMENT_ACTION, agreement.intent.getAction());
        assertEquals(3001, agreement.requestCode);
        ThirdSDK.getInstance().dealIAPFailed(60003, new Status(60003, new Intent(DeviceState.PAY_AGREEMENT_ACTION)));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
