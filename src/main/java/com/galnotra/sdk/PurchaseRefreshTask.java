package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;

/**
 * Re-queries owned purchases to rebuild the unhandled set; force decides whether the worker
 * is woken afterwards.
 */
public class PurchaseRefreshTask implements Runnable {

  final GooglePayManager payManager;
  final boolean force;

  public PurchaseRefreshTask(GooglePayManager payManager, boolean force) {
    this.payManager = payManager;
    this.force = force;
  }

  @Override
  public void run() {
    // Cleared before the query, so with no client the set simply stays empty.
    GooglePayManager.getUnHandledMap(payManager).clear();
    if (GooglePayManager.getBillingClient(payManager) != null) {
      try {
        GooglePayManager.getBillingClient(payManager).queryPurchases(new UnhandledPurchaseCallback(this));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
