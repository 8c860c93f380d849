/*
 * Queries details for a list of product ids of one type on the shared billing client;
 * SkuDetailsListener delivers the result to this task's callback.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

class SkuDetailsQueryTask implements Runnable {
    final GoogleBillingClient manager;
    /**
     * A raw List passed straight to setSkusList, which expects product id strings.
     */
    final List skuList;
    final String skuType;
    final BillingCallback callback;

    SkuDetailsQueryTask(GoogleBillingClient manager,
                        List skuIds, String type, BillingCallback callback) {
        this.manager = manager;
        this.skuList = skuIds;
        this.skuType = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(this.skuList).setType(this.skuType);
        GoogleBillingClient.billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsListener(this));
    }
}
