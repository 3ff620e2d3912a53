/*
 * Covers the two coin shops, C1oin2Buy3 and CoinBuyOne, against the stub server and fake store
 * services bound through Robolectric. setUp only starts the server, so each test signs in itself,
 * opens a shop and waits for its balance or product text. It then presses a buy button and follows
 * the order recorded in the billing state, the delivered purchase, its consumption on the fake
 * service and the credited points. installService registers each fake so that the shop's bind
 * request for the store's action returns it.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.widget.TextView;

import billing.IapService;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.h2_2;
import com.onestore.iap.sample.security.AppSecurity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import chatstub.BillingEndpoints;
import chatstub.Member;
import chatstub.StubServer;

import com.ellerex.R;
import com.ellerex.TestStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CoinShopTest {
    StubServer s;
    Member me;

    @Before
    public void setUp() throws Exception {
        s = TestStub.server();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String msg() {
        // Empty string when no dialog exists, so polling it inside waitUntil needs no null check.
        return dialog() == null ? "" : String.valueOf(shadowOf(dialog()).getMessage());
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void googleShopShowsBalanceAndEndsUnpaid() {
        me = TestStub.signIn(s, "민수", "M");
        me.point = 1234;
        C1oin2Buy3 shop = Robolectric.buildActivity(C1oin2Buy3.class).setup().get();
        // 1234 points are shown with a thousands separator once the balance reply is in.
        TestStub.waitUntil(() -> text(shop, R.id.txtPoint).equals("1,234"));
        assertTrue(text(shop, R.id.txtNotice).contains("결제 안내"));
        assertEquals("600코인 18,000원", text(shop, R.id.txt10000));
        assertEquals(6, shop.products.size());

        // With no Play service installed the purchase fails after ordering: the server holds an
        // unpaid order for ff4, and the balance stays 1234.
        shop.findViewById(R.id.buy4500).performClick();
        TestStub.waitUntil(() -> msg().equals("결제 처리중 오류가 발생 하였습니다."));
        BillingEndpoints.Order order = BillingEndpoints.state(s).orders.get(0);
        assertEquals("ff4", order.productCode);
        assertEquals(me.sno, order.sno);
        assertEquals(1234, me.point);

        shop.findViewById(R.id.btnQna).performClick();
        Intent chat = shadowOf(shop).getNextStartedActivity();
        assertEquals(C1hat2Ac.class.getName(), chat.getComponent().getClassName());
        // The Q&A button opens C1hat2Ac with partner sno 88 in its INFO bundle.
        assertEquals("88", chat.getBundleExtra("INFO").getString("gcm_fuser_sno"));
        // checkActivities(true) makes starting an undeclared activity throw, so the check that
        // follows also proves PointActivity is declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shop.findViewById(R.id.btnRight).performClick();
        assertEquals("com.ellerex.chat.PointActivity", shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeSwitchesToTheOtherShop() {
        me = TestStub.signIn(s, "민수", "M");
        // When the server's store setting differs from the shop opened, that shop finishes and
        // starts the other one; this is checked in both directions.
        s.store.appStore = "one";
        C1oin2Buy3 google = Robolectric.buildActivity(C1oin2Buy3.class).setup().get();
        TestStub.waitUntil(google::isFinishing);
        assertEquals(CoinBuyOne.class.getName(), shadowOf(google).getNextStartedActivity().getComponent().getClassName());

        // The local chat_store preference is set to one before CoinBuyOne opens, while the server
        // now says google.
        RuntimeEnvironment.getApplication().getSharedPreferences("chat_store", 0).edit().putString("store", "one").commit();
        s.store.appStore = "google";
        CoinBuyOne one = Robolectric.buildActivity(CoinBuyOne.class).setup().get();
        TestStub.waitUntil(one::isFinishing);
        assertEquals(C1oin2Buy3.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneStoreShopEndsInTheInstallPrompt() {
        // With no One Store service installed, buying shows the install prompt and no order is
        // created.
        s.store.appStore = "one";
        me = TestStub.signIn(s, "민수", "M");
        me.point = 70;
        CoinBuyOne shop = Robolectric.buildActivity(CoinBuyOne.class).setup().get();
        TestStub.waitUntil(() -> text(shop, R.id.txtPoint).equals("70"));
        assertTrue(text(shop, R.id.txtNotice).contains("결제 안내"));
        assertEquals("4,000코인 90,000원", text(shop, R.id.txt100000));

        shop.findViewById(R.id.buy3000).performClick();
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("원스토어 서비스 설치 후 구매가 가능합니다."));
        assertTrue(BillingEndpoints.state(s).orders.isEmpty());
    }

    /** The Play Store's billing service as a test makes it answer: the products, a buy screen, consuming. */
    static final class FakePlay extends Binder implements h2_2 {
        /**
         * Tokens passed to i, in call order, so a test can see which purchase was consumed.
         */
        final List<String> consumed = new ArrayList<>();

        FakePlay() {
            // Attaching the interface under DESCRIPTOR lets queryLocalInterface return this object
            // itself, so calls reach the fake without a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Answers each id in ITEM_ID_LIST with a details JSON whose price is W plus the id; for
         * example ff5 gives Wff5, which the shop then displays.
         */
        public Bundle k(int version, String pkg, String type, Bundle skus) {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
                details.add("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"W" + sku + "\"}");
            }
            Bundle reply = new Bundle();
            reply.putStringArrayList("DETAILS_LIST", details);
            return reply;
        }

        public Bundle x(String pkg, String sku, String type) {
            Bundle reply = new Bundle();
            // Returns an immutable pending intent for an empty Intent under BUY_INTENT.
            reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return reply;
        }

        public int i(String pkg, String token) {
            // Records the token and reports 0.
            consumed.add(token);
            return 0;
        }

        public Bundle p(int version, String pkg, String type, String token) {
            // Always answers with an empty bundle.
            return new Bundle();
        }

        public Bundle d(int version, String pkg, String sku, String type, Bundle extras) {
            // d and D throw UnsupportedOperationException, so any call to them fails the test.
            throw new UnsupportedOperationException();
        }

        public Bundle D(String pkg, String token, Bundle params) {
            throw new UnsupportedOperationException();
        }
    }

    static void installService(String action, String pkg, IBinder binder) {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = pkg;
        info.serviceInfo.name = "Billing";
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        // Play bind intents carry their package, so the registered intent sets it too; other
        // actions are matched by action alone.
        if (action.startsWith("com.android.vending")) {
            intent.setPackage(pkg);
        }
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        // Binding the component named by pkg and Billing hands back binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(pkg, "Billing"), binder);
    }

    @Test
    public void googlePurchaseDeliveredIsConsumedAndCredited() {
        me = TestStub.signIn(s, "민수", "M");
        FakePlay play = new FakePlay();
        installService("com.android.vending.billing.InAppBillingService.BIND", "com.android.vending", play);
        C1oin2Buy3 shop = Robolectric.buildActivity(C1oin2Buy3.class).setup().get();
        // Wff5 in the 5000 row shows the product details came from FakePlay.
        TestStub.waitUntil(() -> text(shop, R.id.txt5000vv).equals("Wff5"));

        shop.findViewById(R.id.buy5000).performClick();
        TestStub.waitUntil(() -> shadowOf(shop).peekNextStartedActivity() != null);
        // Pressing buy launches ProxyBillingActivity, but no purchase is made until the broadcast
        // below delivers one.
        assertEquals(ProxyBillingActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        // The purchase is delivered as a PURCHASES_UPDATED broadcast to the app's own package: one
        // ff5 purchase with token tok-1 and the signature sig.
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(shop.getPackageName());
        ArrayList<String> data = new ArrayList<>();
        data.add("{\"orderId\":\"GPA.1\",\"productId\":\"ff5\",\"purchaseState\":0,\"purchaseToken\":\"tok-1\"}");
        ArrayList<String> signatures = new ArrayList<>();
        signatures.add("sig");
        update.putExtra("RESPONSE_CODE", 0).putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", data)
                .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", signatures);
        shop.sendBroadcast(update);
        // ff5 credits 300 coins; the token is consumed on FakePlay and the order is marked paid.
        TestStub.waitUntil(() -> msg().equals("300코인이 충전되었습니다."));
        assertEquals("tok-1", play.consumed.get(0));
        assertEquals(300, me.point);
        assertTrue(BillingEndpoints.state(s).orders.get(0).paid);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestStub.settle();
        assertTrue(shop.isFinishing());

        // Delivering the same purchase again is refused as an unconfirmed payment, and the balance
        // stays 300.
        shop.sendBroadcast(update);
        TestStub.waitUntil(() -> shop.getString(R.string.pay_fail).equals(String.valueOf(shadowOf(dialog()).getTitle())));
        assertEquals("확인되지 않은 결제입니다.", shadowOf(dialog()).getMessage().toString());
        assertEquals(300, me.point);
    }

    /** The One Store service as a test makes it answer: no leftovers, a payment screen, consuming. */
    static final class FakeOneStore extends Binder implements IapService {
        /**
         * purchaseData strings passed to consumePurchase, in call order.
         */
        final List<String> consumed = new ArrayList<>();

        FakeOneStore() {
            // Attached under ACTION, so the shop's bind returns this object directly.
            attachInterface(this, ACTION);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Reports success with no purchases, so the shop finds nothing left over to consume.
         */
        public Bundle queryPurchases(String pkg, String type) {
            Bundle reply = new Bundle();
            reply.putInt("responseCode", 0);
            return reply;
        }

        public Bundle getPurchaseIntent(String pkg, String productId, String type, String payload) {
            Bundle reply = new Bundle();
            reply.putInt("responseCode", 0);
            // The payment intent carries the developer payload as an extra, so the test can
            // compare it with the order number.
            reply.putParcelable("purchaseIntent", new Intent("onestore.PAY").putExtra("payload", payload));
            return reply;
        }

        public Bundle consumePurchase(String pkg, String purchaseData) {
            consumed.add(purchaseData);
            Bundle reply = new Bundle();
            reply.putInt("responseCode", 0);
            return reply;
        }
    }

    /** Opens the One Store shop with a store service installed, buys ff4 and has the store answer with a purchase signed by key. */
    CoinBuyOne buyOnOneStore(FakeOneStore store, KeyPair key) throws Exception {
        s.store.appStore = "one";
        me = TestStub.signIn(s, "민수", "M");
        installService(IapService.ACTION, "onestore.service", store);
        CoinBuyOne shop = Robolectric.buildActivity(CoinBuyOne.class).setup().get();
        // A balance of 0 means the shop has finished loading.
        TestStub.waitUntil(() -> text(shop, R.id.txtPoint).equals("0"));
        shop.findViewById(R.id.buy4500).performClick();
        TestStub.waitUntil(() -> shadowOf(shop).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(shop).getNextStartedActivityForResult().intent;
        String orderNo = BillingEndpoints.state(s).orders.get(0).orderNo;
        // The payload handed to the store must be the server's order number.
        assertEquals(orderNo, pay.getStringExtra("payload"));

        // The purchase JSON echoes that order as developerPayload and is signed with SHA512withRSA
        // by key's private key, then Base64-encoded without line breaks.
        String json = "{\"productId\":\"ff4\",\"purchaseId\":\"ONE-1\",\"developerPayload\":\"" + orderNo + "\"}";
        Signature sign = Signature.getInstance("SHA512withRSA");
        sign.initSign(key.getPrivate());
        sign.update(json.getBytes("UTF-8"));
        Intent result = new Intent().putExtra("responseCode", 0).putExtra("purchaseData", json)
                .putExtra("purchaseSignature", Base64.encodeToString(sign.sign(), Base64.NO_WRAP));
        // The signed purchase comes back as the result of the payment activity the shop started.
        shadowOf(shop).receiveResult(pay, Activity.RESULT_OK, result);
        return shop;
    }

    @Test
    public void oneStorePurchaseDeliveredIsConsumedAndCredited() throws Exception {
        FakeOneStore store = new FakeOneStore();
        // A fresh RSA pair whose public key goes into the static AppSecurity.publicKey, so the
        // signature made in buyOnOneStore verifies.
        KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        AppSecurity.publicKey = Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP);
        try {
            CoinBuyOne shop = buyOnOneStore(store, key);
            // ff4 credits 200 coins on One Store, and the consumed data names the purchase ONE-1.
            TestStub.waitUntil(() -> msg().equals("200코인이 충전되었습니다."));
            assertTrue(store.consumed.get(0).contains("ONE-1"));
            assertEquals(200, me.point);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Closing the dialog refreshes the displayed balance to 200.
            TestStub.waitUntil(() -> text(shop, R.id.txtPoint).equals("200"));
        } finally {
            // The static key is reset in finally so it cannot leak into later tests.
            AppSecurity.publicKey = "";
        }
    }

    @Test
    public void oneStorePurchaseNotSignedByTheStoreKeyIsRefused() throws Exception {
        FakeOneStore store = new FakeOneStore();
        // The purchase is signed with a key pair that AppSecurity.publicKey was never set to, so
        // verification fails: nothing is consumed and no points are added.
        buyOnOneStore(store, KeyPairGenerator.getInstance("RSA").generateKeyPair());
        TestStub.waitUntil(() -> msg().equals("구매 정보의 서명이 맞지 않습니다"));
        assertTrue(store.consumed.isEmpty());
        assertEquals(0, me.point);
    }

    @Test
    public void preOrderRefusedShowsTheServerMessage() {
        me = TestStub.signIn(s, "민수", "M");
        // A different device id makes the server refuse the pre-order with its member-not-found
        // message, so no order is stored.
        me.uuid = "another-device";
        C1oin2Buy3 shop = Robolectric.buildActivity(C1oin2Buy3.class).setup().get();
        TestStub.settle();
        shop.findViewById(R.id.buy3000).performClick();
        TestStub.waitUntil(() -> msg().equals("회원 정보가 없습니다."));
        assertTrue(BillingEndpoints.state(s).orders.isEmpty());
    }
}
