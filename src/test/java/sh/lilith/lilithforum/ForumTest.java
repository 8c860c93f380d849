/*
 * Tests the forum library against GameServerStub: init saving its config and polling unread counts
 * reported to the native side, retrying an absent config, the forum screen's URL and titlebar, and
 * image upload from the page through permission handling, compression and the server's answer back
 * to the page. It also covers the network type, snackbar and image helpers. Native events arrive
 * in NativeReceiver.received as strings such as "1 {}"; setUp clears it, starts a new server stub
 * and builds a plain host Activity. Native graphics mode makes bitmaps really encode and decode,
 * so pixel sizes can be asserted.
 */
package sh.lilith.lilithforum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import sh.lilith.lilithforum.activities.LilithForumMainActivity;
import sh.lilith.lilithforum.common.GameInfo;
import sh.lilith.lilithforum.common.PermissionHandler;
import sh.lilith.lilithforum.common.Size;
import sh.lilith.lilithforum.common.network.NetworkType;
import sh.lilith.lilithforum.common.network.NetworkUtils;
import sh.lilith.lilithforum.image.BitmapUtils;
import sh.lilith.lilithforum.image.MessageUtils;
import sh.lilith.lilithforum.image.TempFiles;
import sh.lilith.lilithforum.jni.NativeReceiver;
import stub.server.GameServerStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumTest {
    private GameServerStub server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = new GameServerStub();
        // A static queue shared across tests, cleared so each test polls only its own events.
        NativeReceiver.received.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The forum keeps its config in preferences named after LilithForumMainActivity.
     */
    private SharedPreferences forumPrefs() {
        return game.getSharedPreferences(LilithForumMainActivity.class.getName(), Context.MODE_PRIVATE);
    }

    /** The config is saved and polling reports the role's unread count to the native side. */
    @Test
    public void initSavesConfigAndRedPointReachesNative() throws Exception {
        // Role 7 has three unread items on the stub.
        server.unread.put("7", 3);
        LilithForum.setGameInfo("app1", "uid1", "token1", 7, "pt_BR", server.url());
        // Events come from worker threads, so poll waits up to 10 seconds.
        LilithForum.init(game);

        // With unread items the native side gets "1 {}"; the next test shows that none gives "2
        // {}".
        assertEquals("1 {}", NativeReceiver.received.poll(10, TimeUnit.SECONDS));
        assertEquals(server.url(), forumPrefs().getString("lilith_forum_sp_param_server_url", null));
        // The app id is saved under the game_server key.
        assertEquals("app1", forumPrefs().getString("lilith_forum_sp_param_game_server", null));
        // signed request accepted; pt_BR falls back to the supported language pt
        assertTrue(server.notificationQueries.get(0).endsWith("&locale=pt"));
    }

    @Test
    public void noUnreadDismissesRedPoint() throws Exception {
        LilithForum.setGameInfo("app1", "uid1", "token1", 8, "zh_TW", server.url());
        LilithForum.init(game);

        assertEquals("2 {}", NativeReceiver.received.poll(10, TimeUnit.SECONDS));
        // zh_TW is sent unchanged.
        assertTrue(server.notificationQueries.get(0).endsWith("&locale=zh_TW"));
    }

    @Test
    public void absentConfigIsFetchedAgain() throws Exception {
        // An empty app id, for which the stub has no config.
        LilithForum.setGameInfo("", "uid1", "token1", 7, "en", server.url());
        LilithForum.init(game);
        // the server has no config for an unknown app: a retry is scheduled
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-zero next scheduled time means a retry is queued on the main looper.
                return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime() != Duration.ZERO;
            }
        });
        // Nothing is saved from the failed fetch.
        assertEquals(null, forumPrefs().getString("lilith_forum_sp_param_server_url", null));

        // GameInfo is a shared singleton, so changing the app id here changes what the retry
        // sends. Advancing the looper a second runs the retry.
        GameInfo.getInstance().appId = "app2";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("app2", Await.saved(forumPrefs(), "lilith_forum_sp_param_game_server"));
    }

    /**
     * Initialises with role 7, which has no unread items on a new stub, so init's "2 {}" is
     * consumed first. Later polls then see only the screen's own events. The forum screen is built
     * from the intent the host started.
     */
    private ActivityController<LilithForumMainActivity> openForum(String pageUrl) throws Exception {
        LilithForum.setGameInfo("app1", "uid1", "token1", 7, "en", server.url());
        LilithForum.init(game);
        assertEquals("2 {}", NativeReceiver.received.poll(10, TimeUnit.SECONDS));
        LilithForum.openForum(pageUrl);
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(LilithForumMainActivity.class, intent).setup();
    }

    /** The screen loads the forum page with the player's parameters; titlebar and callbacks. */
    @Test
    public void openForumShowsPageAndTitlebarWorks() throws Exception {
        ActivityController<LilithForumMainActivity> controller = openForum(null);
        LilithForumMainActivity forum = controller.get();
        ShadowWebView web = shadowOf((android.webkit.WebView) forum.findViewById(R.id.lilithforum_webview));
        // The player's parameters are appended in the order app_id, app_uid, app_token, role_id,
        // locale.
        assertEquals(server.url() + "?app_id=app1&app_uid=uid1&app_token=token1&role_id=7&locale=en", web.getLastLoadedUrl());
        // Opening the screen sends "3 {}", and destroying it, below, sends "4 {}".
        assertEquals("3 {}", NativeReceiver.received.poll());

        // The more button reloads the page once, and exit finishes the screen.
        forum.findViewById(R.id.lilithforum_more).performClick();
        assertEquals(1, web.getReloadInvocations());
        forum.findViewById(R.id.lilithforum_exit).performClick();
        assertTrue(forum.isFinishing());
        controller.destroy();
        assertEquals("4 {}", NativeReceiver.received.poll());

        // A given page URL gets the same parameters appended after "?".
        LilithForumMainActivity page = openForum("http://forum.test/post/5").get();
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.lilithforum_webview)).getLastLoadedUrl()
                .startsWith("http://forum.test/post/5?app_id=app1&"));
    }

    /** The page asks for an upload and an image is picked after a first refusal; returns the permissions then asked through the rationale dialog. */
    private String[] askUploadAndPick(LilithForumMainActivity forum, android.webkit.WebView webView) throws Exception {
        String ask = "lilithforum://upload_image?host=" + Uri.encode(server.url() + "/upload")
                + "&access_key_id=id&key=k1&policy=p&signature=s&callback=onUploaded";
        // The WebViewClient takes over this URL (returns true) and starts an image picker.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ask));
        Intent pick = shadowOf(forum).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(image);
        // A 3000x1000 image, so scaling the longer side to 1920 is visible: 3000 to 1920 is a
        // factor of 0.64, giving 1920x640.
        Bitmap.createBitmap(3000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // With the rationale flag set, the permission check that follows the pick shows the
        // rationale dialog first.
        shadowOf(forum.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, true);
        shadowOf(forum).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(forum.getString(R.string.lilithforum_permission_rationale), shadowOf(rationale).getMessage());
        // Confirming the dialog makes the permission request.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(forum).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked[0]);
        // Removes the system permission screen from the queue, so later checks of started
        // activities see only what comes after.
        shadowOf(forum).getNextStartedActivityForResult(); // the system's permission screen
        return asked;
    }

    /**
     * Waits until the page is sent "javascript:onUploaded(...)". It cuts off the prefix and the
     * trailing ")", parses the argument, requires error_code 0, and parses error_message, which
     * carries the server's JSON as a string.
     */
    private JSONObject pageResult(final android.webkit.WebView webView) throws Exception {
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onUploaded(");
            }
        });
        String js = shadowOf(webView).getLastLoadedUrl();
        JSONObject result = new JSONObject(js.substring("javascript:onUploaded(".length(), js.length() - 1));
        assertEquals(0, result.getInt("error_code"));
        return new JSONObject(result.getString("error_message"));
    }

    /** Rationale, permission granted through MessageQueue, upload, the server's JSON back to the page. */
    @Test
    public void pageUploadGoesThroughPermissionAndReturnsServerJson() throws Exception {
        LilithForumMainActivity forum = openForum(null).get();
        android.webkit.WebView webView = (android.webkit.WebView) forum.findViewById(R.id.lilithforum_webview);
        String[] asked = askUploadAndPick(forum, webView);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Request code 2001 with result 0 grants the permission, and the upload goes ahead.
        forum.onRequestPermissionsResult(2001, asked, new int[]{0});

        JSONObject answer = pageResult(webView);
        assertEquals("k1", answer.getString("key"));
        assertTrue(answer.getBoolean("jpeg"));
        // downloadBitmap: the stored upload was compressed to the longer side 1920
        Bitmap stored = BitmapUtils.downloadBitmap(server.url() + "/upload/k1");
        assertEquals(1920, stored.getWidth());
        assertEquals(640, stored.getHeight());
    }

    /** Denied for good opens the app's settings; their activity result rechecks the permission. */
    @Test
    public void deniedForGoodRechecksAfterSettings() throws Exception {
        LilithForumMainActivity forum = openForum(null).get();
        android.webkit.WebView webView = (android.webkit.WebView) forum.findViewById(R.id.lilithforum_webview);
        String[] asked = askUploadAndPick(forum, webView);
        // No rationale plus a denial (-1) means denied for good, so the app's settings screen is
        // opened.
        shadowOf(forum.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false);
        forum.onRequestPermissionsResult(2001, asked, new int[]{-1});
        final Intent[] settings = new Intent[1];
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each read removes the next started activity, so the last non-null intent is kept
                // across polls until the settings intent turns up.
                ShadowActivity.IntentForResult next = shadowOf(forum).getNextStartedActivityForResult();
                settings[0] = next != null ? next.intent : settings[0];
                return settings[0] != null && android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings[0].getAction());
            }
        });

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Returning from settings, with any result code, checks the permission again; it is now
        // held, so the upload completes.
        shadowOf(forum).receiveResult(settings[0], Activity.RESULT_CANCELED, null);
        assertEquals("k1", pageResult(webView).getString("key"));
    }

    /** Every permission of a request is checked: the missing ones are asked, and none missing gives a grant for each. */
    @Test
    public void permissionRequestCoversEveryPermission() throws Exception {
        final LilithForumMainActivity forum = openForum(null).get();
        final List<int[]> grants = new ArrayList<>();
        // A requester whose handler records the grant results it receives.
        PermissionHandler.PermissionRequester requester = new PermissionHandler.PermissionRequester(new PermissionHandler() {
            @Override
            public Activity getOwnerActivity() {
                return forum;
            }

            @Override
            public String onShowRationalDialog(int requestCode, String[] permissions) {
                return forum.onShowRationalDialog(requestCode, permissions);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, boolean dialogNeverAsk, boolean requestHandled) {
                grants.add(grantResults);
            }
        });
        String[] both = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(both[0]);
        // One of the two is already held, so only the missing one is asked, and the call returns
        // true.
        assertTrue(requester.requestPermissions(both, false));
        assertArrayEquals(new String[]{both[1]}, shadowOf(forum).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(both[1]);
        // With both held no system request is made; after idling, the handler gets a single
        // callback granting both (0, 0).
        requester.requestPermissions(both, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grants.size());
        assertArrayEquals(new int[]{0, 0}, grants.get(0));
    }

    @Test
    public void networkTypeFollowsActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network gives WIFI, whose extraInfo is "wifi".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkType wifi = NetworkUtils.getNetworkType(context);
        assertEquals(NetworkType.WIFI, wifi);
        assertEquals("wifi", wifi.extraInfo);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        // Mobile EDGE is reported as NET_2G, and mobile LTE, below, as NET_3G.
        assertEquals(NetworkType.NET_2G, NetworkUtils.getNetworkType(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkType.NET_3G, NetworkUtils.getNetworkType(context));

        // No active network gives UNAVAILABLE.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkType.UNAVAILABLE, NetworkUtils.getNetworkType(context));
    }

    @Test
    public void snackbarShowsTextAndDismisses() throws Exception {
        LilithForumMainActivity forum = Robolectric.buildActivity(LilithForumMainActivity.class).setup().get();
        // MessageUtils.show returns the bar and show() queues it; dismiss followed by idling the
        // looper removes it.
        Snackbar bar = MessageUtils.show(forum, "hello");
        bar.show();
        TextView text = (TextView) bar.getView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("hello", text.getText().toString());
        assertTrue(bar.isShownOrQueued());
        MessageUtils.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bar.isShownOrQueued());

        // md5 returns the digest as 32 lowercase hex characters; this is the standard MD5 of
        // "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MessageUtils.md5("abc"));
    }

    @Test
    public void compressImageKeepsLongerSideAtLimit() throws Exception {
        // Temp paths end in .imgcap inside a directory named tmp.
        String source = TempFiles.createTempPath(RuntimeEnvironment.getApplication());
        assertTrue(source.endsWith(".imgcap") && new File(source).getParentFile().getName().equals("tmp"));
        FileOutputStream out = new FileOutputStream(source);
        // A portrait 1000x3000 image: the longer side is the height, so 3000 becomes 1920 and the
        // width 1000 becomes 640.
        Bitmap.createBitmap(1000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String dest = source + ".jpg";

        assertTrue(BitmapUtils.compressImage(source, dest, 1920));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dest, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(1920, options.outHeight);
        assertEquals(640, options.outWidth);

        // 4000x3000 scaled so the longer side is 1920: a factor of 0.48, giving a height of 1440.
        Size size = BitmapUtils.scaleSize(new Size(4000, 3000), 1920);
        assertEquals(1920, size.width);
        assertEquals(1440, size.height);
        // A missing source file makes compressImage return false.
        assertFalse(BitmapUtils.compressImage(source + ".missing", dest, 1920));
    }
}
