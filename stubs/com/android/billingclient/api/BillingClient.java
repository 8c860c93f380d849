/*
 * Stand-in for Google Play Billing's client (com.android.billingclient.api), which is not served here. It answers from
 * the stand-in store (PlayStoreStandIn): unpaid, a launched purchase flow ends as cancelled; SKU details come from the
 * store's product list. Listeners are answered on the main thread, as the real client does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public final class BillingClient {

    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub, whereas the library's client uses it to bind to the
     * Play billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Here ready turns true at once, before onBillingSetupFinished runs, while the library's
        // client becomes ready only after its asynchronous bind to the service has finished.
        ready = PlayStoreStandIn.isBillingAvailable();
        final BillingResult result = ready ? result(BillingResponseCode.OK, "connected")
                : result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available on this device");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return disconnected();
        }
        // Any feature but SUBSCRIPTIONS gives FEATURE_NOT_SUPPORTED in this stub, whereas the
        // library reports each feature it defines by what the device's Play Store supports.
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? result(BillingResponseCode.OK, "supported")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature + " is not supported");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        final List<SkuDetails> details = ready ? PlayStoreStandIn.products(params.getSkusList(), params.getSkuType()) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result, details);
            }
        });
    }

    /** The flow's end reaches the client's PurchasesUpdatedListener; the answer tells whether it was shown. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        SkuDetails details = params.getSkuDetails();
        final BillingResult result;
        List<Purchase> bought = null;
        if (details == null || !PlayStoreStandIn.sells(details.getSku())) {
            result = result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase");
        } else if (PlayStoreStandIn.isOwned(details.getSku())) {
            result = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned");
        } else {
            Purchase purchase = PlayStoreStandIn.buy(details, params.getObfuscatedAccountId());
            if (purchase == null) {
                result = result(BillingResponseCode.USER_CANCELED, "The user did not pay");
            } else {
                result = result(BillingResponseCode.OK, "");
                bought = Collections.singletonList(purchase);
            }
        }
        final List<Purchase> purchases = bought;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, purchases);
            }
        });
        int code = result.getResponseCode();
        return code == BillingResponseCode.USER_CANCELED ? result(BillingResponseCode.OK, "") : result;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), PlayStoreStandIn.owned(skuType));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        final BillingResult result = release(token, true);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result, token);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult result = release(params.getPurchaseToken(), false);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener responseListener) {
        final BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        // A connected client always gets an empty history here, even after a purchase, unlike the
        // library, which answers with the user's past purchases.
        final List<PurchaseHistoryRecord> records = ready ? Collections.<PurchaseHistoryRecord>emptyList() : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onPurchaseHistoryResponse(result, records);
            }
        });
    }

    private BillingResult release(String purchaseToken, boolean consume) {
        if (!ready) {
            return disconnected();
        }
        return PlayStoreStandIn.release(purchaseToken, consume) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user");
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service is disconnected");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            this.listener = purchasesUpdatedListener;
            return this;
        }

        public BillingClient build() {
            // Only the listener is checked here; the library's build also throws unless
            // enablePendingPurchases was called, a method this stub's builder does not have.
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
