package com.galnotra.sdk;

/**
 * What the SDK's web bridges need from the game.
 */
public final class LilithSDKWebApi {

    private LilithSDKWebApi() {
    }

    /**
     * The game's web view (a WebView, or the engine's own): the bridge is added to its pages under
     * a name, and scripts run in the page.
     */
    public interface ILilithWebView {
        void addJavascriptInterface(Object bridge, String name);

        void evaluateJavascript(String script);
    }
}
