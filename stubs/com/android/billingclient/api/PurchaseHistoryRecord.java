/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which is not served here: one past purchase of the
 * stand-in store, as queryPurchaseHistoryAsync answers it.
 */
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
    private final String originalJson;
    private final String signature;

    PurchaseHistoryRecord(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord. Json: " + originalJson + ", signature: " + signature;
    }
}
