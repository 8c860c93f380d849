/*
 * Reads owned in-app purchases and, when supported, subscriptions from the shared billing client,
 * then reports both through onPurchasesQueried with the in-app response code. Successful
 * subscription purchases go into the second list; they are also appended to the in-app result list
 * only when that list is already non-empty.
 */
package com.galnotra.sdk;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

class QueryPurchasesTask implements Runnable {
    final GoogleBillingClient manager;
    final BillingCallback callback;

    QueryPurchasesTask(GoogleBillingClient manager, BillingCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        // queryPurchases returns its result directly rather than through a listener.
        Purchase.PurchasesResult unconsumedInapp = GoogleBillingClient.billingClient.queryPurchases(BillingConstants.TYPE_INAPP);
        List<Purchase> purchasesList = new ArrayList<>();
        if (manager.isSubscriptionsSupported()) {
            Purchase.PurchasesResult subsResult = GoogleBillingClient.billingClient.queryPurchases(BillingConstants.TYPE_SUBS);
            Log.i("BillingManager", "Querying purchases and subscriptions elapsed time: " +
                            (System.currentTimeMillis() - time) + "ms");
            // A failed, null or empty subscription result is logged as an error and leaves the
            // second list empty.
            if (subsResult.getResponseCode() != BillingClient.BillingResponseCode.OK ||
                    subsResult.getPurchasesList() == null ||
                    subsResult.getPurchasesList().isEmpty()) {
                Log.e("BillingManager", "Got an error response trying to query subscription purchases");
            } else {
                if (unconsumedInapp.getPurchasesList() != null &&
                        !unconsumedInapp.getPurchasesList().isEmpty()) {
                    // Appends into the list held by the in-app result, so the first callback list
                    // then holds both types; with no in-app purchases it gets no subscriptions.
                    unconsumedInapp.getPurchasesList().addAll(subsResult.getPurchasesList());
                }
                purchasesList.addAll(subsResult.getPurchasesList());
            }
        } else if (unconsumedInapp.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i("BillingManager", "Skipped subscription purchases query since they are not supported");
        } else {
            Log.w("BillingManager", "queryPurchases() got an error response code: " +
                    unconsumedInapp.getResponseCode());
        }
        Log.w("BillingManager",">>>>>>> queryPurchases  code : "+unconsumedInapp.getResponseCode()+"purchasesResult.getPurchasesList() >>> " );
        // The code reported is the in-app query's, so a subscription failure never changes it; the
        // first list may be null, as checked above.
        this.callback.onPurchasesQueried(unconsumedInapp.getResponseCode(),
                unconsumedInapp.getPurchasesList(), purchasesList);
    }
}
