/*
 * Receives the result of consuming the unhandled purchases for the resume worker, and calls
 * sendPaySuccess on the worker's manager for each returned purchase in list order. A null or empty
 * list sends nothing, and statusList is ignored.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.Iterator;
import java.util.List;

class ResumeConsumeCallback implements BillingConstants.PurchasesCallback {

  final ResumeConsumeTask task;

  ResumeConsumeCallback(ResumeConsumeTask task) {
    this.task = task;
  }

  @Override
  public void onPurchasesResult(List<Purchase> purchaseList, List<ResponseStatus> statusList) {
    LogUtils.d("GooglePayManager", "ResumeWorker >>> 补单中 onConsumeMultiFinished, purchase size = "
        + (purchaseList != null ? purchaseList.size() : 0));
    if (purchaseList != null && !purchaseList.isEmpty()) {
      Iterator<Purchase> iterator = purchaseList.iterator();
      while (iterator.hasNext()) {
        task.worker.manager.sendPaySuccess(iterator.next());
      }
    }
  }
}
