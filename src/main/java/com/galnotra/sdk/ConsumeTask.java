/*
 * Consumes one purchase token on the shared static billing client as a Runnable; the asynchronous
 * result reaches the callback through ConsumeListener.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.ConsumeParams;

class ConsumeTask implements Runnable {
    final GoogleBillingClient manager;
    final String purchaseToken;
    final BillingCallback callback;

    ConsumeTask(GoogleBillingClient googleBillingClient,
                String purchaseToken, BillingCallback callback) {
        this.manager = googleBillingClient;
        this.purchaseToken = purchaseToken;
        this.callback = callback;
    }

    @Override
    public void run() {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        // Consuming lets the same in-app product be bought again; the listener reports the token
        // the library returns, not the stored one.
        GoogleBillingClient.billingClient.consumeAsync(consumeParams, new ConsumeListener(this));
    }
}
