/*
 * Runs on the worker thread to post the purchase params collected by PurchaseSkuCallback to the
 * pay purchase endpoint, with that callback's listener handling the response.
 */
package com.galnotra.sdk;

import android.text.TextUtils;

import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.common.util.LogUtils;

class PurchaseReportTask implements Runnable {

  final PurchaseSkuCallback skuCallback;

  PurchaseReportTask(PurchaseSkuCallback skuCallback) {
    this.skuCallback = skuCallback;
  }

  @Override
  public void run() {
    String googleAdId = DeviceUtils.getGoogleAdId(SDKContext.getInstance().getContext());
    // The ad id is added as device_id1 only when non-empty, into the same map the request sends.
    if (!TextUtils.isEmpty(googleAdId)) {
      skuCallback.params.put("device_id1", googleAdId);
    }
    LogUtils.d("GooglePayManager", ">>> postHttpsRequestAsyncPurchase >>> start");
    SDKContext.getInstance().getRequestManager().postHttpsRequestAsync("/api/sdk/pay/purchase", skuCallback.params,
        new RequestTask(skuCallback.listener, SDKConstants.Servers.getBaseUrl(), "/api/sdk/pay/purchase", skuCallback.params));
  }
}
