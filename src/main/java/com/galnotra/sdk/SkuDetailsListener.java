/*
 * Reports a multi-product details query: a non-OK code or a null list goes to onError with the
 * code and debug message; otherwise the full list goes to onSkuDetails and each entry is logged.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsListener implements SkuDetailsResponseListener {
    final SkuDetailsQueryTask task;

    SkuDetailsListener(SkuDetailsQueryTask task) {
        this.task = task;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
            if (this.task.callback != null) {
                this.task.callback.onError(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
            return;
        }
        // An OK but empty list still reaches onSkuDetails, unlike the single-product listener,
        // which treats it as a failure.
        if (this.task.callback != null) {
            this.task.callback.onSkuDetails(skuDetailsList);
        }
        if (!skuDetailsList.isEmpty()) {
            for (SkuDetails skuDetails : skuDetailsList) {
                this.task.manager.log("异步查询商品详情成功--->[skuDetails:" + skuDetails.toString() + "]");
            }
        }
    }
}
