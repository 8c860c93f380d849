package com.galnotra.sdk.base.model;

import com.galnotra.sdk.common.constant.LoginType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the SDK knows of a user: the login types bound to the account, whether the last login
 * registered it, its rest points, and extra fields the game reads through getState.
 */
public class UserInfo implements Serializable {

    private final Set<LoginType> loginTypes = new LinkedHashSet<>();
    private boolean newReg;
    private int restPoint;
    private final HashMap<String, String> userExtra = new HashMap<>();

    public UserInfo() {
    }

    /**
     * A copy, so the caller can add extras without touching the stored user.
     */
    public static UserInfo from(UserInfo other) {
        UserInfo info = new UserInfo();
        if (other != null) {
            info.loginTypes.addAll(other.loginTypes);
            info.newReg = other.newReg;
            info.restPoint = other.restPoint;
            info.userExtra.putAll(other.userExtra);
        }
        return info;
    }

    public void putUserExtra(Map<String, String> extra) {
        if (extra != null) {
            userExtra.putAll(extra);
        }
    }

    public Map<String, String> getUserExtra() {
        return userExtra;
    }

    public void addLoginType(LoginType type) {
        if (type != null) {
            loginTypes.add(type);
        }
    }

    public boolean containsLoginType(LoginType type) {
        return loginTypes.contains(type);
    }

    public int getRestPoint() {
        return restPoint;
    }

    public void setRestPoint(int restPoint) {
        this.restPoint = restPoint;
    }

    public boolean isNewReg() {
        return newReg;
    }

    public void setNewReg(boolean newReg) {
        this.newReg = newReg;
    }
}
