/*
 * Connects a web view's page to Java code. The constructor registers the bridge with the web view.
 * A page call is moved to the UI thread and matched by reflection to an annotated method. Each
 * answer or event becomes a script string that runs on the UI thread. callbackId is the shared
 * state: dispatch sets it just before invoking the method, so getCallbackId reads the id of the
 * call in progress. observe ties an SDKObserver's lifetime to the bridge's activity.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.galnotra.sdk.base.js.JSCall;
import com.galnotra.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * A web bridge: added to the game's web view as "LilithSDK", a page's
 * LilithSDK.call(name, paramsJson, callbackId) reaches this bridge's @JSCall method of that name
 * (on the main thread), whose answer comes back as LilithSDKBridge.onResult(name, callbackId,
 * result); events go to the page as LilithSDKBridge.onEvent(name, data).
 */
public class CallbackRegistry implements JSBridge {

    public static final String JS_NAME = "LilithSDK";
    private static final String TAG = "CallbackRegistry";

    /**
     * The answer to a page's call.
     */
    public interface JSCallback {
        void onResult(String name, String callbackId, JSONObject result);
    }

    private final Activity activity;
    private final LilithSDKWebApi.ILilithWebView webView;
    /**
     * Volatile so a read from another thread sees the latest id. It keeps that id after the call
     * ends, until the next page call replaces it.
     */
    private volatile String callbackId;

    /**
     * Shared answer for every call. JSONObject.quote escapes name and id into JS string literals,
     * and the result is written as its JSON text. So a call "login" with id "7" answered by
     * {"ok":1} runs LilithSDKBridge.onResult("login","7",{"ok":1}).
     */
    private final JSCallback answer = new JSCallback() {
        @Override
        public void onResult(String name, String callbackId, JSONObject result) {
            run("LilithSDKBridge.onResult(" + JSONObject.quote(name) + "," + JSONObject.quote(callbackId) + "," + result + ")");
        }
    };

    public CallbackRegistry(Activity activity, LilithSDKWebApi.ILilithWebView webView) {
        this.activity = activity;
        this.webView = webView;
        webView.addJavascriptInterface(this, JS_NAME);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Adds the bridge's observer to the SDK until the bridge's activity is destroyed.
     */
    protected void observe(final LilithSDK sdk, final SDKObserver observer) {
        sdk.addSDKObserver(observer);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Only the bridge's own activity counts. The listener then unregisters itself, so
                // it does not stay on the application after its one job is done.
                if (destroyed == activity) {
                    sdk.removeSDKObserver(observer);
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityResumed(Activity resumed) {
            }

            @Override
            public void onActivityPaused(Activity paused) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }
        });
    }

    /**
     * Sends an event to the page.
     */
    public void notifyWeb(String name, JSONObject data) {
        run("LilithSDKBridge.onEvent(" + JSONObject.quote(name) + "," + data + ")");
    }

    @Override
    public void sendToJs(String name, JSONObject data) {
        notifyWeb(name, data);
    }

    @Override
    public String getCallbackId() {
        return callbackId;
    }

    /**
     * A page's call.
     */
    @JavascriptInterface
    public void call(final String name, final String params, final String id) {
        // Methods marked @JavascriptInterface are invoked off the UI thread, so the work is posted
        // to the activity's UI thread before any annotated method runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatch(name, params, id);
            }
        });
    }

    private void dispatch(String name, String params, String id) {
        // getMethods lists public methods only, including those a subclass declares, so an
        // annotated method must be public to be found. The first one whose JSCall name matches
        // handles the call.
        for (Method method : getClass().getMethods()) {
            JSCall jsCall = method.getAnnotation(JSCall.class);
            if (jsCall != null && jsCall.name().equals(name)) {
                try {
                    callbackId = id;
                    // A null or empty params string becomes an empty object. Malformed JSON throws
                    // inside the try, so it ends as a "Call failed" answer, as does any exception
                    // the invoked method throws.
                    method.invoke(this, params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params), answer);
                    return;
                } catch (Exception e) {
                    LogUtils.w(TAG, "call " + name + " failed", e);
                    answer.onResult(name, id, error("Call failed"));
                    return;
                }
            }
        }
        answer.onResult(name, id, error("Unknown call"));
    }

    private static JSONObject error(String message) {
        JSONObject result = new JSONObject();
        try {
            // Builds {"error":{"code":-1,"message":...}}; both failure kinds use code -1.
            result.put("error", new JSONObject().put("code", -1).put("message", message));
        } catch (JSONException e) {
            LogUtils.w(TAG, "warning:", e);
        }
        return result;
    }

    private void run(final String script) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script);
            }
        });
    }
}
