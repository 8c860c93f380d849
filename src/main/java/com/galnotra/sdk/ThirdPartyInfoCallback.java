package com.galnotra.sdk;

import android.os.Bundle;

import com.galnotra.sdk.abroad.SDKRemoteAbroad;

/**
 * What the Facebook manager (4) calls with the signed-in user's third-party info: the result goes to the game's callback.
 */
public class ThirdPartyInfoCallback {

    final SDKRemoteAbroad owner;
    final ResultCallback callback;

    public ThirdPartyInfoCallback(SDKRemoteAbroad owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onResult(boolean success, int code, String message, Bundle data) {
        owner.sendResult(callback, success, code, message, data);
    }
}
