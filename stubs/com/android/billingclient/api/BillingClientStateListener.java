/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which is not served here: the answer to startConnection.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
