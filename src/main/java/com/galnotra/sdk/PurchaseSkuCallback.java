/*
 * Completes the server report for a purchase once its SKU details arrive. Price and currency are
 * added to the params, SKUs whose type is not inapp get a saved record, and the Android id is
 * added. The listener is then given the params and purchase before PurchaseReportTask posts them
 * on the worker thread. The report is posted even when detailsList is null.
 */
package com.galnotra.sdk;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PurchaseSkuCallback extends BillingCallbackAdapter {

  final GooglePayManager payManager;
  final Map params;
  final Purchase purchase;
  final PayRequestListener listener;

  public PurchaseSkuCallback(GooglePayManager payManager, Map params, Purchase purchase, PayRequestListener listener) {
    this.payManager = payManager;
    this.params = params;
    this.purchase = purchase;
    this.listener = listener;
  }

  @Override
  public void onSkuDetails(List<SkuDetails> detailsList) {

    if (detailsList != null) {
      Iterator<SkuDetails> iterator = detailsList.iterator();
      while (iterator.hasNext()) {
        SkuDetails details = iterator.next();
        String amountMicros = String.valueOf(details.getPriceAmountMicros());
        String currency = details.getPriceCurrencyCode();

        // Price is converted from micros to hundredths of a unit: 1990000 micros (1.99) divided by
        // 10000 gives "199". With several details, the last one's amount and currency win.
        if (!TextUtils.isEmpty(amountMicros) && !TextUtils.isEmpty(currency)) {
          long micros = Long.parseLong(amountMicros);
          amountMicros = String.valueOf(micros / 10000L);
          params.put("amount", amountMicros);
          params.put("currency", currency);
        }

        if (!"inapp".equals(details.getType())) {
          LogUtils.d("GooglePayManager", "skuDetails >>> " + details.getType());
          new GooglePayManager.RecordBuilder()
              .addPurchase(purchase)
              .saveRecord();
        }
      }
    }
    String androidId = DeviceUtils.getAndroidId(SDKContext.getInstance().getContext());
    if (!TextUtils.isEmpty(androidId)) {
      params.put("device_id2", androidId);
    }
    // The listener gets params and purchase here, before the post, because PayRequestListener
    // passes exactly these back in onPayResult.
    if (listener != null) {
      listener.setPayParams(params);
      listener.setPurchase(purchase);
    }
    SDKContext.getInstance().getThreadManager().getWorkerHandler().post(new PurchaseReportTask(this));
  }
}
