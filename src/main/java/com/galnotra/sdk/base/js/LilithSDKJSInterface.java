package com.galnotra.sdk.base.js;

import android.app.Activity;

import com.galnotra.sdk.CallbackRegistry;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.LilithSDKWebApi;
import com.galnotra.sdk.SDKObserver;
import com.galnotra.sdk.abroad.LilithSDKAbroadProxy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's bridge for the game's web pages: login, pay and bind results go to the page as
 * "login", "pay" and "link" events, and the page can ask for product details ("query_skus").
 */
public class LilithSDKJSInterface extends CallbackRegistry {

    private final SDKObserver observer = new LilithSDKJSInterface$1(this);

    public LilithSDKJSInterface(Activity activity, LilithSDKWebApi.ILilithWebView webView) {
        super(activity, webView);
        observe(LilithSDK.getInstance(LilithSDKAbroadProxy.class), observer);
    }

    /**
     * params: {"skus": [product ids], "type": "subs" for subscriptions}; the answer is the
     * products' details, or the ids as invalid.
     */
    @JSCall(name = "query_skus")
    public void querySkus(JSONObject params, JSCallback callback) {
        JSONArray skus = params.optJSONArray("skus");
        String[] items = new String[skus == null ? 0 : skus.length()];
        for (int n = 0; n < items.length; n++) {
            items[n] = skus.optString(n);
        }
        LilithSDKAbroadProxy sdk = LilithSDK.getInstance(LilithSDKAbroadProxy.class);
        if ("subs".equals(params.optString("type"))) {
            sdk.querySkuItemDetailsSub(items, new LilithSDKJSInterface$2(this, callback, items));
        } else {
            sdk.querySkuItemDetails(items, new LilithSDKJSInterface$2(this, callback, items));
        }
    }
}
