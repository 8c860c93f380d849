/*
 * Handles the details query for one purchase. On failure or no details it reports through
 * onPurchaseFlowResult with no purchases; otherwise it starts a purchase for each returned
 * SkuDetails with the task's activity and payload.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SingleSkuDetailsListener implements SkuDetailsResponseListener {
    final SingleSkuQueryTask task;

    SingleSkuDetailsListener(SingleSkuQueryTask task) {
        this.task = task;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        task.manager.log("onSkuDetailsResponse --->[billingResult:" +
                billingResult.getDebugMessage() + "]" + " getResponseCode  " + billingResult.getResponseCode() + "    " +
                (skuDetailsList != null ? skuDetailsList.size() : 0));
        // An OK code with an empty list also counts as failure, so the callback learns that no
        // product details came back.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.isEmpty()) {
            if (task.callback != null) {
                task.callback.onPurchaseFlowResult(billingResult, null,skuDetailsList);
            }
            return;
        }
        for (SkuDetails skuDetails : skuDetailsList) {
            task.manager.log("查询商品详情成功--->[skuDetails:" + skuDetails.toString() + "]");
            // The query asked for one id, so this normally runs once.
            GoogleBillingClient.startPurchase(task.manager,
                    task.activity, skuDetails, task.devPayload);
        }
    }
}
