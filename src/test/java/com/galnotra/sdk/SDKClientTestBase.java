/*
 * Sets up every test: startGame creates the GameServerStub server, builds SDKAbroadService and
 * registers its binder with the shadow application so a bindService to it returns that binder,
 * starts a game activity, adds the observer and calls sdk.onCreate, then waits until the service
 * is bound before pointing it at the server URL. Subclasses drive the SDK through sdk and remote,
 * follow started screens with next, and poll with waitFor, which runs the main looper between
 * checks; stopGame tears down every screen opened through open.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galnotra.sdk.abroad.LilithSDKAbroadProxy;
import com.galnotra.sdk.abroad.SDKAbroadService;
import com.galnotra.sdk.abroad.activity.AbroadAutoLoginActivity;
import com.galnotra.sdk.abroad.activity.LoginActivity;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;
import com.galnotra.sdk.logger.LogItem;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.GameServerStub;

/**
 * The game's side of the SDK under Robolectric: the SDK's service bound the way Android binds it,
 * the game server stand-in, a game activity and an observer that records what the SDK tells it.
 */
public abstract class SDKClientTestBase {

    protected GameServerStub server;
    protected Activity game;
    protected LilithSDKAbroadProxy sdk;
    protected RemoteService remote;
    /**
     * Observer calls in order, as text such as "pay true gem100" or "bind false TYPE_QUICK_LOGIN";
     * tests check entries by index.
     */
    protected final List<String> heard = new ArrayList<>();
    /**
     * Controllers of the screens open built, torn down in stopGame.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** Whether the service was bound right after onCreate, and when the task queued then ran. */
    protected boolean boundAtStart;
    /**
     * volatile so the polling loop in startGame sees the write made when the queued task runs.
     */
    protected volatile boolean queuedRanBound;

    protected final SDKObserver observer = new SDKObserver() {
        @Override
        protected void onLoginFinish(long uid, String token, LoginType loginType) {
            heard.add("login " + uid + " " + loginType);
        }

        @Override
        protected void onLoginFailed(LoginType loginType, int errorCode) {
            heard.add("loginFailed " + loginType + " " + errorCode);
        }

        @Override
        protected void onPayFinish(boolean success, int payValue, String productId, PayType payType) {
            heard.add("pay " + success + " " + productId);
        }

        @Override
        protected void onBindFinish(boolean success, long uid, String token, LoginType loginType) {
            heard.add("bind " + success + " " + loginType);
        }
    };

    @Before
    public void startGame() throws Exception {
        server = new GameServerStub();
        Application app = RuntimeEnvironment.getApplication();
        SDKAbroadService service = Robolectric.buildService(SDKAbroadService.class).create().get();
        // Registers the service's binder for its component, so binding to SDKAbroadService gets
        // this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SDKAbroadService.class), service.onBind(null));
        // The game's intent has action wgame.LAUNCH and extra from=push; SDKClientTest looks for
        // the action in the launch report.
        game = Robolectric.buildActivity(Activity.class, new Intent("wgame.LAUNCH").putExtra("from", "push")).setup().get();
        sdk = LilithSDK.getInstance(LilithSDKAbroadProxy.class);
        sdk.addSDKObserver(observer);
        sdk.onCreate(game);
        // Read right after onCreate; SDKClientTest expects it to be false.
        boundAtStart = sdk.getRemoteService() != null;
        ((LilithSDK) sdk).pendingTasks.offer(new Runnable() {
            @Override
            public void run() {
                queuedRanBound = sdk.getRemoteService() != null;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return queuedRanBound;
            }
        });
        remote = sdk.getRemoteService();
        Bundle metadata = new Bundle();
        // The server URL is passed as a java.net.URL under "url".
        metadata.putSerializable("url", new URL(server.url()));
        remote.setMetadata(metadata);
    }

    @After
    public void stopGame() {
        // The screens leave the front, as they would when the game goes on.
        for (ActivityController<?> screen : screens) {
            // Each screen was resumed by setup, so it goes through pause, stop and destroy in
            // lifecycle order.
            screen.pause().stop().destroy();
        }
        sdk.removeSDKObserver(observer);
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails with "timed out" once 10 s have passed; each pass first idles the main looper so
        // anything posted to the main thread runs before the check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected void waitForHeard(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heard.size() >= count;
            }
        });
    }

    /** The report rows the SDK recorded, as one text. */
    protected static String reports() {
        StringBuilder sb = new StringBuilder();
        for (LogItem item : SDKContext.getInstance().getLogger().queryReports(1000)) {
            sb.append(item.text).append('\n');
        }
        return sb.toString();
    }

    /** What an SDKRemoteCallback was answered. */
    protected static class Answer extends SDKRemoteCallback {
        volatile String text;

        @Override
        public void onCallback(boolean success, int code, Bundle bundle) {
            // Yields for example "true 0" or "false -50"; a bundle holding "url" adds it after a
            // space.
            text = success + " " + code + (bundle != null && bundle.containsKey("url") ? " " + bundle.getString("url") : "");
        }

        /**
         * Waits through waitFor until onCallback has set the text.
         */
        String await() throws Exception {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text != null;
                }
            });
            return text;
        }
    }

    /** The user the SDK stored. */
    protected User storedUser() throws Exception {
        return (User) remote.getConfig().getSerializable("User");
    }

    /** The game's startLogin, and a guest login on the login screen. */
    protected void quickLogin() throws Exception {
        sdk.startLogin(game);
        AbroadAutoLoginActivity auto = next(game, AbroadAutoLoginActivity.class);
        LoginActivity login = next(auto, LoginActivity.class);
        login.findViewById(R.id.lilith_sdk_login_quick).performClick();
        // Expects exactly one more observer entry than before the click, the login result.
        waitForHeard(heard.size() + 1);
    }

    /** The screen the activity started, built and resumed from its intent. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + screen.getSimpleName() + " started", intent != null && screen.getName().equals(intent.getComponent().getClassName()));
        return open(screen, intent);
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume; the controller is kept so stopGame can tear the
        // screen down.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }
}
