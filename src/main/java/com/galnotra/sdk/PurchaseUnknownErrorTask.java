/*
 * Error action for processPurchase: reports the pay as failed with -1 using the strategy's current
 * pay params, then logs it.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;
import com.galnotra.sdk.common.util.LogUtils;

class PurchaseUnknownErrorTask implements Runnable {

  final GooglePayStrategyBillingCallback owner;

  PurchaseUnknownErrorTask(GooglePayStrategyBillingCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.strategy.notifyPayFinish(false, -1, GooglePayStrategy.getPayParams(owner.strategy));
    LogUtils.d("GooglePayStrategy", "购买 >>> notifyPayFinish   ERR_UNKNOWN  ===== ");
  }
}
