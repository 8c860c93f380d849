package com.galvadex.wgame.gp;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sh.lilith.lilithforum.Await;
import sh.lilith.lilithforum.LilithForum;
import sh.lilith.lilithforum.activities.LilithForumMainActivity;
import stub.net.IpCheckProxyStub;
import stub.server.GameServerStub;

/**
 * The start: launches the game screen the way Android does (the manifest's launcher), with the game
 * server and IP-check stand-ins running, calls what Unity's scripts call, and prints what Unity received.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        GameServerStub server = new GameServerStub();
        IpCheckProxyStub proxy = new IpCheckProxyStub();
        proxy.use();
        LilithForum.setGameInfo("wgame", "player-1", "token-1", 1, "en_US", server.url());

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<CustomPlayerActivity> controller = Robolectric.buildActivity(CustomPlayerActivity.class, launch).setup();
        CustomPlayerActivity game = controller.get();
        Await.saved(game.getSharedPreferences(LilithForumMainActivity.class.getName(), 0), "lilith_forum_sp_param_server_url");
        System.out.println("launched " + launch.getComponent().getClassName() + "; forum config from " + server.url());

        // what Unity's scripts call
        game.setDownloadCallback("testdownload", "OnAppState");
        controller.pause().resume();
        game.CopyTextToClipboard("invite", "WG-1234");
        game.NetWorkCheck("localhost");
        game.StartIpCheck();
        Await.size(UnityPlayer.messages, 6);
        System.out.println("clipboard: " + ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        System.out.println("Unity received:");
        for (String message : UnityPlayer.messages) {
            System.out.println("  " + message.trim().replace("\n", "\n    "));
        }
        proxy.stop();
        server.stop();
    }
}
