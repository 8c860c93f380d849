package com.galnotra.sdk;

import com.galnotra.sdk.common.constant.LoginType;

/**
 * Ordinal lookup table used by switches over {@link LoginType}.
 */
public class LoginTypeMap {
    /**
     * One slot per LoginType constant, indexed by ordinal. Slots left at 0 fall through to a
     * switch's default branch.
     */
    public static final int[] $SwitchMap$com$lilith$sdk$common$constant$LoginType = new int[LoginType.values().length];

    static {
        // Each entry is guarded on its own. If a constant is missing from the LoginType in use at
        // run time, only that slot stays 0 and the rest still fill.
        try {
            $SwitchMap$com$lilith$sdk$common$constant$LoginType[LoginType.TYPE_FACEBOOK_LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lilith$sdk$common$constant$LoginType[LoginType.TYPE_GOOGLE_LOGIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lilith$sdk$common$constant$LoginType[LoginType.TYPE_LINE_LOGIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lilith$sdk$common$constant$LoginType[LoginType.TYPE_TWITTER_LOGIN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
