/*
 * Connects a web page to the shared LilithUILess instance for account switching. A
 * "switch_or_link" call from the page starts the flow on the bridge's activity.
 * SwitchAccountObserver builds a JSON object from the result and passes it to notifyWeb under
 * "switch", on success and on failure alike. The observer is registered in the constructor, so the
 * bridge receives events from construction onward.
 */
package com.galnotra.sdk;

import android.app.Activity;

import com.galnotra.sdk.base.js.JSCall;
import com.galnotra.sdk.base.observer.UILessSDKObserver;
import com.galnotra.sdk.special.uiless.LilithUILess;

import com.galnotra.sdk.common.constant.LoginType;

import org.json.JSONException;
import org.json.JSONObject;

public class UILessWebBridge extends CallbackRegistry {
    /**
     * Field initializers run after super returns and before the constructor body, so the observer
     * exists when it is registered.
     */
    private final UILessSDKObserver uiLessObserver = new SwitchAccountObserver(this);

    public UILessWebBridge(Activity activity, LilithSDKWebApi.ILilithWebView webView) {
        super(activity, webView);
        // Each bridge's observer stays with the shared LilithUILess instance until its activity is destroyed.
        observe(LilithSDK.getInstance(LilithUILess.class), this.uiLessObserver);
    }

    @JSCall(
            name = "switch_or_link"
    )
    public void switchOrLink(JSONObject params, JSCallback callback) {
        // params and callback are unused; the outcome comes back through the observer's "switch"
        // notification.
        LilithSDK.getInstance(LilithUILess.class).switchOrLinkAccount(this.getActivity());
    }

    /**
     * Relays account-switch results, success and failure, to the web bridge under the "switch" call
     * name.
     */
    private static class SwitchAccountObserver extends UILessSDKObserver {
        final UILessWebBridge webBridge;

        SwitchAccountObserver(UILessWebBridge webBridge) {
            this.webBridge = webBridge;
        }

        @Override
        protected void onSwitchAccountFinish(long appUid, String appToken, LoginType loginType) {
            JSONObject jsonObject = new JSONObject();

            try {
                JSONObject loginTypeJson = new JSONObject();
                loginTypeJson.put("loginTypeValue", loginType.getLoginType());
                loginTypeJson.put("authTypeValue", loginType.getAuthType());
                jsonObject.put("loginType", loginTypeJson);
                // appUid is sent as a decimal string, which keeps every digit of the long where a
                // JavaScript number loses precision above 2^53.
                jsonObject.put("appUid", String.valueOf(appUid));
                jsonObject.put("appToken", appToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.webBridge.notifyWeb("switch", jsonObject);
        }

        @Override
        protected void onSwitchAccountFailed(LoginType loginType, int errorCode) {
            JSONObject jsonObject = new JSONObject();

            try {
                JSONObject errorJson = new JSONObject();
                errorJson.put("code", errorCode);
                // The failure payload carries only the code and an empty message, with no appUid
                // or appToken.
                errorJson.put("message", "");
                jsonObject.put("error", errorJson);
                JSONObject loginTypeJson = new JSONObject();
                loginTypeJson.put("loginTypeValue", loginType.getLoginType());
                loginTypeJson.put("authTypeValue", loginType.getAuthType());
                jsonObject.put("loginType", loginTypeJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.webBridge.notifyWeb("switch", jsonObject);
        }
    }
}
