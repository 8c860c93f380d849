package com.galnotra.sdk.base.js;

import com.galnotra.sdk.JSBridge;
import com.galnotra.sdk.SDKObserver;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards login, pay and bind results to the JS side as JSON events through the bridge given at
 * construction.
 */
public class LilithSDKJSInterface$1 extends SDKObserver {
    final /* synthetic */ JSBridge jsBridge;

    public LilithSDKJSInterface$1(JSBridge bridge) {
        this.jsBridge = bridge;
    }

    /**
     * Success and failure both go out as "login", and JS tells them apart by whether "error" is
     * present. loginType must be non-null, since its getters run before anything is sent.
     */
    @Override
    protected void onLoginFinish(long uid, String token, LoginType loginType) {
        JSONObject result = new JSONObject();

        try {
            JSONObject loginTypeJson = new JSONObject();
            loginTypeJson.put("loginTypeValue", loginType.getLoginType());
            loginTypeJson.put("authTypeValue", loginType.getAuthType());
            result.put("loginType", loginTypeJson);
            // Sent as a decimal string, so uid 42 becomes "42" and JS receives it as text, not a
            // number.
            result.put("appUid", String.valueOf(uid));
            result.put("appToken", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.jsBridge.sendToJs("login", result);
    }

    /**
     * The error message is always empty here, so only the code carries the cause.
     */
    @Override
    protected void onLoginFailed(LoginType loginType, int errorCode) {
        JSONObject result = new JSONObject();

        try {
            JSONObject error = new JSONObject();
            error.put("code", errorCode);
            error.put("message", "");
            result.put("error", error);
            JSONObject loginTypeJson = new JSONObject();
            loginTypeJson.put("loginTypeValue", loginType.getLoginType());
            loginTypeJson.put("authTypeValue", loginType.getAuthType());
            result.put("loginType", loginTypeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.jsBridge.sendToJs("login", result);
    }

    /**
     * "pay" always carries payValue, productId and payType, and payType must be non-null even when
     * payment failed. On failure an "error" with code -1 is added as well.
     */
    @Override
    protected void onPayFinish(boolean success, int payValue, String productId, PayType payType) {
        JSONObject result = new JSONObject();

        try {
            result.put("payValue", payValue);
            result.put("productId", productId);
            result.put("payType", payType.getPayType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!success) {
            try {
                JSONObject error = new JSONObject();
                error.put("code", -1);
                error.put("message", "Pay failed");
                result.put("error", error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.jsBridge.sendToJs("pay", result);
    }

    /**
     * Sent as "link". loginType is read only on success, so a failed bind never touches it. A
     * failure carries only the error, with code -1.
     */
    @Override
    protected void onBindFinish(boolean success, long uid, String token, LoginType loginType) {
        JSONObject result = new JSONObject();
        if (success) {
            try {
                JSONObject loginTypeJson = new JSONObject();
                loginTypeJson.put("loginTypeValue", loginType.getLoginType());
                loginTypeJson.put("authTypeValue", loginType.getAuthType());
                result.put("loginType", loginTypeJson);
                result.put("appUid", String.valueOf(uid));
                result.put("appToken", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject error = new JSONObject();
                error.put("code", -1);
                error.put("message", "Link failed");
                result.put("error", error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.jsBridge.sendToJs("link", result);
    }
}
