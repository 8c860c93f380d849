package com.galnotra.sdk;

import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;

/**
 * What the game (or a web bridge) hears from the SDK, on the main thread, once added with
 * LilithSDK.addSDKObserver. Override the results of interest.
 */
public abstract class SDKObserver {

    protected void onLoginFinish(long uid, String token, LoginType loginType) {
    }

    protected void onLoginFailed(LoginType loginType, int errorCode) {
    }

    protected void onPayFinish(boolean success, int payValue, String productId, PayType payType) {
    }

    protected void onBindFinish(boolean success, long uid, String token, LoginType loginType) {
    }
}
