/*
 * Attaches two web bridges, LilithSDKJSInterface and UILessWebBridge, to a WebView through adapt,
 * which records every script the SDK evaluates. SDK results are found with awaitScript, which
 * polls the recorded scripts for onEvent or onResult text. Page calls are simulated by fetching
 * the CallbackRegistry that the bridge registered on the WebView and calling it directly. Products
 * come from PlayStoreStandIn, which is reset after each test.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.android.billingclient.api.PlayStoreStandIn;
import com.galnotra.sdk.abroad.activity.AbroadAutoLoginActivity;
import com.galnotra.sdk.abroad.activity.BindActivity;
import com.galnotra.sdk.abroad.activity.LoginActivity;
import com.galnotra.sdk.abroad.activity.PayActivity;
import com.galnotra.sdk.base.js.LilithSDKJSInterface;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.special.uiless.LilithUILess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The web bridges on a game web view: SDK results reach the page as events, and the
 * page's calls reach the bridge's @JSCall methods and are answered.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKWebBridgeTest extends SDKClientTestBase {

    /**
     * adapt's evaluateJavascript fills this list; switchOrLinkSendsSwitchEvents clears it so it
     * can count the scripts from its second round alone.
     */
    private final List<String> scripts = new ArrayList<>();

    @After
    public void forgetProducts() {
        PlayStoreStandIn.reset();
    }

    /** The game's web view as the game hands it in: a WebView whose scripts are kept. */
    private LilithSDKWebApi.ILilithWebView adapt(final WebView web) {
        return new LilithSDKWebApi.ILilithWebView() {
            @Override
            public void addJavascriptInterface(Object bridge, String name) {
                // Forwarding to the real WebView is what lets pageCalls find the registered bridge
                // under CallbackRegistry.JS_NAME.
                web.addJavascriptInterface(bridge, name);
            }

            @Override
            public void evaluateJavascript(String script) {
                // The script is recorded before the WebView is asked to run it, so a test sees it
                // whether it runs or not.
                scripts.add(script);
                web.evaluateJavascript(script, null);
            }
        };
    }

    private String awaitScript(final String part) throws Exception {
        // A one-element array lets the anonymous Callable hand back its result; the loop keeps the
        // last matching script, not the first.
        final String[] found = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String script : scripts) {
                    if (script.contains(part)) {
                        found[0] = script;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The page calls the bridge the way its JavaScript would. */
    private static void pageCalls(WebView web, String name, String params, String id) {
        ((CallbackRegistry) shadowOf(web).getJavascriptInterface(CallbackRegistry.JS_NAME)).call(name, params, id);
    }

    @Test
    public void loginPayAndLinkReachThePageAndQuerySkusIsAnswered() throws Exception {
        WebView web = new WebView(game);
        // No reference to the bridge is kept; the test reaches it only through the web view and
        // the events the SDK sends.
        new LilithSDKJSInterface(game, adapt(web));

        sdk.startLogin(game);
        // Login passes through the auto-login activity and then the login activity, where tapping
        // quick login completes it.
        next(next(game, AbroadAutoLoginActivity.class), LoginActivity.class).findViewById(R.id.lilith_sdk_login_quick).performClick();
        // The game's listener has to hear the login before the uid is read from the config module.
        waitForHeard(1);
        long uid = ((ConfigModule) SDKContext.getInstance().getManager(0)).getUser().getAppUid();
        String login = awaitScript("onEvent(\"login\"");
        // The login event must carry that uid as a string, together with loginTypeValue 1.
        assertTrue(login, login.contains("\"appUid\":\"" + uid + "\"") && login.contains("\"loginTypeValue\":1"));

        sdk.bindLogin(game, LoginType.TYPE_TWITTER_LOGIN);
        next(game, BindActivity.class);
        assertTrue(awaitScript("onEvent(\"link\"").contains("\"message\":\"Link failed\""));

        // The billing stand-in is unpaid: the pay ends as failed.
        sdk.startPay(game, "gem100", "order-1");
        next(game, PayActivity.class);
        String pay = awaitScript("onEvent(\"pay\"");
        assertTrue(pay, pay.contains("\"productId\":\"gem100\"") && pay.contains("\"code\":-1"));

        PlayStoreStandIn.setProducts(new JSONObject().put("productId", "gem100").put("type", "inapp").put("price", "$4.99")
                .put("price_amount_micros", 4990000).put("price_currency_code", "USD").put("title", "Gems").toString());
        pageCalls(web, "query_skus", "{\"skus\":[\"gem100\"]}", "q1");
        String skus = awaitScript("onResult(\"query_skus\",\"q1\"");
        // An inapp product comes back with itemType 0 and its price string.
        assertTrue(skus, skus.contains("\"productId\":\"gem100\"") && skus.contains("\"itemType\":0") && skus.contains("$4.99"));

        pageCalls(web, "query_skus", "{\"skus\":[\"nothing\"]}", "q2");
        // An unknown sku is listed in invalidProductIds rather than dropped.
        assertTrue(awaitScript("onResult(\"query_skus\",\"q2\"").contains("\"invalidProductIds\":[\"nothing\"]"));
        pageCalls(web, "no_such_call", "{}", "q3");
        // A call name with no handler is still answered under its id, with Unknown call.
        assertTrue(awaitScript("onResult(\"no_such_call\",\"q3\"").contains("Unknown call"));
    }

    @Test
    public void switchOrLinkSendsSwitchEvents() throws Exception {
        WebView web = new WebView(game);
        new UILessWebBridge(game, adapt(web));
        pageCalls(web, "switch_or_link", "{}", "s1");
        // Idling the main looper lets the bridge start the login activity before next looks for
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        next(game, LoginActivity.class).findViewById(R.id.lilith_sdk_login_line).performClick();
        // Tapping the line login button gives a switch event with loginTypeValue 4.
        assertTrue(awaitScript("onEvent(\"switch\"").contains("\"loginTypeValue\":4"));

        // Clearing the record lets the final size check show that the second switch produced
        // exactly one script.
        scripts.clear();
        pageCalls(web, "switch_or_link", "{}", "s2");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        next(game, LoginActivity.class).findViewById(R.id.lilith_sdk_login_quick).performClick();
        String switched = awaitScript("onEvent(\"switch\"");
        // Quick login gives a switch event that carries a token and contains no error.
        assertTrue(switched, switched.contains("\"appToken\":\"") && !switched.contains("error"));
        assertEquals(1, scripts.size());

        // a bridge's observer leaves the SDK with its activity
        LilithUILess uiLess = LilithSDK.getInstance(LilithUILess.class);
        // The observer count taken before the page's bridge is created serves as the baseline.
        int observers = uiLess.getObservers().size();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        new UILessWebBridge(page.get(), adapt(new WebView(page.get())));
        assertEquals(observers + 1, uiLess.getObservers().size());
        // Destroying the page removes its bridge's observer and brings the count back to the
        // baseline.
        page.destroy();
        assertEquals(observers, uiLess.getObservers().size());
    }
}
