/*
 * Drives the SDK's social and sign-in entry points from a game activity that SDKClientTestBase
 * sets up. Each social call starts ActionHandleActivity: runAction takes that start intent, checks
 * its action id and platform, and opens the activity, expecting it to be finishing. The call's
 * Answer then waits for the reply. Sign-in manager calls and the review request need no activity
 * round trip, and waitFor polls until their result or broadcast appears.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.galnotra.sdk.base.activity.ActionHandleActivity;
import com.galnotra.sdk.common.constant.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Social actions through ActionHandleActivity on the social stand-in, the sign-in managers through
 * the SDK's binder, and the in-app review.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKSocialTest extends SDKClientTestBase {

    /** Runs the ActionHandleActivity the game started; returns the action's extras. */
    private Intent runAction(int actionId, LoginType type) {
        // This takes the next intent the game started, so actions have to be read back in the
        // order they were started.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ActionHandleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(actionId, intent.getIntExtra("action_id", 0));
        assertEquals(type, intent.getSerializableExtra("action_type"));
        // open runs ActionHandleActivity on that intent, and the activity must already be
        // finishing.
        assertTrue(open(ActionHandleActivity.class, intent).isFinishing());
        return intent;
    }

    /** Each action reaches ActionHandleActivity with its id and platform, and the social service's answer reaches the game's callback. */
    @Test
    public void socialActionsAnswerTheirCallbacks() throws Exception {
        Answer like = new Answer();
        sdk.facebookLike(game, "https://wgame.example/page", like);
        runAction(1, LoginType.TYPE_FACEBOOK_LOGIN);
        like.await();

        Answer invite = new Answer();
        sdk.facebookAppInvite(game, "https://wgame.example/invite.png", invite);
        runAction(2, LoginType.TYPE_FACEBOOK_LOGIN);
        invite.await();

        Answer request = new Answer();
        sdk.facebookGameRequest(game, "gift", "Gift", "A gift", "ext", 1, request);
        // The target flag 1 passed to facebookGameRequest arrives in the action bundle as
        // request_target_flag.
        assertEquals(1, runAction(3, LoginType.TYPE_FACEBOOK_LOGIN).getBundleExtra("action_bundle").getInt("request_target_flag"));
        request.await();

        Answer link = new Answer();
        sdk.facebookShareLink(game, "https://wgame.example/news", null, "News", null, link);
        // With null optional arguments, the action bundle has no preview_url key at all.
        assertFalse(runAction(11, LoginType.TYPE_FACEBOOK_LOGIN).getBundleExtra("action_bundle").containsKey("preview_url"));
        link.await();
        // Link sharing starts a second activity, and taking it here means the next runAction reads
        // the photo action.
        shadowOf(game).getNextStartedActivity(); // the share page

        Answer photo = new Answer();
        // A photo path that does not exist still starts action 10 and gets an answer.
        sdk.facebookSharePhoto(game, "/no/such/photo.png", photo);
        runAction(10, LoginType.TYPE_FACEBOOK_LOGIN);
        photo.await();

        Answer tweet = new Answer();
        sdk.twitterShareText(game, "Play WGame", tweet);
        // Twitter text uses action id 11, the same as the Facebook link share, and only the
        // platform tells them apart.
        runAction(11, LoginType.TYPE_TWITTER_LOGIN);
        tweet.await();
        shadowOf(game).getNextStartedActivity(); // the share page

        Answer tweetPhoto = new Answer();
        sdk.twitterSharePhoto(game, "Look", null, tweetPhoto);
        runAction(10, LoginType.TYPE_TWITTER_LOGIN);
        tweetPhoto.await();
    }

    @Test
    public void noCallbackMeansNoKeyAndEmptyUrlStartsNothing() {
        // Empty URLs and a null invite image start no activity at all.
        sdk.facebookLike(game, "");
        sdk.facebookShareLink(game, "", null, null, null);
        sdk.facebookAppInvite(game, null, new Answer());
        assertNull(shadowOf(game).getNextStartedActivity());

        sdk.facebookLikeWithBrowser(game, "https://wgame.example/page");
        // A call without a callback carries no action_callback_key extra.
        assertFalse(runAction(1, LoginType.TYPE_FACEBOOK_LOGIN).hasExtra("action_callback_key"));
        // The browser variant also opens the page URL as a second started activity.
        assertEquals("https://wgame.example/page", shadowOf(game).getNextStartedActivity().getDataString());
        sdk.facebookSharePhoto(game);
        assertFalse(runAction(10, LoginType.TYPE_FACEBOOK_LOGIN).hasExtra("action_callback_key"));
    }

    /** Game requests, friends, third-party info and sign-out reach their managers, whose answers reach the game's callbacks. */
    @Test
    public void gameRequestsAndSignInManagersAnswerTheGamesCallbacks() throws Exception {
        Answer pull = new Answer();
        sdk.facebookPullGameRequests("gift", 5, pull);
        pull.await();
        Answer invalid = new Answer();
        // An empty request type is answered "false 3", while "gift" is answered normally.
        sdk.facebookPullGameRequests("", 5, invalid);
        assertEquals("false 3", invalid.await());

        final List<Boolean> friends = new ArrayList<>();
        // This callback has its own interface, so a list records the outcome and waitFor polls
        // until the list is non-empty.
        sdk.facebookQueryFriends(game, new LilithSDKInterface.QueryFriendsCallback() {
            @Override
            public void onQueryFriendsFinish(boolean success, Bundle page) {
                friends.add(success);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !friends.isEmpty();
            }
        });
        Answer info = new Answer();
        sdk.acquireThirdPartyUserInfo(LoginType.TYPE_FACEBOOK_LOGIN, info);
        info.await();
        Answer google = new Answer();
        // Third-party info is answered for Facebook but returns "false 3" for Google.
        sdk.acquireThirdPartyUserInfo(LoginType.TYPE_GOOGLE_LOGIN, google);
        assertEquals("false 3", google.await());
        Answer signOut = new Answer();
        // removeObserver goes through the binder interface that the base class holds, and it
        // answers the Answer passed in.
        remote.removeObserver(signOut);
        signOut.await();
    }

    @Test
    public void appReviewerCompletesOrFallsBack() throws Exception {
        // No Play Store on the device: the request fails and the fallback broadcast goes out.
        sdk.requestReview(game);
        // waitFor polls the application's broadcasts for one whose type extra is 35.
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
        // On this path the reports contain no review flow text.
        assertFalse(reports().contains("review flow"));

        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        // Once a package named com.android.vending is installed, the same request instead ends
        // with review flow completed in the reports.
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
