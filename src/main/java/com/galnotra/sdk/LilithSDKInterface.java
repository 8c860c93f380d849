package com.galnotra.sdk;

import android.os.Bundle;

/**
 * Callback types of the SDK's game-facing API.
 */
public interface LilithSDKInterface {

    /**
     * One page of the player's friends.
     */
    interface QueryFriendsCallback {
        void onQueryFriendsFinish(boolean success, Bundle page);
    }
}
