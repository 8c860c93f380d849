/*
 * Server pay-result listener for the Google pay strategy that hands each result to the main
 * thread, where NotifyPayResultTask reads the success action, failure action and purchase callback
 * held here.
 */
package com.galnotra.sdk;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;

import java.util.Map;
import java.util.Set;

public class GooglePayRequestListener extends PayRequestListener {

  final GooglePayStrategy strategy;
  final Runnable successAction;
  final BillingConstants.PurchaseCallback callback;
  final Runnable failureAction;

  public GooglePayRequestListener(GooglePayStrategy strategy, Runnable successAction, BillingConstants.PurchaseCallback callback, Runnable failureAction) {
    this.strategy = strategy;
    this.successAction = successAction;
    this.callback = callback;
    this.failureAction = failureAction;
  }

  @Override
  public void onPayResult(Purchase purchase,
                          Map<String, String> payParams,
                          Bundle extra,
                          boolean result,
                          int err,
                          Set<String> transactions) {
    // Only result, purchase and transactions are passed on; payParams, extra and err are dropped,
    // and the actions and callback run on the main handler's thread.
    SDKContext.getInstance().getThreadManager().getMainHandler().post(new NotifyPayResultTask(this, result, purchase, transactions));
  }
}
