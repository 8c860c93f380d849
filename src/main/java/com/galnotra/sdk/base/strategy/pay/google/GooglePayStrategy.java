package com.galnotra.sdk.base.strategy.pay.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.BillingConstants;
import com.galnotra.sdk.ConfigModule;
import com.galnotra.sdk.DialogCancelClickListener;
import com.galnotra.sdk.GooglePayRequestListener;
import com.galnotra.sdk.GooglePayStrategyBillingCallback;
import com.galnotra.sdk.LaunchPurchaseTask;
import com.galnotra.sdk.PayCancelListener;
import com.galnotra.sdk.PayErrorHandlerTask;
import com.galnotra.sdk.R;
import com.galnotra.sdk.SDKContext;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.pay.BasePayStrategy;
import com.galnotra.sdk.common.constant.PayType;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays through Google Play: a cancelable progress dialog while the purchase flow of the item runs,
 * the bought purchase reported to the pay server, the result to the PayCallback.
 */
public class GooglePayStrategy extends BasePayStrategy {

    public final GooglePayStrategyBillingCallback billingUpdateListener = new GooglePayStrategyBillingCallback(this);

    private Map<String, String> payParams = new HashMap<>();
    private Dialog dialog;

    protected GooglePayStrategy(Activity host, PayType payType, PayCallback callback) {
        super(host, payType, callback);
    }

    public static Map<String, String> getPayParams(GooglePayStrategy strategy) {
        return strategy.payParams;
    }

    public static GooglePayManager getPayManager(GooglePayStrategy strategy) {
        return (GooglePayManager) SDKContext.getInstance().getManager(1);
    }

    public static int getItemType(GooglePayStrategy strategy) {
        return strategy.itemType;
    }

    /**
     * False when the purchase could not be sent to the pay server; otherwise one of the actions
     * runs with the server's answer.
     */
    public static boolean processPurchase(GooglePayStrategy strategy, Purchase purchase,
                                          BillingConstants.PurchaseCallback callback,
                                          Runnable onSuccess, Runnable onError) {
        GooglePayManager manager = getPayManager(strategy);
        if (manager == null) {
            return false;
        }
        GooglePayRequestListener listener = new GooglePayRequestListener(strategy, onSuccess, callback, onError);
        return manager.sendPurchaseRequest(purchase, new HashMap<>(strategy.payParams), listener);
    }

    public Activity getActivity() {
        return host;
    }

    @Override
    public View createButtonView() {
        Button button = new Button(host);
        button.setText(R.string.lilith_sdk_google_pay);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        return button;
    }

    /**
     * The purchase is made for the logged-in user: its app uid is the order suffix the payload is
     * stored under and the account the purchase flow is bought for. No user ends the pay with -3.
     */
    @Override
    public void doPay(Map<String, String> payInfo, Map<String, String> initInfo) {
        Map<String, String> params = new HashMap<>();
        if (initInfo != null) {
            params.putAll(initInfo);
        }
        params.putAll(payInfo);
        payParams = params;
        User user = ((ConfigModule) SDKContext.getInstance().getManager(0)).getUser();
        if (user == null) {
            notifyPayFinish(false, -3, payParams);
            return;
        }
        String appUid = String.valueOf(user.getAppUid());
        dialog = new AlertDialog.Builder(host)
                .setMessage(R.string.lilith_sdk_pay_connecting)
                .setNegativeButton(R.string.lilith_sdk_pay_cancel, new DialogCancelClickListener(this))
                .setOnCancelListener(new PayCancelListener(this))
                .show();
        SDKContext.getInstance().getThreadManager().getMainHandler().post(new LaunchPurchaseTask(this, appUid, appUid));
    }

    /**
     * Ends this pay: the dialog goes, the result reaches the PayCallback, and a failure gets the
     * error handler's prompt.
     */
    public void notifyPayFinish(boolean success, int code, Map<String, String> params) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        notifyResult(success, code, params);
        if (!success) {
            SDKContext.getInstance().getThreadManager().getMainHandler().post(new PayErrorHandlerTask(this, false, code));
        }
    }
}
