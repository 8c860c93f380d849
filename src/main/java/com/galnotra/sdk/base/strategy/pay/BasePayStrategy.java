/*
 * Base for payment strategies. Subclasses are created by reflection, either from a class object or
 * from a class name, through a constructor taking (Activity, PayType, PayCallback). Each subclass
 * supplies its pay button in createButtonView and the actual payment in doPay, then reports back
 * through notifyResult. pay() builds a fresh pay-info map from the pay type, an optional context
 * copied from initInfo and the configured notify_url. It stores that map for getPayInfo and hands
 * it, together with initInfo, to doPay. Results are posted to the main looper as success or
 * failure tasks, so the callback runs on the UI thread.
 */
package com.galnotra.sdk.base.strategy.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.galnotra.sdk.AbstractPayHandler;
import com.galnotra.sdk.ConfigModule;
import com.galnotra.sdk.PayResultFailureTask;
import com.galnotra.sdk.PayResultSuccessTask;
import com.galnotra.sdk.SDKContext;
import com.galnotra.sdk.common.constant.PayType;
import com.galnotra.sdk.common.exception.LilithSDKException;
import com.galnotra.sdk.common.util.LogUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePayStrategy extends AbstractPayHandler<BasePayStrategy.PayCallback, PayType> {
    private static final String TAG = "BasePayStrategy";

    public static final int ITEM_TYPE_INAPP = 1;
    public static final int ITEM_TYPE_SUBS = 2;
    /**
     * Defaults to ITEM_TYPE_INAPP. setItemType can switch it to ITEM_TYPE_SUBS, though nothing
     * here checks that a value is one of the two constants.
     */
    public int itemType = ITEM_TYPE_INAPP;

    protected Map<String, String> initInfo;
    protected Map<String, String> payInfo;

    public interface PayCallback {
        void onSuccess(int code, Map<String, String> params, BasePayStrategy attempt);

        void onFailure(int code, Map<String, String> params, BasePayStrategy attempt);
    }

    /**
     * Static accessor for the callback field held by the AbstractPayHandler base, so code outside
     * this class hierarchy can reach it.
     */
    public static PayCallback getCallback(BasePayStrategy strategy) {
        return strategy.callback;
    }

    /**
     * Never throws. An empty or null name gives null. Class.forName failures, and names of classes
     * that are not BasePayStrategy subclasses, are logged and also give null.
     */
    public static BasePayStrategy createStrategy(Activity host, PayType payType, String strategyClass, PayCallback callback) {
        if (TextUtils.isEmpty(strategyClass)) {
            return null;
        }
        try {
            // This unchecked cast does not verify the type; the isAssignableFrom test below is the
            // real check.
            Class<? extends BasePayStrategy> clazz = (Class<? extends BasePayStrategy>) Class.forName(strategyClass);
            if (clazz != null && BasePayStrategy.class.isAssignableFrom(clazz)) {
                return createStrategy(host, payType, clazz, callback);
            }
            throw new LilithSDKException(strategyClass + " is not a subclass of BasePayStrategy..");
        } catch (Exception e) {
            LogUtils.w(TAG, "warning:", e);
            return null;
        }
    }

    /**
     * Looks up a declared constructor with exactly (Activity, PayType, PayCallback); setAccessible
     * lets it be non-public. A subclass without that signature, or a constructor that throws, is
     * logged and null is returned.
     */
    public static BasePayStrategy createStrategy(Activity host, PayType payType, Class<? extends BasePayStrategy> clazz, PayCallback callback) {
        if (clazz == null) {
            return null;
        }
        try {
            Constructor<? extends BasePayStrategy> constructor = clazz.getDeclaredConstructor(Activity.class, PayType.class, PayCallback.class);
            constructor.setAccessible(true);
            return constructor.newInstance(host, payType, callback);
        } catch (Exception e) {
            LogUtils.w(TAG, "warning:", e);
            return null;
        }
    }

    public BasePayStrategy(Activity host, PayType payType, PayCallback callback) {
        super(host, payType, callback);

    }


    /**
     * set item type
     */
    public final void setItemType(int type) {
        itemType = type;
    }

    /**
     *
     * @return the pay button view
     */
    public final View createPayButton() {
        return createButtonView();
    }

    public abstract View createButtonView();

    public BasePayStrategy setInitInfo(Map<String, String> initInfo) {
        this.initInfo = initInfo;
        return this;
    }

    public Map<String,String> getInitInfo() {
        return initInfo;
    }

    public Map<String, String> getPayInfo() {
        return payInfo;
    }

    public final void pay() {
        Map<String,String> payInfo = new HashMap<String, String>();
        // A null payType is sent as "-1". Otherwise getPayType() is turned into a string, e.g. 3
        // becomes "3".
        int type = payType == null ? -1 : payType.getPayType();
        payInfo.put("pay_type", type + "");

        if (initInfo != null && initInfo.containsKey("context")) {
            payInfo.put("context", initInfo.get("context"));
        }
        // Manager index 0 is cast to ConfigModule. notify_url is added only when it is non-empty.
        String notifyUrl = ((ConfigModule) SDKContext.getInstance().getManager(0)).getString("notify_url");
        if (!TextUtils.isEmpty(notifyUrl))
            payInfo.put("notify_url", notifyUrl);
        // Stored before doPay runs, so getPayInfo returns the same map the subclass receives.
        this.payInfo = payInfo;
        doPay(payInfo, initInfo);
    }

    public abstract void doPay(Map<String, String> payInfo, Map<String, String> initInfo);

    /**
     * Creates a main-looper Handler on each call, so it works from any thread. When callback is
     * null nothing is posted, and the result is dropped.
     */
    public void notifyResult(boolean isSuccess, int code, Map<String,String> params) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (isSuccess) {
            if (callback != null)
                handler.post(new PayResultSuccessTask(this, code ,params));
        } else {
            if (callback != null)
                handler.post(new PayResultFailureTask(this, code, params));
        }
    }
}
