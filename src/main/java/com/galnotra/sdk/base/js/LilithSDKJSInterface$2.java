package com.galnotra.sdk.base.js;

import android.os.Bundle;

import com.galnotra.sdk.CallbackRegistry;
import com.galnotra.sdk.JSBridge;
import com.galnotra.sdk.SDKRemoteCallback;
import com.galnotra.sdk.base.model.SkuItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a "query_skus" JS request with either product details or the requested ids reported as
 * invalid. The reply uses the bridge's callback id at the moment the result arrives.
 */
public class LilithSDKJSInterface$2 extends SDKRemoteCallback {
    final /* synthetic */ JSBridge jsBridge;
    final /* synthetic */ CallbackRegistry.JSCallback callback;
    final /* synthetic */ String[] finalItems;

    public LilithSDKJSInterface$2(JSBridge bridge, CallbackRegistry.JSCallback callback, String[] finalItems) {
        this.jsBridge = bridge;
        this.callback = callback;
        this.finalItems = finalItems;
    }

    /**
     * Details are sent only if the call succeeded and the bundle holds a non-empty "skus" list.
     * Every other case, including success with an empty list, falls through to the invalid-ids
     * reply.
     */
    @Override
    public void onCallback(boolean success, int code, Bundle bundle) {
        if (success && bundle != null && bundle.containsKey("skus")) {
            List skuList = (List)bundle.getSerializable("skus");
            if (skuList != null && !skuList.isEmpty()) {
                JSONArray skuArray = new JSONArray();

                // Elements must be SkuItem, or the loop throws ClassCastException. Null elements
                // are skipped, so skuList can be shorter than the list received.
                for (SkuItem item : (List<SkuItem>) skuList) {
                    if (item != null) {
                        // 0 = in-app product, 1 = subscription, -1 = other
                        int itemType = -1;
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

                        skuArray.put(itemJson);
                    }
                }

                JSONObject result = new JSONObject();

                try {
                    result.put("skuList", skuArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.callback.onResult("query_skus", this.jsBridge.getCallbackId(), result);
                return;
            }
        }

        // Every requested id is reported as invalid. With null or no ids, the array is empty but
        // is still sent.
        JSONArray invalidIds = new JSONArray();
        if (this.finalItems != null && this.finalItems.length > 0) {
            String[] items = this.finalItems;
            int length = items.length;

            for(int index = 0; index < length; ++index) {
                String item = items[index];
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
