package com.galnotra.sdk;

import android.os.Bundle;

import com.galnotra.sdk.abroad.SDKRemoteAbroad;

/**
 * What the games sign-in manager (6) calls when its sign-out ends: the result goes to the game's callback.
 */
public class SignOutCallback {

    final SDKRemoteAbroad owner;
    final ResultCallback callback;

    public SignOutCallback(SDKRemoteAbroad owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onResult(boolean success, int code, String message, Bundle data) {
        owner.sendResult(callback, success, code, message, data);
    }
}
