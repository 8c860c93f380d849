package com.galnotra.sdk.abroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.SDKConstants;
import com.galnotra.sdk.SDKContext;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.strategy.pay.BasePayStrategy;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;
import com.galnotra.sdk.common.constant.PayType;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay screen the game starts: pays the item of its extras (pay_item_id, context, pay_item_type;
 * or pay_value, pay_name, pay_desc) through Google Play, broadcasts the result and finishes.
 */
public class PayActivity extends BaseActivity implements BasePayStrategy.PayCallback {

    private String itemId;
    private int payValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Map<String, String> initInfo = new HashMap<>();
        itemId = intent.getStringExtra("pay_item_id");
        payValue = intent.getIntExtra("pay_value", 0);
        if (TextUtils.isEmpty(itemId) && intent.hasExtra("pay_value")) {
            // The product id form: its number is the item bought.
            itemId = String.valueOf(payValue);
            putIfSet(initInfo, "pay_name", intent.getStringExtra("pay_name"));
            putIfSet(initInfo, "pay_desc", intent.getStringExtra("pay_desc"));
        }
        putIfSet(initInfo, "pay_item_id", itemId);
        putIfSet(initInfo, "context", intent.getStringExtra("context"));

        BasePayStrategy strategy = BasePayStrategy.createStrategy(this, PayType.TYPE_GOOGLE, GooglePayStrategy.class, this);
        if (strategy == null || TextUtils.isEmpty(itemId)) {
            onFailure(-1, initInfo, strategy);
            return;
        }
        strategy.setItemType(intent.getIntExtra("pay_item_type", BasePayStrategy.ITEM_TYPE_INAPP));
        strategy.setInitInfo(initInfo).pay();
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public void onSuccess(int code, Map<String, String> params, BasePayStrategy attempt) {
        finishPay(true, code);
    }

    @Override
    public void onFailure(int code, Map<String, String> params, BasePayStrategy attempt) {
        finishPay(false, code);
    }

    /**
     * The result goes out as GooglePayManager.sendPaySuccess sends it (type BROADCAST_PAY), with
     * the error code; only the first result of this screen counts.
     */
    private void finishPay(boolean success, int code) {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(SDKConstants.BroadcastAction.getAction(this));
        intent.putExtra("type", LilithSDK.BROADCAST_PAY);
        intent.putExtra("success", success);
        intent.putExtra("price", payValue);
        intent.putExtra("item_id", itemId);
        intent.putExtra("pay_type", PayType.TYPE_GOOGLE);
        intent.putExtra("code", code);
        SDKContext.getInstance().sendBroadcast(intent);
        finish();
    }
}
