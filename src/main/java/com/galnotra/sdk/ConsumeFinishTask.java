package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Last step of a consume batch, on the worker thread: the purchases the pay server accepted leave
 * the unhandled set and are consumed; the callback gets them, or (null, null) when none was.
 */
public class ConsumeFinishTask implements Runnable {
    final GooglePayManager payManager;
    final Set<String> handledOrders;
    final List<Purchase> purchases;
    final BillingConstants.PurchasesCallback callback;

    public ConsumeFinishTask(GooglePayManager payManager, Set<String> handledOrders, List<Purchase> purchases,
                             BillingConstants.PurchasesCallback callback) {
        this.payManager = payManager;
        this.handledOrders = handledOrders;
        this.purchases = purchases;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<Purchase> handled = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase != null && handledOrders.contains(purchase.getOrderId())) {
                handled.add(purchase);
                payManager.removeUnHandled(purchase.getOrderId());
            }
        }
        if (handled.isEmpty()) {
            if (callback != null) {
                callback.onPurchasesResult(null, null);
            }
            return;
        }
        payManager.consumeAsync(handled, callback);
    }
}
