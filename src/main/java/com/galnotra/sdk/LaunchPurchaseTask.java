package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.BasePayStrategy;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;

/**
 * Starts the store purchase flow; item type ITEM_TYPE_SUBS launches a "subs" product, anything
 * else an "inapp" one.
 */
public class LaunchPurchaseTask implements Runnable {

  final GooglePayStrategy strategy;
  final String appUid;
  final String developerPayload;

  public LaunchPurchaseTask(GooglePayStrategy strategy, String appUid, String developerPayload) {
    this.strategy = strategy;
    this.appUid = appUid;
    this.developerPayload = developerPayload;
  }

  @Override
  public void run() {
    // 购买接口
    if (GooglePayStrategy.getPayManager(strategy) != null) {
      final String productType = GooglePayStrategy.getItemType(strategy) == BasePayStrategy.ITEM_TYPE_SUBS ? BillingConstants.TYPE_SUBS : BillingConstants.TYPE_INAPP;
      String payload = DevPayloadHelper.buildPayload(GooglePayStrategy.getPayParams(strategy).get("context"));

      String payItemId = GooglePayStrategy.getPayParams(strategy).get("pay_item_id");
      // The payload is stored under "<pay_item_id>-<appUid>", e.g. "gem100-12345", before
      // launching, so it stays stored even if the launch fails.
      KeyValueStore.getInstance().put(payItemId + "-" + appUid, payload);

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
