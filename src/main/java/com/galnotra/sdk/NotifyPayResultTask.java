/*
 * Runs on the main thread to apply a server pay result. On success it runs the success action. If
 * the server listed the purchase's order id in transactions, it then consumes the purchase and
 * removes it from the unhandled set. Otherwise it reports the purchase to the callback with status
 * 0 and queues it as unhandled for the worker. On failure it logs and runs the failure action.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.Set;

class NotifyPayResultTask implements Runnable {

  final GooglePayRequestListener owner;
  final boolean success;
  final Purchase purchase;
  final Set transactions;

  NotifyPayResultTask(GooglePayRequestListener owner, boolean success, Purchase purchase, Set transactions) {
    this.owner = owner;
    this.success = success;
    this.purchase = purchase;
    this.transactions = transactions;
  }

  @Override
  public void run() {
    if (success) {
      if (owner.successAction != null) {
        owner.successAction.run();
      }
      // PayRequestListener reports success only when it holds a purchase, so purchase is non-null
      // on this branch.
      PurchaseEventLogger.getInstance().logEvent("notify_success", purchase.getOrderId(), GooglePayStrategy.getPayParams(owner.strategy).get("context"));
      LogUtils.d("GooglePayStrategy", ">>> notify_success >>>");
      if (GooglePayStrategy.getPayManager(owner.strategy) != null
          && transactions != null
          && purchase != null
          && transactions.contains(purchase.getOrderId())) {
        GooglePayStrategy.getPayManager(owner.strategy).consume(purchase, owner.callback);
        GooglePayStrategy.getPayManager(owner.strategy).removeUnHandled(purchase.getOrderId());
      } else {
        if (owner.callback != null) {
          owner.callback.onPurchase(purchase, new ResponseStatus(0));
        }
        if (GooglePayStrategy.getPayManager(owner.strategy) != null) {
          // The purchase is added to the unhandled set before the worker is woken, so the worker
          // can find it.
          GooglePayStrategy.getPayManager(owner.strategy).addUnHandled(purchase);
          GooglePayStrategy.getPayManager(owner.strategy).wakeWorker();
        }
      }
    } else {
      PurchaseEventLogger.getInstance().logEvent("notify_fail", purchase.getOrderId(), GooglePayStrategy.getPayParams(owner.strategy).get("context"));
      LogUtils.d("GooglePayStrategy", ">>> notify_fail >>>");
      if (owner.failureAction != null) {
        owner.failureAction.run();
      }
    }
  }
}
