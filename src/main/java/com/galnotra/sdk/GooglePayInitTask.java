/*
 * Replaces the manager's billing client while holding the billing write lock. Readiness is
 * cleared, a new client is built from the SDK context, and connection starts with a callback that
 * reports setup back to the manager. If any step throws, the client is cleared and readiness is
 * set back to true.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.LogUtils;

public class GooglePayInitTask implements Runnable {

  final GooglePayManager payManager;

  public GooglePayInitTask(GooglePayManager payManager) {
    this.payManager = payManager;
  }

  @Override
  public void run() {
    GooglePayManager.getBillingLock(payManager).writeLock().lock();

    LogUtils.d("GooglePayManager", "write locked...");
    try {
      // generate a new billing client instances
      GooglePayManager.setBillingReady(payManager, false);
      GooglePayManager.setBillingClient(payManager, new GoogleBillingClient(SDKContext.getInstance().getContext()));
      GooglePayManager.getBillingClient(payManager).startConnection(null, new GooglePayInitCallback(this));
    } catch (Exception e) {
      LogUtils.w("GooglePayManager", "warning:", e);
      GooglePayManager.setBillingReady(payManager, true);
      GooglePayManager.setBillingClient(payManager, null);
    } finally {
      // Unlocking in finally releases the write lock even when building or connecting the client
      // throws.
      GooglePayManager.getBillingLock(payManager).writeLock().unlock();
      LogUtils.d("GooglePayManager", "write unlocked...");
    }
  }

}
