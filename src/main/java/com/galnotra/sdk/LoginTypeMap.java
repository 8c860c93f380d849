package com.galnotra.sdk;

import com.galnotra.sdk.common.constant.LoginType;

/**
 * Ordinal lookup table of the kind a compiler generates for a switch over {@link LoginType}
 * (Facebook 1, Google 2, Line 3, Twitter 4). Nothing in the project reads it at present.
 */
public class LoginTypeMap {
    /**
     * One slot per LoginType constant, indexed by ordinal. Slots left at 0 fall through to a
     * switch's default branch.
     */
    public static final int[] LOGIN_TYPE_ORDINALS = new int[LoginType.values().length];

    static {
        // Each entry is guarded on its own. If a constant is missing from the LoginType in use at
        // run time, only that slot stays 0 and the rest still fill.
        try {
            LOGIN_TYPE_ORDINALS[LoginType.TYPE_FACEBOOK_LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LOGIN_TYPE_ORDINALS[LoginType.TYPE_GOOGLE_LOGIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LOGIN_TYPE_ORDINALS[LoginType.TYPE_LINE_LOGIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            LOGIN_TYPE_ORDINALS[LoginType.TYPE_TWITTER_LOGIN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
