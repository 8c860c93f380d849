/*
 * Passes the billing client's setup result to GooglePayManager.accessUpdateConnection for the
 * manager owned by the init task.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;

class GooglePayInitCallback extends BillingCallbackAdapter {

  final GooglePayInitTask initTask;

  GooglePayInitCallback(GooglePayInitTask initTask) {
    this.initTask = initTask;
  }

  @Override
  public void onSetupFinished(ResponseStatus status) {
    GooglePayManager.accessUpdateConnection(initTask.payManager, status);
  }
}
