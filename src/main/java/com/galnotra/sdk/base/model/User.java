package com.galnotra.sdk.base.model;

import java.io.Serializable;

/**
 * A logged-in user: the app uid and token the game server issued, and the user's info.
 */
public class User implements Serializable {

    private final long appUid;
    private final String appToken;
    public final UserInfo userInfo;

    public User(long appUid, String appToken, UserInfo userInfo) {
        this.appUid = appUid;
        this.appToken = appToken;
        this.userInfo = userInfo == null ? new UserInfo() : userInfo;
    }

    public long getAppUid() {
        return appUid;
    }

    public String getAppToken() {
        return appToken;
    }
}
