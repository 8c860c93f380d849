/*
 * Manages Play Billing purchases for the SDK. It wraps a GoogleBillingClient, tracks purchases not
 * yet delivered to the server by order id, and sends each one's signed JSON with the current
 * user's uid and token for verification. It then consumes one-time purchases and acknowledges
 * subscriptions. Initialization, refreshes and retries are posted as tasks that receive this
 * manager, and the static access* and getter methods expose private state and operations outside
 * the class. A ConsumeWorker thread retries pending purchases at a growing interval and parks
 * while none are pending. Static caches of SKU details and purchases decide whether a purchase is
 * a subscription, and subscription order ids are saved in shared preferences with a timestamp.
 */
package com.galnotra.sdk.base.strategy.pay.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.galnotra.sdk.BaseManager;
import com.galnotra.sdk.BillingCallback;
import com.galnotra.sdk.BillingConstants;
import com.galnotra.sdk.ConfigModule;
import com.galnotra.sdk.ConsumeFinishTask;
import com.galnotra.sdk.ConsumeLogCallback;
import com.galnotra.sdk.ConsumeNextCallback;
import com.galnotra.sdk.ConsumePurchasedTask;
import com.galnotra.sdk.DevPayload;
import com.galnotra.sdk.DevPayloadHelper;
import com.galnotra.sdk.GiftcardConsumeCallback;
import com.galnotra.sdk.GoogleBillingClient;
import com.galnotra.sdk.GooglePayInitTask;
import com.galnotra.sdk.KeyValueStore;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.PayRequestListener;
import com.galnotra.sdk.PurchaseConsumeCallback;
import com.galnotra.sdk.PurchaseRefreshTask;
import com.galnotra.sdk.PurchaseSkuCallback;
import com.galnotra.sdk.ResponseStatus;
import com.galnotra.sdk.ResumeConsumeTask;
import com.galnotra.sdk.SDKConstants;
import com.galnotra.sdk.SDKContext;
import com.galnotra.sdk.SingleConsumeCallback;
import com.galnotra.sdk.SkuDetailsCallback;
import com.galnotra.sdk.base.model.SkuItem;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.PayType;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;

public class GooglePayManager extends BaseManager {
    private static final String TAG = "GooglePayManager";

    /**
     * Null until set through setBillingClient, and reset to null by a failed updateConnection or
     * by onDestroy. Most callers check it before use.
     */
    private GoogleBillingClient billingClient;

    /**
     * Set from the logged-in user in sendPurchaseRequest, then used for the app_uid parameter and
     * the local payload key.
     */
    private String appUid = "";

    /**
     * asyncBusy and asyncOperation form a one-at-a-time gate guarded by asyncLock, taken by
     * consumeAsync through beginAsync/endAsync.
     */
    private boolean asyncBusy = false;
    private String asyncOperation = "";
    private final Object asyncLock = new Object();

