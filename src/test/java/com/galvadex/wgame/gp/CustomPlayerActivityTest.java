/*
 * Drives CustomPlayerActivity under Robolectric and checks what it does at launch and what the
 * calls made from Unity's scripts produce: saved device info, forum setup, lifecycle messages,
 * safe-area insets, clipboard, storage permissions, IP and traceroute checks, and exit. Messages
 * meant for Unity are read back from the static UnityPlayer.messages list, which setUp clears
 * before each test. Each test gets its own GameServerStub for the forum's config, and tearDown
 * stops it. Work that finishes on worker threads is waited for with Await, which runs the main
 * looper until the expected number of messages or saved keys appears.
 */
package com.galvadex.wgame.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayer;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import sh.lilith.lilithchat.open.LilithChat;
import sh.lilith.lilithforum.Await;
import sh.lilith.lilithforum.LilithForum;
import sh.lilith.lilithforum.activities.LilithForumMainActivity;
import sh.lilith.lilithforum.common.ForumManager;
import stub.net.IpCheckProxyStub;
import stub.server.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class CustomPlayerActivityTest {
    private ActivityController<CustomPlayerActivity> controller;
    private CustomPlayerActivity game;
    private GameServerStub server;

    @Before
    public void setUp() throws Exception {
        // The list is static and outlives each test, so it is cleared first; each test's counts
        // then cover only its own messages.
        UnityPlayer.messages.clear();
        // the game's info points the forum at the server stand-in, so each launch's init finds its config
        server = new GameServerStub();
        // Set before the activity is built, because building it initialises the forum, which reads
        // this server URL.
        LilithForum.setGameInfo("wgame", "uid", "token", 1, "en", server.url());
        // setup() takes the activity through create, start and resume; the controller is kept so
        // tests can drive pause and resume later.
        controller = Robolectric.buildActivity(CustomPlayerActivity.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Preferences named after the package, where the activity stores device info and cutout
     * rectangles.
     */
    private SharedPreferences prefs() {
        return game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Launched from the launcher: device info saved, forum initialised, orientation requests intercepted. */
    @Test
    public void launchSavesDeviceInfoAndInitsForum() throws Exception {
        // The manifest's launcher intent resolves to CustomPlayerActivity. The activity is then
        // rebuilt from that intent and replaces the one from setUp.
        Intent launch = game.getPackageManager().getLaunchIntentForPackage(game.getPackageName());
        assertEquals(CustomPlayerActivity.class.getName(), launch.getComponent().getClassName());
        game = Robolectric.buildActivity(CustomPlayerActivity.class, launch).setup().get();

        // Build.BOARD is saved as SOC_MODEL and Build.MODEL as DEVICE_MODEL.
        assertEquals(Build.BOARD, prefs().getString("SOC_MODEL", null));
        assertEquals(Build.MODEL, prefs().getString("DEVICE_MODEL", null));
        // no cpufreq file to read here
        assertEquals("0", prefs().getString("CPU_FREQ", null));
        // The forum manager now holds the activity launched from the launcher intent.
        assertSame(game, ForumManager.getInstance().getActivity());
        // The forum's config arrives from a worker thread, so Await.saved waits until the server
        // URL key exists and then returns its value.
        assertEquals(server.url(), Await.saved(game.getSharedPreferences(LilithForumMainActivity.class.getName(), 0),
                "lilith_forum_sp_param_server_url"));

        // The listener returns false for a portrait request, and the activity is left asking for
        // portrait.
        assertFalse(ForumManager.getInstance().orientationListener.onInterceptOrientationRequest(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        // A request with the value 5 leaves the activity at SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        ForumManager.getInstance().orientationListener.onInterceptOrientationRequest(5);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
    }

    /** Pause and resume reach Unity once the download callback is set; resume clears the notifications. */
    @Test
    public void resumeAndPauseReachUnityOnceCallbackIsSet() {
        // Before setDownloadCallback is called, pause and resume send nothing to Unity.
        controller.pause().resume();
        assertTrue(UnityPlayer.messages.isEmpty());

        // Sets the Unity object and method that messages target; each message reads
        // "object.method: payload".
        game.setDownloadCallback("testdownload", "OnAppState");
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // A posted notification, so the test can check that resume cancels it.
        nm.notify(1, new Notification());
        controller.pause().resume();
        // One message for pause, then one for resume, in that order.
        assertEquals(Arrays.asList("testdownload.OnAppState: AndroidOnPause", "testdownload.OnAppState: AndroidOnResume"), UnityPlayer.messages);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** The window's cutout reaches prefs and chat on focus; no cutout empties barRect, keeps barRectList. */
    @Test
    public void safeAreaInsetsAreSavedAndToldToChat() {
        // A cutout whose safe insets are 80 at the top, with one bounding rectangle 280 wide (x
        // 400 to 680) and 80 high at the top edge.
        WindowInsets notch = new WindowInsets.Builder().setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null)).build();
        game.getWindow().getDecorView().dispatchApplyWindowInsets(notch);
        // The focus change is what reads the current insets and saves them.
        game.onWindowFocusChanged(true);
        // barRect holds the safe insets as JSON, in the order left, right, top, bottom.
        assertEquals("{\"left\":0,\"right\":0,\"top\":80,\"bottom\":0}", prefs().getString("barRect", null));
        String list = "[{\"left\":400,\"right\":680,\"top\":0,\"bottom\":80}]";
        // barRectList holds each cutout bounding rectangle, in the same field order.
        assertEquals(list, prefs().getString("barRectList", null));
        // Chat receives the insets as Rect(left 0, top 80, right 0, bottom 0).
        assertEquals(new Rect(0, 80, 0, 0), LilithChat.safeAreaInsets);

        // Insets with no cutout: barRect becomes an empty string, barRectList keeps the earlier
        // list, and chat's insets become null.
        game.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        game.onWindowFocusChanged(true);
        assertEquals("", prefs().getString("barRect", null));
        assertEquals(list, prefs().getString("barRectList", null));
        assertNull(LilithChat.safeAreaInsets);
    }

    @Test
    public void copyTextToClipboard() {
        // Label first, then the text put on the clipboard.
        game.CopyTextToClipboard("code", "WG-1234");
        ClipData clip = ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("code", clip.getDescription().getLabel().toString());
        assertEquals("WG-1234", clip.getItemAt(0).getText().toString());
    }

    /** The missing storage permissions asked in one request; any answer reaches Unity. */
    @Test
    public void obbPermissionAskedAndAnyResultReachesUnity() {
        // Neither permission is held, so both go into one request, write before read.
        game.CheckObbPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), askedPermissions());
        // nothing reaches Unity before the player answers
        assertTrue(UnityPlayer.messages.isEmpty());

        // A new activity starts with an empty queue of started activities. Only the write
        // permission is granted before the next check.
        game = Robolectric.buildActivity(CustomPlayerActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.CheckObbPermission();
        // Only the missing read permission is asked.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), askedPermissions());
        // Request code 1 with result 0 (granted). The callback message has an empty payload and
        // targets testdownload even though this test never called setDownloadCallback.
        game.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(Arrays.asList("testdownload.CheckObbPermissionCallBack: "), UnityPlayer.messages);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        game.CheckObbPermission();
        // With both permissions held, no permission request is started.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    /**
     * Robolectric records a permission request as a started-for-result intent; the permission
     * names are read from the extra the platform uses for them.
     */
    private List<String> askedPermissions() {
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        return Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
    }

    /** The three endpoints, reached through the proxy stand-in, each report the public address; a stop cancels them. */
    @Test
    public void ipCheckSendsEachEndpointsAddress() throws Exception {
        // Any running check is stopped first, so the counts below start from this test's checks
        // alone.
        game.StopIpCheckTask();
        IpCheckProxyStub proxy = new IpCheckProxyStub();
        proxy.use();
        try {
            game.StartIpCheck();
            // One message per endpoint: three in all.
            Await.size(UnityPlayer.messages, 3);
            // stopped before their results reach the main thread: no more messages
            game.StartIpCheck();
            game.StopIpCheckTask();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, UnityPlayer.messages.size());
        } finally {
            proxy.stop();
        }
        // Every message carries the loopback address.
        for (String message : UnityPlayer.messages) {
            assertEquals("NetCheck.SendPublicIpMsg: 127.0.0.1", message);
        }
    }

    /** What the traceroute's updates carry reaches Unity in one message; a host that can't be traced sends the failure. */
    @Test
    public void netWorkCheckSendsTracerouteOrFailure() throws Exception {
        // A traceroute to localhost ends in one message.
        game.NetWorkCheck("localhost");
        Await.size(UnityPlayer.messages, 1);
        // the one hop the update carried: the address localhost resolves to
        String hop = InetAddress.getByName("localhost").getHostAddress();
        assertTrue(UnityPlayer.messages.get(0), UnityPlayer.messages.get(0).startsWith("NetCheck.SendTracerouteMsg: ")
                && UnityPlayer.messages.get(0).contains(hop));

        // An empty host can't be traced, so the second message is the failure.
        game.NetWorkCheck("");
        Await.size(UnityPlayer.messages, 2);
        assertTrue(UnityPlayer.messages.get(1).startsWith("NetCheck.SendTracerouteFailedMsg: "));
    }

    @Test
    public void backToTaskAndExit() {
        // BackToTask moves the task to the back; ExitCurApplication kills the app's own process,
        // which ShadowProcess records.
        game.BackToTask();
        assertTrue(shadowOf(game).isTaskMovedToBack());
        game.ExitCurApplication();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
