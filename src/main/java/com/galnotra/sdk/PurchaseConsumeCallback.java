/*
 * After a consume finishes, saves a record of the purchase this callback was built with and logs
 * the token as a subscription consume event.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.LogUtils;

public class PurchaseConsumeCallback extends BillingCallbackAdapter {

  final GooglePayManager payManager;
  final Purchase purchase;

  public PurchaseConsumeCallback(GooglePayManager payManager, Purchase purchase) {
    this.payManager = payManager;
    this.purchase = purchase;
  }

  @Override
  public void onConsumed(String purchaseToken, BillingResult result) {

    // The result is not checked before saving, so a consume with any response code is still
    // recorded.
    new GooglePayManager.RecordBuilder()
        .addPurchase(purchase)
        .saveRecord();
    LogUtils.d("GooglePayManager", "onConsumeFinished 订阅消耗 end " + result);
    PurchaseEventLogger.getInstance().logEvent("onConsumeFinished sub ", " purchase token " + purchaseToken, "");
  }
}