    /*package*/ void beginAsync(String operation) {
        synchronized (asyncLock) {
            if (asyncBusy) {

                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new IllegalStateException("Can't start async operation ("
                            + operation + ") because another async operation(" + asyncOperation + ") is in progress.");
                }

                try {
                    asyncLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            this.asyncOperation = operation;
            this.asyncBusy = true;
        }
    }

    /*package*/ void endAsync() {
        synchronized (asyncLock) {
            asyncOperation = "";
            asyncBusy = false;
            asyncLock.notifyAll();
        }
    }

    /**
     * Set to true by updateConnection once a connection attempt ends, whether or not it succeeded.
     * getReadyBillingClient hands out the client only while this is true.
     */
    private boolean billingReady = false;
    /**
     * The write lock guards the billingReady and billingClient changes in updateConnection and
     * onDestroy; getBillingLock exposes the lock.
     */
    private final ReentrantReadWriteLock billingLock = new ReentrantReadWriteLock();
    /**
     * Pending purchases keyed by order id. A concurrent map, because ConsumeWorker reads it on its
     * own thread while other threads add, remove and clear entries.
     */
    private Map<String, Purchase> unHandledPurchases = new ConcurrentHashMap<>();
    /**
     * Static, so shared by every instance. Maps a sku type key (BillingClient.SkuType) to sku id
     * and then to its details. queryItems clears a kind's inner map before each new query.
     */
    private static Map<String, Map<String, SkuDetails>> skuDetailsCache = Collections.synchronizedMap(new HashMap<String, Map<String, SkuDetails>>());
    /**
     * Static purchase list used by isSubscription as a fallback when no SKU details are cached.
     */
    private static List<Purchase> purchaseCache = Collections.synchronizedList(new ArrayList<Purchase>());

    /**
     * workCondition is where ConsumeWorker parks while no purchases are pending; wakeWorker
     * signals it under workLock.
     */
    private final Lock workLock = new ReentrantLock();
    private final Condition workCondition = workLock.newCondition();

    /**
     * At most one worker per manager. startWorker creates it, and onDestroy interrupts it and
     * clears the field so a later startWorker builds a new one.
     */
    private ConsumeWorker consumeThread;

    /**
     * These static accessors let classes that receive the manager as an argument read or change
     * its private fields and call its private methods.
     */
    public static void setBillingClient(GooglePayManager manager, GoogleBillingClient client) {
        manager.billingClient = client;
    }

    public static ReentrantReadWriteLock getBillingLock(GooglePayManager manager) {
        return manager.billingLock;
    }

    public static void accessConsumeUnHandled(GooglePayManager manager, BillingConstants.PurchasesCallback callback) {
        manager.consumeUnHandled(callback);
    }

    public static void accessConsumePurchased(GooglePayManager manager, BillingConstants.PurchasesCallback callback,
            String[] skusList, String[] goodsKeyList) {
        manager.consumePurchasedInternal(callback, skusList, goodsKeyList);
    }

    public static void accessUpdateConnection(GooglePayManager manager, ResponseStatus status) {
        manager.updateConnection(status);
    }

    public static void accessSendNextPurchase(GooglePayManager manager, List purchases, Set handledOrders,
            List giftCardSkus, List pointsSkus, int index, BillingConstants.PurchasesCallback callback,
            String[] payloads) {
        manager.sendNextPurchase(purchases, handledOrders, giftCardSkus, pointsSkus, index, callback, payloads);
    }

    public static void setBillingReady(GooglePayManager manager, boolean ready) {
        manager.billingReady = ready;
    }

    public static GoogleBillingClient getBillingClient(GooglePayManager manager) {
        return manager.billingClient;
    }

    public static Map getUnHandledMap(GooglePayManager manager) {
        return manager.unHandledPurchases;
    }

    public static boolean isSubscriptionPurchase(Purchase purchase) {
        return isSubscription(purchase);
    }

    public static List getPurchaseCache() {
        return purchaseCache;
    }

    public static Set getRecordSet() {
        return loadRecordSet();
    }

    public static boolean isRecordExpired() {
        return isRecordTimestampExpired();
    }

    public static Map getSkuDetailsCache() {
        return skuDetailsCache;
    }

    /**
     * Has two modes. With SKU details cached, a purchase counts as a subscription only if the SUBS
     * entry holds its sku, e.g. SUBS containing "vip_month" gives true for sku "vip_month" and
     * false for "coins_100". With no details cached, any purchase in purchaseCache with the same
     * sku gives true.
     */
    private static final boolean isSubscription(Purchase purchase) {

        if(purchase == null || skuDetailsCache == null || skuDetailsCache.size() == 0) {


            if(purchaseCache.size() > 0) {
                for(Purchase cached : purchaseCache) {
                    if(cached.getSku().equals(purchase.getSku())) {
                        LogUtils.e("GooglePayManager",">>> is sub");
                        return true;
                    }
                }
            }
            LogUtils.e("GooglePayManager",">>> is not sub");
            return false;
        }
        Map<String, SkuDetails> subsSkuDetails = skuDetailsCache.get(BillingClient.SkuType.SUBS);

        if(subsSkuDetails == null || !subsSkuDetails.containsKey(purchase.getSku())) {
            LogUtils.e("GooglePayManager",">>> is not sub");
            return false;
        }

        LogUtils.e("GooglePayManager",">>> is sub");
        return true;
    }

    @Override
    public void onCreate() {
        // Only posts the init task; no connection is made synchronously here.
        init();
    }

    /**
     * Stops the worker first and drops it, so the next startWorker starts a new one. Then, under
     * the write lock, it disconnects the client only if billing was marked ready, and drops the
     * reference either way.
     */
    @Override
    public void onDestroy() {
        if(consumeThread != null && !consumeThread.isInterrupted()) {
            consumeThread.interrupt();
        }
        consumeThread = null;
        billingLock.writeLock().lock();
        LogUtils.d(TAG, "write locked...");
        try {
            // Returns null unless billingReady is set, so disconnect runs only after a connection
            // attempt has finished.
            GoogleBillingClient client = getReadyBillingClient();
            if (client != null) {
                client.disconnect();
            }
            this.billingClient = null;
        } finally {
            billingLock.writeLock().unlock();
            LogUtils.d(TAG, "write unlocked...");
        }
    }

    /**
     * Returns at once. The ConsumePurchasedTask carrying both arrays runs later on the SDK main
     * handler.
     */
    public void consumePurchased(String[] skusList, String[] goodsKeyList){
        SDKContext.getInstance().getThreadManager().getMainHandler().post(new ConsumePurchasedTask(this,skusList,goodsKeyList));
    }

    /**
     * Posts GooglePayInitTask to the main looper, so initialization happens on the UI thread after
     * this returns.
     */
    public void init() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new GooglePayInitTask(this));
    }

    private GoogleBillingClient getReadyBillingClient() {
        return billingReady ? billingClient : null;
    }

    /**
     * Wraps the purchase in a one-element list. SingleConsumeCallback adapts the list-based result
     * to the single-purchase callback.
     */
    public void consume(Purchase purchase, final BillingConstants.PurchaseCallback callback) {
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        consumeAsync(purchases, new SingleConsumeCallback(this,callback));
    }

    /**
     * A null list returns without calling the callback, and so does a null billingClient.
     * Subscriptions are acknowledged and other purchases consumed, each with its token and
     * developer payload. Per-purchase outcomes go to PurchaseConsumeCallback or
     * ConsumeLogCallback. The callback receives the input list as soon as all requests have been
     * issued, or null if anything throws.
     */
    public void consumeAsync(final List<Purchase> purchasesList, final BillingConstants.PurchasesCallback callback) {
        if(purchasesList == null){
            LogUtils.d(TAG,"consumeAsync  purchasesList isnull");
            return;
        }
        try {
            if (billingClient != null) {
                // Inside the try: if the gate is busy on the main thread, the
                // IllegalStateException is caught below and the callback gets null.
                beginAsync("consumeAsync");
                for (final Purchase purchase : purchasesList) {
                    LogUtils.d(TAG,"purchase 消耗>>> " + purchase.toString());
                    if (isSubscription(purchase)) {
                        billingClient.acknowledgeSubscription(purchase.getPurchaseToken(),purchase.getDeveloperPayload(), new PurchaseConsumeCallback(this,purchase));
                    } else {
                        billingClient.consumePurchase(purchase.getPurchaseToken(),purchase.getDeveloperPayload(), new ConsumeLogCallback(this));
                    }
                }
                endAsync();
                if (callback != null) {
                    callback.onPurchasesResult(purchasesList,null);
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "warning:" + e.toString());
            if (callback != null) {
                callback.onPurchasesResult(null,null);
            }
        }finally {
            endAsync();
        }
    }

    /**
     * True only means the billing flow was launched; the purchase outcome arrives through the
     * BillingCallback. Any exception, including one from a null billingClient, gives false.
     */
    public boolean launchPurchase(final Activity host, String skuId, String tag, BillingCallback callback, String payInfo) {
        try {
            billingClient.launchBillingFlow(host, skuId, tag, payInfo,callback);
            return true;
        } catch (Exception e) {
            LogUtils.w(TAG, "warning:", e);
            return false;
        }
    }

    public void addUnHandled(Purchase purchase) {
        if (purchase == null) {
            return;
        }
        // Keyed by order id, so adding the same order again replaces the stored purchase.
        unHandledPurchases.put(purchase.getOrderId(), purchase);
    }

    public void removeUnHandled(String transaction) {
        LogUtils.d(TAG,">>> removeUnHandledTransaction >>> " + transaction);
        unHandledPurchases.remove(transaction);
    }

    /**
     * String-keyed entry point. Unknown names fall through to super.dispatch. "reConsumePurchased"
     * starts the worker or resets its interval. "queryItems" reads args[0] as the sku id array and
     * args[1] as the sku type. "consumePurchased" reads two String arrays.
     * "refreshUnHandledPurchase" forces a refresh.
     */
    @Override
    public Object dispatch(String method, Object... args) {
        if ("reConsumePurchased".equals(method)) {
            startWorker();
            return null;
        } else if ("queryItems".equals(method)) {
            // When args[0] is not a String[], no value is returned here and control falls through
            // to super.dispatch.
            if (args != null && args.length > 0 && args[0] instanceof String[])
                return queryItems(args[1].toString(),(String[]) args[0]);
        } else if ("getUnHandledTransactions".equals(method)) {
            return getUnHandledTransactions();
        } else if ("resetWorker".equals(method)) {
            resetWorker();
            return null;
        } else if ("consumePurchased".equals(method)){
            if(args != null && args.length > 0){
                LogUtils.d(TAG, ">>> consumePurchased ooap  start >>> ");
                consumePurchased((String[]) args[0],(String[]) args[1]);
            }
            return null;
        }else if ("refreshUnHandledPurchase".equals(method)) {
            refreshUnHandled(true);
            return null;
        }
        return super.dispatch(method, args);
    }

    /**
     * Posts a PurchaseRefreshTask. updateConnection passes false after a successful connection,
     * and dispatch passes true.
     */
    public void refreshUnHandled(boolean force) {
        SDKContext.getInstance().getThreadManager().getMainHandler().post(new PurchaseRefreshTask(this,force));
    }

    /**
     * Only the first call creates and starts the thread. Later calls only reset its interval,
     * which wakes a timed wait but not a worker parked on workCondition; wakeWorker does that.
     */
    public void startWorker() {
        if (consumeThread == null) {
            consumeThread = new ConsumeWorker();
            consumeThread.start();
        } else {
            consumeThread.resetInterval();
        }
    }

    /**
     * Does nothing when skusList is null or empty. Otherwise executeAfterConnect receives a
     * GiftcardConsumeCallback carrying empty purchase and detail collections, the arrays and the
     * callback; exceptions are only printed.
     */
    private void consumePurchasedInternal(BillingConstants.PurchasesCallback callback, String[] skusList, String[] goodsKeyList){
        ArrayList purchases = new ArrayList();
        HashMap skuDetails = new HashMap();
        if(skusList != null && skusList.length > 0) {
            try{
                billingClient.executeAfterConnect(new GiftcardConsumeCallback(this,skuDetails,skusList,purchases,callback,goodsKeyList));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private void resetWorker() {
        if (consumeThread != null) {
            consumeThread.resetInterval();
        }
    }

    /**
     * Broadcasts a Google pay success with price 0 and the purchase's sku. A null purchase sends
     * nothing.
     */
    public void sendPaySuccess(Purchase purchase) {
        if (purchase != null) {
            Intent intent = new Intent(SDKConstants.BroadcastAction.getAction(SDKContext.getInstance().getContext()));
            intent.putExtra("type", LilithSDK.BROADCAST_PAY);
            intent.putExtra("success", true);
            intent.putExtra("price", 0);
            intent.putExtra("item_id", purchase.getSku());
            intent.putExtra("pay_type", PayType.TYPE_GOOGLE);
            SDKContext.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Same broadcast as sendPaySuccess but with success false.
     */
    public void sendPayFailure(Purchase purchase) {
        if (purchase != null) {
            Intent intent = new Intent(SDKConstants.BroadcastAction.getAction(SDKContext.getInstance().getContext()));
            intent.putExtra("type", LilithSDK.BROADCAST_PAY);
            intent.putExtra("success", false);
            intent.putExtra("price", 0);
            intent.putExtra("item_id", purchase.getSku());
            intent.putExtra("pay_type", PayType.TYPE_GOOGLE);
            SDKContext.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Empty input or a null billingClient returns an empty list at once. Otherwise the cached
     * details for kindType are cleared, the query is issued, and the calling thread blocks in
     * lock.wait() until the SkuDetailsCallback, which receives the lock, notifies it. The list is
     * returned as that callback left it.
     */
    private ArrayList<SkuItem> queryItems(String kindType,String[] skuList){
        LogUtils.d(TAG,">>> queryItems >>> " + kindType);
        final Object lock = new Object();
        synchronized (lock) {
            final ArrayList<SkuItem> skuItems = new ArrayList<SkuItem>();
            if (skuList == null  || skuList.length <= 0 || billingClient == null) {
                return skuItems;
            }

            if(skuDetailsCache.containsKey(kindType) || skuDetailsCache.get(kindType) != null){
                // Clears the existing inner map in place rather than removing the kindType entry.
                skuDetailsCache.get(kindType).clear();
            }
            final Map<String, SkuDetails> skuDetails = new HashMap<>();
            if (billingClient != null) {
                billingClient.querySkuDetails(Arrays.asList(skuList), kindType, new SkuDetailsCallback(this, skuDetails, skuItems,kindType,lock));
            }
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return skuItems;
        }
    }

    private List<String> getUnHandledTransactions() {
        return new ArrayList<>(unHandledPurchases.keySet());
    }

    /**
     * Builds the server verification request for one purchase. A null purchase, or missing JSON or
     * signature, gives callback code -1; no logged-in user gives -3; both return false. payInfo is
     * copied without developer_payload, then app_uid and app_token are added. True means the
     * request was handed on to the SKU-details query.
     */
    boolean sendPurchaseRequest(Purchase purchase, Map<String, String> payInfo, PayRequestListener callback) {
        if (purchase == null) {
            if (callback != null) {
                LogUtils.d(TAG,">>> sendPurchaseRequest >>> purchase is null");
                callback.onPayResult(purchase, null, null, false, -1, null);
            }
            return false;
        }

        String js = purchase.getOriginalJson();
        String sign = purchase.getSignature();
        if (TextUtils.isEmpty(js) || TextUtils.isEmpty(sign)) {
            if (callback != null) {
                callback.onPayResult(purchase, null, null, false, -1, null);
            }
            return false;
        }

        Map<String, String> payMap = new HashMap<>();
        for (Map.Entry<String, String> entry : payInfo.entrySet()) {
            // Compares with !=, which tests reference identity rather than string content.
            if (entry.getKey() != "developer_payload") {
                payMap.put(entry.getKey(), entry.getValue());
            }
        }
        ConfigModule conf = (ConfigModule) SDKContext.getInstance().getManager(0);
        User user = conf.getUser();
        if (user == null) {
            if (callback != null) {
                callback.onPayResult(purchase, payMap, null, false, -3, null);
            }
            return false;
        } else {
            this.appUid = String.valueOf(user.getAppUid());
        }
        payMap.put("app_uid", "" + appUid);
        payMap.put("app_token", user.getAppToken());
        SDKContext.getInstance().updatePayParams(payMap);

        String devPayload = purchase.getDeveloperPayload();

        // The developer payload comes from the purchase first, then from payInfo, then from local
        // storage.
        if (TextUtils.isEmpty(devPayload)) {
            devPayload = payInfo.get("developer_payload");
        }

        if (TextUtils.isEmpty(devPayload)) {
            // The local key is the sku, a dash and the current app uid, e.g. sku "gem_60" with uid
            // 1001 gives "gem_60-1001".
            devPayload = KeyValueStore.getInstance().getString(purchase.getSku() + "-" + appUid, "ext_is_null");
        }

        // With no payload at all, the configured notify_url is used, and context is taken from
        // payInfo's developer_payload.
        if (TextUtils.isEmpty(devPayload)) {
            payMap.put("context", payInfo.get("developer_payload"));
            String notifyUrl = conf.getString("notify_url");
            if (!TextUtils.isEmpty(notifyUrl))
                payMap.put("notify_url", notifyUrl);
        } else {
            DevPayload parsePayload = DevPayloadHelper.parsePayload(devPayload);
            if (parsePayload != null) {
                String localAppUid = parsePayload.getAppUid() == null ? "" : parsePayload.getAppUid();

                // A payload carrying an app uid different from the current user's is reported and
                // dropped. The method returns false without calling the callback, so that purchase
                // is not sent.
                if (!TextUtils.isEmpty(localAppUid)) {
                    if (!payMap.containsKey("app_uid"))
                        return false;
                    String googleAppUid = payMap.get("app_uid");
                    if (TextUtils.isEmpty(googleAppUid) || !googleAppUid.equals(localAppUid)) {
                        LogUtils.reportEvent(TAG,  "Google Payload client dispatch,because Payload data :"+devPayload+",current appUid :"+googleAppUid);
                        return false;
                    }
                }

                // Context and notify_url from the parsed payload are added only when non-empty,
                // overriding earlier values.
                if (!TextUtils.isEmpty(parsePayload.getContext())) {
                    payMap.put("context", parsePayload.getContext());
                }

                if (!TextUtils.isEmpty(parsePayload.getNotifyUrl())) {
                    payMap.put("notify_url", parsePayload.getNotifyUrl());
                }
            }
        }
        payMap.put("sign_data", js);
        payMap.put("sign", sign);
        // plat_type is always "1". is_sub follows isSubscription, which also picks SUBS or INAPP
        // for the details query below.
        payMap.put("is_sub", isSubscription(purchase) ? "1" : "0");
        payMap.put("plat_type","1");
        List<String> skuList = new ArrayList<> ();
        skuList.add(purchase.getSku());
        LogUtils.d(TAG,"getPurchaseState >>> " + purchase.getPurchaseState());
        // When billingClient is null no query is issued, yet true is still returned and the
        // callback is not called.
        if (billingClient != null) {
            billingClient.querySkuDetails(skuList, isSubscription(purchase) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP, new PurchaseSkuCallback(this,payMap,purchase,callback));
        }
        return true;
    }

    /**
     * Copies the pending purchases into a list and starts the send chain at index 0, with an empty
     * handled-order set, empty sku lists and no payloads. An empty map ends at once with
     * callback(null, null).
     */
    private void consumeUnHandled(BillingConstants.PurchasesCallback callback) {
        List<Purchase> purchases = new ArrayList<>();
        if (!unHandledPurchases.isEmpty()) {
            for (String orderId : unHandledPurchases.keySet()) {
                purchases.add(unHandledPurchases.get(orderId));
            }
        }
        if (purchases.isEmpty()) {
            if (callback != null) {
                callback.onPurchasesResult(null, null);
            }
            LogUtils.d(TAG, "处理未处理 error >>> end purchaseList is null");
            return;
        }
        sendNextPurchase(purchases, new HashSet<String>(), new ArrayList<String>(), new ArrayList<String>(), 0, callback, null);
    }

    // Sends the purchase at the given index; once all are sent, broadcasts the collected skus and finishes.
    private void sendNextPurchase(List<Purchase> purchases, Set<String> handledOrders, List<String> giftCardSkus,
            List<String> pointsSkus, int index, BillingConstants.PurchasesCallback callback, String[] payloads) {
        // index equal to the list size means every purchase has been sent. An empty list or an
        // out-of-range index goes to callback(null, null) below.
        if (purchases != null && !purchases.isEmpty() && index >= 0 && index <= purchases.size()) {
            if (index < purchases.size()) {
                Purchase purchase = purchases.get(index);
                // The listener receives this step's index and the shared collections.
                // accessSendNextPurchase exposes this method so the chain can be resumed at a
                // later index.
                ConsumeNextCallback listener = new ConsumeNextCallback(this, giftCardSkus, pointsSkus, handledOrders, purchases, index, callback, payloads);
                Map<String, String> payInfo = new HashMap<>();
                if (payloads != null && payloads.length > 0) {
                    // payloads is read in parallel with purchases, so when non-empty it needs an
                    // entry at every index.
                    payInfo.put("developer_payload", payloads[index]);
                }
                payInfo.put("pay_type", "" + PayType.TYPE_GOOGLE.getPayType());
                sendPurchaseRequest(purchase, payInfo, listener);
            } else {
                if (index == purchases.size()) {
                    LogUtils.d(TAG, ">>> 客户端检测到 google points  giftCardSkusList " + giftCardSkus.size()
                            + " gpPointsSkuList size " + pointsSkus.size());
                    // Gift card skus and points skus are broadcast separately, each with its own
                    // type value and only when its list is non-empty.
                    if (giftCardSkus.size() > 0 && giftCardSkus != null) {
                        Intent intent = new Intent(SDKConstants.BroadcastAction.getAction(SDKContext.getInstance().getContext()));
                        intent.putExtra("type", 19);
                        intent.putExtra("goods_skus", giftCardSkus.toArray(new String[giftCardSkus.size()]));
                        SDKContext.getInstance().getContext().sendBroadcast(intent);
                    }
                    if (pointsSkus.size() > 0 && pointsSkus != null) {
                        Intent intent = new Intent(SDKConstants.BroadcastAction.getAction(SDKContext.getInstance().getContext()));
                        intent.putExtra("type", 20);
                        intent.putExtra("goods_skus", pointsSkus.toArray(new String[pointsSkus.size()]));
                        SDKContext.getInstance().getContext().sendBroadcast(intent);
                    }
                }
                // The finishing task, carrying handledOrders, runs on the worker handler rather
                // than the main thread.
                SDKContext.getInstance().getThreadManager().getWorkerHandler().post(new ConsumeFinishTask(this, handledOrders, purchases, callback));
            }
            return;
        }
        if (callback != null) {
            callback.onPurchasesResult(null, null);
        }
    }

    /**
     * Signals under workLock, as Condition requires, so a worker parked because nothing was
     * pending re-checks the map.
     */
    public void wakeWorker() {
        workLock.lock();
        try {
            workCondition.signalAll();
        } finally {
            workLock.unlock();
        }
    }

    // True when no record timestamp exists or the last one is more than a day old.
    private static boolean isRecordTimestampExpired() {
        SharedPreferences preferences = SDKContext.getInstance().getSharedPreferences(SDKConstants.SharedPrefs.PAY_RECORD, 0);
        if (preferences.contains("record_timestamp")) {
            long timestamp = preferences.getLong("record_timestamp", 0L);
            LogUtils.d(TAG, "last reported timestamp is " + timestamp);
            // Compares elapsed milliseconds with a day's worth; e.g. a timestamp 90,000,000 ms old
            // counts as expired.
            return System.currentTimeMillis() - timestamp > 86400000L;
        }
        return true;
    }

    /**
     * Reads a JSON array of order ids. A missing key or malformed JSON gives an empty set, and
     * null elements are skipped.
     */
    private static Set<String> loadRecordSet() {
        SharedPreferences preferences = SDKContext.getInstance().getSharedPreferences(SDKConstants.SharedPrefs.PAY_RECORD, Context.MODE_PRIVATE);
        Set<String> records = new HashSet<>();
        if (preferences.contains("record_set")) {
            String json = preferences.getString("record_set", null);
            if (json != null) {
                try {
                    JSONArray array = new JSONArray(json);
                    int length = array.length();
                    for (int index = 0; index < length; index++) {
                        String record = array.optString(index, null);
                        if (record != null) {
                            records.add(record);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return records;
    }

    private static void saveRecordSet(Set<String> records) {
        // A null or empty set writes nothing, so the timestamp is not refreshed either. Otherwise
        // the ids and the current time are written synchronously with commit.
        if (records != null && !records.isEmpty()) {
            JSONArray array = new JSONArray();
            for (String record : records) {
                if (record != null) {
                    array.put(record);
                }
            }
            SDKContext.getInstance().getSharedPreferences(SDKConstants.SharedPrefs.PAY_RECORD, Context.MODE_PRIVATE).edit()
                    .putString("record_set", array.toString())
                    .putLong("record_timestamp", System.currentTimeMillis()).commit();
        }
    }

    /**
     * Retry loop: while nothing is pending it parks on workCondition, and on wake resets the
     * interval. It posts a ResumeConsumeTask to the main handler, waits the interval on its own
     * monitor, then doubles the interval up to the cap, e.g. 300,000 → 600,000 → 1,200,000 →
     * 1,200,000 ms.
     */
    public final class ConsumeWorker extends Thread {

        /**
         * 300,000 ms between the first retries; the cap below is 1,200,000 ms.
         */
        private static final long MIN_INTERVAL = 60 * 5 * 1000;
        private static final long MAX_INTERVAL = 60 * 20 * 1000;

        /**
         * Volatile because resetInterval writes it from other threads while run reads it.
         */
        private volatile long interval = MIN_INTERVAL;
        public final GooglePayManager manager = GooglePayManager.this;

        private ConsumeWorker() {}

        /**
         * notifyAll on the worker's own monitor ends a timed wait early. The loop then doubles the
         * just-reset value, so a retry is posted at once and the next wait is 600,000 ms.
         */
        private void resetInterval() {
            interval = MIN_INTERVAL;
            synchronized (this) {
                notifyAll();
            }
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                if (unHandledPurchases.isEmpty()) {
                    workLock.lock();
                    try {
                        workCondition.await();
                    } catch (InterruptedException e) {
                        return; // interrupted by onDestroy: the worker ends
                    } finally {
                        workLock.unlock();
                    }
                    interval = MIN_INTERVAL;
                }
                // Re-checks after waking: a signal while the map is still empty loops back to
                // await.
                if (unHandledPurchases.isEmpty()) {
                    continue;
                }
                SDKContext.getInstance().getThreadManager().getMainHandler().post(new ResumeConsumeTask(this));
                synchronized (this) {
                    try {
                        wait(interval);
                    } catch (InterruptedException e) {
                        return; // interrupted by onDestroy: the worker ends
                    }
                }
                interval = Math.min(interval * 2, MAX_INTERVAL);
            }
        }
    }

    /**
     * Marks billing ready whatever the outcome. A failed or null status clears the client, so
     * getReadyBillingClient returns null. The refresh runs after the write lock is released, and a
     * failure discards all pending purchases.
     */
    private void updateConnection(ResponseStatus status) {
        billingLock.writeLock().lock();
        LogUtils.d(TAG, "write locked...");
        try {
            billingReady = true;
            if (status == null || !status.isSuccess()) {
                this.billingClient = null;
            }
        } finally {
            billingLock.writeLock().unlock();
            LogUtils.d(TAG, "write unlocked...");
        }
        if (status != null && status.isSuccess()) {
            refreshUnHandled(false);
        } else {
            unHandledPurchases.clear();
        }
    }

    /**
     * Collects only purchases that isSubscription accepts. saveRecord merges their non-null order
     * ids into the stored set and writes it back with a fresh timestamp; when the merged set is
     * empty nothing is written.
     */
    public static final class RecordBuilder {
        private final List<Purchase> purchases = new ArrayList<>();

        List<Purchase> getPurchases() {
            return purchases;
        }

        public RecordBuilder addPurchase(Purchase purchase) {
            if (isSubscription(purchase)) {
                purchases.add(purchase);
            }
            return this;
        }

        public void saveRecord() {
            Set<String> orders = new HashSet<>();
            Set<String> recordSet = loadRecordSet();
            if (recordSet != null) {
                orders.addAll(recordSet);
            }
            for (Purchase purchase : purchases) {
                if (purchase == null || purchase.getOrderId() == null) {
                    continue;
                }
                orders.add(purchase.getOrderId());
            }
            saveRecordSet(orders);
        }

    }

}
