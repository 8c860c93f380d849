/*
 * Success action for processPurchase: reports the pay as finished with success and code 0 using
 * the strategy's current pay params, then logs it.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;
import com.galnotra.sdk.common.util.LogUtils;

class PurchaseSuccessTask implements Runnable {

  final GooglePayStrategyBillingCallback owner;

  PurchaseSuccessTask(GooglePayStrategyBillingCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.strategy.notifyPayFinish(true, 0, GooglePayStrategy.getPayParams(owner.strategy));
    LogUtils.d("GooglePayStrategy", "购买 >>> notifyPayFinish   success  ===== ");
  }
}
