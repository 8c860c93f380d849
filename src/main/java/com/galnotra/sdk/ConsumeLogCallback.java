/*
 * Logs the outcome of a consume call. When the billing client reports a token consumed, the result
 * goes to the debug log and is recorded as a purchase event with the token and the result's debug
 * message.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingResult;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.LogUtils;

public class ConsumeLogCallback extends BillingCallbackAdapter {

  final GooglePayManager payManager;

  public ConsumeLogCallback(GooglePayManager payManager) {
    this.payManager = payManager;
  }

  @Override
  public void onConsumed(String purchaseToken, BillingResult result) {
    LogUtils.d("GooglePayManager", "onConsumeFinished 消耗 end " + result.toString());
    PurchaseEventLogger.getInstance().logEvent("onConsumeFinished pay ", " purchase token : " + purchaseToken,
        "result " + result.getDebugMessage());
  }
}
