/*
 * Shows the user's reaction to a pay error code on the strategy's activity, and does nothing when
 * there is no activity or the error is silent.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;

public class PayErrorHandlerTask implements Runnable {

  final GooglePayStrategy strategy;
  final boolean silent;
  final int errorCode;

  public PayErrorHandlerTask(GooglePayStrategy strategy, boolean silent, int errorCode) {
    this.strategy = strategy;
    this.silent = silent;
    this.errorCode = errorCode;
  }

  @Override
  public void run() {
    final Activity activity = strategy.getActivity();
    if (activity != null && !silent) {
      switch (errorCode) {
        // -45 shows a short toast from a string resource. -40 and -51, the codes passed for a
        // store cancel and a dialog cancel, show nothing.
        case -45:
          SDKToast.makeText(activity, R.string.lilith_sdk_err_google_pay_not_valid, Toast.LENGTH_SHORT).show();
          break;
        case -40:
          break;
        case -43:
          // -43 sends a broadcast with type 18 instead of a prompt; every code not listed goes to
          // ErrorPrompt.
          final Intent intent = new Intent(SDKConstants.BroadcastAction.getAction(activity));
          intent.putExtra("type", 18);
          activity.sendBroadcast(intent);
          break;
        case -51:
          break;
        default:
          ErrorPrompt.show(activity, errorCode);
          break;
      }
    }
  }
}
