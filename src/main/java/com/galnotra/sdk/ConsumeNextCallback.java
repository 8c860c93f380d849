package com.galnotra.sdk;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The pay server's answer for one purchase of a consume batch. An accepted purchase has its order
 * recorded as handled and its sku collected (a gift card when the batch came with payloads, Play
 * Points when it was bought outside the game, i.e. with no stored payload); then the batch goes on
 * with the next purchase.
 */
public class ConsumeNextCallback extends PayRequestListener {
    final GooglePayManager payManager;
    final List<String> giftCardSkus;
    final List<String> pointsSkus;
    final Set<String> handledOrders;
    final List<Purchase> purchases;
    final int index;
    final BillingConstants.PurchasesCallback callback;
    final String[] payloads;

    public ConsumeNextCallback(GooglePayManager payManager, List<String> giftCardSkus, List<String> pointsSkus,
                               Set<String> handledOrders, List<Purchase> purchases, int index,
                               BillingConstants.PurchasesCallback callback, String[] payloads) {
        this.payManager = payManager;
        this.giftCardSkus = giftCardSkus;
        this.pointsSkus = pointsSkus;
        this.handledOrders = handledOrders;
        this.purchases = purchases;
        this.index = index;
        this.callback = callback;
        this.payloads = payloads;
    }

    @Override
    public void onPayResult(Purchase purchase, Map<String, String> payParams, Bundle extra, boolean result, int err,
                            Set<String> transactions) {
        if (result && purchase != null && transactions != null && transactions.contains(purchase.getOrderId())) {
            handledOrders.add(purchase.getOrderId());
            if (payloads != null && payloads.length > 0) {
                giftCardSkus.add(purchase.getSku());
            } else if (payParams != null && "ext_is_null".equals(payParams.get("context"))) {
                pointsSkus.add(purchase.getSku());
            }
        }
        GooglePayManager.accessSendNextPurchase(payManager, purchases, handledOrders, giftCardSkus, pointsSkus,
                index + 1, callback, payloads);
    }
}
