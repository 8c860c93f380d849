/*
 * Carries SDK results to a game's web page and answers its product queries. Building the bridge
 * registers a JSResultObserver with the abroad SDK instance, and that observer turns login,
 * login-failure, pay and bind results into JSON sent to the page through sendToJs as "login",
 * "pay" and "link" events. A page call named "query_skus" reaches querySkus, which collects the
 * requested ids and asks the SDK for in-app or subscription details. QuerySkusCallback then
 * answers on the main thread with either a skuList or the requested ids as invalidProductIds.
 */
package com.galnotra.sdk.base.js;

import android.app.Activity;
import android.os.Bundle;

import com.galnotra.sdk.CallbackRegistry;
import com.galnotra.sdk.JSBridge;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.LilithSDKWebApi;
import com.galnotra.sdk.SDKObserver;
import com.galnotra.sdk.SDKRemoteCallback;
import com.galnotra.sdk.abroad.LilithSDKAbroadProxy;
import com.galnotra.sdk.base.model.SkuItem;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's bridge for the game's web pages: login, pay and bind results go to the page as
 * "login", "pay" and "link" events, and the page can ask for product details ("query_skus").
 */
public class LilithSDKJSInterface extends CallbackRegistry {

    /**
     * Field initializers run after super(...) and before the rest of the constructor, so this
     * observer already exists when the constructor registers it.
     */
    private final SDKObserver observer = new JSResultObserver(this);

    public LilithSDKJSInterface(Activity activity, LilithSDKWebApi.ILilithWebView webView) {
        super(activity, webView);
        // Registration happens on construction, so results reach the page from the moment the
        // bridge is built.
        observe(LilithSDK.getInstance(LilithSDKAbroadProxy.class), observer);
    }

    /**
     * params: {"skus": [product ids], "type": "subs" for subscriptions}; the answer is the
     * products' details, or the ids as invalid.
     */
    @JSCall(name = "query_skus")
    public void querySkus(JSONObject params, JSCallback callback) {
        // A missing or non-array "skus" gives a zero-length array, so the loop is skipped and an
        // empty id list is queried.
        JSONArray skus = params.optJSONArray("skus");
        String[] items = new String[skus == null ? 0 : skus.length()];
        for (int n = 0; n < items.length; n++) {
            items[n] = skus.optString(n);
        }
        LilithSDKAbroadProxy sdk = LilithSDK.getInstance(LilithSDKAbroadProxy.class);
        // Only the exact type "subs" picks subscriptions, and a missing type reads as "". For
        // example, {"skus":["a","b"]} queries in-app details for ["a","b"].
        if ("subs".equals(params.optString("type"))) {
            // The callback keeps the requested ids so that a failed or empty answer can return
            // them as invalid.
            sdk.querySkuItemDetailsSub(items, new QuerySkusCallback(this, callback, items));
        } else {
            sdk.querySkuItemDetails(items, new QuerySkusCallback(this, callback, items));
        }
    }

    /**
     * Each override builds one JSON object and always sends it, even if a put threw partway. The
     * page then gets whatever fields were set before the failure.
     */
    private static class JSResultObserver extends SDKObserver {
        final JSBridge jsBridge;

        JSResultObserver(JSBridge bridge) {
            this.jsBridge = bridge;
        }

        @Override
        protected void onLoginFinish(long uid, String token, LoginType loginType) {
            JSONObject result = new JSONObject();

            try {
                JSONObject loginTypeJson = new JSONObject();
                loginTypeJson.put("loginTypeValue", loginType.getLoginType());
                loginTypeJson.put("authTypeValue", loginType.getAuthType());
                result.put("loginType", loginTypeJson);
                // The uid goes out as text, so a long above 2^53 keeps every digit in a JavaScript
                // number context.
                result.put("appUid", String.valueOf(uid));
                result.put("appToken", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.jsBridge.sendToJs("login", result);
        }

        @Override
        protected void onLoginFailed(LoginType loginType, int errorCode) {
            JSONObject result = new JSONObject();

            try {
                JSONObject error = new JSONObject();
                error.put("code", errorCode);
                // A login failure carries the SDK's error code, an empty message and the login
                // type, with no uid or token. It uses the same "login" event name as a success.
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

            // The observer receives no error code for a pay, so any failure adds code -1 with "Pay
            // failed" on top of the value, product id and pay type.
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

        @Override
        protected void onBindFinish(boolean success, long uid, String token, LoginType loginType) {
            JSONObject result = new JSONObject();
            // The branches are exclusive. Success sends loginType, appUid and appToken, while
            // failure sends only an error of -1 with "Link failed".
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

    private static class QuerySkusCallback extends SDKRemoteCallback {
        final JSBridge jsBridge;
        final CallbackRegistry.JSCallback callback;
        final String[] requestedIds;

        QuerySkusCallback(JSBridge bridge, CallbackRegistry.JSCallback callback, String[] requestedIds) {
            this.jsBridge = bridge;
            this.callback = callback;
            this.requestedIds = requestedIds;
        }

        @Override
        public void onCallback(boolean success, int code, Bundle bundle) {
            // Details are sent only when the call succeeded, a bundle came back holding "skus" and
            // that list is non-empty. Every other case falls through to the invalid-ids answer.
            if (success && bundle != null && bundle.containsKey("skus")) {
                List<SkuItem> skuList = (List<SkuItem>) bundle.getSerializable("skus");
                if (skuList != null && !skuList.isEmpty()) {
                    JSONArray skuArray = new JSONArray();

                    for (SkuItem item : skuList) {
                        // Null entries are skipped, so skuList can be shorter than the list
                        // returned.
                        if (item != null) {
                            // 0 = in-app product, 1 = subscription, -1 = other
                            int itemType = -1;
                            // For example, an item of type "subs" gets itemType 1, "inapp" gets 0,
                            // and any other string gets -1.
                            if ("inapp".equals(item.getType())) {
                                itemType = 0;
                            } else if ("subs".equals(item.getType())) {
                                itemType = 1;
                            }

                            JSONObject itemJson = new JSONObject();

                            try {
                                itemJson.put("title", item.getTitle());
                                itemJson.put("description", item.getDescription());
                                itemJson.put("formatPrice", item.getPrice());
                                itemJson.put("productId", item.getSku());
                                itemJson.put("itemType", itemType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The item is added even if a put failed, carrying the fields set up
                            // to that point.
                            skuArray.put(itemJson);
                        }
                    }

                    JSONObject result = new JSONObject();

                    try {
                        result.put("skuList", skuArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The callback id is read from the bridge when the answer arrives, not when
                    // the query was made.
                    this.callback.onResult("query_skus", this.jsBridge.getCallbackId(), result);
                    return;
                }
            }

            // For example, querying ["a","b"] that yields an empty list answers
            // {"invalidProductIds":["a","b"]}. An empty request answers an empty array.
            JSONArray invalidIds = new JSONArray();
            if (this.requestedIds != null && this.requestedIds.length > 0) {
                for (String item : this.requestedIds) {
                    invalidIds.put(item);
                }
            }

            JSONObject result = new JSONObject();

            try {
                result.put("invalidProductIds", invalidIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.callback.onResult("query_skus", this.jsBridge.getCallbackId(), result);
        }
    }
}
