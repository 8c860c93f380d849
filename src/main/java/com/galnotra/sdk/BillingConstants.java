/*
 * Holds the two product type strings passed to the billing library queries and two callback
 * interfaces for purchase results.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingConstants {

    /**
     * 类型
     */
    public static final String TYPE_INAPP = "inapp";
    /**
     * QueryPurchasesTask queries this type only when subscriptions are supported.
     */
    public static final String TYPE_SUBS = "subs";


    public interface PurchasesCallback {

        void onPurchasesResult(List<Purchase> purchases,
                               List<ResponseStatus> statuses);
    }

    public interface PurchaseCallback {

        void onPurchase(Purchase results, ResponseStatus status);
    }

}
