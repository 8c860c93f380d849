package com.galnotra.sdk.common.constant;

/**
 * The ways a user can log in. loginType is the id the game server knows the type by; authType
 * tells a guest (device) login, 0, from a third-party sign-in, 1.
 */
public enum LoginType {
    TYPE_QUICK_LOGIN(1, 0),
    TYPE_GOOGLE_LOGIN(2, 1),
    TYPE_FACEBOOK_LOGIN(3, 1),
    TYPE_LINE_LOGIN(4, 1),
    TYPE_TWITTER_LOGIN(5, 1);

    private final int loginType;
    private final int authType;

    LoginType(int loginType, int authType) {
        this.loginType = loginType;
        this.authType = authType;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getAuthType() {
        return authType;
    }
}
