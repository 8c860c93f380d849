package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;

/**
 * Starts the store purchase flow; pay type 2 launches a "subs" product, anything else an "inapp"
 * one.
 */
public class LaunchPurchaseTask implements Runnable {

  final GooglePayStrategy strategy;
  final String orderSuffix;
  final String developerPayload;

  public LaunchPurchaseTask(GooglePayStrategy strategy, String orderSuffix, String developerPayload) {
    this.strategy = strategy;
    this.orderSuffix = orderSuffix;
    this.developerPayload = developerPayload;
  }

  @Override
  public void run() {
    // 购买接口
    if (GooglePayStrategy.getPayManager(strategy) != null) {
      final String productType = GooglePayStrategy.getPayType(strategy) == 2 ? "subs" : "inapp";
      String buildPayload = DevPayloadHelper.buildPayload((String) GooglePayStrategy.getPayParams(strategy).get("context"));

      String payItemId = (String) GooglePayStrategy.getPayParams(strategy).get("pay_item_id");
      // The payload is stored under "<pay_item_id>-<orderSuffix>", e.g. "gem100-ab12", before
      // launching, so it stays stored even if the launch fails.
      KeyValueStore.getInstance().put(payItemId + "-" + orderSuffix, buildPayload);

      if (!GooglePayStrategy.getPayManager(strategy).launchPurchase(strategy.getActivity(),
          payItemId,
          productType,
          strategy.billingUpdateListener,
          developerPayload)) {
        // A failed launch ends with -45 and re-initializes the manager for the next attempt.
        strategy.notifyPayFinish(false, -45, GooglePayStrategy.getPayParams(strategy));
        GooglePayStrategy.getPayManager(strategy).init();
      }
    } else {
      // Without a manager the attempt fails with -1.
      strategy.notifyPayFinish(false, -1, GooglePayStrategy.getPayParams(strategy));
    }
  }
}
