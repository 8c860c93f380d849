/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which is not served here: the end of a purchase flow,
 * given to the client's builder.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
