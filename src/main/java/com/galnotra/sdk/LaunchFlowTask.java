/*
 * Opens the purchase screen for one SkuDetails as a Runnable, tagging the purchase with the
 * account id, and logs the immediate response code. The purchase outcome itself arrives later
 * through the library's purchase update listener, not here.
 */
package com.galnotra.sdk;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

class LaunchFlowTask implements Runnable {
    final GoogleBillingClient manager;
    final String accountId;
    final SkuDetails skuDetails;
    final Activity activity;

    LaunchFlowTask(GoogleBillingClient manager, String accountId,
                   SkuDetails skuDetails, Activity activity) {
        this.manager = manager;
        this.accountId = accountId;
        this.skuDetails = skuDetails;
        this.activity = activity;
    }

    @Override
    public void run() {
        BillingFlowParams purchaseParams =
                BillingFlowParams.newBuilder().setObfuscatedAccountId(this.accountId).setSkuDetails(this.skuDetails).build();
        // launchBillingFlow needs the Activity to show the screen; a non-OK code here means the
        // flow never opened.
        int response = GoogleBillingClient.billingClient.launchBillingFlow(this.activity, purchaseParams).getResponseCode();
        manager.log("支付响应码::--->[responseCode:" + response + "]");
    }
}
