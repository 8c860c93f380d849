/*
 * Worker step that asks GooglePayManager to consume the unhandled purchases, with
 * ResumeConsumeCallback reporting each returned one as paid.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;

public class ResumeConsumeTask implements Runnable {

  final GooglePayManager.ConsumeWorker worker;

  public ResumeConsumeTask(GooglePayManager.ConsumeWorker worker) {
    this.worker = worker;
  }

  @Override
  public void run() {
    GooglePayManager.accessConsumeUnHandled(worker.manager, new ResumeConsumeCallback(this));
  }
}
