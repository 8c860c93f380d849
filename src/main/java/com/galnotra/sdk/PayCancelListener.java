/*
 * Dialog cancel listener that reports the pay as failed with code -51, one of the codes
 * PayErrorHandlerTask shows no prompt for.
 */
package com.galnotra.sdk;

import android.content.DialogInterface;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;

public class PayCancelListener implements DialogInterface.OnCancelListener {

  final GooglePayStrategy strategy;

  public PayCancelListener(GooglePayStrategy strategy) {
    this.strategy = strategy;
  }

  @Override
  public void onCancel(DialogInterface dialog) {

    strategy.notifyPayFinish(false, -51, GooglePayStrategy.getPayParams(strategy));
  }
}
