/*
 * Exercises the game-facing LilithSDKAbroadProxy calls on top of SDKClientTestBase: startup
 * binding and launch reports, login and switch-account flows through AbroadAutoLoginActivity and
 * LoginActivity, bind and unbind screens, spending points through RemoteService.notifyStatus,
 * protocol screens and calls that must start nothing. Each test drives a screen by clicking its
 * views and then waits on the heard list, the broadcasts or the stored user, because results come
 * back asynchronously.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnotra.sdk.abroad.activity.AbroadAutoLoginActivity;
import com.galnotra.sdk.abroad.activity.BindActivity;
import com.galnotra.sdk.abroad.activity.LoginActivity;
import com.galnotra.sdk.abroad.activity.ProtocolActivity;
import com.galnotra.sdk.abroad.activity.ProtocolV2Activity;
import com.galnotra.sdk.abroad.activity.UnBindActivity;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import stub.signin.ThirdPartySignIn;

/**
 * The SDK started from the game, its login, bind and protocol screens, and what a logged-in user's points buy.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKClientTest extends SDKClientTestBase {

    @Test
    public void startBindsTheServiceRunsQueuedWorkAndHandsItTheLaunch() throws Exception {
        // onCreate returns before the service is bound; the task queued in pendingTasks meanwhile
        // still runs, and by then the service is bound.
        assertFalse(boundAtStart);
        assertTrue(queuedRanBound);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // wgame.LAUNCH is the action of the game's launch intent from startGame, found in
                // the SDK's report rows.
                return reports().contains("wgame.LAUNCH");
            }
        });
        assertTrue(sdk.isActive());
        sdk.onResume(game);
        sdk.onPause(game);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // onResume and onPause each add a report row naming their step.
                return reports().contains("\"step\":\"resume\"") && reports().contains("\"step\":\"pause\"");
            }
        });
    }

    @Test
    public void quickLoginIsStoredAndTheNextStartLogsInAgain() throws Exception {
        sdk.startLogin(game);
        Intent intent = shadowOf(game).peekNextStartedActivity();
        // startLogin starts its screen with NEW_TASK and CLEAR_TOP; startSwitchAccount below uses
        // CLEAR_TOP alone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        AbroadAutoLoginActivity auto = next(game, AbroadAutoLoginActivity.class);
        // With no login stored, AbroadAutoLoginActivity finishes at once and hands over to
        // LoginActivity.
        assertTrue(auto.isFinishing());
        LoginActivity login = next(auto, LoginActivity.class);
        login.findViewById(R.id.lilith_sdk_login_quick).performClick();
        waitForHeard(1);
        User user = storedUser();
        // The entry reads "login <uid> TYPE_QUICK_LOGIN" with the uid of the user the SDK stored.
        assertEquals("login " + user.getAppUid() + " TYPE_QUICK_LOGIN", heard.get(0));
        assertTrue(user.userInfo.containsLoginType(LoginType.TYPE_QUICK_LOGIN));
        // isReady is true right after this login from the screen; the automatic login below leaves
        // it false.
        assertTrue(remote.isReady());
        assertTrue(login.isFinishing());

        // Logged in before: the login runs again without the login screen, on the same account.
        sdk.startLogin(game);
        AbroadAutoLoginActivity again = next(game, AbroadAutoLoginActivity.class);
        waitForHeard(2);
        assertEquals(heard.get(0), heard.get(1));
        // Null here means the automatic login opened no further screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(remote.isReady());
        assertTrue(again.isFinishing());

        // reset forgets the last login: the login screen shows again.
        remote.reset();
        sdk.startLogin(game);
        next(next(game, AbroadAutoLoginActivity.class), LoginActivity.class);
    }

    @Test
    public void switchAccountAndThirdPartyLoginsEndInLoginFailed() throws Exception {
        sdk.startSwitchAccount(game);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(game).peekNextStartedActivity().getFlags());
        LoginActivity login = next(game, LoginActivity.class);
        login.findViewById(R.id.lilith_sdk_login_google).performClick();
        waitForHeard(1);
        // ThirdPartySignIn answers the sign-in with CODE_CANCELLED, so the observer gets
        // loginFailed and no user is stored.
        assertEquals("loginFailed TYPE_GOOGLE_LOGIN " + ThirdPartySignIn.CODE_CANCELLED, heard.get(0));
        assertNull(storedUser());

        // The login type the game asks for is used instead of the login screen.
        sdk.startLogin(game, LoginType.TYPE_FACEBOOK_LOGIN.getLoginType());
        // The login type given as an int goes through AbroadAutoLoginActivity alone, without
        // LoginActivity.
        next(game, AbroadAutoLoginActivity.class);
        waitForHeard(2);
        assertEquals("loginFailed TYPE_FACEBOOK_LOGIN " + ThirdPartySignIn.CODE_CANCELLED, heard.get(1));
    }

    @Test
    public void bindAndUnbindScreens() throws Exception {
        // No user: the bind fails at once.
        sdk.bindLogin(game, LoginType.TYPE_QUICK_LOGIN);
        next(game, BindActivity.class);
        waitForHeard(1);
        // heard index 0 is this failed bind, index 1 the quick login and index 2 the
        // TYPE_FACEBOOK_LOGIN bind below.
        assertEquals("bind false TYPE_QUICK_LOGIN", heard.get(0));

        quickLogin();
        sdk.bindLogin(game, LoginType.TYPE_FACEBOOK_LOGIN);
        BindActivity bind = next(game, BindActivity.class);
        waitForHeard(3);
        assertEquals("bind false TYPE_FACEBOOK_LOGIN", heard.get(2));
        assertTrue(bind.isFinishing());
        // The failed bind leaves the stored user without the TYPE_FACEBOOK_LOGIN type.
        assertFalse(storedUser().userInfo.containsLoginType(LoginType.TYPE_FACEBOOK_LOGIN));

        sdk.bindLogin(game, LoginType.TYPE_QUICK_LOGIN);
        next(game, BindActivity.class);
        waitForHeard(4);
        // Binding the guest login the user already has reports success.
        assertEquals("bind true TYPE_QUICK_LOGIN", heard.get(3));

        // Facebook bound to the account on another device: unlinking the guest login leaves the account Facebook's.
        bindElsewhere(storedUser(), LoginType.TYPE_FACEBOOK_LOGIN);
        sdk.unBind(game, LoginType.TYPE_QUICK_LOGIN);
        final UnBindActivity unbind = next(game, UnBindActivity.class);
        // The message names the login being unlinked.
        assertEquals("Unlink Play as guest from this account?",
                ((TextView) unbind.findViewById(R.id.lilith_sdk_unbind_message)).getText().toString());
        unbind.findViewById(R.id.lilith_sdk_unbind_confirm).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unbind.isFinishing();
            }
        });
        // After the confirm the stored user reflects the server: the guest login is gone and
        // TYPE_FACEBOOK_LOGIN, bound only through bindElsewhere, is present.
        assertFalse(storedUser().userInfo.containsLoginType(LoginType.TYPE_QUICK_LOGIN));
        assertTrue(storedUser().userInfo.containsLoginType(LoginType.TYPE_FACEBOOK_LOGIN));
    }

    /** Binds the login type to the account straight at the server, as another device signed in to it would. */
    private void bindElsewhere(User user, LoginType type) throws Exception {
        // Posts a form to the server's bind endpoint; with doOutput set, HttpURLConnection sends a
        // POST. The uid and app token are those the SDK stored, and auth_token is fixed.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/api/sdk/account/bind").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("login_type=" + type.getLoginType() + "&auth_token=elsewhere&app_uid=" + user.getAppUid()
                + "&app_token=" + user.getAppToken()).getBytes("UTF-8"));
        // Reading the response code sends the request; any status but 200 fails the test.
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void consumePointsSpendsTheBalanceTheServerHoldsAndBroadcastsTheRest() throws Exception {
        quickLogin();
        // The balance is set only on the server; the stored user gets it at the next login.
        server.setPoints(storedUser().getAppUid(), 100);
        // Logging in again on the login screen brings the server's balance.
        sdk.startSwitchAccount(game);
        next(game, LoginActivity.class).findViewById(R.id.lilith_sdk_login_quick).performClick();
        waitForHeard(2);

        Answer paid = new Answer();
        remote.notifyStatus(30, "sword", paid);
        // Spending 30 of 100 answers "true 0", leaves 70 on the user and ends with a type 11
        // broadcast whose price extra is the rest, 70.
        assertEquals("true 0", paid.await());
        assertEquals(70, storedUser().userInfo.getRestPoint());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent restPoints = sent.get(sent.size() - 1);
        assertEquals(11, restPoints.getIntExtra("type", 0));
        assertEquals(70, restPoints.getIntExtra("price", 0));

        Answer tooMuch = new Answer();
        remote.notifyStatus(71, "sword", tooMuch);
        // 71 is more than the 70 left, giving -50; a zero amount or an empty context gives -44,
        // and no stored user gives code 4.
        assertEquals("false -50", tooMuch.await());
        Answer zero = new Answer();
        remote.notifyStatus(0, "sword", zero);
        assertEquals("false -44", zero.await());
        Answer noContext = new Answer();
        remote.notifyStatus(10, "", noContext);
        assertEquals("false -44", noContext.await());
        ((ConfigModule) SDKContext.getInstance().getManager(0)).setUser(null);
        Answer noUser = new Answer();
        remote.notifyStatus(10, "sword", noUser);
        assertEquals("false 4", noUser.await());
    }

    @Test
    public void protocolScreensOpenWithTheirStyle() {
        sdk.startProtocolView(game);
        ProtocolActivity v1 = next(game, ProtocolActivity.class);
        // protocol_style is 0 for the first screen, 1 for V2 OK and 2 for V2 confirm; the OK style
        // hides the decline button.
        assertEquals(0, v1.getIntent().getIntExtra("protocol_style", -1));
        v1.findViewById(R.id.lilith_sdk_protocol_ok).performClick();
        assertTrue(v1.isFinishing());

        sdk.startProtocolViewV2Ok(game);
        ProtocolV2Activity ok = next(game, ProtocolV2Activity.class);
        assertEquals(1, ok.getIntent().getIntExtra("protocol_style", -1));
        assertEquals(View.GONE, ok.findViewById(R.id.lilith_sdk_protocol_decline).getVisibility());

        sdk.startProtocolViewV2Confirm(game);
        ProtocolV2Activity confirm = next(game, ProtocolV2Activity.class);
        assertEquals(2, confirm.getIntent().getIntExtra("protocol_style", -1));
        confirm.findViewById(R.id.lilith_sdk_protocol_decline).performClick();
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void noActivityOrEmptyItemStartsNothing() {
        sdk.startLogin(null);
        sdk.startSwitchAccount(null);
        sdk.bindLogin(game, null);
        sdk.startPay(game, "", "ctx");
        sdk.startPaySubscription(game, null, "ctx");
        sdk.startProtocolView(null);
        // A null activity, a null login type and an empty or null item id each start no screen.
        assertNull(shadowOf(game).getNextStartedActivity());
        sdk.startPay(game, "gem_100", "ctx");
        // A non-empty item id with a real activity starts a screen.
        assertNotNull(shadowOf(game).getNextStartedActivity());
    }
}
