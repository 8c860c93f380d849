/*
 * Forwards the billing client's consume result and the consumed token to the task's callback and
 * logs the debug message.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.galnotra.sdk.common.util.LogUtils;

class ConsumeListener implements ConsumeResponseListener {
    final ConsumeTask task;

    ConsumeListener(ConsumeTask task) {
        this.task = task;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (task.callback != null) {
            task.callback.onConsumed(purchaseToken, billingResult);
            // Logged only when a callback exists, at error level regardless of the outcome.
            LogUtils.e("BillingManager", "对消耗型商品进行确认购买处理 >>> " + billingResult.getDebugMessage());
        }
    }
}
