package com.galnotra.sdk.base.observer;

import com.galnotra.sdk.SDKObserver;
import com.galnotra.sdk.common.constant.LoginType;

/**
 * An SDKObserver of LilithUILess, which also hears how a switch of account ended.
 */
public abstract class UILessSDKObserver extends SDKObserver {

    protected void onSwitchAccountFinish(long appUid, String appToken, LoginType loginType) {
    }

    protected void onSwitchAccountFailed(LoginType loginType, int errorCode) {
    }

    /**
     * The SDK tells the observer a switch of account ended.
     */
    public final void notifySwitch(boolean success, long appUid, String appToken, LoginType loginType, int errorCode) {
        if (success) {
            onSwitchAccountFinish(appUid, appToken, loginType);
        } else {
            onSwitchAccountFailed(loginType, errorCode);
        }
    }
}
