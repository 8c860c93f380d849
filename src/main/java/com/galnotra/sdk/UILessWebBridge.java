package com.galnotra.sdk;

import android.app.Activity;

import com.galnotra.sdk.base.js.JSCall;
import com.galnotra.sdk.base.observer.UILessSDKObserver;
import com.galnotra.sdk.special.uiless.LilithUILess;
import com.galnotra.sdk.special.uiless.js.UILessJSInterface$1;

import org.json.JSONObject;

/**
 * Bridges UILess SDK events to a web view.
 */
public class UILessWebBridge extends CallbackRegistry {
    /**
     * This observer holds a reference back to this bridge so it can push events into the page.
     */
    private final UILessSDKObserver uiLessObserver = new UILessJSInterface$1(this);

    public UILessWebBridge(Activity activity, LilithSDKWebApi.ILilithWebView webView) {
        super(activity, webView);
        // Each bridge's observer stays with the shared LilithUILess instance until its activity is destroyed.
        observe(LilithSDK.getInstance(LilithUILess.class), this.uiLessObserver);
    }

    // Lets the observer forward SDK events to the web page.
    public static void forwardCall(UILessWebBridge bridge, String name, JSONObject data) {
        bridge.notifyWeb(name, data);
    }

    /**
     * Behaves exactly like forwardCall.
     */
    public static void forwardCallAlt(UILessWebBridge bridge, String name, JSONObject data) {
        bridge.notifyWeb(name, data);
    }

    @JSCall(
            name = "switch_or_link"
    )
    public void switchOrLink(JSONObject params, JSCallback callback) {
        LilithSDK.getInstance(LilithUILess.class).switchOrLinkAccount(this.getActivity());
    }
}
