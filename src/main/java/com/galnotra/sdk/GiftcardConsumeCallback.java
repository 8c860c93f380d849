/*
 * Handles the owned-purchases query for a requested list of SKUs. Each returned purchase is
 * indexed by SKU in the shared map, and the purchases for the requested SKUs are then appended to
 * the shared list in request order. If that list is empty, the callback gets null results.
 * Otherwise the list goes to GooglePayManager's send-next step, starting at index 0 with fresh
 * sets for handled orders, gift card SKUs and points SKUs.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GiftcardConsumeCallback extends BillingCallbackAdapter {

  final GooglePayManager payManager;
  final Map purchaseMap;
  final String[] skus;
  final List purchases;
  final BillingConstants.PurchasesCallback callback;
  final String[] payloads;

  public GiftcardConsumeCallback(GooglePayManager payManager,
                                 Map purchaseMap,
                                 String[] skus,
                                 List purchases,
                                 BillingConstants.PurchasesCallback callback,
                                 String[] payloads) {
    this.payManager = payManager;
    this.purchaseMap = purchaseMap;
    this.skus = skus;
    this.purchases = purchases;
    this.callback = callback;
    this.payloads = payloads;
  }

  @Override
  public void onPurchasesQueried(int code, List<Purchase> purchaseList, List<Purchase> subsPurchases) {

    if (purchaseList != null && !purchaseList.isEmpty()) {
      for (int index = 0; index < purchaseList.size(); index++) {
        // A later purchase with the same SKU replaces an earlier one in the map.
        purchaseMap.put(purchaseList.get(index).getSku(), purchaseList.get(index));
      }

      if (purchaseMap != null) {
        for (String sku : skus) {
          purchases.add(purchaseMap.get(sku));
        }
      }
    }

    if (purchases.isEmpty()) {
      LogUtils.d("GooglePayManager", ">>> realConsumeUnHandledGiftcardPurchased purchaseList is null >>> ");
      if (this.callback != null) {
        this.callback.onPurchasesResult(null, null);
      }
    } else {
      // These collections are created on each call, so nothing carries over from one query to the
      // next.
      HashSet<String> handledOrders = new HashSet<>();
      ArrayList<String> giftCardSkus = new ArrayList<>();
      ArrayList<String> pointsSkus = new ArrayList<>();
      GooglePayManager.accessSendNextPurchase(payManager, purchases, handledOrders, giftCardSkus, pointsSkus, 0, callback, payloads);
    }
  }
}
