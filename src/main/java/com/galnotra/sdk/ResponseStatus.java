/*
 * Wraps a billing response code; isSuccess holds only for the OK code, and isFailure is its exact
 * negation.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingClient;

public class ResponseStatus {

    /**
     * The default of 0 is always overwritten by the constructor.
     */
    int responseCode = 0;

    public ResponseStatus(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isSuccess() {
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
