/*
 * Turns the server's pay response into exactly one onPayResult call for subclasses. The purchase
 * and pay params must be set before the response arrives, because both are passed back unchanged.
 * An unparseable response, a server error, a missing purchase or a transport error each report
 * failure with null transactions. Only a successful response with a purchase reports success,
 * error 0 and the transaction ids from the response data.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayRequestListener implements Network.PayResponseListener {

  private static final String TAG = "PayRequestListener";
  private Map<String, String> payParams;
  private Purchase purchase;

  PayRequestListener() {
  }

  public void setPayParams(Map<String, String> payParams) {
    this.payParams = payParams;
  }

  public void setPurchase(Purchase purchase) {
    this.purchase = purchase;
  }

  public abstract void onPayResult(Purchase purchase,
                                   Map<String, String> payParams,
                                   Bundle extra,
                                   boolean result,
                                   int err,
                                   Set<String> transactions);

  @Override
  public final void onResponse(int code, String data, Bundle extra) {
    LogUtils.d("PayRequestListener", "recv data = " + data);
    Network.PayResponse response = Network.PayResponse.parse(data);
    // Unparseable data reports -1, while a response marked unsuccessful passes on its own error
    // code.
    if (response == null) {
      onPayResult(purchase, payParams, extra, false, -1, null);
    } else if (!response.isSuccess()) {
      onPayResult(purchase, payParams, extra, false, response.getErrorCode(), null);
    } else {
      JSONObject json = response.getData();
      // Without a purchase, even a successful response is reported as failure with -1.
      if (purchase != null) {
        final Set<String> transactions = parseTransactions(json);
        onPayResult(purchase, payParams, extra, true, 0, transactions);
      } else {
        onPayResult(purchase, payParams, extra, false, -1, null);
      }
    }
  }

  /**
   * Collects the non-empty strings of the "transactions" array into a set; for example,
   * ["a1","","b2"] gives {a1, b2}. Returns an empty set when the key or array is missing or empty,
   * and null only when data or purchase is null. An entry whose read throws JSONException is
   * logged and skipped.
   */
  private Set<String> parseTransactions(JSONObject data) {
    Set<String> transactions = new HashSet<>();
    if (data != null && purchase != null) {
      if (data.has("transactions")) {
        JSONArray transactionIds = data.optJSONArray("transactions");
        if (transactionIds != null && transactionIds.length() > 0) {
          for (int n = 0; n < transactionIds.length(); n++) {
            try {
              String transactionId = transactionIds.getString(n);
              if (!TextUtils.isEmpty(transactionId)) {
                transactions.add(transactionId);
              }
            } catch (JSONException e) {
              LogUtils.w(TAG, "warning:", e);
            }
          }
        }
      }
      return transactions;
    }

    return null;
  }

  @Override
  public final void onError(int code, Exception e, Bundle extra) {
    onPayResult(purchase, payParams, extra, false, -1, null);
  }
}
