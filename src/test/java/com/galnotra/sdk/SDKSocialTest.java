package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.galnotra.sdk.base.activity.ActionHandleActivity;
import com.galnotra.sdk.common.constant.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Jobs S7, S8, S9 and S20: social actions through ActionHandleActivity on the social stand-in, the
 * sign-in managers through the SDK's binder, and the in-app review.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKSocialTest extends SDKClientTestBase {

    /** Runs the ActionHandleActivity the game started; returns the action's extras. */
    private Intent runAction(int actionId, LoginType type) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ActionHandleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(actionId, intent.getIntExtra("action_id", 0));
        assertEquals(type, intent.getSerializableExtra("action_type"));
        assertTrue(open(ActionHandleActivity.class, intent).isFinishing());
        return intent;
    }

    @Test
    public void socialActionsAnswerTheirCallbacks() throws Exception {
        Answer like = new Answer();
        sdk.facebookLike(game, "https://wgame.example/page", like);
        runAction(1, LoginType.TYPE_FACEBOOK_LOGIN);
        assertEquals("false 4", like.await());

        Answer invite = new Answer();
        sdk.facebookAppInvite(game, "https://wgame.example/invite.png", invite);
        runAction(2, LoginType.TYPE_FACEBOOK_LOGIN);
        assertEquals("false 4", invite.await());

        Answer request = new Answer();
        sdk.facebookGameRequest(game, "gift", "Gift", "A gift", "ext", 1, request);
        assertEquals(1, runAction(3, LoginType.TYPE_FACEBOOK_LOGIN).getBundleExtra("action_bundle").getInt("request_target_flag"));
        assertEquals("false 4", request.await());

        Answer link = new Answer();
        sdk.facebookShareLink(game, "https://wgame.example/news", null, "News", null, link);
        assertFalse(runAction(11, LoginType.TYPE_FACEBOOK_LOGIN).getBundleExtra("action_bundle").containsKey("preview_url"));
        String sharer = "https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fwgame.example%2Fnews";
        assertEquals("true 0 " + sharer, link.await());
        assertEquals(sharer, shadowOf(game).getNextStartedActivity().getDataString());

        Answer photo = new Answer();
        sdk.facebookSharePhoto(game, "/no/such/photo.png", photo);
        runAction(10, LoginType.TYPE_FACEBOOK_LOGIN);
        assertEquals("false 3", photo.await());

        File shot = File.createTempFile("shot", ".png");
        shot.deleteOnExit();
        Answer photo2 = new Answer();
        sdk.facebookSharePhoto(game, shot.getPath(), photo2);
        runAction(10, LoginType.TYPE_FACEBOOK_LOGIN);
        assertEquals("false 4", photo2.await());

        Answer tweet = new Answer();
        sdk.twitterShareText(game, "Play WGame", tweet);
        runAction(11, LoginType.TYPE_TWITTER_LOGIN);
        assertEquals("true 0 https://twitter.com/intent/tweet?text=Play%20WGame", tweet.await());
        shadowOf(game).getNextStartedActivity();

        Answer tweetPhoto = new Answer();
        sdk.twitterSharePhoto(game, "Look", null, tweetPhoto);
        runAction(10, LoginType.TYPE_TWITTER_LOGIN);
        assertEquals("false 3", tweetPhoto.await());
    }

    @Test
    public void noCallbackMeansNoKeyAndEmptyUrlStartsNothing() {
        sdk.facebookLike(game, "");
        sdk.facebookShareLink(game, "", null, null, null);
        sdk.facebookAppInvite(game, null, new Answer());
        assertNull(shadowOf(game).getNextStartedActivity());

        sdk.facebookLikeWithBrowser(game, "https://wgame.example/page");
        assertFalse(runAction(1, LoginType.TYPE_FACEBOOK_LOGIN).hasExtra("action_callback_key"));
        assertEquals("https://wgame.example/page", shadowOf(game).getNextStartedActivity().getDataString());
        sdk.facebookSharePhoto(game);
        assertFalse(runAction(10, LoginType.TYPE_FACEBOOK_LOGIN).hasExtra("action_callback_key"));
    }

    @Test
    public void gameRequestsAndSignInManagersThroughTheBinder() throws Exception {
        Answer pull = new Answer();
        sdk.facebookPullGameRequests("gift", 5, pull);
        assertEquals("false -1", pull.await());
        Answer invalid = new Answer();
        sdk.facebookPullGameRequests("", 5, invalid);
        assertEquals("false 3", invalid.await());

        Answer friends = new Answer();
        remote.addObserver(friends);
        assertEquals("false 4", friends.await());
        Answer info = new Answer();
        sdk.acquireThirdPartyUserInfo(LoginType.TYPE_FACEBOOK_LOGIN, info);
        assertEquals("false 4", info.await());
        Answer google = new Answer();
        sdk.acquireThirdPartyUserInfo(LoginType.TYPE_GOOGLE_LOGIN, google);
        assertEquals("false 3", google.await());
        assertFalse(remote.hasFeature("user_friends"));
        assertFalse(remote.isConnected());
        Answer signOut = new Answer();
        remote.removeObserver(signOut);
        assertEquals("true 0", signOut.await());
    }

    @Test
    public void appReviewerCompletesOrFallsBack() throws Exception {
        // No Play Store on the device: the request fails and the fallback broadcast goes out.
        sdk.requestReview(game);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if (intent.getIntExtra("type", 0) == 35) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertFalse(reports().contains("review flow"));

        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playStore);
        sdk.requestReview(game);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reports().contains("review flow completed");
            }
        });
    }
}
