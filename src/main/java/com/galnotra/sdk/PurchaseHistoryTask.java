/*
 * Queries purchase history of the given product type, inapp or subs, on the shared billing client;
 * PurchaseHistoryListener reports the result.
 */
package com.galnotra.sdk;

class PurchaseHistoryTask implements Runnable {
    final GoogleBillingClient manager;
    final String type;

    PurchaseHistoryTask(GoogleBillingClient manager, String type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void run() {
        GoogleBillingClient.billingClient.queryPurchaseHistoryAsync(this.type, new PurchaseHistoryListener(this));
    }
}
