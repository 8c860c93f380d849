/*
 * Receives the billing connection outcome. On an OK code it reports status 0, logs, then runs the
 * queued success action; on any other code it only reports that code. A disconnect is only logged,
 * with no retry or callback.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingSetupListener implements BillingClientStateListener {
    final GoogleBillingClient manager;
    final BillingCallback callback;
    final Runnable successAction;

    BillingSetupListener(GoogleBillingClient manager, BillingCallback callback, Runnable action) {
        this.manager = manager;
        this.callback = callback;
        this.successAction = action;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // The success action runs only after a successful setup, so work queued behind the
        // connection is skipped on failure.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (this.callback != null) {
                // 0 is the OK response code, so isSuccess() on this status returns true.
                this.callback.onSetupFinished(new ResponseStatus(0));
            }
            this.manager.log("Google Play connect success!");
            Runnable runnable = this.successAction;
            if (runnable != null) {
                runnable.run();
            }
        } else if (callback != null) {
            callback.onSetupFinished(new ResponseStatus(billingResult.getResponseCode()));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        this.manager.log("Google Play connect fail!");
    }
}
