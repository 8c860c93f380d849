package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Maps queried purchases by sku, picks those named in skus in that order, and consumes them as one
 * batch starting at index 0. The response code is not checked; only the list matters.
 */
public class GiftcardConsumeCallback extends BillingCallbackAdapter {

  final GooglePayManager payManager;
  final Map purchaseMap;
  final String[] skus;
  final List resultList;
  final BillingConstants.PurchasesCallback callback;
  final String[] consumeSkus;

  public GiftcardConsumeCallback(GooglePayManager payManager,
                                 Map purchaseMap,
                                 String[] skus,
                                 List resultList,
                                 BillingConstants.PurchasesCallback callback,
                                 String[] consumeSkus) {
    this.payManager = payManager;
    this.purchaseMap = purchaseMap;
    this.skus = skus;
    this.resultList = resultList;
    this.callback = callback;
    this.consumeSkus = consumeSkus;
  }

  @Override
  public void onPurchasesQueried(int code, List<Purchase> purchaseList, List<Purchase> subscribers) {

    if (purchaseList != null && !purchaseList.isEmpty()) {
      for (int index = 0; index < purchaseList.size(); index++) {
        // A later purchase with the same sku replaces the earlier one.
        purchaseMap.put(purchaseList.get(index).getSku(), purchaseList.get(index));
      }

      if (purchaseMap != null) {
        for (String sku : skus) {
          // A sku with no purchase adds null, so the batch can contain nulls.
          resultList.add(purchaseMap.get(sku));
        }
      }
    }

    // With no queried purchases nothing is added, so an empty list here ends with null lists
    // passed to the callback.
    if (resultList.isEmpty()) {
      LogUtils.d("GooglePayManager", ">>> realConsumeUnHandledGiftcardPurchased purchaseList is null >>> ");
      if (this.callback != null) {
        this.callback.onPurchasesResult(null, null);
      }
    } else {
      HashSet<String> transactions = new HashSet<>();
      ArrayList<Purchase> cachePurchase = new ArrayList<>();
      ArrayList<ResponseStatus> results = new ArrayList<>();
      GooglePayManager.accessSendNextPurchase(payManager, resultList, transactions, cachePurchase, results, 0, callback, consumeSkus);
    }
  }
}
