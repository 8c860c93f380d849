/*
 * Dialog button listener that cancels the dialog it belongs to, so a cancel listener set on that
 * dialog runs as well.
 */
package com.galnotra.sdk;

import android.content.DialogInterface;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;

public class DialogCancelClickListener implements DialogInterface.OnClickListener {

  final GooglePayStrategy strategy;

  public DialogCancelClickListener(GooglePayStrategy strategy) {
    this.strategy = strategy;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
