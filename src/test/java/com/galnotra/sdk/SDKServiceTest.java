/*
 * Drives the SDK service through the binder that SDKAbroadService.onBind returns, and checks what
 * each call does to SDKContext state, to stored preferences and to the rows the GameServerStub
 * receives. setUp builds the service and takes two interfaces over the same binder: one is
 * in-process and the other always marshals. It then points the SDK at the server by sending the
 * server URL as metadata. Asynchronous work is drained with settle(), and answers are awaited
 * through each Result's latch, so assertions run only after the SDK has replied or its queued work
 * has finished.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;

import com.galnotra.sdk.abroad.SDKAbroadService;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.model.RoleInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.exception.LilithSDKException;
import com.galnotra.sdk.logger.LogItem;
import com.galnotra.sdk.logger.SDKLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.server.GameServerStub;

/**
 * The SDK service's settings, account info, reports, crash log and key events through its real
 * binder: "local" is what RemoteService.Stub.asInterface gives in the service's process, "proxy"
 * marshals every call.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKServiceTest {

    /**
     * The server is started fresh for each test and stopped in tearDown; its URL is handed to the
     * SDK in setUp, and serverGot searches the rows it received.
     */
    private GameServerStub server;
    private RemoteService local;
    /**
     * This wraps the same binder as local, so a value set through either one lands in the same
     * service and SDKContext.
     */
    private RemoteService proxy;
    /**
     * Manager slot 0 is cast to ConfigModule, and tests write the user and role into it directly
     * instead of logging in.
     */
    private ConfigModule config;
    /**
     * SDKContext.getInstance is shared by the service and the test, so the test can read back what
     * the binder calls changed.
     */
    private SDKContext sdk;

    /** A game-side callback; remote() reaches it through a ResultCallback proxy. */
    static class Result extends ResultCallback.Stub {
        /**
         * The latch counts down once, so each Result takes a single answer; that is why each test
         * step builds a new one.
         */
        final CountDownLatch latch = new CountDownLatch(1);
        /**
         * The fields are volatile because onResult may run on an SDK thread while the test thread
         * reads them after await.
         */
        volatile boolean success;
        volatile int code;
        volatile Bundle bundle;

        @Override
        public void onResult(boolean success, int code, Bundle bundle) {
            this.success = success;
            this.code = code;
            this.bundle = bundle;
            // Counting down after the three writes means a thread released from await sees all of
            // them.
            latch.countDown();
        }

        /**
         * This fails the test if no answer comes within ten seconds; otherwise it returns this
         * object, so a field can be read in one expression, as in noUser.await().code.
         */
        Result await() throws InterruptedException {
            assertTrue("no result", latch.await(10, TimeUnit.SECONDS));
            return this;
        }

        /**
         * Wrapping this stub in a Proxy makes the callback go through marshalling even when the
         * service is called through local.
         */
        ResultCallback remote() {
            return new ResultCallback.Stub.Proxy(this);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new GameServerStub();
        // create() runs the service's onCreate before onBind hands out the binder.
        SDKAbroadService service = Robolectric.buildService(SDKAbroadService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        // In the service's own process, asInterface returns the service's stub itself, so calls on
        // local skip Parcel transfer.
        local = RemoteService.Stub.asInterface(binder);
        proxy = new RemoteService.Stub.Proxy(binder);
        sdk = SDKContext.getInstance();
        config = (ConfigModule) sdk.getManager(0);
        // setMetadata is the only call between this check and the isActive check that opens
        // settingsCrossTheBinder, where the service is expected to be active.
        assertFalse(proxy.isActive());
        Bundle meta = new Bundle();
        // The URL is sent as a serialized java.net.URL under the key url; settingsCrossTheBinder
        // checks that it becomes SDKConstants.Servers' base URL.
        meta.putSerializable("url", new URL(server.url()));
        proxy.setMetadata(meta);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs what the SDK queued: main-thread posts and the executor's tasks, which post more. */
    private void settle() throws Exception {
        // Each of the three rounds idles the main looper and then blocks, for up to ten seconds,
        // until an empty task submitted to the SDK executor has run. This covers work that hops
        // between the main thread and the executor.
        for (int n = 0; n < 3; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            sdk.getThreadManager().getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get(10, TimeUnit.SECONDS);
        }
    }

    /**
     * The user always has uid 42 and token tok42 and is marked newly registered; quick decides
     * whether the quick login type is added, and points sets the rest point.
     */
    private void login(boolean quick, int points) {
        UserInfo info = new UserInfo();
        if (quick) {
            info.addLoginType(LoginType.TYPE_QUICK_LOGIN);
        }
        info.setNewReg(true);
        info.setRestPoint(points);
        config.setUser(new User(42L, "tok42", info));
    }

    /**
     * This returns true on the first row containing the text, and false when the server got no
     * rows at all.
     */
    private boolean serverGot(String text) {
        for (String row : server.reports()) {
            if (row.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settingsCrossTheBinder() throws Exception {
        // The service is active now because setUp sent the metadata after the inactive check.
        assertTrue(proxy.isActive());
        assertEquals(server.url(), SDKConstants.Servers.getBaseUrl());
        // setTag lands in the config module as the notify_url string.
        proxy.setTag("http://notify.example/pay");
        assertEquals("http://notify.example/pay", config.getString("notify_url"));
        proxy.setIndex(7);
        assertEquals(7, sdk.getSettings().getInt("lilith_sdk_login_bg_res_id", 0));
        // Index 0 removes the stored background id instead of storing 0, so the -1 default comes
        // back.
        proxy.setIndex(0);
        assertEquals(-1, sdk.getSettings().getInt("lilith_sdk_login_bg_res_id", -1));
        // Language fr and country FR give Locale.FRANCE, both in BaseActivity and in the SDK
        // context's resource configuration.
        proxy.setValue("fr", "FR");
        assertEquals(Locale.FRANCE, BaseActivity.getLocale());
        assertEquals(Locale.FRANCE, sdk.getContext().getResources().getConfiguration().getLocales().get(0));
        Bundle cfg = new Bundle();
        cfg.putString("channel", "gp");
        proxy.setConfig(cfg);
        assertEquals("gp", sdk.getConfig().getString("channel"));
        RoleInfo role = new RoleInfo();
        role.setRoleName("hero");
        Bundle roleBundle = new Bundle();
        roleBundle.putSerializable("roleInfo", role);
        // Slot 1 of setBundleAt reads the serialized RoleInfo under roleInfo and sets it as the
        // config module's role.
        proxy.setBundleAt(1, roleBundle);
        assertEquals("hero", config.getRoleInfo().getRoleName());

        // init restarts the managers: the config module reads the stored user again
        login(true, 0);
        // Clearing this file removes the user that login just stored, so when the managers are
        // restarted the reread finds nothing.
        sdk.getSharedPreferences("lilith_sdk_config", Context.MODE_PRIVATE).edit().clear().commit();
        proxy.init();
        // settle waits for the restart work that init posts before getUser is checked.
        settle();
        assertNull(config.getUser());
    }

    @Test
    public void accountInfoCrossesTheBinder() throws Exception {
        // With no user set, getConfig has no User key, getState is null and isReady is false.
        assertFalse(proxy.getConfig().containsKey("User"));
        assertNull(proxy.getState());
        assertFalse(proxy.isReady());

        login(true, 5);
        RoleInfo role = new RoleInfo();
        role.setRoleName("hero");
        config.setRoleInfo(role);
        // getConfig returns the user as a serialized User and getState returns the UserInfo, both
        // read back after a trip through a Parcel.
        User user = (User) proxy.getConfig().getSerializable("User");
        assertEquals(42L, user.getAppUid());
        assertEquals("tok42", user.getAppToken());
        UserInfo info = (UserInfo) proxy.getState().getSerializable("UserInfo");
        // The role set on the config module shows up in the UserInfo's extra map under role_name.
        assertEquals("hero", info.getUserExtra().get("role_name"));
        assertEquals(5, info.getRestPoint());
        assertTrue(info.containsLoginType(LoginType.TYPE_QUICK_LOGIN));
        assertTrue(proxy.isReady());

        // last_login_ID is written first so that reset's removal of it can be seen.
        sdk.getSharedPreferences(SDKConstants.StorageKeys.SP_MAIN_MODULE, 0).edit().putString("last_login_ID", "1").commit();
        proxy.reset();
        assertFalse(sdk.getSharedPreferences(SDKConstants.StorageKeys.SP_MAIN_MODULE, 0).contains("last_login_ID"));
    }

    @Test
    public void resetQuickLoginAsksTheServer() throws Exception {
        // removeListener answers through the Result it is given: code 4 with no user, then 5 for a
        // user without quick login.
        Result noUser = new Result();
        proxy.removeListener(noUser);
        assertEquals(4, noUser.await().code);

        login(false, 0);
        Result notQuick = new Result();
        proxy.removeListener(notQuick);
        assertEquals(5, notQuick.await().code);

        login(true, 0);
        // The server holds tok42 for uid 42, matching the logged-in user, and the answer is
        // success with code 0.
        server.setToken(42L, "tok42");
        Result done = new Result();
        // This step calls through local with done.remote(), so the service runs in-process while
        // the callback still goes through a Proxy.
        local.removeListener(done.remote());
        assertTrue(done.await().success);
        assertEquals(0, done.code);

        // Once the server holds a different token for the same uid, the answer fails with code 100
        // and the errMsg token invalid.
        server.setToken(42L, "another");
        Result refused = new Result();
        proxy.removeListener(refused);
        assertFalse(refused.await().success);
        assertEquals(100, refused.code);
        assertEquals("token invalid", refused.bundle.getString("errMsg"));
    }

    @Test
    public void sendMessageCarriesTheVerificationFields() throws Exception {
        login(true, 0);
        Bundle message = new Bundle();
        message.putString("action", "bind_phone");
        message.putString("batch_time", "t1");
        Result unverified = new Result();
        // Message type 2 carrying only action and batch_time is answered with code -5.
        proxy.sendMessage(2, message, unverified);
        assertEquals(-5, unverified.await().code);

        // With the three geetest fields added, the same message succeeds, and the answer echoes
        // action and batch_time and adds verified as the string true.
        message.putString("geetest_challenge", "c");
        message.putString("geetest_validate", "v");
        message.putString("geetest_seccode", "s");
        Result sent = new Result();
        proxy.sendMessage(2, message, sent);
        assertTrue(sent.await().success);
        assertEquals("bind_phone", sent.bundle.getString("action"));
        assertEquals("t1", sent.bundle.getString("batch_time"));
        assertEquals("true", sent.bundle.getString("verified"));
    }

    @Test
    public void backKeyIsTakenWhileAnSdkScreenShows() throws Exception {
        Bundle back = new Bundle();
        back.putParcelable("key_event", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Bundle volume = new Bundle();
        volume.putParcelable("key_event", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // With no SDK activity showing, the back key is not taken and the call returns 0.
        assertEquals(0, proxy.computeDuration(KeyEvent.ACTION_UP, back));
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        // While a BaseActivity is set up, back returns 1, but a volume key or a null bundle still
        // returns 0.
        assertEquals(1, proxy.computeDuration(KeyEvent.ACTION_UP, back));
        assertEquals(0, proxy.computeDuration(KeyEvent.ACTION_UP, volume));
        assertEquals(0, proxy.computeDuration(KeyEvent.ACTION_UP, null));
        // Once the activity is destroyed, back returns 0 again.
        screen.pause().stop().destroy();
        assertEquals(0, proxy.computeDuration(KeyEvent.ACTION_UP, back));
    }

    @Test
    public void reportsAreRecordedAndFlushedToTheReportUrl() throws Exception {
        SDKLogger logger = sdk.getLogger();
        // Each proxy call below records rows on the report channel, and none of them is sent until
        // the pay event further down.
        proxy.addEntries("level_up", "5", new String[]{"hard"});
        proxy.addEntriesWithId(7, "shop", "open", null);
        proxy.recordEvent("pay", "gem", "pack", 4.99, null);
        proxy.recordEventWithId(8, "pay", "gem", "pack2", 1.5, new String[]{"x"});
        Map<String, Object> map = new HashMap<>();
        map.put("gold", 3);
        proxy.putMap("loot", "chest", map);
        Bundle step = new Bundle();
        step.putString("step", "launch");
        proxy.setParams(step);
        proxy.setHeaders(step);
        proxy.setPayload(step);
        proxy.setData(step);
        proxy.setOptions(step);
        proxy.stop();
        proxy.start();
        proxy.pause();
        proxy.resume();
        proxy.setLabel(30, "10.0.0.1");
        proxy.setFlag(1, "http://n", "gw1", false);
        proxy.setOption("http://o", 5, "k", "ok", false);
        // the lifecycle steps posted to the main thread are recorded before the pay event sends
        settle();
        PurchaseEventLogger.getInstance().logEvent("pay_event", "order-1", "info");
        // 4 track rows, putMap, 4 bundles, lifecycle steps 2, 3, 4 (a repeated step within the
        // hour is one row), stop, start, pause, resume, label, flag, option, and the pay event,
        // which sends what is pending at once
        settle();
        // The total is 4 track rows, 1 putMap, 4 bundles, 3 lifecycle steps, 4 rows for stop to
        // resume, 3 for label, flag and option, and 1 pay row, which makes 20.
        assertEquals(20, server.reports().size());
        // The logger's store is left empty, so every row recorded above was sent rather than kept.
        assertTrue(logger.queryReports(100).isEmpty());

        Result error = new Result();
        // reportError answers success, and after settle its row is the 21st on the server.
        proxy.reportError(1, "net", "timeout", "http://x", "trace", error);
        assertTrue(error.await().success);
        settle();
        assertEquals(21, server.reports().size());
        // These substrings check the upload path and how fields were serialized; for example,
        // putMap's integer 3 arrives as the string "3".
        assertTrue(serverGot("/api/sdk/report/upload {"));
        assertTrue(serverGot("\"key\":\"level_up\""));
        assertTrue(serverGot("\"params\":{\"gold\":\"3\"}"));
        assertTrue(serverGot("\"step\":\"launch\""));
        assertTrue(serverGot("\"name\":\"lifecycle\",\"step\":4"));
        assertTrue(serverGot("\"id\":8,\"category\":\"pay\",\"action\":\"gem\",\"label\":\"pack2\",\"value\":1.5"));
        assertTrue(serverGot("\"service_address\":\"10.0.0.1\""));
        assertTrue(serverGot("\"timeout\":5,\"key\":\"k\",\"status\":\"ok\""));
        assertTrue(serverGot("\"openId\":\"\""));
        assertTrue(serverGot("\"err_msg\":\"timeout\""));

        Result invalid = new Result();
        // With an empty message and a null URL, reportError answers code -1.
        proxy.reportError(1, "net", "", null, "trace", invalid);
        assertEquals(-1, invalid.await().code);

        // setName points channel 1 elsewhere; release puts it back
        proxy.setName(server.url() + "/api/sdk/report/upload/named");
        proxy.addEntries("renamed", "1", null);
        // flush sends pending rows without a pay event, and settle waits for the upload to finish.
        proxy.flush();
        settle();
        assertTrue(serverGot("/api/sdk/report/upload/named {\"name\":\"track\",\"key\":\"renamed\""));
        proxy.release();
        proxy.addEntries("released", "1", null);
        proxy.flush();
        settle();
        // After release, the same kind of row goes to the plain upload path again.
        assertTrue(serverGot("/api/sdk/report/upload {\"name\":\"track\",\"key\":\"released\""));
    }

    @Test
    public void crashIsSavedAndSentOnTheLogChannel() throws Exception {
        Bundle crash = new Bundle();
        // The exception travels as a Serializable inside the bundle.
        crash.putSerializable("ex", new IllegalStateException("boom"));
        proxy.saveEntry(System.currentTimeMillis(), "main", crash);
        SDKLogger logger = sdk.getLogger();
        // settle lets the saved crash reach the logger's store before it is queried.
        settle();
        List<LogItem> rows = logger.queryLogsOrCrashes(5);
        assertEquals(1, rows.size());
        LogItem item = rows.get(0);
        // The stored text holds both the exception's class name and its message as JSON.
        assertTrue(item.text.contains("java.lang.IllegalStateException"));
        assertTrue(item.text.contains("\"msg\":\"boom\""));
        // The flush sends the crash row with its main tag, and the store is empty afterwards.
        proxy.flush();
        settle();
        assertTrue(serverGot("\"tag\":\"main\""));
        assertTrue(logger.queryLogsOrCrashes(5).isEmpty());
    }

    @Test
    public void serviceFallbacksAndCallbacksCrossTheBinder() throws Exception {
        Result noIds = new Result();
        // An empty id array and a null task type are both answered with code 3 rather than thrown.
        proxy.bindTargets("inapp", new String[0], noIds);
        assertEquals(3, noIds.await().code);
        Result noType = new Result();
        proxy.startTask(null, noType);
        assertEquals(3, noType.await().code);
        Result signOut = new Result();
        assertTrue(proxy.getItems().isEmpty());
        // refused counts the calls that throw LilithSDKException; if any of the four returns
        // normally, the count falls short and the final assert fails.
        int refused = 0;
        try {
            proxy.registerCallback("a", signOut);
        } catch (LilithSDKException expected) {
            refused++;
        }
        try {
            proxy.unregisterCallback("a", signOut);
        } catch (LilithSDKException expected) {
            refused++;
        }
        try {
            proxy.registerListener("a", "b", 1, signOut);
        } catch (LilithSDKException expected) {
            refused++;
        }
        try {
            proxy.unregisterListener("a", 1, signOut);
        } catch (LilithSDKException expected) {
            refused++;
        }
        assertEquals(4, refused);
    }
}
