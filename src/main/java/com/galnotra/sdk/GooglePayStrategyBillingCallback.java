/*
 * Receives purchase-flow events from the billing client for GooglePayStrategy and turns each one
 * into a pay result. Successful purchases are logged and handed to processPurchase, together with
 * tasks that report success or an unknown error. Cancellation and failures call notifyPayFinish
 * directly with a failure code. An already-owned item also starts the worker through the
 * strategy's pay manager. Each notifyPayFinish call passes the strategy's current pay params.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.Iterator;
import java.util.List;

public class GooglePayStrategyBillingCallback extends BillingCallbackAdapter {

  final GooglePayStrategy strategy;

  public GooglePayStrategyBillingCallback(GooglePayStrategy strategy) {
    this.strategy = strategy;
  }

  @Override
  public void onSetupFinished(ResponseStatus status) {

    LogUtils.d("GooglePayStrategy", "onBillingClientSetupFinished fuck success ");
  }

  @Override
  public void onPurchaseUpdated(BillingResult billingResult, List<Purchase> purchases) {

    LogUtils.d("GooglePayStrategy", "购买 >>>  success " + purchases.get(0).toString());
    ((ConfigModule) SDKContext.getInstance().getManager(0)).refresh();
    LogUtils.d("GooglePayStrategy",
        "onIabPurchaseFinished, response = " + billingResult.getResponseCode() + ", message = " + billingResult.getDebugMessage());
    // Only an OK response with a purchase list is processed; any other code reports nothing from
    // this method.
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
      Iterator<Purchase> iterator = purchases.iterator();
      while (iterator.hasNext()) {
        Purchase purchase = iterator.next();
        PurchaseEventLogger.getInstance().logEvent("onPurchases_success ", purchase.getOrderId(), GooglePayStrategy.getPayParams(strategy).get("context"));
        // New success and error tasks are built for each purchase and given to processPurchase as
        // its callbacks.
        final Runnable onSuccessAction = new PurchaseSuccessTask(this);
        final Runnable onErrorAction = new PurchaseUnknownErrorTask(this);
        LogUtils.d("GooglePayStrategy", "通知服务器并消费商品 >>> " + purchase.toString() + " getPurchaseState >>> " + purchase.getPurchaseState());
        // When processPurchase returns false, the failure is reported at once with -1 instead of
        // through either task, so with several purchases each refused one reports separately.
        if (!GooglePayStrategy.processPurchase(strategy,
            purchase,
            null,
            onSuccessAction,
            onErrorAction)) {
          strategy.notifyPayFinish(false, -1, GooglePayStrategy.getPayParams(strategy));
        }
      }
    }
  }

  @Override
  public void onPurchaseCanceled(List<Purchase> purchases) {

    LogUtils.d("GooglePayStrategy", "取消购买");
    if (purchases != null) {
      // Only the first purchase in the list is logged.
      PurchaseEventLogger.getInstance().logEvent("onPurchases_cancel", purchases.get(0).toString(), "");
    }
    // Cancellation reports -40 whether or not a purchase list came with it.
    strategy.notifyPayFinish(false, -40, GooglePayStrategy.getPayParams(strategy));
  }

  @Override
  public void onPurchaseFlowResult(BillingResult billingResult, List<Purchase> purchases, List<SkuDetails> skuDetailsList) {

    final int responseCode = billingResult.getResponseCode();
    String responseMessage = billingResult.getDebugMessage();

    if (purchases != null) {
      PurchaseEventLogger.getInstance().logEvent("onPurchases_failure",
          purchases.get(0).toString(),
          "billingResult " + responseMessage);
    }

    // An already owned item starts the worker and refreshes the unhandled set with force true
    // so the worker gets woken; this attempt still fails with -1.
    if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
      // Without a pay manager, only the -1 failure is reported.
      if (GooglePayStrategy.getPayManager(strategy) != null) {
        GooglePayStrategy.getPayManager(strategy).startWorker();
        GooglePayStrategy.getPayManager(strategy).refreshUnHandled(true);
        LogUtils.d("GooglePayStrategy", "补单中...");
      }

      strategy.notifyPayFinish(false, -1, GooglePayStrategy.getPayParams(strategy));
    } else {

      // Other failures pass the billing response code itself as the error code; for example,
      // ITEM_UNAVAILABLE reaches notifyPayFinish as 4.
      strategy.notifyPayFinish(false, responseCode, GooglePayStrategy.getPayParams(strategy));
    }
  }
}
