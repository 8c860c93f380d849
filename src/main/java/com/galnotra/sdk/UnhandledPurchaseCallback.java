/*
 * Rebuilds the unhandled purchase set from a purchase query made by PurchaseRefreshTask; a non-OK
 * response changes nothing. Purchases from the subs list are added to the shared purchase cache.
 * Each non-null purchase in the main list goes to addUnHandled, except subscription purchases
 * whose order id is already recorded while the record is not expired.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.List;
import java.util.Set;

class UnhandledPurchaseCallback extends BillingCallbackAdapter {

  final PurchaseRefreshTask task;

  UnhandledPurchaseCallback(PurchaseRefreshTask task) {
    this.task = task;
  }

  @Override
  public void onPurchasesQueried(int code, List<Purchase> purchaseList, List<Purchase> subsPurchases) {
    if (code == BillingClient.BillingResponseCode.OK) {
      if (subsPurchases != null && !subsPurchases.isEmpty()) {
        LogUtils.d("GooglePayManager", "refreshUnHandledPurchase >>> subsList  " + subsPurchases.size());
        GooglePayManager.getPurchaseCache().addAll(subsPurchases);
      }
      if (purchaseList == null || purchaseList.isEmpty()) {
        LogUtils.d("GooglePayManager", "refreshUnHandledPurchase >>> purchaseList isnull ");
      } else {
        Set<String> orderIds = GooglePayManager.getRecordSet();
        // The record set and expiry flag are read once before the loop, so every purchase in this
        // result is checked against the same values.
        boolean shouldReport = GooglePayManager.isRecordExpired();
        for (Purchase purchase : purchaseList) {
          if (purchase != null) {
            if (GooglePayManager.isSubscriptionPurchase(purchase)) {
              // For example, a subscription whose order id is recorded is skipped while records
              // are fresh, but is added again once isRecordExpired returns true.
              if (!shouldReport && orderIds.contains(purchase.getOrderId())) {
                LogUtils.d("GooglePayManager", "should not HandleSubscriptions >>> ");
                continue;
              }
              task.payManager.addUnHandled(purchase);
            } else {
              task.payManager.addUnHandled(purchase);
            }
            LogUtils.d("GooglePayManager", "refreshUnHandledPurchase >>> 缓存本地定时消费  end >>> " + purchase.toString());
          }
        }
        // Reached only when purchases were returned, so an empty result never wakes the worker
        // even with force set.
        if (task.force) {
          task.payManager.wakeWorker();
        }
      }
    }
  }
}
