/*
 * Every request is wrapped in a task object that receives this wrapper. executeServiceRequest
 * either runs the task now, when the client reports ready, or passes it to startConnection with a
 * null callback. Purchase updates from the Play library come back to onPurchasesUpdated, which
 * routes them by response code to the callback stored by the last launchBillingFlow.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.List;

/**
 * Wraps the Play billing client that the billing tasks use. Each request runs its task once the
 * client is connected; the end of a purchase flow goes to the callback given with the flow.
 */
public class GoogleBillingClient implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    /**
     * Static and reassigned by each constructor call, so all instances use the most recently built
     * client, whose purchase listener is that newest instance.
     */
    static BillingClient billingClient;

    /**
     * Set only by launchBillingFlow; until then onPurchasesUpdated only logs.
     */
    BillingCallback callback;

    public GoogleBillingClient(Context context) {
        billingClient = BillingClient.newBuilder(context).setListener(this).build();
    }

    void log(String msg) {
        LogUtils.d(TAG, msg);
    }

    boolean isSubscriptionsSupported() {
        // True only when the feature check answers OK; any other response code counts as
        // unsupported.
        return billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode()
                == BillingClient.BillingResponseCode.OK;
    }

    public void startConnection(Runnable action, BillingCallback callback) {
        billingClient.startConnection(new BillingSetupListener(this, callback, action));
    }

    private void executeServiceRequest(Runnable task) {
        if (billingClient.isReady()) {
            task.run();
        } else {
            // When the client is not ready, the task goes along as the connection's action, with
            // no callback for the setup result.
            startConnection(task, null);
        }
    }

    /**
     * Queries the owned purchases once the client is connected.
     */
    public void executeAfterConnect(BillingCallback callback) {
        executeServiceRequest(new QueryPurchasesTask(this, callback));
    }

    public void queryPurchases(BillingCallback callback) {
        executeAfterConnect(callback);
    }

    public void querySkuDetails(List<String> skuIds, String type, BillingCallback callback) {
        executeServiceRequest(new SkuDetailsQueryTask(this, skuIds, type, callback));
    }

    /**
     * Looks the sku up, then starts its purchase flow; the payload goes with the flow as the
     * obfuscated account id.
     */
    public void launchBillingFlow(Activity activity, String skuId, String type, String payload, BillingCallback callback) {
        this.callback = callback;
        executeServiceRequest(new SingleSkuQueryTask(this, skuId, type, activity, payload, callback));
    }

    static void startPurchase(GoogleBillingClient manager, Activity activity, SkuDetails skuDetails, String payload) {
        // Static helper that takes the wrapper explicitly. The launch goes through the same ready
        // check as every other request.
        manager.executeServiceRequest(new LaunchFlowTask(manager, payload, skuDetails, activity));
    }

    public void consumePurchase(String purchaseToken, String payload, BillingCallback callback) {
        executeServiceRequest(new ConsumeTask(this, purchaseToken, callback));
    }

    public void acknowledgeSubscription(String purchaseToken, String payload, BillingCallback callback) {
        executeServiceRequest(new AcknowledgeTask(this, purchaseToken, callback));
    }

    public void disconnect() {
        billingClient.endConnection();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        log("onPurchasesUpdated --->[code:" + billingResult.getResponseCode() + "]");
        if (callback == null) {
            return;
        }
        // An OK result with a null list is not treated as success and falls through to the final
        // branch.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            callback.onPurchaseUpdated(billingResult, purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            callback.onPurchaseCanceled(purchases);
        } else {
            // Any other code, errors included, goes to the flow-result callback with a null third
            // argument.
            callback.onPurchaseFlowResult(billingResult, purchases, null);
        }
    }
}
