/*
 * Forwards the billing client's acknowledge result to the task's callback, reporting it through
 * onConsumed together with the token this task acknowledged.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    final AcknowledgeTask task;

    AcknowledgeListener(AcknowledgeTask task) {
        this.task = task;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // The callback may be null; the result is then dropped.
        if (this.task.callback != null) {
            this.task.callback.onConsumed(this.task.purchaseToken, billingResult);
        }
    }
}
