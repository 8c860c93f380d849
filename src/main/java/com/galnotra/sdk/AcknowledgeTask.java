/*
 * Acknowledges one purchase token on the shared static billing client as a Runnable, so the caller
 * chooses the thread. The asynchronous result goes to AcknowledgeListener, which reads this task's
 * callback and token.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.AcknowledgePurchaseParams;

class AcknowledgeTask implements Runnable {
    final GoogleBillingClient manager;
    final String purchaseToken;
    final BillingCallback callback;

    AcknowledgeTask(GoogleBillingClient googleBillingClient,
                    String purchaseToken, BillingCallback callback) {
        this.manager = googleBillingClient;
        this.purchaseToken = purchaseToken;
        this.callback = callback;
    }

    @Override
    public void run() {
        AcknowledgePurchaseParams.Builder builder =
                AcknowledgePurchaseParams.newBuilder();
        builder.setPurchaseToken(this.purchaseToken);
        // Passing this task lets the listener reach the callback and token later.
        GoogleBillingClient.billingClient.acknowledgePurchase(builder.build(),
                new AcknowledgeListener(this));
    }
}
