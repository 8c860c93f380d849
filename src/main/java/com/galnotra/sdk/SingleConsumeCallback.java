/*
 * Adapts a multi-purchase consume result to a single-purchase callback. Only the first purchase is
 * passed on, or null when the list is null, and the status passed is null.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;

import java.util.List;

public class SingleConsumeCallback implements BillingConstants.PurchasesCallback {

  final GooglePayManager payManager;
  final BillingConstants.PurchaseCallback callback;

  public SingleConsumeCallback(GooglePayManager payManager, BillingConstants.PurchaseCallback callback) {
    this.payManager = payManager;
    this.callback = callback;
  }

  @Override
  public void onPurchasesResult(List<Purchase> purchaseList, List<ResponseStatus> statusList) {
    Purchase purchase = purchaseList != null ? purchaseList.get(0) : null;
    if (callback != null) {
      callback.onPurchase(purchase, null);
    }
  }
}
