/*
 * Drives the SDK's in-app and subscription pay paths end to end under Robolectric. The game's
 * startPay calls open PayActivity, purchases go through PlayStoreStandIn, reports reach the
 * GameServerStub server, and results come back as SDK broadcasts (type 5 for pay results, 19 and
 * 20 for goods SKUs) and as observer entries in heard. setUp lists the products, each test
 * optionally lets the store take payment and then starts the SDK with a known user. The results
 * arrive later from SDK worker threads, so checks poll through settle, awaitBroadcast,
 * awaitReleased or waitFor rather than reading state at once.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.SkuDetails;
import com.galnotra.sdk.abroad.activity.PayActivity;
import com.galnotra.sdk.base.model.SkuItem;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;


/**
 * The game's pay calls through PayActivity, the unhandled purchases and the SKU query,
 * on the billing stand-in and the pay server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest extends SDKClientTestBase {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resetting before and after every test keeps store state set by one test out of the next.
        PlayStoreStandIn.reset();
        // Three inapp products and one subs product, with prices in micros: $4.99 is 4990000 and
        // ¥500 is 500000000.
        PlayStoreStandIn.setProducts(product("gem100", "inapp", "$4.99", 4990000, "USD"),
                product("gift50", "inapp", "¥500", 500000000, "JPY"),
                product("7", "inapp", "$0.99", 990000, "USD"),
                product("vip_month", "subs", "€9.99", 9990000, "EUR"));
    }

    @After
    public void tearDown() {
        PlayStoreStandIn.reset();
    }

    // The one place the billing stand-in takes payment: a wallet that pays for every product, in the tests only.
    private static void storeTakesPayment() {
        // Without this wallet the store takes no payment and a pay ends as cancelled with code
        // -40, as the first test shows; with it each pay returns a new unacknowledged purchase.
        PlayStoreStandIn.setWallet(new PlayStoreStandIn.Wallet() {
            @Override
            public Purchase pay(SkuDetails details, String accountId) {
                try {
                    // Every purchase gets a fresh random order id and token, so two buys of the
                    // same SKU stay apart by orderId; purchaseState 0 marks it purchased and
                    // acknowledged false leaves it for the SDK to handle.
                    JSONObject json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                            .put("productId", details.getSku()).put("purchaseTime", System.currentTimeMillis())
                            .put("purchaseState", 0).put("purchaseToken", UUID.randomUUID().toString())
                            .put("acknowledged", false);
                    // The account id is written only when the pay passed one.
                    if (accountId != null) {
                        json.put("obfuscatedAccountId", accountId);
                    }
                    // The Purchase carries the JSON together with the signature
                    // PlayStoreStandIn.sign made for that exact text.
                    return new Purchase(json.toString(), PlayStoreStandIn.sign(json.toString()));
                } catch (Exception e) {
                    // pay declares no checked exceptions, so a JSON failure is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /**
     * Builds one SkuDetails JSON string; title is the SKU itself and description the SKU plus "
     * item".
     */
    private static String product(String sku, String type, String price, long micros, String currency) throws Exception {
        return new JSONObject().put("productId", sku).put("type", type).put("price", price)
                .put("price_amount_micros", micros).put("price_currency_code", currency)
                .put("title", sku).put("description", sku + " item").toString();
    }

    /** A logged-in user the server knows, and the SDK's services restarted on the store as the test set it up. */
    private void startSdk() throws Exception {
        ((ConfigModule) SDKContext.getInstance().getManager(0)).setUser(new User(1001L, "token-1001", null));
        // The config and the server are given the same uid and token, so the services restart with
        // user 1001 logged in.
        server.setToken(1001L, "token-1001");
        restartServices();
    }

    /** RemoteService.init: the managers restart, and billing connects again. */
    private void restartServices() throws Exception {
        // After init a marker task is queued on the SDK's executor and the test waits until it has
        // run, then settles the main looper for whatever was posted there.
        remote.init();
        final CountDownLatch restarted = new CountDownLatch(1);
        SDKContext.getInstance().getThreadManager().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                restarted.countDown();
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return restarted.getCount() == 0;
            }
        });
        settle();
    }

    /** The game's startPay / startPaySubscription (type 2), and the pay screen it starts. */
    private PayActivity startPay(String itemId, String context, int itemType) {
        // Item type 2 takes the subscription path; any other value takes the one-time path.
        if (itemType == 2) {
            sdk.startPaySubscription(game, itemId, context);
        } else {
            sdk.startPay(game, itemId, context);
        }
        // next asserts that the game started a PayActivity, so a pay call that starts no screen
        // fails here.
        return next(game, PayActivity.class);
    }

    private static void settle() throws InterruptedException {
        // Runs queued main-thread work, then sleeps 10 ms so worker threads can advance; every
        // polling loop here calls it between checks.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    private List<Intent> broadcasts(int type) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only the SDK's own broadcast action counts; an intent without a type extra reads as
            // -1 and never matches the types 5, 19 or 20 asked for here.
            if (SDKConstants.BroadcastAction.getAction(app).equals(intent.getAction()) && intent.getIntExtra("type", -1) == type) {
                found.add(intent);
            }
        }
        return found;
    }

    /** The count-th broadcast of the type, once it is sent. */
    private Intent awaitBroadcast(int type, int count) throws InterruptedException {
        // count is 1-based: count 2 returns found.get(1), the second broadcast of that type. With
        // at least 10 ms slept per pass, 1000 passes wait at least 10 s before failing.
        for (int n = 0; n < 1000; n++) {
            List<Intent> found = broadcasts(type);
            if (found.size() >= count) {
                return found.get(count - 1);
            }
            settle();
        }
        throw new AssertionError("no broadcast " + count + " of type " + type);
    }

    private static void awaitReleased(String sku) throws InterruptedException {
        // Consuming a purchase ends its ownership, so this waits until the SDK has consumed the
        // SKU; an acknowledged subscription stays owned and would fail here.
        for (int n = 0; n < 1000 && PlayStoreStandIn.isOwned(sku); n++) {
            settle();
        }
        assertFalse(sku + " still owned", PlayStoreStandIn.isOwned(sku));
    }

    private Object[] querySkus(String type, String... ids) throws Exception {
        // The callback result is handed over through a LinkedBlockingQueue, which another thread
        // can fill while the test polls it.
        final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
        remote.bindTargets(type, ids, new ResultCallback.Stub() {
            @Override
            public void onResult(boolean success, int code, Bundle bundle) {
                // Each answer is stored as {success, code, bundle}; a successful query's bundle
                // holds the SkuItem list under "skus".
                answers.add(new Object[]{success, code, bundle});
            }
        });
        for (int n = 0; n < 1000; n++) {
            Object[] answer = answers.poll();
            if (answer != null) {
                return answer;
            }
            settle();
        }
        throw new AssertionError("no answer to the SKU query");
    }

    private static String orderOf(Map<String, String> report) throws Exception {
        // Each server report keeps the signed purchase JSON under sign_data, and its orderId ties
        // the report to one purchase.
        return new JSONObject(report.get("sign_data")).getString("orderId");
    }

    @Test
    public void unpaidStoreEndsBothPayFormsAsCancelledWithoutPrompt() throws Exception {
        startSdk();
        PayActivity byItem = startPay("gem100", "ctx-1", 1);
        // No wallet was set, so this pay ends cancelled with -40: no toast, no server report and
        // nothing left owned, as checked below.
        Intent first = awaitBroadcast(5, 1);
        // This form pays by price, name, description and context instead of an item id; its
        // broadcast carries price 7 where the first carries item_id.
        sdk.startPay(game, 7, "Small pack", "7 gems", "ctx-2");
        next(game, PayActivity.class);
        Intent second = awaitBroadcast(5, 2);

        assertFalse(first.getBooleanExtra("success", true));
        assertEquals(-40, first.getIntExtra("code", 0));
        assertEquals("gem100", first.getStringExtra("item_id"));
        assertFalse(second.getBooleanExtra("success", true));
        assertEquals(-40, second.getIntExtra("code", 0));
        assertEquals(7, second.getIntExtra("price", 0));
        assertTrue(byItem.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        // Both pays reach the observer; the first entry belongs to the item-id pay and names its
        // SKU.
        waitForHeard(2);
        assertEquals("pay false gem100", heard.get(0));
        assertTrue(server.payReports().isEmpty());
        assertFalse(PlayStoreStandIn.isOwned("gem100") || PlayStoreStandIn.isOwned("7"));
    }

    @Test
    public void paidPurchaseIsReportedConsumedAndBroadcastAsSuccess() throws Exception {
        startSdk();
        storeTakesPayment();
        startPay("gem100", "ctx-7", 1);
        Intent result = awaitBroadcast(5, 1);
        // Once the purchase is reported it is consumed, which awaitReleased sees as gem100 no
        // longer owned.
        awaitReleased("gem100");

        assertTrue(result.getBooleanExtra("success", false));
        assertEquals(0, result.getIntExtra("code", -1));
        assertEquals(1, server.payReports().size());
        Map<String, String> report = server.payReports().get(0);
        assertEquals("ctx-7", report.get("context"));
        assertEquals("1001", report.get("app_uid"));
        // amount is the price in hundredths: 4990000 micros / 10000 = 499 for $4.99; is_sub 0
        // marks a one-time item.
        assertEquals("499", report.get("amount"));
        assertEquals("USD", report.get("currency"));
        assertEquals("0", report.get("is_sub"));
        assertEquals(0, ShadowToast.shownToastCount());
        waitForHeard(1);
        assertEquals("pay true gem100", heard.get(0));
    }

    @Test
    public void paidSubscriptionIsAcknowledgedAndItsOrderRecorded() throws Exception {
        startSdk();
        storeTakesPayment();
        querySkus("subs", "vip_month");
        startPay("vip_month", "ctx-s", 2);
        Intent result = awaitBroadcast(5, 1);
        final Map<String, String> report = server.payReports().get(0);
        // The subscription's orderId is added to GooglePayManager's record set by worker code, so
        // the test polls for it instead of reading it at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return GooglePayManager.getRecordSet().contains(orderOf(report));
            }
        });

        assertTrue(result.getBooleanExtra("success", false));
        // is_sub 1 and currency EUR come from vip_month, the only subs product.
        assertEquals("1", report.get("is_sub"));
        assertEquals("EUR", report.get("currency"));
        assertFalse(GooglePayManager.isRecordExpired());
        // Acknowledged, it stays owned; recorded within the day, a refresh leaves it out of the unhandled purchases.
        assertTrue(PlayStoreStandIn.isOwned("vip_month"));
        PlayStoreStandIn.buyOutsideApp("gift50");
        // close triggers the refresh; exactly one unhandled item means only gift50 is left.
        remote.close();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return remote.getItems().size() == 1;
            }
        });
    }

    @Test
    public void skuQueryAnswersItemsWithCurrencySymbolAndNoIdsGivesCode3() throws Exception {
        startSdk();
        // Of four ids, only the inapp products the store lists come back, gem100 then gift50;
        // vip_month is a subs product and unknown is not listed at all.
        Object[] answer = querySkus("inapp", "gem100", "gift50", "vip_month", "unknown");
        List<SkuItem> items = (List<SkuItem>) ((Bundle) answer[2]).getSerializable("skus");

        assertEquals(true, answer[0]);
        assertEquals(2, items.size());
        assertEquals("gem100", items.get(0).getSku());
        // The symbol matches each price's sign, "$" for $4.99 and "¥" for ¥500, and the micros
        // come back as text.
        assertEquals("$", items.get(0).getSdkConvertSymbol());
        assertEquals("4990000", items.get(0).getPriceAmountMicros());
        assertEquals("¥", items.get(1).getSdkConvertSymbol());

        // A query with no ids is answered as a failure with code 3, not as an empty list.
        Object[] none = querySkus("inapp");
        assertEquals(false, none[0]);
        assertEquals(3, none[1]);
    }

    @Test
    public void ownedPurchaseFoundOnConnectIsRetriedByTheWorkerAfterAlreadyOwned() throws Exception {
        storeTakesPayment();
        // Both purchases exist before the SDK connects, so startSdk finds them as two unhandled
        // items.
        Purchase owned = PlayStoreStandIn.buyOutsideApp("gem100");
        PlayStoreStandIn.buyOutsideApp("gift50");
        startSdk();
        assertEquals(2, remote.getItems().size());

        startPay("gem100", "ctx-9", 1);
        // Paying for an SKU that is already owned first fails with -1 and an error toast; then the
        // worker handles the owned gem100 and a second type 5 broadcast reports success.
        Intent failed = awaitBroadcast(5, 1);
        Intent resumed = awaitBroadcast(5, 2);
        Intent pointsSkus = awaitBroadcast(20, 1);
        awaitReleased("gem100");
        awaitReleased("gift50");

        assertFalse(failed.getBooleanExtra("success", true));
        assertEquals(-1, failed.getIntExtra("code", 0));
        assertEquals(app.getString(R.string.lilith_sdk_pay_err_code, -1), ShadowToast.getTextOfLatestToast());
        assertTrue(resumed.getBooleanExtra("success", false));
        // No payload was stored for gift50: bought outside the game (Play Points).
        assertArrayEquals(new String[]{"gift50"}, pointsSkus.getStringArrayExtra("goods_skus"));
        // The owned gem100 is reported with ctx-9, the context of the pay that met it; gift50 had
        // no payload and is reported with ext_is_null.
        for (Map<String, String> report : server.payReports()) {
            String context = orderOf(report).equals(owned.getOrderId()) ? "ctx-9" : "ext_is_null";
            assertEquals(context, report.get("context"));
        }
        assertEquals(2, server.payReports().size());
        // Both purchases reported and consumed leave the unhandled list empty.
        assertTrue(remote.getItems().isEmpty());
    }

    @Test
    public void ownedPurchaseIsReportedOnceALoginStoresTheUserAndAgainAfterInit() throws Exception {
        storeTakesPayment();
        // No user is stored yet, so the owned purchase is found at connect but reported only after
        // quickLogin stores one.
        PlayStoreStandIn.buyOutsideApp("gem100");
        restartServices();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return remote.getItems().size() == 1;
            }
        });
        quickLogin();
        assertTrue(awaitBroadcast(5, 1).getBooleanExtra("success", false));
        awaitReleased("gem100");
        // The report carries the uid of the user the login stored.
        assertEquals(String.valueOf(storedUser().getAppUid()), server.payReports().get(0).get("app_uid"));

        // The managers restart; an owned purchase met on the next pay goes to a new worker.
        restartServices();
        // A new purchase of the same SKU after the restart takes the already-owned path again: -1
        // as broadcast 2, success as broadcast 3, and a second report.
        PlayStoreStandIn.buyOutsideApp("gem100");
        startPay("gem100", "ctx", 1);
        assertEquals(-1, awaitBroadcast(5, 2).getIntExtra("code", 0));
        assertTrue(awaitBroadcast(5, 3).getBooleanExtra("success", false));
        awaitReleased("gem100");
        assertEquals(2, server.payReports().size());
    }

    @Test
    public void closeAndSetExtrasRefreshTheUnhandledPurchases() throws Exception {
        startSdk();
        storeTakesPayment();
        // Bought after the SDK connected, so the list stays empty until something refreshes it.
        PlayStoreStandIn.buyOutsideApp("gem100");
        assertTrue(remote.getItems().isEmpty());
        remote.close();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return remote.getItems().size() == 1;
            }
        });
        PlayStoreStandIn.buyOutsideApp("gift50");
        // setExtras with null also triggers a refresh, bringing the count to two.
        remote.setExtras(null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return remote.getItems().size() == 2;
            }
        });
    }

    @Test
    public void consumePurchasedReportsGiftCardsWithTheirGoodsKeyAndBroadcastsTheSkus() throws Exception {
        storeTakesPayment();
        PlayStoreStandIn.buyOutsideApp("gift50");
        startSdk();
        // setPairs pairs each SKU with a goods key; gift50's report uses goods-50 as its context
        // and the type 19 broadcast lists the SKU.
        remote.setPairs(new String[]{"gift50"}, new String[]{"goods-50"});
        Intent goods = awaitBroadcast(19, 1);
        awaitReleased("gift50");

        assertArrayEquals(new String[]{"gift50"}, goods.getStringArrayExtra("goods_skus"));
        assertEquals("goods-50", server.payReports().get(0).get("context"));
    }

    @Test
    public void payloadNamingAnotherUserIsNeitherReportedNorConsumed() throws Exception {
        storeTakesPayment();
        PlayStoreStandIn.buyOutsideApp("gift50");
        startSdk();
        // A JSON payload naming app_uid 2002, not the logged-in 1001, is passed over: no report,
        // and after a settle the purchase is still owned.
        remote.setPairs(new String[]{"gift50"}, new String[]{"{\"app_uid\":\"2002\"}"});
        settle();
        assertTrue(PlayStoreStandIn.isOwned("gift50"));
        // The same purchase with this user's payload goes through: only that one is reported.
        remote.setPairs(new String[]{"gift50"}, new String[]{"{\"context\":\"goods-ok\",\"app_uid\":\"1001\"}"});
        awaitBroadcast(19, 1);
        awaitReleased("gift50");

        // Only the payload naming this user produces a report and a type 19 broadcast, one of
        // each.
        assertEquals(1, server.payReports().size());
        assertEquals("goods-ok", server.payReports().get(0).get("context"));
        assertEquals(1, broadcasts(19).size());
    }

    @Test
    public void payWithoutUserEndsWithMinus3AndPrompt() throws Exception {
        startSdk();
        ((ConfigModule) SDKContext.getInstance().getManager(0)).setUser(null);
        storeTakesPayment();
        startPay("gem100", "ctx", 1);
        Intent result = awaitBroadcast(5, 1);

        assertEquals(-3, result.getIntExtra("code", 0));
        assertEquals(app.getString(R.string.lilith_sdk_pay_err_code, -3), ShadowToast.getTextOfLatestToast());
        assertFalse(PlayStoreStandIn.isOwned("gem100"));
    }

    @Test
    public void launchWithoutBillingEndsWithMinus45AndTheNextPayReconnects() throws Exception {
        // Billing is unavailable while the services start and available again before the pay; the
        // first pay still ends with -45 and the not-valid toast.
        PlayStoreStandIn.setBillingAvailable(false);
        startSdk();
        PlayStoreStandIn.setBillingAvailable(true);
        startPay("gem100", "ctx", 1);
        Intent result = awaitBroadcast(5, 1);

        assertEquals(-45, result.getIntExtra("code", 0));
        assertEquals(app.getString(R.string.lilith_sdk_err_google_pay_not_valid), ShadowToast.getTextOfLatestToast());

        // This pay reaches the store, which with no wallet ends it as cancelled, -40.
        startPay("gem100", "ctx", 1);
        assertEquals(-40, awaitBroadcast(5, 2).getIntExtra("code", 0));
    }
}
