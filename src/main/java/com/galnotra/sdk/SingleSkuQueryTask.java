/*
 * Looks up details for a single product id and type on the shared billing client. It keeps the
 * activity, payload and callback so that SingleSkuDetailsListener can launch the purchase once
 * details arrive.
 */
package com.galnotra.sdk;

import android.app.Activity;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

class SingleSkuQueryTask implements Runnable {
    final GoogleBillingClient manager;
    final String skuId;
    final String skuType;
    final Activity activity;
    final String devPayload;
    final BillingCallback callback;

    SingleSkuQueryTask(GoogleBillingClient manager, String skuId,
                       String skuType, Activity activity, String devPayload, BillingCallback callback) {
        this.manager = manager;
        this.skuId = skuId;
        this.skuType = skuType;
        this.activity = activity;
        this.devPayload = devPayload;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<String> skuIds = new ArrayList();
        // The library takes a list, so the single id is wrapped; a null id would still be added.
        skuIds.add(skuId);
        SkuDetailsParams.Builder builder =
                SkuDetailsParams.newBuilder();
        builder.setSkusList(skuIds).setType(skuType);
        GoogleBillingClient.billingClient.querySkuDetailsAsync(
                builder.build(), new SingleSkuDetailsListener(this));
    }
}
