/*
 * A single Robolectric run that prints what the game and the SDK produce rather than asserting it.
 * The order of its steps matters. Game info and the proxy must be in place before launch and the
 * IP check. The forum's config is awaited before Unity's calls are made. The SDK service is
 * registered for binding before sdk.onCreate. Metadata is set only once the remote service exists
 * and before startLogin. Results from worker threads are gathered in lists and waited for with
 * Await.
 */
package com.galvadex.wgame.gp;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.LilithSDKWebApi;
import com.galnotra.sdk.SDKObserver;
import com.galnotra.sdk.abroad.LilithSDKAbroadProxy;
import com.galnotra.sdk.abroad.SDKAbroadService;
import com.galnotra.sdk.abroad.activity.AbroadAutoLoginActivity;
import com.galnotra.sdk.abroad.activity.LoginActivity;
import com.galnotra.sdk.base.js.LilithSDKJSInterface;
import com.galnotra.sdk.common.constant.LoginType;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import sh.lilith.lilithforum.Await;
import sh.lilith.lilithforum.LilithForum;
import sh.lilith.lilithforum.activities.LilithForumMainActivity;
import stub.net.IpCheckProxyStub;
import stub.server.GameServerStub;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start: launches the game screen the way Android does (the manifest's launcher), with the game
 * server and IP-check stand-ins running, calls what Unity's scripts call, and prints what Unity received;
 * then logs in through the SDK (a guest login on its login screen) and prints what the SDK answered, and
 * what the game's web page got through the SDK's JS bridge.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        GameServerStub server = new GameServerStub();
        IpCheckProxyStub proxy = new IpCheckProxyStub();
        proxy.use();
        // Must come before the activity is built, because launching initialises the forum from
        // this info.
        LilithForum.setGameInfo("wgame", "player-1", "token-1", 1, "en_US", server.url());

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<CustomPlayerActivity> controller = Robolectric.buildActivity(CustomPlayerActivity.class, launch).setup();
        CustomPlayerActivity game = controller.get();
        // Blocks until the forum's config fetch has saved the server URL.
        Await.saved(game.getSharedPreferences(LilithForumMainActivity.class.getName(), 0), "lilith_forum_sp_param_server_url");
        System.out.println("launched " + launch.getComponent().getClassName() + "; forum config from " + server.url());

        // what Unity's scripts call
        game.setDownloadCallback("testdownload", "OnAppState");
        // The callback is already set, so this pause and resume send two messages.
        controller.pause().resume();
        game.CopyTextToClipboard("invite", "WG-1234");
        game.NetWorkCheck("localhost");
        game.StartIpCheck();
        // Six messages are expected: pause and resume, one traceroute result and one per IP
        // endpoint (three).
        Await.size(UnityPlayer.messages, 6);
        System.out.println("clipboard: " + ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        System.out.println("Unity received:");
        for (String message : UnityPlayer.messages) {
            // Traceroute messages span several lines, so each continuation line is indented under
            // its message.
            System.out.println("  " + message.trim().replace("\n", "\n    "));
        }

        // what the game's scripts call on the SDK: a guest login, through the SDK's own screens
        SDKAbroadService service = Robolectric.buildService(SDKAbroadService.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, SDKAbroadService.class), service.onBind(null));
        final LilithSDKAbroadProxy sdk = LilithSDK.getInstance(LilithSDKAbroadProxy.class);
        final List<String> sdkResults = new ArrayList<String>();
        // The observer records each login callback into sdkResults, and the main thread then waits
        // on the list's size.
        sdk.addSDKObserver(new SDKObserver() {
            @Override
            protected void onLoginFinish(long uid, String token, LoginType loginType) {
                sdkResults.add("onLoginFinish uid=" + uid + " token=" + token + " type=" + loginType);
            }

            @Override
            protected void onLoginFailed(LoginType loginType, int errorCode) {
                sdkResults.add("onLoginFailed type=" + loginType + " code=" + errorCode);
            }
        });
        // the game's web page, joined through the SDK's JS bridge: the SDK's events reach the page
        final WebView page = new WebView(game);
        final List<String> pageScripts = new ArrayList<String>();
        new LilithSDKJSInterface(game, new LilithSDKWebApi.ILilithWebView() {
            @Override
            public void addJavascriptInterface(Object bridge, String name) {
                page.addJavascriptInterface(bridge, name);
            }

            @Override
            public void evaluateJavascript(String script) {
                pageScripts.add(script);
                page.evaluateJavascript(script, null);
            }
        });
        // onCreate starts the binding, and the connected remote service appears only after the
        // main looper runs, hence the wait.
        sdk.onCreate(game);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sdk.getRemoteService() != null;
            }
        });
        // The "url" metadata points the SDK's server calls at the stub.
        Bundle metadata = new Bundle();
        metadata.putSerializable("url", new URL(server.url()));
        sdk.getRemoteService().setMetadata(metadata);
        // startLogin opens AbroadAutoLoginActivity, which opens LoginActivity. Each is built from
        // the intent its predecessor started.
        sdk.startLogin(game);
        AbroadAutoLoginActivity auto = Robolectric.buildActivity(AbroadAutoLoginActivity.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                Shadows.shadowOf(auto).getNextStartedActivity()).setup().get();
        // The quick-login button does the guest login.
        login.findViewById(com.galnotra.sdk.R.id.lilith_sdk_login_quick).performClick();
        Await.size(sdkResults, 1);
        System.out.println("SDK login: " + sdkResults.get(0) + "; new registration: " + sdk.getRemoteService().isReady());
        // The SDK's login event reaches the page as one script.
        Await.size(pageScripts, 1);
        System.out.println("web page got: " + pageScripts.get(0));

        proxy.stop();
        server.stop();
    }
}
