/*
 * Delivers the purchase history query result unchanged to the billing client's own callback field,
 * rather than to a callback carried by the task.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

class PurchaseHistoryListener implements PurchaseHistoryResponseListener {
    final PurchaseHistoryTask task;

    PurchaseHistoryListener(PurchaseHistoryTask task) {
        this.task = task;
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        // A null manager callback drops the result without notice.
        if (task.manager.callback != null) {
            task.manager.callback.onPurchaseHistory(billingResult, purchaseHistoryRecordList);
        }
    }
}
